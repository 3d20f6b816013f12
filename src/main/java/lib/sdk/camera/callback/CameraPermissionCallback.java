package lib.sdk.camera.callback;

/**
 * The watermark camera goes on only through onSuccess, once the host has the permissions.
 */
public interface CameraPermissionCallback {
    void onSuccess();
}
