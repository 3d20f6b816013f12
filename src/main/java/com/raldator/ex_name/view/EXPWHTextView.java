/*
 * Draws a name of one to five characters in a row, each centered on a slot worked out from the
 * view width, with its pinyin drawn small above it. setSegments fills the parallel text and labels
 * from family-name and given-name entries. onDraw picks the slot x positions by character count
 * and shows pinyin only when the view is focusable or type is 1. onMeasure makes the view half as
 * tall as it is wide.
 */
package com.raldator.ex_name.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.lunar.picker.CharEntry;
import app.lunar.picker.NameData;

import java.util.ArrayList;
import java.util.List;

public class EXPWHTextView extends View {
    /**
     * Display mode; 1 makes pinyin show whether or not the view is focusable, and setType redraws
     * on change.
     */
    public int type = 0;
    //姓名
    public String text = "顾梓桓";

    /**
     * Pinyin labels matched to text by index, so labels.get(i) belongs to text character i.
     */
    public List<String> labels = new ArrayList<>();

    public EXPWHTextView(Context context) {
        super(context);

    }

    /**
     * Rebuilds text and labels in step, family-name entries first and then given-name items.
     * onDraw pairs them by char index, so each entry's character must be a single char for pinyin
     * to line up. This method does not request a redraw.
     */
    public void setSegments(List<CharEntry> familyName, NameData ms) {
        text = "";
        labels.clear();
        for (int i = 0; i < familyName.size(); i++) {
            text += familyName.get(i).character;
            labels.add(familyName.get(i).pinyin);
        }
        for (int i = 0; i < ms.items.size(); i++) {

            text += ms.items.get(i).character;
            labels.add(ms.items.get(i).pinyin);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();

    }

    public int contentHeight;
    public int contentWidth;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int ms = contentWidth / 16; //距离顶部的空间
        int sz = contentWidth / 5;  //每个文字之间的间隔
        // Slot centers for up to five characters, in content coordinates. For contentWidth 800 and
        // three characters, sz is 160, so x is 80, 400 and 720. In case 5, a width of 700 gives sz
        // 100 and x of 50, 200, 350, 500 and 650.
        int[] x = new int[5];
        switch (text.length()) {
            case 1:
                x[0] = contentWidth / 2;
                break;
            case 2:
                x[0] = contentWidth / 3;
                x[1] = contentWidth * 2 / 3;
                break;
            case 3:
                x[0] = sz / 2;
                x[1] = contentWidth / 2;
                x[2] = contentWidth - sz / 2;
                break;
            case 4:
                ms = contentWidth / 20;
                sz = contentWidth / 5;
                x[0] = contentWidth / 8;
                x[1] = contentWidth * 3 / 8;
                x[2] = contentWidth * 5 / 8;
                x[3] = contentWidth * 7 / 8;
                break;
            case 5:
                ms = contentWidth / 22;
                sz = contentWidth / 7;
                x[0] = sz / 2;
                x[2] = contentWidth / 2;
                x[1] = (x[0] + x[2]) / 2;
                x[4] = contentWidth - x[0];
                x[3] = (x[4] + x[2]) / 2;
                break;
            // Empty text or more than five characters: nothing is drawn.
            default:
                return;
        }
        int ms2 = ms / 4; //拼音的空间
        // Baseline for the characters, just below the vertical center; it uses sz before the
        // shrink applied further down.
        int px = contentHeight / 2 + sz * 2 / 5;

        Paint paint = new Paint();
        float density = getResources().getDisplayMetrics().scaledDensity;
        float size1 = 36 * density;
        paint.setColor(Color.parseColor("#56280D"));
        // 不显示拼音时缩小文字的水平偏移
        if (!isFocusable() && type != 1) {
            sz = sz * 2 / 3;
        }
        paint.setTextSize(size1);
        paint.setAntiAlias(true);
        // Shares the typeface held statically by EXSYTextView, and stores the bold default there
        // if it is still unset.
        if (EXSYTextView.typeface == null) EXSYTextView.typeface = Typeface.DEFAULT_BOLD;
        paint.setTypeface(EXSYTextView.typeface);
        float size2 = 10 * density;
        Paint pp = new Paint();
        pp.setColor(Color.parseColor("#6656280D"));
        pp.setTextSize(size2);
        pp.setAntiAlias(true);
        // Draws only when every character has a label; otherwise it appends three fixed pinyin
        // labels and requests another draw instead of drawing now.
        if (labels.size() == text.length()) {
            for (int i = 0; i < text.length(); i++) {
                if (isFocusable() && type != 1) {
                    // Both branches draw the same label at the top, shifted left by a quarter of
                    // ms for each char in the label.
                    canvas.drawText(labels.get(i), this.getPaddingLeft() + x[i] - labels.get(i).length() * ms / 4, this.getPaddingTop() + ms, pp);
                } else if (type == 1) {
                    canvas.drawText(labels.get(i), this.getPaddingLeft() + x[i] - labels.get(i).length() * ms / 4, this.getPaddingTop() + ms, pp);
                }
                // Each character starts sz/2 left of its slot center, so the shrink above moves it
                // right when pinyin is hidden.
                canvas.drawText(text.substring(i, i + 1), this.getPaddingLeft() + x[i] - sz / 2, px, paint);
            }
        } else {
            labels.add("gù");
            labels.add("zǐ");
            labels.add("huán");
            this.invalidate();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured height is always half the width spec's size, whatever the height spec says.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, widthSize / 2);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public EXPWHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EXPWHTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
