/*
 * Handles a tap on a watermark row. It records the selection, then applies that watermark to
 * WaterPhotoActivity unless the activity already holds five or more. A cached PNG for the
 * watermark is loaded directly; otherwise a WatermarkGenerator builds it on a new thread while a
 * loading dialog shows.
 */
package app.watermark.ui;

import android.util.Log;
import android.view.View;

import com.raldator.watercamera.ui.WaterPhotoActivity;

import java.io.File;

public class WatermarkClickListener implements View.OnClickListener {
    public final WatermarkAdapter adapter;

    public final int position;

    public WatermarkClickListener(WatermarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick (View view) {
        // The selection is recorded even when the limit blocks the watermark, so the marker still
        // moves.
        adapter.selectedPosition = position;


        WatermarkAdapter.OnWatermarkSelectedListener listener = adapter.listener;
        WatermarkItem item = adapter.items.get(adapter.selectedPosition);
        // The adapter's listener must be a WaterPhotoHolder, or this cast throws
        // ClassCastException.
        WaterPhotoActivity activity = ((WaterPhotoHolder)listener).activity;
        // A count above 4 means five are already placed, so a sixth is refused.
        if (activity.watermarkCount > 4) {
            activity.toastText.setVisibility(View.VISIBLE);
            activity.toastText.setText("最多只能选择五个水印");
            // Removing the pending hide first restarts the 2000 ms timer on each refused tap.
            activity.handler.removeCallbacks(activity.hideToastRunnable);
            activity.handler.postDelayed(activity.hideToastRunnable, 2000);
        } else {
            int resId = item.iconRes;
            String name = item.name;


            // 构建本地路径
            String localPath = activity.getExternalCacheDir() + "/FirstPhoto/first" + name + ".png";
            // For a name such as "A", the path is <external cache>/FirstPhoto/firstA.png.
            File file = new File(localPath);
            if (file.exists()) {
                Log.e("afafaf","1");
                // 文件已存在，直接加载
                activity.loadBackgroundImage(localPath);
            } else {
                Log.e("afafaf","2");
                // 文件不存在，在后台线程生成
                DialogUtils.showLoadingDialog(activity,"水印生成中");


                // The icon is shown right away, while the full PNG is still being generated.
                activity.waterImage.setImageResource(resId);


                new Thread(
                        new WatermarkGenerator(activity, localPath)
                ).start();
            }
        }

        // Every row is rebound so that the marker shows only at the new selectedPosition.
        adapter.notifyDataSetChanged();
    }
}
