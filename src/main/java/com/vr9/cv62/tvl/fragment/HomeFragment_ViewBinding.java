package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * This class keeps the three click-wired views so unbind() can detach their listeners. All three
 * route to HomeFragment.onViewClicked.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  public View viewTop;

  public View viewBtnOne;

  public View viewBtnTwo;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired* calls throw if the id is missing from the inflated layout. The quoted text
    // names the field in that error message.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'iv_top' and method 'onViewClicked'");
    target.iv_top = Utils.castView(view, R.id.iv_top, "field 'iv_top'", ImageView.class);
    viewTop = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next loop. This
    // adds to the isFastClick() check in the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_one, "field 'iv_btn_one' and method 'onViewClicked'");
    target.iv_btn_one = Utils.castView(view, R.id.iv_btn_one, "field 'iv_btn_one'", ImageView.class);
    viewBtnOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_two, "field 'iv_btn_two' and method 'onViewClicked'");
    target.iv_btn_two = Utils.castView(view, R.id.iv_btn_two, "field 'iv_btn_two'", ImageView.class);
    viewBtnTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so a second unbind() hits the exception above instead
    // of clearing twice.
    this.target = null;

    target.iv_screen = null;
    target.iv_top = null;
    target.iv_btn_one = null;
    target.iv_btn_two = null;

    // Removing the listeners stops these views from keeping the fragment reachable after unbind.
    viewTop.setOnClickListener(null);
    viewTop = null;
    viewBtnOne.setOnClickListener(null);
    viewBtnOne = null;
    viewBtnTwo.setOnClickListener(null);
    viewBtnTwo = null;
  }
}
