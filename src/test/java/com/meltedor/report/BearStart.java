package com.meltedor.report;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltedor.report.utility.BearLocationServices;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as a user starts it: the manifest's launcher activity with its permissions
 * granted (as the user grants them), then the activity it opens, idled until the home screen shows
 * the town weather, the marquee and the topics. Shared by the start command (AppStart) and its test.
 * One part of a device that Robolectric does not play is played here: the fused location provider
 * of Google Play services, which hands the app's location callback a fix.
 */
public final class BearStart {

    /** What the home screen shows. */
    public static final class Home {
        public String launcher;
        public String main;
        /** The main screen's activity, once it opened. */
        public Activity mainActivity;
        public org.robolectric.android.controller.ActivityController<Activity> mainController;
        public List<String> townWeather = new ArrayList<>();
        public List<String> marquee = new ArrayList<>();
        public List<String> topics = new ArrayList<>();
    }

    /** The device's position: in 新北市新店區. */
    public static final double FIX_LATITUDE = 24.9650;
    public static final double FIX_LONGITUDE = 121.5380;

    private BearStart() {
    }

    /** The launcher intent of the manifest. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static Home run(Intent launcher, long timeoutMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        Home home = new Home();
        home.launcher = launcher.getComponent().getClassName();
        Activity init = Robolectric.buildActivity((Class<Activity>) Class.forName(home.launcher), launcher).setup().get();
        BearServer.idleUntil(() -> shadowOf(init).peekNextStartedActivity() != null, timeoutMs);
        Intent next = shadowOf(init).getNextStartedActivity();
        if (next == null) return home;
        home.main = next.getComponent().getClassName();
        home.mainController = Robolectric.buildActivity((Class<Activity>) Class.forName(home.main), next).setup();
        Activity main = home.mainController.get();
        home.mainActivity = main;
        Location fix = new Location(LocationManager.FUSED_PROVIDER);
        fix.setLatitude(FIX_LATITUDE);
        fix.setLongitude(FIX_LONGITUDE);
        ((BearLocationServices) main.getClass().getField("mGpsTracker").get(main)).onLocationChanged(fix);
        BearServer.idleUntil(() -> {
            read(main, home);
            return !home.townWeather.isEmpty() && !home.marquee.isEmpty() && !home.topics.isEmpty();
        }, timeoutMs);
        return home;
    }

    private static void read(Activity main, Home home) {
        home.townWeather = texts(main.findViewById(R.id.TownViewName), main.findViewById(R.id.TownViewTemperature),
                main.findViewById(R.id.TownViewTemperaturePoP), main.findViewById(R.id.TownViewDate));
        home.marquee = texts(main.findViewById(R.id.MarqueeRunMessage));
        home.topics = texts(main.findViewById(R.id.ViewTopic));
    }

    /** The non-blank texts of the text views in and under the given views. */
    private static List<String> texts(View... views) {
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            if (view instanceof TextView) {
                String text = ((TextView) view).getText().toString().trim();
                if (!text.isEmpty()) texts.add(text);
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
