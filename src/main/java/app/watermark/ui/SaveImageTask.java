/*
 * Renders WaterPhotoActivity's rootLayout into a bitmap, encodes it as PNG bytes, and puts them in
 * the static PendingImage slot. It then switches to the UI thread to close the loading dialog and
 * start SaveActivity. It runs as a Runnable, and only the dismiss-and-start step is posted through
 * runOnUiThread. SaveActivity is started even if encoding failed, and the stored bytes are null in
 * that case.
 */
package app.watermark.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import com.raldator.watercamera.ui.SaveActivity;
import com.raldator.watercamera.ui.WaterPhotoActivity;

import com.blankj.utilcode.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SaveImageTask implements Runnable {
    public final WaterPhotoActivity activity;

    public SaveImageTask(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The snapshot is taken from the view as it looks when run executes, so later changes to
        // the layout are not in the saved image.
        Bitmap bitmap = ImageUtils.view2Bitmap(activity.rootLayout);
        byte[] imageBytes = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            imageBytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The bytes are stored before SaveActivity is started, so the new screen can read them
        // from PendingImage.
        PendingImage.imageBytes = imageBytes;

        // Dialogs and activity starts must happen on the UI thread, so this step is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissLoadingDialog();
                Intent intent=new Intent(activity, SaveActivity.class);
                activity.startActivity(intent);
            }
        });
    }
}
