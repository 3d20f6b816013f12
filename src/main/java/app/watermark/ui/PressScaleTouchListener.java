package app.watermark.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks the view to 92% on press and restores full size on release or cancel, each over 50 ms.
 */
public class PressScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
        }
        // Returning false leaves the event to the view, so clicks still fire.
        return false;
    }
}
