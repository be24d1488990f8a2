/*
 * Tests the home-screen widget BearAppWidgetInfo with shadow widget and fused-location providers.
 * setUp starts the server, grants location, stores a last-known GPS fix and prepares WorkManager
 * through BearWork. placeWidget creates the widget and sends the ENABLED broadcast, which
 * schedules two unique works: "bear_Widget_KeyWork", which repeats, and "bear_Widget_KeyWorkOne",
 * which runs once. The tests poll until the widget's texts appear and the workers have settled,
 * then click views in the inflated widget and check its texts, its drawables and the activities
 * started.
 */
package com.meltedor.report.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.meltedor.report.BearInitActivity;
import com.meltedor.report.BearServer;
import com.meltedor.report.BearWork;
import com.meltedor.report.R;
import com.meltedor.report.ShadowFusedLocation;
import com.meltedor.report.ShadowWidgetManager;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.utility.BearUserAppSetData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bearserver.BearServerStandIn;

/** The home-screen widget placed by the launcher: its work fills it from the server, its clicks act. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFusedLocation.class, ShadowWidgetManager.class})
public class BearAppWidgetTest {

    // A fresh server for each test, stopped in the teardown only after pending answers have had
    // time to arrive.
    private BearServerStandIn server;
    private Application app;
    // Creates widgets and returns the view inflated for a given id.
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        server = BearServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The last-known GPS fix that the widget's work can find for the current town.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.9677);
        here.setLongitude(121.5416);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // WorkManager is prepared through BearWork before anything schedules widget work.
        BearWork.init();
        BearWork.deviceOnlineCharged();
        // Taken after setUp's shadows exist, so every test places its widget through the same
        // manager.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void stopServer() throws Exception {
        // the answers still on their way to this test's workers
        BearServer.idleUntil(() -> false, 2000);
        server.stop();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The launcher places the widget: ENABLED and the first update, as Android sends them. */
    private int placeWidget() {
        // Inflates bear_appwidget_info for the provider and returns the new widget's id.
        int id = widgets.createWidget(BearAppWidgetInfo.class, R.layout.bear_appwidget_info);
        // Sent explicitly to the provider component, so only BearAppWidgetInfo receives ENABLED.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(new ComponentName(app, BearAppWidgetInfo.class)));
        return id;
    }

    private List<WorkInfo> work(String name) throws Exception {
        // get() blocks on the future until WorkManager has answered for that unique work name.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
    }

    // Returns true when the repeating work is not running and every one-time run has finished;
    // repeating work never finishes, so only RUNNING is checked for it. A failed query counts as
    // not done, so polling continues.
    private boolean workersDone() {
        try {
            for (WorkInfo info : work("bear_Widget_KeyWork")) {
                if (info.getState() == WorkInfo.State.RUNNING) {
                    return false;
                }
            }
            for (WorkInfo info : work("bear_Widget_KeyWorkOne")) {
                if (!info.getState().isFinished()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void placedWidgetIsFilledFromTheServer() throws Exception {
        int id = placeWidget();
        // Placing the widget alone scheduled both works.
        assertFalse(work("bear_Widget_KeyWork").isEmpty());
        assertFalse(work("bear_Widget_KeyWorkOne").isEmpty());

        View widget = widgets.getViewFor(id);
        // The town, the third function and the marquee are filled by separate parts of the update,
        // so the test waits up to 15000 ms for all three.
        assertTrue(BearServer.idleUntil(() -> !text(widget, R.id.tvTownName).isEmpty()
                && !text(widget, R.id.tv_fun3).isEmpty() && !text(widget, R.id.centerMarqueeContent).isEmpty(), 15000));
        assertEquals("新北市新店區", text(widget, R.id.tvTownName));
        assertEquals("17°C", text(widget, R.id.tvTownTemperature));
        assertEquals("多雲時陰", text(widget, R.id.tvTownWeather));
        assertEquals("新店綜合醫院", text(widget, R.id.tv_fun1));
        assertEquals("新店分局避難處", text(widget, R.id.tv_fun2));
        assertEquals("新店國小活動中心", text(widget, R.id.tv_fun3));
        // The marquee joins the two alert texts with two full-width spaces.
        assertEquals("豪雨特報：新北市山區今晚有局部大雨　　新店溪水位上升，請勿進入河川區域", text(widget, R.id.centerMarqueeContent));
        // Only the shape HH:mm is checked, because the time depends on the clock.
        assertTrue(text(widget, R.id.topTimeContent).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void clicksCycleTownsToggleTheSirenAndOpenTheApp() throws Exception {
        // Saves a second town, so the cached weather list is expected to hold two entries.
        BearUserAppSetData user = new BearUserAppSetData();
        user.setTownList(new ArrayList<>(Arrays.asList("臺北市中正區")));
        user.SaveAppSetData();
        int id = placeWidget();
        View widget = widgets.getViewFor(id);
        // A fresh BearAppWidgetInfo still returns the list, so the data is shared across
        // instances; the wait ends when it holds both towns.
        assertTrue(BearServer.idleUntil(() -> !text(widget, R.id.tvTownName).isEmpty() && !text(widget, R.id.tv_fun1).isEmpty()
                && new BearAppWidgetInfo().GetWeatherData() != null && new BearAppWidgetInfo().GetWeatherData().size() == 2, 15000));
        // both workers the placing scheduled (periodic and one-time) have done their update
        assertTrue(BearServer.idleUntil(this::workersDone, 15000));
        // The condition is never true, so this idles for 1000 ms to let any late update start, and
        // the next line waits for it to finish.
        BearServer.idleUntil(() -> false, 1000);
        assertTrue(BearServer.idleUntil(this::workersDone, 15000));
        assertEquals("新北市新店區", text(widget, R.id.tvTownName));

        // next town of the cached list, then round to the first
        widget.findViewById(R.id.viewTown).performClick();
        // The click's work is posted to the main looper; idling runs it before the text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first click moves to the next town in the cached list and shows that town's
        // temperature.
        assertEquals("臺北市中正區", text(widget, R.id.tvTownName));
        assertEquals("18°C", text(widget, R.id.tvTownTemperature));
        widget.findViewById(R.id.viewTown).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A second click wraps around to the first town.
        assertEquals("新北市新店區", text(widget, R.id.tvTownName));

        ImageView siren = widget.findViewById(R.id.im_fun4);
        widget.findViewById(R.id.view_fun4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each click on view_fun4 switches the siren icon, from open to closed and back.
        assertEquals(R.drawable.bear_alarm_open, shadowOf(siren.getDrawable()).getCreatedFromResId());
        widget.findViewById(R.id.view_fun4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.drawable.bear_alarm_close, shadowOf(siren.getDrawable()).getCreatedFromResId());

        widget.findViewById(R.id.view_fun1).performClick();
        // view_fun1 opens BearInitActivity with function type "1" and a map path as its data.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BearInitActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra(BearConfig.AppWidgetBundleFunTypeKey));
        assertEquals("/map?openLayers=@121.5363@24.9866", opened.getStringExtra(BearConfig.AppWidgetBundleFunDataKey));
        widget.findViewById(R.id.view_fun5).performClick();
        opened = shadowOf(app).getNextStartedActivity();
        // view_fun5 carries type "5" and "119App".
        assertEquals("5", opened.getStringExtra(BearConfig.AppWidgetBundleFunTypeKey));
        assertEquals("119App", opened.getStringExtra(BearConfig.AppWidgetBundleFunDataKey));
    }

    @Test
    public void workUpdatesKeepEachOthersTextAndTheClicks() throws Exception {
        // The launcher builds the widget anew from the views Android keeps for it at each update.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = placeWidget();
        assertTrue(BearServer.idleUntil(() -> !text(widgets.getViewFor(id), R.id.tvTownName).isEmpty()
                && !text(widgets.getViewFor(id), R.id.tv_fun3).isEmpty()
                && !text(widgets.getViewFor(id), R.id.centerMarqueeContent).isEmpty(), 15000));
        assertTrue(BearServer.idleUntil(this::workersDone, 15000));
        // getViewFor is called again because the views are rebuilt at every update; the click is
        // checked on the latest view.
        widgets.getViewFor(id).findViewById(R.id.view_fun5).performClick();
        assertEquals("119App", shadowOf(app).getNextStartedActivity().getStringExtra(BearConfig.AppWidgetBundleFunDataKey));
    }
}
