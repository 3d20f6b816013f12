package app.watermark.ui;

import com.raldator.watercamera.ui.SimplePhotoActivity;

/**
 * The folder popup's link back to the album screen.
 */
public class SimplePhotoHolder implements FolderPopup.FolderSelectListener {
    public final SimplePhotoActivity activity;

    public SimplePhotoHolder(SimplePhotoActivity activity) {
        this.activity = activity;
    }
}
