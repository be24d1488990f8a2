/*
 * Gives views layered gradient backgrounds sized from their own dimensions. Each method does its
 * work inside view.post, so getHeight and getWidth are read when the runnable runs on the UI
 * thread rather than at call time, when a view not yet laid out reports 0. Two methods stack three
 * horizontal bands whose edges are fractions of the height. The third builds a rounded, stroked
 * button face with inner layers over its top half.
 */
package app.report;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public abstract class ViewBackgrounds{
    public static void applyLayeredBackground(View view) {
        view.post(() -> {
            int height = view.getHeight();

            // Worked example with height 1000: blue40Height is 300 and blue30Top is 970; the casts
            // truncate, so height 333 gives 99 and 323.
            int blue40Height = (int) (height * 0.30f);
            int blue30Top = (int) (height * 0.97f);
            int blue2Bottom = blue30Top;

            int gray0x7E7E = 0xFFBFBFBF;
            int blue40 = 0xFF46B38C;
            int blue30 = 0xFF46B38C;
            int blue20 = 0xFF79C4B1;

            GradientDrawable d1 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{gray0x7E7E, blue40}
            );

            GradientDrawable d2 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{blue40, blue40}
            );

            GradientDrawable d3 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{blue30, blue20}
            );

            // setLayerInset takes left, top, right and bottom insets. With height 1000, d1 fills
            // 0–300, d2 fills 300–970 and d3 fills 970–1000, and later layers are drawn over
            // earlier ones.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{d1, d2, d3});

            // d1
            layerDrawable.setLayerInset(0, 0, 0, 0, height - blue40Height);

            // d2
            layerDrawable.setLayerInset(1, 0, blue40Height, 0, height - blue30Top);

            // d3
            layerDrawable.setLayerInset(2, 0, blue2Bottom, 0, 0);

            view.setBackground(layerDrawable);
        });
    }

    public static void applyRoundedButtonBackground(View view) {
        view.post(() -> {
            int height = view.getHeight();
            int width = view.getWidth();

            // Both inner layers use this as their bottom inset, so each ends at half the height;
            // with height 100 they stop at y=50.
            int blue4Height = (int) (height * 0.5f);

            int blue0 = Color.parseColor("#2269C1");
            int blue1 = Color.parseColor("#4c85cd");
            int blue2 = Color.parseColor("#0F3D72");

            GradientDrawable d1 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{blue0, blue0}
            );
            // The radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left,
            // so d1 rounds only its top corners and keeps a square bottom edge at the midline.
            d1.setCornerRadii(new float[]{50f, 50f, 50f, 50f, 0f, 0f, 0f, 0f});

            GradientDrawable d2 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{blue1, blue1}
            );
            d2.setCornerRadii(new float[]{50f, 50f, 50f, 50f, 50f, 50f, 50f, 50f});

            // 按鈕
            GradientDrawable d3 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{blue2, blue2}
            );
            d3.setCornerRadii(new float[]{50f, 50f, 50f, 50f, 50f, 50f, 50f, 50f});
            // The stroke is 3 px wide on the outer layer, and d1's inset of 3 starts it just
            // inside that stroke.
            d3.setStroke(3, Color.parseColor("#8ABCD6"));

            // d3 is first, so it is drawn underneath, and d1 and d2 paint over its upper half.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{d3, d1, d2});

            layerDrawable.setLayerInset(1, 3, 3, 3, blue4Height);
            // d2 is inset 13 px on the left, top and right, leaving a 10 px band of d1 showing
            // around it above the midline.
            layerDrawable.setLayerInset(2, 13, 13, 13, blue4Height);

            view.setBackground(layerDrawable);
        });
    }

    /**
     * Uses the same band layout as applyLayeredBackground, with the first edge at 29% and other
     * colors; with height 1000 the bands are 0–290, 290–970 and 970–1000.
     */
    public static void applyBottomBandBackground(View view) {
        view.post(() -> {
            int height = view.getHeight();

            int blue40Height = (int) (height * 0.29f);
            int blue30Top = (int) (height * 0.97f);
            int blue2Bottom = blue30Top;

            int gray0x7E7E = 0xFF78BCA4;
            int blue40 = 0xFF009E64;
            int blue30 = 0xFF009E64;
            int blue20 = 0xFF009E64;

            GradientDrawable d1 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{gray0x7E7E, blue40}
            );

            GradientDrawable d2 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{blue40, blue40}
            );

            GradientDrawable d3 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{blue30, blue20}
            );

            // blue40, blue30 and blue20 hold one value here, so d2 and d3 are flat and only d1
            // blends, starting from gray0x7E7E.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{d1, d2, d3});

            // d1
            layerDrawable.setLayerInset(0, 0, 0, 0, height - blue40Height);

            // d2
            layerDrawable.setLayerInset(1, 0, blue40Height, 0, height - blue30Top);

            // d3
            layerDrawable.setLayerInset(2, 0, blue2Bottom, 0, 0);

            view.setBackground(layerDrawable);
        });
    }
}
