package com.meltedor.report.ui.arcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.meltedor.report.BearServer;
import com.meltedor.report.entity.BearNavPath;
import com.meltedor.report.utility.BearApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bearserver.BearServerStandIn;

/** AR navigation (BearArMapFragmentKt): its route from the server stand-in's Directions route. */
@RunWith(RobolectricTestRunner.class)
public class BearArNavigationTest {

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
        System.out.println(answer);
        assertEquals("民權路與中興路口", path.end_address);
        assertTrue(path.steps.size() >= 2);
    }
}
