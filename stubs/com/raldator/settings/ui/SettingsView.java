package com.raldator.settings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.app.base.core.SettingListener;

/**
 * Stand-in for the maker's settings screen view (its SDK is not served by any registry): it shows
 * the app's icon and text on the given background colour and keeps the token and listener.
 */
public class SettingsView extends LinearLayout {
    public String token;
    public SettingListener listener;
    public final ImageView icon;
    public final TextView text;

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(context);
        text = new TextView(context);
        addView(icon);
        addView(text);
    }

    public void a(String token, int iconRes, int colorRes, String text, SettingListener listener) {
        this.token = token;
        this.listener = listener;
        icon.setImageResource(iconRes);
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        this.text.setText(text);
    }
}
