package com.meltedor.report.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 跑馬燈文字列: a horizontal row that holds the marquee's text views side by side.
 */
public class BearMarqueeTextViewLayout extends LinearLayout {

    public BearMarqueeTextViewLayout(Context context) {
        this(context, null);
    }

    public BearMarqueeTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
