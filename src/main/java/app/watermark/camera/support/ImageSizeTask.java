/*
 * Takes the target width and height in size[0] and size[1] and builds a PhotoInfo for the selected
 * list item's cached PNG. It appends the new watermark to the editor's parallel lists of views,
 * paths and x and y positions, so one index addresses it in all of them. Then it hands the
 * watermark to placeWatermark.
 */
package app.watermark.camera.support;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.raldator.watercamera.ui.WaterPhotoActivity;

import app.watermark.ui.PhotoInfo;
import app.watermark.ui.WatermarkItem;

/**
 * Adds the chosen watermark's image file over the photo at the computed size, selects it and
 * places it with its edit frame.
 */
public class ImageSizeTask implements Runnable {
    public final WaterPhotoActivity activity;
    public final int[] size;

    public ImageSizeTask(WaterPhotoActivity activity, int[] size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public void run() {
        WatermarkItem item = activity.adapter.items.get(activity.adapter.selectedPosition);
        PhotoInfo info = new PhotoInfo();
        info.path = activity.getExternalCacheDir() + "/FirstPhoto/first" + item.name + ".png";
        info.bitmap = BitmapFactory.decodeFile(info.path);
        info.width = size[0];
        info.height = size[1];
        ImageView watermark = new ImageView(activity);
        watermark.setScaleType(ImageView.ScaleType.FIT_XY);
        watermark.setImageBitmap(info.bitmap);
        // Inserting at editLayout's index puts the watermark just below the edit frame in drawing
        // order, so the frame and its handle stay on top.
        activity.pictureLayout.addView(watermark, activity.pictureLayout.indexOfChild(activity.editLayout),
                new ConstraintLayout.LayoutParams(info.width, info.height));
        activity.watermarkViews.add(watermark);
        activity.watermarkPaths.add(info.path);
        activity.xPositions.add(0f);
        activity.yPositions.add(0f);
        activity.watermarkCount++;
        // The new watermark becomes the selected one, and this is the index that
        // WatermarkTouchListener reads.
        activity.selectedIndex = activity.watermarkViews.size() - 1;
        // The frame is 13 dp larger than the watermark on each side. At 3 px per dp, a 200 by 100
        // px watermark gets a 278 by 178 px frame.
        int frame = SizeUtils.dp2px(13.0F) * 2;
        activity.editLayout.setLayoutParams(new ConstraintLayout.LayoutParams(info.width + frame, info.height + frame));
        activity.placeWatermark(watermark, info);
    }
}
