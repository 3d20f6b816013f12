/*
 * Runs on the UI thread after a gallery save to close the loading dialog, show a success toast,
 * and switch the save screen to its done state. It then posts StatusEvent code 6 on the default
 * EventBus. Nothing runs if the activity is already finishing.
 */
package app.watermark.ui;

import android.view.View;

import com.raldator.watercamera.ui.R;

import org.greenrobot.eventbus.EventBus;

public class SaveSuccessTask implements Runnable {
    public final SaveActivityHolder holder;

    public SaveSuccessTask(SaveActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The early return avoids touching views of an activity that is being torn down.
        if (holder.activity.isFinishing()) return;

        DialogUtils.dismissLoadingDialog();
        DialogUtils.showToast(holder.activity, "成功保存至相册");

        holder.activity.progressView.setVisibility(View.INVISIBLE);
        holder.activity.doneView.setVisibility(View.VISIBLE);
        holder.activity.statusText.setText("已保存至相册");
        // The button text is cleared because its new background image carries the home icon.
        holder.activity.actionButton.setText("");
        holder.activity.actionButton.setBackgroundResource(R.mipmap.icon_save_home);

        EventBus.getDefault().post(new StatusEvent(6, null));
    }
}
