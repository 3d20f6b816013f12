package app.lunar.picker;

import com.raldator.ex_name.wheelview.EXWheelView;

/**
 * Scrolling listener for EXWheelView
 */
public interface WheelScrollListener {
	/**
	 * Called when scrolling starts.
	 * 
	 * @param wheel
	 *            the current wheel
	 */
	void onScrollStart(EXWheelView wheel);
	
	/**
	 * Called when scrolling ends.
	 * 
	 * @param wheel
	 *            the current wheel
	 */
	void onScrollEnd(EXWheelView wheel);
}
