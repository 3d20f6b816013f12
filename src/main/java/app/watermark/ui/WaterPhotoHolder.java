package app.watermark.ui;

import com.raldator.watercamera.ui.WaterPhotoActivity;

/**
 * The watermark list's link back to the editor.
 */
public class WaterPhotoHolder implements WatermarkAdapter.OnWatermarkSelectedListener {
    public final WaterPhotoActivity activity;

    public WaterPhotoHolder(WaterPhotoActivity activity) {
        this.activity = activity;
    }
}
