package lib.sdk.name.callback;

/**
 * The name test goes on only through onSuccess, once the host has the permissions.
 */
public interface NamePermissionCallback {
    void onSuccess();
}
