package lib.app.base.core;

/**
 * Stand-in for the settings SDK's shared listener object, handed to SettingsView.
 */
public final class SettingListener {
    public static final SettingListener INSTANCE = new SettingListener();
}
