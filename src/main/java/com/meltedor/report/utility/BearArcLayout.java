package com.meltedor.report.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 弧形外框: a frame whose top edge bows up in an arc of {@link ArcSettings#arcHeight} pixels; the
 * children are clipped to that shape. An arc height of 0 gives a plain rectangle (the map card of
 * bear_fragment_armap, curved while it shares the screen with the AR or street view).
 */
public class BearArcLayout extends FrameLayout {

    /** 弧形設定 */
    public static class ArcSettings {
        /** Height in pixels by which the middle of the top edge stands above its two ends. */
        public float arcHeight = 0f;
    }

    private ArcSettings mSettings = new ArcSettings();

    private final Path mClipPath = new Path();

    public BearArcLayout(Context context) {
        this(context, null);
    }

    public BearArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BearArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * 取得弧形設定
     *
     * @return the settings in force
     */
    public ArcSettings getSettings() {
        return mSettings;
    }

    /**
     * 設定弧形並重繪
     *
     * @param settings the settings
     */
    public void setSettings(ArcSettings settings) {
        mSettings = settings;
        updateClipPath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    /** The top edge runs from (0, arcHeight) over the middle at (w/2, 0) to (w, arcHeight). */
    private void updateClipPath(int w, int h) {
        mClipPath.reset();
        float arc = Math.min(mSettings.arcHeight, h);
        mClipPath.moveTo(0, arc);
        // A quadratic curve reaches half way to its control point: the control sits at -arc.
        mClipPath.quadTo(w / 2f, -arc, w, arc);
        mClipPath.lineTo(w, h);
        mClipPath.lineTo(0, h);
        mClipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mSettings.arcHeight <= 0f) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
