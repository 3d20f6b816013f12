/*
 * Opens the watermark camera screen. startActivity keeps the permission listener in a static field
 * and puts the security string in the Intent. initBaseView then hands both to the WaterCameraView
 * taken from the layout. When a result for request code 100 comes back with RESULT_OK, the view
 * opens its watermark page.
 */
package com.raldator.watercamera.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import lib.sdk.camera.callback.CameraPermissionListener;

/**
 * Hosts WaterCameraView; a photo taken with request code 100 goes on to the watermark editor.
 */
public class WaterCameraActivity extends BFYBaseActivity {
    /**
     * Static because the Intent carries only the token string, not the listener.
     */
    public static CameraPermissionListener listener;
    public WaterCameraView cameraView;

    public static void startActivity(Context context, String securityContent, CameraPermissionListener listener) {
        // This must be set before the activity is created, because initBaseView reads it; a later
        // call replaces the listener for every instance, since the field is static.
        WaterCameraActivity.listener = listener;
        Intent intent = new Intent(context, WaterCameraActivity.class);
        intent.putExtra("security", securityContent);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_water_camera;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        cameraView = findViewById(R.id.waterCameraView);
        cameraView.setup(this, null, getIntent().getStringExtra("security"), listener);
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the camera view as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            cameraView.openWatermarkPage();
        }
    }
}
