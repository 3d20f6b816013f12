package com.raldator.zh.bafenyilib.util;

import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Stand-in for the maker's preference helper (not served by any registry): static reads and
 * writes on the application's SharedPreferences.
 */
public class PreferenceUtil {
    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("bfy_preferences", 0);
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
