/*
 * Drawing depends only on data, currentItem and scrollingOffset. Each onDraw fills a vertical
 * LinearLayout with rows around currentItem, reusing rows where it can, then draws the layout
 * shifted by scrollingOffset, with two lines marking the middle slot. Touches go to WheelScroller,
 * which calls doScroll through ScrollingListener. doScroll keeps the offset within one item height
 * by moving currentItem. notifyScrollEnd reports to the scroll listeners and then to
 * onItemSelectedListener.
 */
package com.raldator.ex_name.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lunar.picker.IntRange;
import app.lunar.picker.ItemRecycler;
import app.lunar.picker.WheelAdapter;
import app.lunar.picker.WheelScrollListener;
import app.lunar.picker.WheelScroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of text items with the selected one in the middle. WheelScroller turns drags and flings
 * into scrolling and settles on a whole item; ItemRecycler keeps the rows that scroll out of view
 * for reuse. When a scroll settles, the selected item is reported.
 */
public class EXWheelView extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(EXWheelView picker, Object data, int position);
    }

    /** Hands the scroller's distances to the wheel. */
    public static class ScrollingListener implements WheelScroller.ScrollListener {
        public final EXWheelView wheelView;

        public ScrollingListener(EXWheelView wheelView) {
            this.wheelView = wheelView;
        }

        public void onScroll(int distance) {
            wheelView.doScroll(distance);
        }
    }

    public static final int VISIBLE_ITEMS = 5;
    public List<?> data = new ArrayList<>();
    public int currentItem;
    public boolean isCyclic;
    public boolean isScrollingPerformed;
    /** Pixels the items are moved from the rest position of currentItem. */
    public int scrollingOffset;
    public final WheelScroller scroller;
    public final ItemRecycler recycler = new ItemRecycler(this);
    public final LinearLayout itemsLayout;
    public int firstItem;
    public final List<WheelScrollListener> scrollingListeners = new LinkedList<>();
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * The adapter given to the recycler reports only the item count, and it reads data afresh at
     * each call.
     */
    public final WheelAdapter viewAdapter = () -> data.size();
    public final Paint linePaint = new Paint();

    public EXWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new WheelScroller(context, new ScrollingListener(this));
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.parseColor("#D0D0D0"));
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public static void setScrollingPerformed(EXWheelView wheel, boolean performed) {
        wheel.isScrollingPerformed = performed;
    }

    public void setData(List<?> data) {
        this.data = data;
        // Clamps the old selection into the new list. With an empty list, min gives -1 and max
        // lifts it to 0.
        currentItem = Math.max(0, Math.min(currentItem, data.size() - 1));
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        // Resetting the offset puts the chosen item exactly in the middle slot.
        currentItem = Math.max(0, Math.min(position, data.size() - 1));
        scrollingOffset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void notifyScrollStart() {
        for (WheelScrollListener listener : scrollingListeners) listener.onScrollStart(this);
    }

    public void notifyScrollEnd() {
        for (WheelScrollListener listener : scrollingListeners) listener.onScrollEnd(this);
        // An empty list has no item to report, so the selection listener is skipped.
        if (onItemSelectedListener != null && !data.isEmpty()) {
            onItemSelectedListener.onItemSelected(this, data.get(currentItem), currentItem);
        }
    }

    public int getItemHeight() {
        // Five items share the view's height. The minimum of 1 keeps divisions by the item height
        // from seeing zero before layout.
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    /**
     * Moves the items by distance pixels (down is positive, towards earlier items). Each whole item
     * passed changes currentItem; a non-cyclic wheel stops at its ends, at most one item over.
     */
    public void doScroll(int distance) {
        int count = data.size();
        if (count == 0) return;
        int itemHeight = getItemHeight();
        scrollingOffset += distance;
        // Example with 60 px items and an offset of 100: 100 / 60 ≈ 1.67 rounds to 2 steps,
        // currentItem falls by 2, and the offset becomes 100 - 120 = -20.
        int steps = Math.round((float) scrollingOffset / itemHeight);
        int target = currentItem - steps;
        if (isCyclic) {
            // A cyclic wheel wraps, so a target of -1 on a 12-item wheel becomes 11.
            target = Math.floorMod(target, count);
        } else {
            // At an end, steps is recomputed from the clamped target, so the offset keeps the
            // overshoot. The clamp below then caps it at one item height: at item 0 with an offset
            // of 100 and 60 px items, the offset stays at 60.
            target = Math.max(0, Math.min(target, count - 1));
            steps = currentItem - target;
        }
        currentItem = target;
        scrollingOffset = Math.max(-itemHeight, Math.min(scrollingOffset - steps * itemHeight, itemHeight));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops parent views from intercepting the rest of a gesture that starts on the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = data.size();
        if (count == 0) return;
        int itemHeight = getItemHeight();
        // With five visible items half is 3, so the range starts three items above currentItem.
        // Its second argument, 7, covers the current item plus three on each side, one more than
        // visible, so partly shown rows exist while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        IntRange range = new IntRange(currentItem - half, half * 2 + 1);
        firstItem = recycler.recycleItems(itemsLayout, firstItem, range);
        // If no rows remain, firstItem restarts at the range start, so the fill loops below build
        // the whole range from there.
        if (itemsLayout.getChildCount() == 0) firstItem = range.start;
        // Rows are prepended until firstItem reaches the range start, then appended until the rows
        // reach past range.getEnd(). Each row is one item height tall.
        for (; firstItem > range.start; firstItem--) itemsLayout.addView(takeRow(), 0, rowParams(itemHeight));
        while (firstItem + itemsLayout.getChildCount() <= range.getEnd()) itemsLayout.addView(takeRow(), rowParams(itemHeight));
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            int index = firstItem + i;
            TextView row = (TextView) itemsLayout.getChildAt(i);
            // Indices outside the list wrap on a cyclic wheel. On a non-cyclic one they become
            // blank rows, which pad the ends.
            if (isCyclic) index = Math.floorMod(index, count);
            row.setText(index >= 0 && index < count ? String.valueOf(data.get(index)) : "");
            // The row whose index equals currentItem is dark. On a cyclic wheel with fewer items
            // than rows, a repeat of that item is dark too.
            row.setTextColor(index == currentItem ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
        }
        // The layout is not attached to a window, so it is measured and laid out here by hand, at
        // full width and its natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        int top = (getHeight() - itemHeight) / 2;
        canvas.save();
        // Places row (currentItem - firstItem) at top, the middle slot, then adds scrollingOffset.
        // Example: height 300, 60 px rows, firstItem 4 and currentItem 7 give top 120 and a shift
        // of 120 - 180 = -60, plus the offset.
        canvas.translate(0, top - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    private LinearLayout.LayoutParams rowParams(int itemHeight) {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
    }

    /** A recycled row when there is one, else a new one. */
    private View takeRow() {
        // Rows from recycledViews are taken before rows from garbageViews; either list may be
        // null.
        for (List<View> cache : new List[]{recycler.recycledViews, recycler.garbageViews}) {
            if (cache != null && !cache.isEmpty()) return cache.remove(0);
        }
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        return row;
    }
}
