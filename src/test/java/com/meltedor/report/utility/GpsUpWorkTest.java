package com.meltedor.report.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.meltedor.report.BearServer;
import com.meltedor.report.BearWork;
import com.meltedor.report.ShadowFusedLocation;
import com.meltedor.report.entity.BearConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import bearserver.BearServerStandIn;

/** Background GPS upload: the periodic work GpsUpFunction schedules sends the position to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFusedLocation.class)
public class GpsUpWorkTest {

    private static final String ROUTE = "/bearback/Api/push_gpstoken";
    private BearServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BearServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BearWork.init();
        BearWork.deviceOnlineCharged();
        HashMap<String, String> token = new HashMap<>();
        token.put(BearConfig.SharedPrefKeyPushToken, "device-token-1");
        BearFunction.SharedPrefWrite(token);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Location at(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void scheduledUploadSendsTheLastPositionWithTheDeviceToken() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(24.9677, 121.5416));

        GpsUpFunction.startUpGpsWork(15);
        assertTrue(GpsUpFunction.isGpsUpWork());
        // its initial delay of 10 seconds
        // its initial delay is 10 seconds
        assertTrue(BearServer.idleUntil(() -> server.received(ROUTE) != null, 25000));

        JSONObject sent = server.received(ROUTE);
        assertEquals("device-token-1", sent.getString("devicetoken"));
        assertEquals(24.9677, Double.parseDouble(sent.getString("lat")), 1e-4);
        assertEquals(121.5416, Double.parseDouble(sent.getString("lon")), 1e-4);
        assertEquals(24.9677, GpsUpStorage.getLastLatitude(app), 1e-4);
    }

    @Test
    public void foregroundServiceKeepsItsNotificationAndStoresThePosition() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(25.0324, 121.5199));

        ServiceController<GpsUpForegroundService> service = Robolectric.buildService(GpsUpForegroundService.class).create();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("GPS 定位中", notification.extras.getString(Notification.EXTRA_TITLE));
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the service's first fetch holds the main thread", System.currentTimeMillis() - start < 5000);
        assertTrue(BearServer.idleUntil(() -> GpsUpStorage.getLastLatitude(app) != 0, 5000));
        assertEquals(25.0324, GpsUpStorage.getLastLatitude(app), 1e-4);
        assertEquals(121.5199, GpsUpStorage.getLastLongitude(app), 1e-4);
        service.destroy();
    }
}
