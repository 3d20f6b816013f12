package lib.sdk.filter.callback;

/**
 * Stand-in for the filter SDK's callback: the host calls onSuccess once the permissions are
 * granted.
 */
public interface FilterPermissionCallback {
    void onSuccess();
}
