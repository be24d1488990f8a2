package com.meltedor.report;

import android.app.Application;
import android.content.Intent;

import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearLeftMenuData;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bearserver.BearServerStandIn;

/**
 * The app's start under Robolectric, its host here (README: the start command). Robolectric creates
 * the manifest's application class as Android does; with the server stand-in running where the
 * app's settings point, the launcher activity starts, opens the main screen, and this prints what
 * its home screen shows. While the manifest names no launcher yet, it prints what the start's
 * requests (BearApi, as the launcher makes them) bring from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName()
                + " (" + app.getPackageName() + ", device id " + ((BearAppActivity) app).settings.getDeviceId() + ")");
        BearServerStandIn server = BearServer.start();
        try {
            System.out.println("Server stand-in: " + app.getString(R.string.bear_web_domain));
            Intent launcher = BearStart.launcherIntent();
            if (launcher != null) {
                BearStart.Home home = BearStart.run(launcher, 20000);
                System.out.println("Launcher: " + home.launcher + " -> " + home.main);
                System.out.println("Town weather: " + String.join(" | ", home.townWeather));
                System.out.println("Marquee: " + String.join(" | ", home.marquee));
                System.out.println("Topics: " + String.join(" | ", home.topics));
                return;
            }
            System.out.println("No launcher activity in the manifest yet (BearInitActivity and BearMainActivity are not in the build).");
            System.out.println("The start's requests, as the launcher makes them:");
            System.out.println("  Network check: " + BearServer.await(BearApi::isNetworkCheck));
            BearLeftMenuData topics = BearFunction.ToTopicClass(BearServer.await(cb -> BearApi.getUserTopic("", "1", cb)));
            StringBuilder names = new StringBuilder();
            if (topics != null && topics.DATA != null) {
                for (BearLeftMenuData.DataItem dir : topics.DATA) {
                    for (BearLeftMenuData.childrenItem child : dir.children) names.append(names.length() > 0 ? " | " : "").append(child.name);
                }
            }
            System.out.println("  Topics: " + names);
            JSONArray marquee = new JSONObject(BearServer.await(cb -> BearApi.getMarquee("", cb))).getJSONArray("DATA");
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < marquee.length(); i++) titles.append(i > 0 ? " | " : "").append(marquee.getJSONObject(i).getString("title"));
            System.out.println("  Marquee: " + titles);
            JSONArray weather = new JSONObject(BearServer.await(BearApi::getTodayWeather)).getJSONObject("Root").getJSONArray("Data");
            for (int i = 0; i < weather.length(); i++) {
                JSONObject town = weather.getJSONObject(i);
                if (town.getString("locationName").equals(BearConfig.DefaultTownName)) {
                    System.out.println("  Town weather: " + town.getString("locationName") + " " + town.getString("T") + "° "
                            + town.getString("PoP") + "% " + town.getString("WxTxt"));
                }
            }
        } finally {
            server.stop();
        }
    }
}
