/*
 * Runs on a worker thread and reads the editor's customBgPath and imageDegree. It decodes the file
 * in two passes and hands the finished bitmap back to the main thread, which stores it in
 * activity.bitmap and sets it on bgImageView.
 */
package app.watermark.camera.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.raldator.watercamera.ui.WaterPhotoActivity;

/**
 * Decodes the editor's photo (customBgPath) off the main thread, at most 2048 px on its longer
 * side, turns it by imageDegree and shows it in the background view.
 */
public class BackgroundLoadTask implements Runnable {
    public final WaterPhotoActivity activity;

    public BackgroundLoadTask(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only the width and height, so no pixel memory is spent before
        // the sample size is chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.customBgPath, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. For a 5000 px side: 5000 / 1 and
        // 5000 / 2 = 2500 are both over 2048, and 5000 / 4 = 1250 is not, so inSampleSize ends at
        // 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(activity.customBgPath, options);
        // A file that cannot be decoded leaves the view as it was.
        if (photo == null) return;
        if (activity.imageDegree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(activity.imageDegree);
            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        }
        final Bitmap shown = photo;
        activity.runOnUiThread(() -> {
            activity.bitmap = shown;
            activity.bgImageView.setImageBitmap(shown);
        });
    }
}
