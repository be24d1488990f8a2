package com.meltedor.reportnine;

import static com.meltedor.reportnine.ReportDevice.app;
import static com.meltedor.reportnine.ReportDevice.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.KmlPlacemark;
import app.report.XmlParser;
import app.store.CallDao;
import model.CallRecord;
import model.ResultRecord;
import reportserver.ReportServerStandIn;

/** The backup servers' order when one fails, and what the parsers make of bad replies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.meltedor.report.BearMapStandIn.MapFragment.class})
public class ReportFaultsTest {

    private ReportServerStandIn server;

    @Before
    public void setUp() throws Exception {
        ReportDevice.plainPhone();
        server = ReportDevice.startServer();
        // The backups are tried only where the app enables them (COM02010201.pendingFlag).
        COM02010201.pendingFlag = true;
    }

    @After
    public void tearDown() {
        COM02010201.pendingFlag = false;
        server.stop();
    }

    @Test
    public void caseLocationGoesToTheBackupsInOrderUntilOneTakesIt() throws Exception {
        ReportDevice.user("王小明", "0912345678");
        // With main and back1 failing, only back2 can take the case, and the log shows each failed
        // attempt first.
        server.fail("main");
        server.fail("back1");
        ActivityController<MPG02010101> controller = Robolectric.buildActivity(MPG02010101.class).setup();
        MPG02010101 main = controller.get();
        main.locationCallback.onLocationResult(ReportDevice.position(23.5655, 119.5663));
        // Waits for the city name to show before calling; the result of this wait is not asserted.
        idleUntil(() -> ((TextView) main.findViewById(R.id.txtcity)).getText().toString().contains("澎湖縣"), 5000);

        main.findViewById(R.id.ivCallAmbulance).performClick();

        assertTrue(idleUntil(() -> server.cases.size() == 1, 10000));
        assertEquals(Arrays.asList("main caselocate", "back1 caselocate", "back2 caselocate"), server.log);
        assertEquals("back2", server.cases.get(0).endpoint);
        controller.pause().stop().destroy();
    }

    @Test
    public void callStateFromABackupSendsTheCaseInfoQueryThere() throws Exception {
        ReportDevice.user("王小明", "0912345678");
        // The same timestamp is the stored call's date and the known case's report time.
        String callTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        new CallDao(app()).addCall(callTime, "", "", "16", "澎湖縣");
        ReportServerStandIn.Case known = new ReportServerStandIn.Case();
        known.caseNo = "202612170099";
        known.tel = "0912345678";
        known.reportTime = callTime;
        server.cases.add(known);
        // Unlike a failed endpoint, the refused main leaves no entry in the log, so the first
        // logged request is to back1.
        server.refuse("main");

        ActivityController<REC02010101> controller = Robolectric.buildActivity(REC02010101.class).setup();

        // Waits for the stored call's status to become "1"; the case number taken from back1 is
        // checked after.
        assertTrue(idleUntil(() -> "1".equals(call().getStatus()), 10000));
        assertEquals(Arrays.asList("back1 telstat", "back1 caseinfo"), server.log);
        assertEquals("202612170099", call().getCaseNo());
        // The backup that answered is kept as the "backup" preference.
        assertEquals("back1", ((COM02010201) app()).getPreference("backup"));
        controller.pause().stop().destroy();
    }

    // Only one call is stored in this test, so the first listed is the one added above.
    private static CallRecord call() {
        return (CallRecord) new CallDao(app()).listCalls().get(0);
    }

    @Test
    public void repliesThatAreNotWholeXmlGiveNoRecords() {
        // What the app hands the parsers when a reply can't be decrypted ("") or was cut short.
        for (String reply : new String[]{"", "ERR-未知的錯誤", "<rsp><csno>2026121700"}) {
            // Each parser gets its own stream because a stream read by one parse is used up.
            assertEquals(0, XmlParser.parseResultRecords(stream(reply), "rsp").size());
            assertEquals(0, XmlParser.parseCallRecords(stream(reply), "groups").size());
            assertEquals(0, XmlParser.parseCarInfos(stream(reply), "vehicle").size());
            assertEquals(0, XmlParser.parseCaseRecords(stream(reply), "case").size());
            assertEquals(0, XmlParser.parsePlacemarks(stream(reply), "Placemark").size());
        }
    }

    @Test
    public void itemsTakeOnlyTheirOwnFields() {
        // A state without a case number, and a field outside any item, which is dropped.
        List<ResultRecord> states = XmlParser.parseResultRecords(stream(
                "<r><state>x</state><rsp><state>false</state></rsp></r>"), "rsp");
        assertEquals(1, states.size());
        assertEquals("false", states.get(0).getResult());
        // No case number element was given, so the field stays null.
        assertNull(states.get(0).getCaseNo());

        // KML coordinates carry an altitude; a placemark without coordinates has no position.
        List<KmlPlacemark> marks = XmlParser.parsePlacemarks(stream("<kml><Document>"
                + "<Placemark><name>A</name><Point><coordinates> 121.74,25.13,0 </coordinates></Point></Placemark>"
                + "<Placemark><name>B</name></Placemark></Document></kml>"), "Placemark");
        assertEquals(2, marks.size());
        // The coordinates read longitude, latitude, altitude with spaces around them: "
        // 121.74,25.13,0 " gives latitude 25.13 and longitude 121.74, trimmed, with the altitude
        // dropped.
        assertEquals("25.13", marks.get(0).getLatitude());
        assertEquals("121.74", marks.get(0).getLongitude());
        // Placemark B has no coordinates, and its latitude is an empty string, not null.
        assertEquals("", marks.get(1).getLatitude());

    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
