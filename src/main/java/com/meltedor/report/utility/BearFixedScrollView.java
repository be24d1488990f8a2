package com.meltedor.report.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 跑馬燈用的水平捲動 View: tells a listener each time its scroll position changes, so the marquee
 * can restart when it reaches the end (bear_fragment_home_emic, MarqueeRunMessage).
 */
public class BearFixedScrollView extends HorizontalScrollView {

    /** Told of every change of the scroll position. */
    public interface ScrollViewListener {
        void onScrollChanged(BearFixedScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener mScrollViewListener = null;

    public BearFixedScrollView(Context context) {
        super(context);
    }

    public BearFixedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BearFixedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 設定捲動監聽
     *
     * @param scrollViewListener the listener, or null for none
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
