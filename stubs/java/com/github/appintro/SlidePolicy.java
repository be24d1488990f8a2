/*
 * Stand-in of AppIntro (com.github.appintro) for this build: the library is not served by Maven
 * Central. Written from the app's callers: a guide of slides in a ViewPager2 with skip, next/done
 * buttons and a page indicator (see AppIntro2.java).
 */
package com.github.appintro;

/** A slide that may keep the user from moving on until something is done on it. */
public interface SlidePolicy {
    boolean isPolicyRespected();

    void onUserIllegallyRequestedNextPage();
}
