/*
 * Shows a screen with two tappable panels. After the view is created, each panel is registered
 * with addScaleTouch. A tap on either panel shows a toast naming which function was tapped, unless
 * isFastClick rejects it.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import lib.app.base.core.util.ToastUtil;

/**
 * Silences lint's warning about resource ids used as switch case labels, which onViewClicked
 * relies on.
 */
@SuppressLint("NonConstantResourceId")
public class FragmentC9 extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_c9;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);

        addScaleTouch(cl_function_one);
        addScaleTouch(cl_function_two);

    }

    @OnClick({R.id.cl_function_one, R.id.cl_function_two})
    public void onViewClicked(View view) {
        // When isFastClick returns true, the tap is dropped before any toast is shown.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_function_one:
                ToastUtil.show(requireContext(), "点击功能1");

                break;
            case R.id.cl_function_two:
                ToastUtil.show(requireContext(), "点击功能2");

                break;
        }
    }
}
