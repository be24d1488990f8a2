package com.meltedor.report.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltedor.report.BearServer;
import com.meltedor.report.entity.BearConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bearserver.BearServerStandIn;

/** The device token of the messaging service, registered with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BearPushTokenTest {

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
    public void deviceTokenIsStoredAndRegisteredOnEveryRoute() throws Exception {
        BearFunction.QueryFireBaseToken();
        // The token query answers later, so the test idles up to five seconds until the preference
        // is no longer empty before reading it.
        assertTrue(BearServer.idleUntil(() -> !BearFunction.isEmpty(BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyPushToken)), 5000));
        String deviceToken = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyPushToken);

        BearFunction.UpdateUnLoginPughToken();
        BearFunction.UpdateDeviceToken("user-token", "3");
        BearFunction.UpdateDeviceTokenforTedpc("user-token", "3");
        // Listed in the order of the three update calls above, so routes[1] carries the action and
        // routes[2] the user token.
        String[] routes = {"/bearback/Api/push_apptoken", "/bearback/Api/WS_P/push_devicetoken", "/tedpc/api/mobile/app_update_pushtoken"};
        assertTrue(BearServer.idleUntil(() -> {
            for (String route : routes) if (server.received(route) == null) return false;
            return true;
        }, 10000));

        for (String route : routes) {
            assertEquals(route, deviceToken, server.received(route).getString("devicetoken"));
            assertEquals(route, "android", server.received(route).getString("device"));
        }
        assertEquals(BearConfig.LocaleDefault, server.received(routes[0]).getString("lang"));
        JSONObject login = server.received(routes[1]);
        assertEquals("user-token", login.getString("token"));
        assertEquals("3", login.getString("action"));
        assertEquals("user-token", server.received(routes[2]).getString("token"));
    }

    @Test
    public void noTokenNoRegistration() throws Exception {
        BearFunction.UpdateUnLoginPughToken();
        BearFunction.UpdateDeviceToken("user-token", "4");
        // The condition never holds, so this simply idles the full 1.5 seconds to give any request
        // time to arrive; the result is ignored.
        BearServer.idleUntil(() -> false, 1500);
        assertFalse(server.received("/bearback/Api/push_apptoken") != null || server.received("/bearback/Api/WS_P/push_devicetoken") != null);
    }
}
