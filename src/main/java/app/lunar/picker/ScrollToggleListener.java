/*
 * Switches the result activity between two header layouts as the scroll view moves. Past a 105dp
 * scroll offset, the head layout shows and the top layout hides; at or below it, the reverse. The
 * activity's isOpened flag records which state is showing.
 */
package app.lunar.picker;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.SizeUtils;

import com.raldator.ex_name.ui.EXNameResultActivity;

public class ScrollToggleListener implements NestedScrollView.OnScrollChangeListener {
    public final EXNameResultActivity activity;
    public ScrollToggleListener(EXNameResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Swap the header and top layouts once scrolled past 105dp.
        if (scrollY > SizeUtils.dp2px(105)) {
            // Checking the flag means visibility changes only when the threshold is crossed, not
            // on every scroll event on the same side.
            if (!activity.isOpened) {
                activity.headLayout.setVisibility(View.VISIBLE);
                activity.topLayout.setVisibility(View.INVISIBLE);
                activity.isOpened=true;
            }
        } else {
            if (activity.isOpened) {
                activity.headLayout.setVisibility(View.INVISIBLE);
                activity.topLayout.setVisibility(View.VISIBLE);
                activity.isOpened=false;
            }
        }
    }
}
