package com.raldator.ex_name.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text in the name test's shared typeface, which EXPWHTextView draws with too.
 */
public class EXSYTextView extends TextView {
    public static Typeface typeface;

    public EXSYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface != null) setTypeface(typeface);
    }
}
