/*
 * Hosts EXNameView and passes it the "security" string from the intent together with a permission
 * listener. Callers use startActivity(), which parks the listener in a static field because it
 * cannot travel in the Intent; initBaseView reads it back when the screen is built.
 */
package com.raldator.ex_name.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.raldator.ex_name.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import lib.sdk.name.callback.NamePermissionListener;

public class EXNameActivity extends BFYBaseActivity {

    public EXNameView contentView;

    public static NamePermissionListener listener;
    /**
     * The static listener is overwritten on each call, so the most recent caller's listener is the
     * one handed to the view.
     */
    public static void startActivity(Context context, String securityContent, NamePermissionListener listener) {
        EXNameActivity.listener = listener;
        Intent intent = new Intent(context, EXNameActivity.class);
        intent.putExtra("security",securityContent);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_ex_name;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contentView = findViewById(R.id.educationOfficialDocView);
        contentView.bindSecurity(this,getIntent().getStringExtra("security"), listener);

        setBarForWhite();
    }

    @Override
    public void initAnylayerShow() {

    }

}
