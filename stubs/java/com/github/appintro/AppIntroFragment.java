/*
 * Stand-in of AppIntro (com.github.appintro) for this build: the library is not served by Maven
 * Central. Written from the app's callers: a guide of slides in a ViewPager2 with skip, next/done
 * buttons and a page indicator (see AppIntro2.java).
 */
package com.github.appintro;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

/** One slide: a title, an image and a description over a background colour (painted by AppIntro2). */
public class AppIntroFragment extends Fragment {
    /**
     * In this stub a slide's views are found by these tags, and
     * AppIntroPageTransformerType.Parallax looks them up with findViewWithTag. The library instead
     * inflates the slide from a layout XML and finds its views by their ids.
     */
    static final String TAG_TITLE = "appintro_title";
    static final String TAG_IMAGE = "appintro_image";
    static final String TAG_DESCRIPTION = "appintro_description";

    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_IMAGE = "image";
    private static final String ARG_BG_COLOR = "bgColor";
    private static final String ARG_TITLE_COLOR = "titleColor";
    private static final String ARG_DESCRIPTION_COLOR = "descriptionColor";
    private static final String ARG_TITLE_FONT = "titleFont";
    private static final String ARG_DESCRIPTION_FONT = "descriptionFont";

    /** Colour and font arguments of 0 keep the defaults (white text, the system font). */
    public static AppIntroFragment createInstance(CharSequence title, CharSequence description,
                                                  int imageDrawable, int backgroundColorRes,
                                                  int titleColorRes, int descriptionColorRes,
                                                  int titleTypefaceFontRes, int descriptionTypefaceFontRes) {
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_DESCRIPTION, description);
        args.putInt(ARG_IMAGE, imageDrawable);
        args.putInt(ARG_BG_COLOR, backgroundColorRes);
        args.putInt(ARG_TITLE_COLOR, titleColorRes);
        args.putInt(ARG_DESCRIPTION_COLOR, descriptionColorRes);
        args.putInt(ARG_TITLE_FONT, titleTypefaceFontRes);
        args.putInt(ARG_DESCRIPTION_FONT, descriptionTypefaceFontRes);
        AppIntroFragment f = new AppIntroFragment();
        f.setArguments(args);
        return f;
    }

    /** Background colour resource of this slide, 0 for none. */
    int backgroundColorRes() {
        Bundle a = getArguments();
        return a == null ? 0 : a.getInt(ARG_BG_COLOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle a = requireArguments();
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(24 * density);

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, Math.round(72 * density));

        TextView title = text(a.getCharSequence(ARG_TITLE), 24, a.getInt(ARG_TITLE_COLOR), a.getInt(ARG_TITLE_FONT));
        title.setTag(TAG_TITLE);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView image = new ImageView(requireContext());
        image.setTag(TAG_IMAGE);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        if (a.getInt(ARG_IMAGE) != 0) image.setImageResource(a.getInt(ARG_IMAGE));
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        ilp.topMargin = pad;
        ilp.bottomMargin = pad;
        root.addView(image, ilp);

        TextView description = text(a.getCharSequence(ARG_DESCRIPTION), 16, a.getInt(ARG_DESCRIPTION_COLOR), a.getInt(ARG_DESCRIPTION_FONT));
        description.setTag(TAG_DESCRIPTION);
        root.addView(description, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView text(CharSequence s, int sp, int colorRes, int fontRes) {
        TextView t = new TextView(requireContext());
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(colorRes != 0 ? ContextCompat.getColor(requireContext(), colorRes) : Color.WHITE);
        if (fontRes != 0) {
            Typeface tf = ResourcesCompat.getFont(requireContext(), fontRes);
            if (tf != null) t.setTypeface(tf);
        }
        return t;
    }
}
