package com.meltedor.report.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltedor.report.BearServer;
import com.meltedor.report.entity.BearLeftMenuData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import bearserver.BearServerStandIn;

/** The requests the launcher makes at the start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BearStartDownloadsTest {

    private BearServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BearServer.start();
    }

    @After
    public void stopServer() {
        // The field stays null when BearServer.start threw, so the guard keeps a
        // NullPointerException here from replacing that failure.
        if (server != null) server.stop();
    }

    @Test
    public void networkCheckAsksTheConfiguredAddress() throws Exception {
        assertEquals("1", BearServer.await(BearApi::isNetworkCheck));
    }

    @Test
    public void topicQueryIsSentEncryptedAndItsBodyDecrypted() throws Exception {
        String topics = BearServer.await(cb -> BearApi.getUserTopic("", "3", cb));
        assertTrue(BearFunction.isTopicData(topics));
        BearLeftMenuData data = BearFunction.ToTopicClass(topics);
        // The server names the info type the request carried inside sDATA.
        assertEquals("3", data.sReturnMsg);
        // Flattens the children of every directory into one list, so the check below does not
        // depend on which directory holds each topic.
        List<String> names = new ArrayList<>();
        for (BearLeftMenuData.DataItem dir : data.DATA) {
            for (BearLeftMenuData.childrenItem child : dir.children) names.add(child.name);
        }
        assertTrue(names.toString(), names.contains("空氣品質") && names.contains("醫院"));
    }

    @Test
    public void marqueeAndTownWeather() throws Exception {
        JSONArray marquee = new JSONObject(BearServer.await(cb -> BearApi.getMarquee("", cb))).getJSONArray("DATA");
        assertEquals(2, marquee.length());
        assertEquals("豪雨特報：新北市山區今晚有局部大雨", marquee.getJSONObject(0).getString("title"));

        String weather = BearServer.await(BearApi::getTodayWeather);
        // The weather body nests its places under Root.Data; only the first is checked.
        JSONObject first = new JSONObject(weather).getJSONObject("Root").getJSONArray("Data").getJSONObject(0);
        assertEquals("新北市新店區", first.getString("locationName"));
    }
}
