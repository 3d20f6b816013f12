package lib.sdk.name.callback;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * The host app's permission prompt for the name test.
 */
public interface NamePermissionListener {
    void onRequestPermission(BFYBaseActivity context, String title, String content, String[] permissions, NamePermissionCallback callback);
}
