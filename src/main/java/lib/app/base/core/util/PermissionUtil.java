package lib.app.base.core.util;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.watermark.ui.DialogUtils;

/**
 * Asks the system for the permissions that are still missing and hands the answer to the
 * callback: true at once when nothing is missing, otherwise true only when all are granted (a
 * prompt dismissed without an answer grants nothing).
 */
public class PermissionUtil {
    public interface ResultCallback {
        void onResult(boolean allow);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return DialogUtils.hasPermissions(context, permissions);
    }

    /**
     * The title names the request; the content, which says what the permissions are for, is
     * shown before the system prompt. The activity must be a ComponentActivity.
     */
    public static void requestPermissions(Activity activity, String title, int requestCode, String content, String[] permissions, ResultCallback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        ToastUtil.show(activity, content);
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> request = ((ComponentActivity) activity).getActivityResultRegistry()
                .register(title + "#" + requestCode, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    callback.onResult(!result.isEmpty() && !result.containsValue(false));
                });
        launcher[0] = request;
        request.launch(permissions);
    }
}
