/*
 * Tests the offline map in the main screen through the BearOfflineMap helper, which is started
 * before each test and closed after it. The helper opens the offline fragment and exposes the
 * page's JavaScript bridge (page()), the last URL the page loaded, the package lists and a
 * download call. Tests check the files written under BearOfflineMap.dir(), the loaded URLs,
 * fragment visibility and the bottom tabs.
 */
package com.meltedor.report.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.meltedor.report.BearOfflineMap;
import com.meltedor.report.R;
import com.meltedor.report.ShadowServiceWorkerController;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearOfflineMapData;
import com.meltedor.report.ui.web.BearWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The offline map from the main screen: its entries, easymap, the page, the package list and downloads, GPS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class BearOffLineFragmentTest {

    /**
     * A new helper for each test; it gives access to the main activity and the map page.
     */
    private BearOfflineMap map;

    @Before
    public void start() throws Exception {
        map = BearOfflineMap.start();
    }

    @After
    public void close() {
        map.close();
    }

    @Test
    public void drawerEntryDownloadsEasymapAndLoadsThePage() throws Exception {
        // open() returns once the easymap files have been fetched, so they can be checked on disk
        // right away.
        BearOffLineFragment fragment = map.open();
        File easymap = new File(BearOfflineMap.dir(), "easymap");
        assertTrue(new File(easymap, "easymap.js").exists());
        assertTrue(new File(easymap, "OfflineMap.html").exists());
        // The page is loaded from the local file path of OfflineMap.html.
        assertEquals(new File(easymap, "OfflineMap.html").getPath(), map.lastUrl());
        assertTrue(fragment.isVisible());
    }

    @Test
    public void webPagesOpenOfflineMapOpensIt() throws Exception {
        // The web fragment's interface, registered under "AndroidApp", is called directly, just as
        // page script would call it.
        BearWebFragment web = (BearWebFragment) map.main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
        ((BearWebFragment.WebViewJavaScriptInterface) shadowOf(web.mWebview).getJavascriptInterface("AndroidApp")).OpenOfflineMap();
        assertTrue(map.opened().isVisible());
    }

    @Test
    public void mapTabWithoutNetworkOpensTheOfflineMap() throws Exception {
        map.open();
        // The page asks to leave; idle() lets the request run and confirm() accepts the dialog,
        // after which no fragment holds the offline tag.
        map.page().ExitOfflinemap();
        BearOfflineMap.idle();
        BearOfflineMap.confirm();
        assertNull(map.main.getSupportFragmentManager().findFragmentByTag(BearConfig.OfflineFragmentViewTag));

        ConnectivityManager connectivity = (ConnectivityManager) map.main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BottomNavigationView tabs = map.main.findViewById(R.id.nav_view);
        // Picking the map tab while offline opens the offline map, and the tab selection returns
        // to home.
        tabs.setSelectedItemId(R.id.navigation_map);
        assertTrue(map.opened().isVisible());
        assertEquals(R.id.navigation_home, tabs.getSelectedItemId());
    }

    @Test
    public void packageListIsFetchedAndAPackageDownloadedAndUnpacked() throws Exception {
        map.open();
        List<String> names = new ArrayList<>();
        // A "+" suffix marks packages flagged as downloaded, so one string checks both the order
        // and the download state.
        for (BearOfflineMapData p : map.packages()) names.add(p.ENAME + (p.IS_DOWNLOAD ? "+" : ""));
        assertEquals("[basemap, shelters, hospital, taiwannav]", names.toString());

        map.download("basemap");
        assertTrue(new File(BearOfflineMap.dir(), "basemap/basemap.db").exists());
        assertTrue(new File(BearOfflineMap.dir(), "basemap/basemap.style").exists());
        // The zip is deleted once it has been unpacked into basemap/.
        assertFalse(new File(BearOfflineMap.dir(), "basemap.zip").exists());
        names.clear();
        // After the download, basemap is marked "+" in the list that is shown.
        for (BearOfflineMapData p : map.shownPackages()) names.add(p.ENAME + (p.IS_DOWNLOAD ? "+" : ""));
        assertEquals("[basemap+, shelters, hospital, taiwannav]", names.toString());
    }

    @Test
    public void gpsUpdatesReachThePageOnceItIsReady() throws Exception {
        map.open();
        // The page first signals that it is ready; location updates are expected to reach it only
        // after this.
        map.page().WebOnReady();
        BearOfflineMap.idle();
        Location location = new Location("gps");
        location.setLongitude(121.5416);
        location.setLatitude(24.9677);
        map.main.mGpsTracker.onLocationChanged(location);
        // The update is sent as a javascript: URL with longitude before latitude, followed by a
        // marker image name.
        assertEquals("javascript:app.appUpdateLatLon(121.5416,24.9677,'bear_marker_other.png')", map.lastUrl());
    }
}
