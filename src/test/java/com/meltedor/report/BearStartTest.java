/*
 * Runs the app's start against a local server in two ways. First, BearStart.run goes from the
 * launcher intent to the home screen and checks that the home texts hold the server's data.
 * Second, every requested permission is denied, then granted, and the main screen is expected once
 * the app's dialog is confirmed.
 */
package com.meltedor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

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
        // Each test starts its own server and stops it in finally, even when an assertion fails.
        BearServerStandIn server = BearServer.start();
        try {
            // Waits up to 20 seconds for the main screen, then again for the home texts.
            BearStart.Home home = BearStart.run(BearStart.launcherIntent(), 20000);
            assertEquals("com.meltedor.report.BearMainActivity", home.main);
            // The list is the assertion message, so a failure shows what the screen held.
            assertTrue(home.townWeather.toString(), home.townWeather.contains("新北市新店區"));
            assertTrue(home.marquee.toString(), String.join("", home.marquee).contains("豪雨特報"));
            assertTrue(home.topics.toString(), home.topics.contains("空氣品質"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void permissionsGrantedAfterADenialLeadOnToTheMainScreen() throws Exception {
        BearServerStandIn server = BearServer.start();
        try {
            BearInitActivity init = Robolectric.buildActivity(BearInitActivity.class, BearStart.launcherIntent()).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(init).getLastRequestedPermission();
            // One denial per requested permission, in the same order as the request.
            int[] denied = new int[asked.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            init.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            // The user grants them in the system's settings, then confirms the app's explanation.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // Each call removes one started intent, so the loop drains the queue. The next intent
            // read is then the one started after the click.
            while (shadowOf(init).getNextStartedActivity() != null) {
                // the permission request's own screen
            }
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(BearServer.idleUntil(() -> shadowOf(init).peekNextStartedActivity() != null, 20000));
            assertEquals(BearMainActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
