/*
 * Starts one activity and records its first screen, using native graphics mode so drawing produces
 * real pixels. With no activity named, the first MAIN and LAUNCHER activity the package manager
 * lists for this package is used. After setup and one idle, the decor view is drawn into a bitmap
 * of its own size and saved as a PNG, and printTexts walks the view tree to list the texts.
 */
package com.vr9.cv62.tvl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test of a job: Robolectric is this app's host, and it needs
 * JUnit to start. Launches the launcher activity, or the one named by -Dactivity, writes what the
 * screen shows to target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "");
        // An empty property falls back to the launcher lookup just as a missing one does, and
        // get(0) throws if the package declares no launcher activity.
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0).get(0).activityInfo.name;
        }
        // Class.forName needs the fully qualified name, and asSubclass throws for a class that is
        // not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out to a non-zero width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target folder, so it must already exist.
        File png = new File(System.getProperty("user.dir"), "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; screen written to " + png);
        printTexts(root);
    }

    /**
     * Depth-first in child order: a view that is not VISIBLE is skipped along with its whole
     * subtree, and empty texts are left out. Each text goes on its own line with a two-space
     * indent, whatever its depth.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
