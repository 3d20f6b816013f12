package app.lunar.picker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.raldator.ex_name.wheelview.EXWheelView;

/**
 * <p>
 * Scroller class handles scrolling events and updates the EXWheelView.
 * </p>
 */
public class WheelScroller {

	public interface ScrollListener {
	}

	/** Scrolling duration */
	private static final int SCROLLING_DURATION = 400;

	/** Minimum delta for scrolling */
	public final static int MIN_DELTA_FOR_SCROLLING = 1;

	/** Handler messages: scrolling and justifying */
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	/** Current scrolling state */
	public boolean isScrolling = false;

	/** Scrolling parameters */
	public Scroller scroller;
	public int lastScrollY;
	public float lastTouchY;

	/** Gesture detector used for fling */
	public GestureDetector gestureDetector;

	public ScrollListener listener;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param listener
	 *            the scrolling listener
	 */
	public WheelScroller(Context context, ScrollListener listener) {
		// listener must be an EXWheelView.ScrollingListener, because every callback casts it.
		gestureDetector = new GestureDetector(context, gestureListener);
		// Long press is off so that holding still during a drag does not stop the detector
		// reporting a later fling.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		this.listener = listener;
	}

	/**
	 * Scrolls the wheel
	 * 
	 * @param distance
	 *            scrolling distance
	 * @param time
	 *            scrolling duration
	 */
	public void startScroll(int distance, int time) {
		// Stops any running animation and resets lastScrollY, since the new scroll starts at 0. A
		// time of 0 uses the 400 ms default.
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
		sendScrollMessage(MESSAGE_SCROLL);
		notifyScrollStart();
	}

	/**
	 * Notifies the wheel that scrolling is started.
	 */
	public final void notifyScrollStart() {
		// The flag limits the start notification to once per scrolling session.
		if (!isScrolling) {
			isScrolling = true;
			EXWheelView wheel = ((EXWheelView.ScrollingListener) listener).wheelView;
			EXWheelView.setScrollingPerformed(wheel, true);
			wheel.notifyScrollStart();
		}
	}

	/**
	 * Handles Touch event
	 * 
	 * @param event
	 *            the motion event
	 * @return always true
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// A touch stops any fling or justify in progress, so the wheel halts under the finger.
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			scrollHandler.removeMessages(MESSAGE_SCROLL);
			scrollHandler.removeMessages(MESSAGE_JUSTIFY);
			break;

		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				notifyScrollStart();
				((EXWheelView.ScrollingListener) listener).onScroll(delta);
				lastTouchY = event.getY();
			}
			break;
		}

		// A release that did not fling goes straight to justifying.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			onScrollFinished();
		}

		return true;
	}

	/**
	 * Starts scrolling of the wheel
	 * 
	 * @param what
	 *            the scroll message to start
	 */
	public final void sendScrollMessage(int what) {
		// Clearing both message types keeps only one animation loop running.
		scrollHandler.removeMessages(MESSAGE_SCROLL);
		scrollHandler.removeMessages(MESSAGE_JUSTIFY);
		scrollHandler.sendEmptyMessage(what);
	}

	/**
	 * Finishes scrolling
	 */
	public final void onScrollFinished() {
		EXWheelView wheel = ((EXWheelView.ScrollingListener) listener).wheelView;
		// Offsets of one pixel or less are left as they are.
		if (Math.abs(wheel.scrollingOffset) > MIN_DELTA_FOR_SCROLLING) { 	//判断滚轮位置是否有偏移
			wheel.scroller.startScroll(wheel.scrollingOffset, 0);		//若有偏移 开始归位
		}
		sendScrollMessage(MESSAGE_JUSTIFY);
	}

	/**
	 * Gesture listener
	 */
	public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Scrolling is done in onTouchEvent()
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// Velocity is negated because steps are taken as lastScrollY minus currY. The bounds
			// are left open, so only the fling speed limits the distance.
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			sendScrollMessage(MESSAGE_SCROLL);
			return true;
		}
	};

	/**
	 * Scrolling handler
	 */
	public Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message advances one step and posts itself again until the scroller finishes.
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				((EXWheelView.ScrollingListener) listener).onScroll(delta);
			}
			// Being within one pixel of the end counts as done, so the loop stops instead of
			// posting for sub-pixel steps.
			if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
				currY = scroller.getFinalY();
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				scrollHandler.sendEmptyMessage(msg.what);
			} else if (msg.what == MESSAGE_SCROLL) {
				onScrollFinished();
			} else if(isScrolling) {
				EXWheelView wheel = ((EXWheelView.ScrollingListener) listener).wheelView;
				if (wheel.isScrollingPerformed) {
					wheel.notifyScrollEnd();
					EXWheelView.setScrollingPerformed(wheel, false);
				}
				wheel.scrollingOffset = 0;
				wheel.invalidate();
				isScrolling = false;
			}
		}
	};
}
