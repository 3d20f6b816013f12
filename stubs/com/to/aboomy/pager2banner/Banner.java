package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for the pager2banner library's Banner (JitPack only): a ViewPager2 in a frame, with
 * side margins that let the neighbouring pages show, a page transformer and an adapter.
 */
public class Banner extends FrameLayout {
    public final ViewPager2 pager;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Left and right page margins in pixels. */
    public Banner a(int left, int right) {
        RecyclerView inner = (RecyclerView) pager.getChildAt(0);
        inner.setPadding(left, 0, right, 0);
        inner.setClipToPadding(false);
        return this;
    }

    public Banner a(ViewPager2.PageTransformer transformer) {
        pager.setPageTransformer(transformer);
        return this;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        pager.setAdapter(adapter);
    }
}
