package g.j.a;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's obfuscated notch-screen helper (not served by any registry). It asks
 * the device: a(activity) lets the window draw into the cutout, and a(activity, callback) reports
 * the display cutout from the decor view's window insets once the view is attached (no cutout
 * under Robolectric).
 */
public class b {
    private static final b INSTANCE = new b();

    /** What the callback receives: a = the screen has a cutout, b = its bounding rectangles. */
    public static class Notch {
        public boolean a;
        public List<Rect> b = new ArrayList<>();
    }

    public interface Callback {
        void onResult(Notch notch);
    }

    public static b b() {
        return INSTANCE;
    }

    public void a(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void a(Activity activity, Callback callback) {
        final View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            Notch notch = new Notch();
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? null : insets.getDisplayCutout();
            if (cutout != null) {
                notch.a = true;
                notch.b.addAll(cutout.getBoundingRects());
            }
            callback.onResult(notch);
        });
    }
}
