/*
 * initBaseView binds the layout's views and starts SaveActivityHolder on a new thread, which does
 * the decoding and writing. The button tells the home action from a plain close by whether
 * doneView is visible.
 */
package com.raldator.watercamera.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import org.greenrobot.eventbus.EventBus;

import app.watermark.ui.SaveActivityHolder;
import app.watermark.ui.StatusEvent;

/**
 * Saves the editor's image to the gallery. Once saved, the action button becomes the home action,
 * which closes the editor (StatusEvent 4) and this screen.
 */
public class SaveActivity extends BFYBaseActivity {
    public View progressView;
    public View doneView;
    public TextView statusText;
    public TextView actionButton;

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_save;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        progressView = findViewById(R.id.iv_progress);
        doneView = findViewById(R.id.iv_done);
        statusText = findViewById(R.id.tv_status);
        actionButton = findViewById(R.id.tv_action);
        // Whether doneView is shown decides the action. When it is, event 4 is posted as well; in
        // either case this screen finishes.
        actionButton.setOnClickListener(v -> {
            if (doneView.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post(new StatusEvent(4, null));
            }
            finish();
        });
        // A plain thread keeps decoding and writing off the main thread. The holder posts back to
        // the main thread to show the result.
        new Thread(new SaveActivityHolder(this)).start();
    }

    @Override
    public void initAnylayerShow() {
    }
}
