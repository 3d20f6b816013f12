package app.watermark.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.raldator.watercamera.ui.WaterPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the chosen watermark (the image set on the editor's waterImage) into a PNG file at path,
 * off the main thread, then adds it to the photo through loadBackgroundImage.
 */
public class WatermarkGenerator implements Runnable {
    public final WaterPhotoActivity activity;
    public final String path;

    public WatermarkGenerator(WaterPhotoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        Drawable drawable = activity.waterImage.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(() -> {
            DialogUtils.dismissLoadingDialog();
            activity.loadBackgroundImage(path);
        });
    }
}
