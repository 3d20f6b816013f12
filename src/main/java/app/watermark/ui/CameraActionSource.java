package app.watermark.ui;

/**
 * What DialogUtils.showPictureDialog hands its rows' clicks to: a
 * WaterCameraView.CameraActionCallback.
 */
public interface CameraActionSource {
}
