package lib.sdk.camera.callback;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * The host app's permission prompt for the watermark camera.
 */
public interface CameraPermissionListener {
    void onRequestPermission(BFYBaseActivity context, String title, String content, String[] permissions, CameraPermissionCallback callback);
}
