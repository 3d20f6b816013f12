package app.watermark.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raldator.watercamera.ui.SaveActivity;

/**
 * Saves the pending image to the gallery off the main thread, then shows the saved state.
 */
public class SaveActivityHolder implements Runnable {
    public final SaveActivity activity;

    public SaveActivityHolder(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        byte[] bytes = PendingImage.imageBytes;
        if (bytes == null) return;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        DialogUtils.saveBitmapToGallery(bitmap, "watermark_" + System.currentTimeMillis() + ".png", activity);
        activity.runOnUiThread(new SaveSuccessTask(this));
    }
}
