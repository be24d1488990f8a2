package com.meltedor.report.ui.arcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.meltedor.report.BearMapStandIn;
import com.meltedor.report.BearServer;
import com.meltedor.report.BearStart;
import com.meltedor.report.R;
import com.meltedor.report.ShadowServiceWorkerController;
import com.meltedor.report.entity.BearAdapterStepKt;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearNavPath;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearLocationServices;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;
import java.util.Locale;

import bearserver.BearServerStandIn;
import io.github.sceneview.ar.ARSceneView;
import io.github.sceneview.node.ModelNode;
import io.github.sceneview.node.ViewNode2;

/**
 * AR navigation (BearArMapFragmentKt) opened from the start: the launcher started with the AR
 * extras (as a notification or another app starts it) on a device with ARCore, the camera
 * permission and a position; the route comes from the server stand-in's Directions route. The map
 * is the stand-in of Play services' map (BearMapStandIn). The tests through the fragment are
 * skipped while the manifest names no launcher (BearInitActivity and BearMainActivity not in the
 * build yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BearMapStandIn.MapFragment.class, ShadowServiceWorkerController.class})
public class BearArNavigationTest {

    /** The destination: by 民權路與中興路口 of the stand-in's road graph; the device is at BearStart's fix (北新路與建國路口). */
    static final String DEST_LAT = "24.9669";
    static final String DEST_LNG = "121.5403";
    static final String DEST_NAME = "中興路避難處";

    private BearServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BearServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void routeRequestBringsTheStepsFromTheServer() throws Exception {
        String answer = BearServer.await(cb -> new BearApi().getPathPoint(1, new LatLng(24.9631, 121.5361), new LatLng(24.9669, 121.5403), cb));
        BearNavPath path = new Gson().fromJson(new JSONObject(answer).getJSONArray("DATA").get(0).toString(), BearNavPath.class);
        assertEquals("民權路與中興路口", path.end_address);
        assertEquals(4, path.steps.size());
    }

    @Test
    public void arNavigationFromTheStartShowsTheRouteStepsAndDistance() throws Exception {
        Fragment arFragment = openArNavigation();
        View ar = arFragment.getView();
        assertEquals("444 公尺", text(ar, R.id.ContentNvaMessageDistance));
        assertEquals("民權路與中興路口", text(ar, R.id.ContentNvaMessageTitle));
        BearAdapterStepKt steps = (BearAdapterStepKt) ((RecyclerView) ar.findViewById(R.id.ContentRecyclerView)).getAdapter();
        assertEquals(3, steps.getItemCount());   // two steps and the arrival
        assertTrue(steps.getItemData(0).getStep(), steps.getItemData(0).getStep().contains("走上"));
        assertEquals("reach_end", steps.getItemData(2).getDirection());
        BearMapStandIn.Map map = BearMapStandIn.of(arFragment.getChildFragmentManager().findFragmentById(R.id.fragment_map));
        assertEquals(3, map.markers.size());   // the user and the two steps' starts
        assertEquals(1, map.polylines.size());
    }

    @Test
    public void startingTheNavigationPlacesThePanelAndArrowAndSpeaksTheStep() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.TAIWAN);
        View ar = openArNavigation().getView();
        ar.findViewById(R.id.ContentNvaControlStart).performClick();
        ARSceneView scene = ar.findViewById(R.id.arView);
        assertTrue(BearServer.idleUntil(() -> scene.getChildNodes().stream().anyMatch(n -> n instanceof ModelNode), 5000));
        ViewNode2 panel = (ViewNode2) scene.getChildNodes().stream().filter(n -> n instanceof ViewNode2).findFirst().get();
        assertEquals("往北走上建國路", text(panel.getLayout(), R.id.txtPlace));
        assertEquals(Collections.singletonList("往北走上建國路"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
    }

    @Test
    public void destTabOpensTheStreetViewPageOfTheDestination() throws Exception {
        View ar = openArNavigation().getView();
        ar.findViewById(R.id.ViewArMenuDest).performClick();
        WebView streetView = ar.findViewById(R.id.fragment_StreetView);
        assertEquals(BearConfig.ArMapDestInfoUrl + "?xy=" + DEST_LAT + "," + DEST_LNG + "&title=" + Uri.encode(DEST_NAME) + "&max=&cur=",
                shadowOf(streetView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, streetView.getVisibility());
    }

    /** Native graphics: the share dialog reads the picture back through the file provider (ImageDecoder). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void positionTakesAPictureOfTheViewAndOpensTheShareDialog() throws Exception {
        Fragment fragment = openArNavigation();
        fragment.getView().findViewById(R.id.ViewArMenuPosition).performClick();
        assertTrue(BearServer.idleUntil(() -> fragment.getChildFragmentManager().findFragmentByTag("ShareDialog") != null, 10000));
    }

    /** The start with the AR extras, up to the AR fragment showing its route (the main screen opens it 2 s after it starts). */
    @SuppressWarnings("unchecked")
    private static Fragment openArNavigation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo arcore = new PackageInfo();
        arcore.packageName = "com.google.ar.core";
        shadowOf(app.getPackageManager()).installPackage(arcore);
        ConfigurationInfo gles3 = new ConfigurationInfo();
        gles3.reqGlEsVersion = 0x30000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles3);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);

        Intent launcher = BearStart.launcherIntent();
        assumeTrue("no launcher activity in the manifest yet", launcher != null);
        launcher.putExtra(BearConfig.OtherArOpenLatitudeTag, DEST_LAT);
        launcher.putExtra(BearConfig.OtherArOpenLongitudeTag, DEST_LNG);
        launcher.putExtra(BearConfig.OtherArOpenTitleTag, DEST_NAME);
        Activity init = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup().get();
        BearServer.idleUntil(() -> shadowOf(init).peekNextStartedActivity() != null, 20000);
        Intent next = shadowOf(init).getNextStartedActivity();
        assertNotNull("the launcher opens the main screen", next);
        FragmentActivity main = (FragmentActivity) Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        Location fix = new Location(LocationManager.FUSED_PROVIDER);
        fix.setLatitude(BearStart.FIX_LATITUDE);
        fix.setLongitude(BearStart.FIX_LONGITUDE);
        ((BearLocationServices) main.getClass().getField("mGpsTracker").get(main)).onLocationChanged(fix);

        BearServer.idleUntil(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(BearConfig.ArCoreFragmentViewTag);
            return f != null && f.getView() != null && !text(f.getView(), R.id.ContentNvaMessageDistance).isEmpty();
        }, 20000);
        Fragment ar = main.getSupportFragmentManager().findFragmentByTag(BearConfig.ArCoreFragmentViewTag);
        assertNotNull("AR navigation is open", ar);
        return ar;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
