/*
 * Checks that the extras on an intent opening BearInitActivity reach the BearMainActivity intent
 * it starts, and how BearMainActivity acts on them. The extras are either push data (a tab and a
 * URL) or widget data (a function type and its data). Before each test a server is started and
 * location and media permissions are granted. mainIntentAfterStart runs BearInitActivity and
 * returns the intent it started. routed then opens the main screen with that intent and advances
 * the looper past its delays. opened builds the starting intent from key and value pairs.
 */
package com.meltedor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.meltedor.reportnine.WEL02010101;

import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearFullWebviewDialogFragment;
import com.meltedor.report.ui.web.BearWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import bearserver.BearServerStandIn;

/**
 * A push message (its TAB and URL data) and a widget click open BearInitActivity, which hands
 * their extras on to BearMainActivity after its start; BearMainActivity routes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class BearOpenExtrasTest {

    private BearServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // BearServer.start retries every half second for up to two minutes while the address is
        // bound elsewhere.
        server = BearServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the address for the next test's start.
        server.stop();
    }

    private static Intent mainIntentAfterStart(Intent opened) throws Exception {
        // Empties the queue of started-activity intents, so an intent left over from an earlier
        // start in the same test is not read as this one's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity init = Robolectric.buildActivity(BearInitActivity.class, opened).setup().get();
        // idleUntil advances the main looper in 20 ms steps alongside real time. The test fails if
        // no activity has been started within 15 seconds.
        assertTrue(BearServer.idleUntil(() -> shadowOf(init).peekNextStartedActivity() != null, 15000));
        // Unlike the peek above, this removes the intent from the queue.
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
        // The test expects the widget type, never put on the push intent, to arrive as an empty
        // string rather than null.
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
        // Likewise, the absent push tab is expected as an empty string.
        assertEquals("", main.getStringExtra(BearConfig.FcmDataTabTag));
    }

    /** The main screen opened with the intent BearInitActivity made, after its routing delays. */
    private static BearMainActivity routed(Intent main) {
        // setup() takes the activity through create, start and resume with the routed intent.
        BearMainActivity activity = Robolectric.buildActivity(BearMainActivity.class, main).setup().get();
        // Advancing the looper clock by three seconds runs the routing that BearMainActivity posts
        // with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private static Intent opened(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BearInitActivity.class);
        // Pairs are read two at a time, so an odd count throws. For example, opened(A, "1", B,
        // "2") puts A=1 and B=2.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    @Test
    public void mainScreenRoutesPushMessages() throws Exception {
        // TAB 2: the URL on a full-screen page
        BearMainActivity main = routed(mainIntentAfterStart(opened(BearConfig.FcmDataTabTag, "2", BearConfig.FcmDataUrlTag, "http://127.0.0.1:8089/MY2/disasterInfo?id=101")));
        // The full-screen page is looked up by the fragment tag it is shown under.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("FullWebviewDialog");
        assertTrue(page instanceof BearFullWebviewDialogFragment);

        // TAB 1: the URL in the app's other-web panel
        main = routed(mainIntentAfterStart(opened(BearConfig.FcmDataTabTag, "1", BearConfig.FcmDataUrlTag, "https://www.example.org/notice")));
        assertEquals(View.VISIBLE, main.binding.OtherWebOpenView.getVisibility());

        // TAB 0: the notice page, for a user who is logged in
        main = routed(mainIntentAfterStart(opened(BearConfig.FcmDataTabTag, "0")));
        // With no saved token, tab 0 leaves the other-web panel hidden.
        assertEquals(View.GONE, main.binding.OtherWebOpenView.getVisibility());
        // The token is set and saved on this instance, so the next main screen, built fresh, finds
        // a logged-in user.
        main.mUserRunData.setToken("user-token");
        main.mUserRunData.SaveAppSetData();
        main = routed(mainIntentAfterStart(opened(BearConfig.FcmDataTabTag, "0")));
        assertEquals(View.VISIBLE, main.binding.OtherWebOpenView.getVisibility());
    }

    @Test
    public void mainScreenRoutesWidgetFunctions() throws Exception {
        // types 1 to 3: a place's map link, a route of the web app, opens the map tab at {domain}/MY2/map?openLayers=...
        BearMainActivity main = routed(mainIntentAfterStart(opened(BearConfig.AppWidgetBundleFunTypeKey, "1",
                BearConfig.AppWidgetBundleFunDataKey, "/map?openLayers=@121.5363@24.9866")));
        // A widget function of type 1 switches the bottom navigation to the map item.
        assertEquals(R.id.navigation_map, main.binding.navView.getSelectedItemId());
        BearWebFragment map = (BearWebFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
        assertEquals(BearConfig.WebBaerUrl + "/map?openLayers=@121.5363@24.9866", shadowOf((WebView) map.mWebview).getLastLoadedUrl());

        // type 5: the 119 app (the report screens), and the main screen closes
        main = routed(mainIntentAfterStart(opened(BearConfig.AppWidgetBundleFunTypeKey, "5", BearConfig.AppWidgetBundleFunDataKey, "119App")));
        // Type 5 starts WEL02010101, read as the next started activity of the main screen.
        assertEquals(WEL02010101.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
