/*
 * Shows the settings screen. Once the view is created, it runs setStatusHeight on iv_screen. It
 * then hands the SettingsView the app token, the round launcher icon, a background color resource,
 * a text and the shared SettingListener instance.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import lib.app.base.core.SettingListener;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.settingView)
    public SettingsView settingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        settingView.a("YOUR_APP_TOKEN", R.mipmap.ic_launcher_round, R.color.color_f6f6f6, "保活文案", SettingListener.INSTANCE);//替换为自己的应用信息
    }


}
