package com.vr9.cv62.tvl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one long image from tab three across the screen's width, at the ratio of the extras
 * "width" and "height".
 */
public class EveryDayLongActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day_long);
        ImageView image = findViewById(R.id.iv_long);
        image.setImageResource(getIntent().getIntExtra("src", 0));
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        image.getLayoutParams().height = screenWidth * getIntent().getIntExtra("height", 0) / getIntent().getIntExtra("width", 1);
    }
}
