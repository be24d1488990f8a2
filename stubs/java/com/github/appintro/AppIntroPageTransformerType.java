/*
 * Stand-in of AppIntro (com.github.appintro) for this build: the library is not served by Maven
 * Central. Written from the app's callers: a guide of slides in a ViewPager2 with skip, next/done
 * buttons and a page indicator (see AppIntro2.java).
 */
package com.github.appintro;

import android.view.View;

/** How pages move while the guide is swiped. */
public abstract class AppIntroPageTransformerType {
    private AppIntroPageTransformerType() {
    }

    /** Moves the page at position (-1 left, 0 shown, 1 right) as it is swiped. */
    abstract void transform(View page, float position);

    /** Title, image and description of a slide slide at different speeds. */
    public static class Parallax extends AppIntroPageTransformerType {
        public Parallax() {
        }

        @Override
        void transform(View page, float position) {
            if (position <= -1f || position >= 1f) return;
            float width = page.getWidth();
            shift(page, AppIntroFragment.TAG_TITLE, position * width * 0.5f);
            shift(page, AppIntroFragment.TAG_IMAGE, position * width * 0.2f);
            shift(page, AppIntroFragment.TAG_DESCRIPTION, position * width * 0.8f);
        }

        private static void shift(View page, String tag, float dx) {
            View v = page.findViewWithTag(tag);
            if (v != null) v.setTranslationX(dx);
        }
    }
}
