package lib.sdk.filter.callback;

import android.app.Activity;

/**
 * Stand-in for the filter SDK's permission listener, which the host app implements.
 */
public interface FilterPermissionListener {
    void onRequestPermission(Activity context, String title, String content, String[] permissions, FilterPermissionCallback callback);
}
