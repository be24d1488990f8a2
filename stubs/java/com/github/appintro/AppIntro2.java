/*
 * Stand-in of AppIntro (com.github.appintro) for this build: the library is not served by Maven
 * Central. Written from the app's callers: an activity showing the added slides in a ViewPager2, with a
 * bottom bar of skip, page indicator (dots, or a progress bar after setProgressIndicator) and next/done.
 * Next on the last slide calls onDonePressed, skip calls onSkipPressed; a SlidePolicy slide that is not
 * respected keeps the user on it. The background blends between slide colours when colour transitions
 * are on. Not done here: setScrollDurationFactor is kept but ViewPager2 scrolls at its own speed.
 */
package com.github.appintro;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its whole screen in code: a ViewPager2 whose adapter serves the fragments passed to
 * addSlide, with a bottom bar of skip/back, dots or progress bar, and next/done over it. updateBar
 * redraws the bar from the current page and the flags; each setter and each page change calls it.
 * goNext runs the current slide's SlidePolicy check first, then either moves one page on or calls
 * onDonePressed on the last page.
 */
public abstract class AppIntro2 extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager2 pager;
    private FragmentStateAdapter adapter;
    private LinearLayout bottomBar;
    private Button skipButton;
    private Button nextButton;
    private TextView dots;
    private ProgressBar progress;
    private AppIntroPageTransformerType transformer;
    private boolean colorTransitions;
    private boolean backLocked;
    private boolean wizardMode;
    private boolean skipEnabled = true;
    private boolean indicatorEnabled = true;
    private boolean progressIndicator;
    private boolean buttonsEnabled = true;
    private int scrollDurationFactor = 1;
    private final ArgbEvaluator argb = new ArgbEvaluator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(this);
        pager = new ViewPager2(this);
        adapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return slides.get(position);
            }

            @Override
            public int getItemCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (colorTransitions && position + 1 < slides.size()) {
                    pager.setBackgroundColor((Integer) argb.evaluate(offset, colorOf(position), colorOf(position + 1)));
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (!colorTransitions) pager.setBackgroundColor(colorOf(position));
                updateBar();
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(8 * density);
        bottomBar.setPadding(pad, pad, pad, pad);

        skipButton = new Button(this);
        skipButton.setText("SKIP");
        skipButton.setOnClickListener(v -> {
            if (wizardMode) {
                if (pager.getCurrentItem() > 0) pager.setCurrentItem(pager.getCurrentItem() - 1);
            } else {
                onSkipPressed(current());
            }
        });
        bottomBar.addView(skipButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout middle = new FrameLayout(this);
        dots = new TextView(this);
        dots.setTextColor(Color.WHITE);
        dots.setGravity(Gravity.CENTER);
        middle.addView(dots, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setVisibility(View.GONE);
        middle.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bottomBar.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> goNext());
        bottomBar.addView(nextButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        updateBar();
    }

    private Fragment current() {
        int i = pager.getCurrentItem();
        return i >= 0 && i < slides.size() ? slides.get(i) : null;
    }

    private int colorOf(int position) {
        Fragment f = position >= 0 && position < slides.size() ? slides.get(position) : null;
        int res = f instanceof AppIntroFragment ? ((AppIntroFragment) f).backgroundColorRes() : 0;
        return res != 0 ? ContextCompat.getColor(this, res) : Color.DKGRAY;
    }

    private boolean policyHolds(Fragment f) {
        if (f instanceof SlidePolicy && !((SlidePolicy) f).isPolicyRespected()) {
            ((SlidePolicy) f).onUserIllegallyRequestedNextPage();
            return false;
        }
        return true;
    }

    private void goNext() {
        Fragment f = current();
        if (!policyHolds(f)) return;
        int i = pager.getCurrentItem();
        if (i >= slides.size() - 1) {
            onDonePressed(f);
        } else {
            pager.setCurrentItem(i + 1);
        }
    }

    private void updateBar() {
        if (pager == null) return;
        int i = pager.getCurrentItem();
        int n = slides.size();
        boolean last = n == 0 || i >= n - 1;
        bottomBar.setVisibility(buttonsEnabled || indicatorEnabled ? View.VISIBLE : View.GONE);
        nextButton.setText(last ? "DONE" : "NEXT");
        nextButton.setVisibility(buttonsEnabled ? View.VISIBLE : View.INVISIBLE);
        skipButton.setText(wizardMode ? "BACK" : "SKIP");
        boolean showSkip = buttonsEnabled && (wizardMode ? i > 0 : skipEnabled);
        skipButton.setVisibility(showSkip ? View.VISIBLE : View.INVISIBLE);
        dots.setVisibility(indicatorEnabled && !progressIndicator ? View.VISIBLE : View.GONE);
        progress.setVisibility(indicatorEnabled && progressIndicator ? View.VISIBLE : View.GONE);
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(k == i ? '\u25CF' : '\u25CB');
        dots.setText(sb);
        progress.setMax(Math.max(1, n));
        progress.setProgress(Math.min(n, i + 1));
        if (!colorTransitions && n > 0) pager.setBackgroundColor(colorOf(i));
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (adapter != null) adapter.notifyItemInserted(slides.size() - 1);
        if (colorTransitions && slides.size() == 1 && pager != null) pager.setBackgroundColor(colorOf(0));
        updateBar();
    }

    public void setTransformer(AppIntroPageTransformerType appIntroTransformer) {
        transformer = appIntroTransformer;
        pager.setPageTransformer(transformer == null ? null : transformer::transform);
    }

    public void showStatusBar(boolean show) {
        WindowInsetsControllerCompat c = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        if (show) c.show(WindowInsetsCompat.Type.statusBars());
        else c.hide(WindowInsetsCompat.Type.statusBars());
    }

    public void setScrollDurationFactor(int factor) {
        scrollDurationFactor = factor;
    }

    public void setColorTransitionsEnabled(boolean enabled) {
        colorTransitions = enabled;
        if (pager != null && !slides.isEmpty()) pager.setBackgroundColor(colorOf(pager.getCurrentItem()));
    }

    public void setSystemBackButtonLocked(boolean locked) {
        backLocked = locked;
    }

    public void setWizardMode(boolean wizard) {
        wizardMode = wizard;
        updateBar();
    }

    public void setSkipButtonEnabled(boolean enabled) {
        skipEnabled = enabled;
        updateBar();
    }

    /** Immersive: the system bars hide and come back for a while on a swipe from the edge. */
    public void setImmersive(boolean immersive) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), !immersive);
        WindowInsetsControllerCompat c = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        if (immersive) {
            c.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            c.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            c.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        updateBar();
    }

    public void setButtonsEnabled(boolean enabled) {
        buttonsEnabled = enabled;
        updateBar();
    }

    /** Shows the position as a progress bar instead of dots. */
    public void setProgressIndicator() {
        progressIndicator = true;
        updateBar();
    }

    protected void onSkipPressed(Fragment currentFragment) {
    }

    protected void onDonePressed(Fragment currentFragment) {
    }

    @Override
    public void onBackPressed() {
        if (backLocked) return;
        if (pager != null && pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }
}
