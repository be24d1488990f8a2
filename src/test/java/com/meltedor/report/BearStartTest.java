package com.meltedor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bearserver.BearServerStandIn;

/**
 * The start as the start command runs it: launcher, main screen, home screen filled from the server
 * stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class BearStartTest {

    @Test
    public void launcherOpensTheHomeScreenWithTheServersData() throws Exception {
        BearServerStandIn server = BearServer.start();
        try {
            BearStart.Home home = BearStart.run(BearStart.launcherIntent(), 20000);
            assertEquals("com.meltedor.report.BearMainActivity", home.main);
            assertTrue(home.townWeather.toString(), home.townWeather.contains("新北市新店區"));
            assertTrue(home.marquee.toString(), String.join("", home.marquee).contains("豪雨特報"));
            assertTrue(home.topics.toString(), home.topics.contains("空氣品質"));
        } finally {
            server.stop();
        }
    }
}
