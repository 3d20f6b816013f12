package app.watermark.ui;

/**
 * The folder list's link back to its popup: a FolderPopup.FolderCallbackImpl.
 */
public interface FolderCallback {
}
