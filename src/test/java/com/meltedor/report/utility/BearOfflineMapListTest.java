package com.meltedor.report.utility;

import static org.junit.Assert.assertEquals;

import com.meltedor.report.BearServer;
import com.meltedor.report.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bearserver.BearServerStandIn;

/** The offline map's package list, as the offline map asks the server for it. */
@RunWith(RobolectricTestRunner.class)
public class BearOfflineMapListTest {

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
    public void packageListComesFromTheServer() throws Exception {
        JSONArray list = new JSONObject(BearServer.await(BearApi::getOfflineMapDownloadData)).getJSONObject("ROOT").getJSONArray("DATA");
        assertEquals(4, list.length());
        String domain = RuntimeEnvironment.getApplication().getString(R.string.bear_web_domain);
        assertEquals(domain + "/bear_data/offlinemap/basemap.zip", list.getJSONObject(0).getString("URL"));
    }
}
