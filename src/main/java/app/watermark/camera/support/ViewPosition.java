/*
 * Static accessors that pass straight through to the view's own getX, setX, getY and setY, all in
 * pixels.
 */
package app.watermark.camera.support;

import android.view.View;

/**
 * A view's position in its parent, translation included.
 */
public class ViewPosition {
    public static float getX(View view) {
        return view.getX();
    }

    public static void setX(View view, float x) {
        view.setX(x);
    }

    public static float getY(View view) {
        return view.getY();
    }

    public static void setY(View view, float y) {
        view.setY(y);
    }
}
