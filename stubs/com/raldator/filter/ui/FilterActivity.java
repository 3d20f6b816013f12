package com.raldator.filter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import lib.sdk.filter.callback.FilterPermissionListener;

/**
 * Stand-in for the maker's filter screen (its SDK is not served by any registry): a plain screen
 * that asks the host's listener for storage and camera, and shows that it may go on once the
 * callback's onSuccess arrives.
 */
public class FilterActivity extends FragmentActivity {
    public static FilterPermissionListener listener;
    public TextView text;

    public static void startActivity(Activity activity, String token, FilterPermissionListener listener) {
        FilterActivity.listener = listener;
        activity.startActivity(new Intent(activity, FilterActivity.class).putExtra("security", token));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        text.setText("滤镜：等待权限");
        setContentView(text);
        listener.onRequestPermission(this, "filter", "存储和相机权限：选取和拍摄图片添加滤镜",
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"},
                () -> text.setText("滤镜：已获得权限"));
    }
}
