package com.meltedor.report.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.meltedor.report.BearOfflineMap;
import com.meltedor.report.ShadowServiceWorkerController;
import com.meltedor.report.entity.BearOfflineMapData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The offline map from the main screen: easymap, the page, the package list and downloads, GPS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class BearOffLineFragmentTest {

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
        BearOffLineFragment fragment = map.open();
        File easymap = new File(BearOfflineMap.dir(), "easymap");
        assertTrue(new File(easymap, "easymap.js").exists());
        assertTrue(new File(easymap, "OfflineMap.html").exists());
        assertEquals(new File(easymap, "OfflineMap.html").getPath(), map.lastUrl());
        assertTrue(fragment.isVisible());
    }

    @Test
    public void packageListIsFetchedAndAPackageDownloadedAndUnpacked() throws Exception {
        map.open();
        List<String> names = new ArrayList<>();
        for (BearOfflineMapData p : map.packages()) names.add(p.ENAME + (p.IS_DOWNLOAD ? "+" : ""));
        assertEquals("[basemap, shelters, hospital, taiwannav]", names.toString());

        map.download("basemap");
        assertTrue(new File(BearOfflineMap.dir(), "basemap/basemap.db").exists());
        assertTrue(new File(BearOfflineMap.dir(), "basemap/basemap.style").exists());
        assertFalse(new File(BearOfflineMap.dir(), "basemap.zip").exists());
        names.clear();
        for (BearOfflineMapData p : map.shownPackages()) names.add(p.ENAME + (p.IS_DOWNLOAD ? "+" : ""));
        assertEquals("[basemap+, shelters, hospital, taiwannav]", names.toString());
    }

    @Test
    public void gpsUpdatesReachThePageOnceItIsReady() throws Exception {
        map.open();
        map.page().WebOnReady();
        BearOfflineMap.idle();
        Location location = new Location("gps");
        location.setLongitude(121.5416);
        location.setLatitude(24.9677);
        map.main.mGpsTracker.onLocationChanged(location);
        assertEquals("javascript:app.appUpdateLatLon(121.5416,24.9677,'bear_marker_other.png')", map.lastUrl());
    }
}
