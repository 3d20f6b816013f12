/*
 * Entry card. The constructor, after the base class inflates view_ex_name, shows the security
 * notice, fits iv_screen to the window insets and wires the back and start buttons. bindSecurity
 * must be called before either button is clicked, because both handlers use the activity field
 * that only it sets. It also hands the listener to StartEXNameActivity through that class's static
 * field. It hides the notice when SecurityVerify accepts the package name and token. Start taps go
 * through the shared isFastClick debounce.
 */
package com.raldator.ex_name.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.ex_name.R;
import com.raldator.ex_name.base.EXNameBaseConstraintLayout;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.watermark.ui.DialogUtils;
import lib.sdk.name.callback.NamePermissionListener;

public class EXNameView extends EXNameBaseConstraintLayout {

    public TextView startButton;
    public ImageView backButton;

    public BFYBaseActivity activity;

    public EXNameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View tvSecurity = findViewById(R.id.tvSecurity);
        tvSecurity.setVisibility(VISIBLE);

        View scrollView = findViewById(R.id.iv_screen);
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException.
        DialogUtils.fitViewToInset((Activity) context, scrollView);

        backButton = findViewById(R.id.iv_back);
        startButton = findViewById(R.id.tv_start);
        addScaleTouch(startButton);

        // The back button is shown and wired only when the host is EXNameActivity.
        if (context instanceof EXNameActivity){
            backButton.setVisibility(VISIBLE);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()){
                    return;
                }
                launchStartActivity();
            }
        });
    }

    public void bindSecurity(BFYBaseActivity activity, String token, NamePermissionListener listener){
        this.activity = activity;
        StartEXNameActivity.listener = listener;

        // The notice stays visible unless the package name and token pass the check.
        findViewById(R.id.tvSecurity).
                setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), token) ? GONE : VISIBLE);

    }

    @Override
    public int getLayout() {
        return R.layout.view_ex_name;
    }

    public final void launchStartActivity(){
        activity.startActivity(new Intent(activity, StartEXNameActivity.class));
    }
}
