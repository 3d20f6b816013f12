package com.raldator.colourful_borders.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the maker's colourful-borders screen (its SDK is not served by any registry): a
 * plain screen.
 */
public class ColourfulBordersActivity extends Activity {
    public static void startActivity(Activity activity, String token) {
        activity.startActivity(new Intent(activity, ColourfulBordersActivity.class).putExtra("security", token));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("炫彩边框");
        setContentView(text);
    }
}
