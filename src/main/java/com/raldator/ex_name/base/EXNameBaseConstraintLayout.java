/*
 * Base view group that inflates the layout a subclass names into itself and binds its views with
 * ButterKnife, all inside the constructor, and adds a press-scale touch effect and a click
 * debounce. Because getLayout() runs from this constructor, before any subclass field is set, an
 * implementation must return a value that needs no subclass state. The debounce keeps one static
 * timestamp, so every instance and every caller shares the same click window.
 */
package com.raldator.ex_name.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class EXNameBaseConstraintLayout extends ConstraintLayout {
    /**
     * Starts at 0, so the first debounce check always passes; it is updated only when a click is
     * accepted.
     */
    public static long lastClickTime;

    @LayoutRes
    public abstract int getLayout();

    public EXNameBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    /**
     * The listener returns false, so the view still gets its normal click handling after the scale
     * animation.
     */
    public void addScaleTouch(final View view) {
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                        // If no ACTION_UP arrives, as on a cancelled gesture, this delayed task
                        // returns the view to full size 500 ms after the press.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                                }
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }


    /**
     * 是否快速点击（默认500毫秒）
     *
     * @return 是否快速点击
     */
    public synchronized static boolean isFastClick() {
        return isFastClick(500);
    }

    /**
     * 是否快速点击
     *
     * @param intervalMillis 毫秒
     * @return 是否快速点击
     */
    public synchronized static boolean isFastClick(int intervalMillis) {
        long time = System.currentTimeMillis();
        long intervalTime = time - lastClickTime;
        // Example with the default 500 ms: last accepted click at 1000 and now 1300 gives 300 <
        // 500, so the click is rejected and lastClickTime stays 1000. Rejected taps never move the
        // window, so the gap is always measured from the last accepted click.
        if (intervalTime < intervalMillis) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}
