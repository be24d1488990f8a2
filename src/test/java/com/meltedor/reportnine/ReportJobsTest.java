package com.meltedor.reportnine;

import static com.meltedor.reportnine.ReportDevice.app;
import static com.meltedor.reportnine.ReportDevice.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.store.CallDao;
import model.CallRecord;
import reportserver.ReportServerStandIn;

/** The report jobs from the screen the app reaches them on to their result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReportDevice.RecordingMapFragment.class, ReportScreensTest.PhoneSpinner.class})
public class ReportJobsTest {

    private ReportServerStandIn server;

    @Before
    public void setUp() throws Exception {
        ReportDevice.plainPhone();
        server = ReportDevice.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void callReportDialsAndSendsTheCaseLocation() throws Exception {
        ReportDevice.user("王小明", "0912345678");
        ReportDevice.areaDatabase();
        ActivityController<MPG02010101> controller = Robolectric.buildActivity(MPG02010101.class).setup();
        MPG02010101 main = controller.get();

        main.locationCallback.onLocationResult(ReportDevice.position(25.131660, 121.740790));
        idleUntil(() -> ((TextView) main.findViewById(R.id.txtcity)).getText().toString().contains("基隆市"), 5000);

        main.findViewById(R.id.ivcon).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cbNearhospital)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        assertTrue(titles().contains("基隆醫院"));

        main.findViewById(R.id.ivCallFire).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("tel:119", dial.getDataString());

        // The case goes to the dispatch city and to each city near it (Keelung: Taipei, New Taipei).
        assertTrue(idleUntil(() -> server.cases.size() == 3, 10000));
        List<CallRecord> calls = new CallDao(app()).listCalls();
        assertEquals("17", calls.get(0).getCityCode());
        ReportServerStandIn.Case sent = server.cases.get(0);
        assertEquals("王小明", sent.name);
        assertEquals("0912345678", sent.tel);
        assertEquals("25.131660", sent.latitude);
        assertEquals("121.740790", sent.longitude);
        assertEquals("1", sent.tone);
        assertEquals(calls.get(0).getCallDate(), sent.reportTime);
        assertEquals("main", sent.endpoint);
        controller.pause().stop().destroy();
    }

    private static List<String> titles() {
        List<String> titles = new java.util.ArrayList<>();
        synchronized (ReportDevice.markers) {
            for (com.google.android.gms.maps.model.MarkerOptions m : ReportDevice.markers) titles.add(m.getTitle());
        }
        return titles;
    }
}
