package com.meltedor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.meltedor.report.entity.BearConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bearserver.BearServerStandIn;

/**
 * A push message (its TAB and URL data) and a widget click open BearInitActivity, which hands
 * their extras on to BearMainActivity after its start.
 */
@RunWith(RobolectricTestRunner.class)
public class BearOpenExtrasTest {

    private BearServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = BearServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent mainIntentAfterStart(Intent opened) throws Exception {
        Activity init = Robolectric.buildActivity(BearInitActivity.class, opened).setup().get();
        assertTrue(BearServer.idleUntil(() -> shadowOf(init).peekNextStartedActivity() != null, 15000));
        Intent main = shadowOf(init).getNextStartedActivity();
        assertEquals(BearMainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void pushMessageTabAndUrlReachTheMainScreen() throws Exception {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), BearInitActivity.class)
                .putExtra(BearConfig.FcmDataTabTag, "2")
                .putExtra(BearConfig.FcmDataUrlTag, "http://127.0.0.1:8089/MY2/disasterInfo?id=101");
        Intent main = mainIntentAfterStart(message);
        assertEquals("2", main.getStringExtra(BearConfig.FcmDataTabTag));
        assertEquals("http://127.0.0.1:8089/MY2/disasterInfo?id=101", main.getStringExtra(BearConfig.FcmDataUrlTag));
        assertEquals("", main.getStringExtra(BearConfig.AppWidgetBundleFunTypeKey));
    }

    @Test
    public void widgetFunctionReachesTheMainScreen() throws Exception {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), BearInitActivity.class)
                .putExtra(BearConfig.AppWidgetBundleFunTypeKey, "5")
                .putExtra(BearConfig.AppWidgetBundleFunDataKey, "119App");
        Intent main = mainIntentAfterStart(click);
        assertEquals("5", main.getStringExtra(BearConfig.AppWidgetBundleFunTypeKey));
        assertEquals("119App", main.getStringExtra(BearConfig.AppWidgetBundleFunDataKey));
        assertEquals("", main.getStringExtra(BearConfig.FcmDataTabTag));
    }
}
