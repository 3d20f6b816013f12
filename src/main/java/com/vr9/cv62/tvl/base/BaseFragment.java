/*
 * Gives fragments a common setup. onCreateView inflates the subclass's layout and binds its views
 * with ButterKnife, onViewCreated then calls finishCreateView, and onDestroyView releases the
 * bindings. The other methods pass through to DialogUtils and EXNameBaseConstraintLayout.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldator.ex_name.base.EXNameBaseConstraintLayout;

import app.watermark.ui.DialogUtils;

/**
 * Inflates getLayoutId(), binds the subclass's views with ButterKnife, then hands over to
 * finishCreateView.
 */
public abstract class BaseFragment extends Fragment {
    public Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This runs after binding, so subclasses can use their bound views here.
        finishCreateView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the references ButterKnife set, because the fragment object can outlive its view.
        unbinder.unbind();
    }

    public void setStatusHeight(View view) {
        DialogUtils.fitViewToInset(requireActivity(), view);
    }

    public void addScaleTouch(View view) {
        DialogUtils.addTouchScale(view);
    }

    public boolean isFastClick() {
        // The check is static, so it shares EXNameBaseConstraintLayout's last-click time with
        // every other caller.
        return EXNameBaseConstraintLayout.isFastClick();
    }
}
