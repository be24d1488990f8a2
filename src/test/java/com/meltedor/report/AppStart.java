package com.meltedor.report;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bearserver.BearServerStandIn;

/**
 * The app's start under Robolectric, its host here (README: the start command). Robolectric creates
 * the manifest's application class as Android does; with the server stand-in running where the
 * app's settings point, the launcher activity starts, opens the main screen, and this prints what
 * its home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName()
                + " (" + app.getPackageName() + ", device id " + ((BearAppActivity) app).settings.getDeviceId() + ")");
        BearServerStandIn server = BearServer.start();
        try {
            System.out.println("Server stand-in: " + app.getString(R.string.bear_web_domain));
            BearStart.Home home = BearStart.run(BearStart.launcherIntent(), 20000);
            System.out.println("Launcher: " + home.launcher + " -> " + home.main);
            System.out.println("Town weather: " + String.join(" | ", home.townWeather));
            System.out.println("Marquee: " + String.join(" | ", home.marquee));
            System.out.println("Topics: " + String.join(" | ", home.topics));
        } finally {
            server.stop();
        }
    }
}
