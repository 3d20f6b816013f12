/*
 * Hosts the home screen's three image buttons and turns a tap on each into the launch of a
 * separate feature activity. After the view is created, every button gets addScaleTouch.
 * onViewClicked then filters taps through isFastClick and switches on the view id. The camera and
 * filter launches hand the library a permission listener. When the launched activity asks for
 * permissions, the listener runs PermissionUtil.requestPermissions on that activity. It then
 * either reports success back through the callback or shows a toast telling the user which
 * permissions to enable in settings.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.colourful_borders.ui.ColourfulBordersActivity;
import com.raldator.filter.ui.FilterActivity;
import com.raldator.watercamera.ui.WaterCameraActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import lib.sdk.filter.callback.FilterPermissionListener;
import lib.sdk.filter.callback.FilterPermissionCallback;
import lib.sdk.camera.callback.CameraPermissionListener;
import lib.sdk.camera.callback.CameraPermissionCallback;
import lib.app.base.core.util.ToastUtil;
import lib.app.base.core.util.PermissionUtil;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {
    /**
     * ButterKnife fills these fields from the layout ids after inflation, and they can't be
     * private because the generated binder assigns them directly.
     */
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_top)
    public ImageView iv_top;
    @BindView(R.id.iv_btn_one)
    public ImageView iv_btn_one;
    @BindView(R.id.iv_btn_two)
    public ImageView iv_btn_two;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch(iv_top);
        addScaleTouch(iv_btn_one);
        addScaleTouch(iv_btn_two);
    }
    @OnClick({R.id.iv_top, R.id.iv_btn_one, R.id.iv_btn_two})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_top:
                WaterCameraActivity.startActivity(requireContext(), "YOUR_APP_TOKEN", new CameraPermissionListener() {
                    @Override
                    public void onRequestPermission(BFYBaseActivity context, String title, String content, String[] permissions, CameraPermissionCallback callback) {
                        // The request is made on the activity passed in by the library rather than
                        // on this fragment. callback.onSuccess is reached only when allow is true,
                        // so after a refusal the library never hears back from this code.
                        PermissionUtil.requestPermissions(context, title, 1085, content, permissions, new PermissionUtil.ResultCallback() {
                            @Override
                            public void onResult(boolean allow) {
                                if (allow) {
                                    callback.onSuccess();
                                } else {
                                    // Builds the names of still-missing permissions in a fixed
                                    // order, storage then camera. With both missing the toast
                                    // names 存储相机, with only camera missing it names 相机, and if
                                    // neither check fails it names no permission. requireContext
                                    // throws IllegalStateException if the fragment has been
                                    // detached by the time the result arrives.
                                    String s = "";
                                    if (!PermissionUtil.hasPermissions(requireContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                                        s = s + "存储";
                                    }
                                    if (!PermissionUtil.hasPermissions(requireContext(), new String[]{"android.permission.CAMERA"})) {
                                        s = s + "相机";
                                    }
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启" + s + "权限");

                                }
                            }
                        });
                    }
                });
                break;
            case R.id.iv_btn_one:
                FilterActivity.startActivity(requireActivity(), "YOUR_APP_TOKEN", new FilterPermissionListener() {
                    @Override
                    public void onRequestPermission(Activity context, String title, String content, String[] permissions, FilterPermissionCallback callback) {
                        PermissionUtil.requestPermissions(context, title, 1085, content, permissions, new PermissionUtil.ResultCallback() {
                            @Override
                            public void onResult(boolean allow) {
                                if (allow) {
                                    callback.onSuccess();
                                } else {
                                    String s = "";
                                    if (!PermissionUtil.hasPermissions(requireContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                                        s = s + "存储";
                                    }
                                    if (!PermissionUtil.hasPermissions(requireContext(), new String[]{"android.permission.CAMERA"})) {
                                        s = s + "相机";
                                    }
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启" + s + "权限");

                                }
                            }
                        });
                    }
                });
                break;
            case R.id.iv_btn_two:
                // Launched without a permission listener, so none of this fragment's permission
                // handling is involved.
                ColourfulBordersActivity.startActivity(requireActivity(), "YOUR_APP_TOKEN");
                break;
        }
    }
}
