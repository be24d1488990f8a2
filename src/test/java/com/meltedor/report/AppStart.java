package com.meltedor.report;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (README: the start command). Robolectric creates
 * the manifest's application class as Android does; this prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName()
                + " (" + app.getPackageName() + ", device id " + ((BearAppActivity) app).settings.getDeviceId() + ")");
    }
}
