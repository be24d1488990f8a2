package com.meltedor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bearserver.BearServerStandIn;

/**
 * The start as the start command runs it: launcher, main screen, home screen filled from the server
 * stand-in's data. Skipped while the manifest names no launcher (BearInitActivity and
 * BearMainActivity are not in the build until the AR fragment compiles).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class BearStartTest {

    @Test
    public void launcherOpensTheHomeScreenWithTheServersData() throws Exception {
        Intent launcher = BearStart.launcherIntent();
        assumeTrue("no launcher activity in the manifest yet", launcher != null);
        BearServerStandIn server = BearServer.start();
        try {
            BearStart.Home home = BearStart.run(launcher, 20000);
            assertEquals("com.meltedor.report.BearMainActivity", home.main);
            assertTrue(home.townWeather.toString(), home.townWeather.contains("新北市新店區"));
            assertTrue(home.marquee.toString(), String.join("", home.marquee).contains("豪雨特報"));
            assertTrue(home.topics.toString(), home.topics.contains("空氣品質"));
        } finally {
            server.stop();
        }
    }
}
