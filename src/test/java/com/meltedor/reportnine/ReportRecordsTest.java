package com.meltedor.reportnine;

import static com.meltedor.reportnine.ReportDevice.app;
import static com.meltedor.reportnine.ReportDevice.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltedor.report.BearMapStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.store.CallDao;
import app.store.UploadDao;
import crypto.CryptoUtil;
import model.CallRecord;
import reportserver.ReportServerStandIn;

/** The records of past calls with their cases, and a case's photos and videos. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BearMapStandIn.MapFragment.class})
public class ReportRecordsTest {

    // Shared by both tests; started in setUp and stopped in tearDown.
    private ReportServerStandIn server;
    // Timestamp in yyyyMMddHHmmss form of the call stored in setUp; its first eight characters
    // begin the case number.
    private String callTime;
    private ReportServerStandIn.Case known;

    @Before
    public void setUp() throws Exception {
        ReportDevice.plainPhone();
        server = ReportDevice.startServer();
        ReportDevice.user("王小明", "0912345678");
        // A call made from the main screen, whose case location the server has.
        callTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        // The call is stored with an empty case number and state; the check after the list loads
        // expects the screen to have filled the case number from the server.
        new CallDao(app()).addCall(callTime, "", "", "17", "基隆市");
        known = new ReportServerStandIn.Case();
        // Date part of callTime plus a four-digit serial, so a callTime of "YYYYMMDDhhmmss" gives
        // "YYYYMMDD0007".
        known.caseNo = callTime.substring(0, 8) + "0007";
        // tel and reportTime repeat the stored user's phone and the call's time.
        known.tel = "0912345678";
        known.reportTime = callTime;
        // These coordinates come back on the map page as "25.131660,121.740790".
        known.latitude = "25.131660";
        known.longitude = "121.740790";
        server.cases.add(known);
    }

    @After
    public void tearDown() {
        // Runs after each test, also when it fails, so the server never outlives a test.
        server.stop();
    }

    @Test
    public void recordsShowEachCaseItsPagesMediaAndAmbulance() throws Exception {
        // Upload row with status "1" for the known case; the media-list check below expects it to
        // read as R.string.SUCCESS.
        new UploadDao(app()).insertUpload(known.caseNo, "20261217101500", "1",
                ReportDevice.jpeg("sent.jpg").getPath(), "1", "20261217101500_0912345678.jpg");
        // An earlier call in 臺北市, whose department has no case page of its own, and the
        // ambulance the dispatch side sent to its case.
        String taipeiTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() - 60000));
        // Stored one minute earlier than callTime, so in the newest-first list the known case is
        // item 0 and this call item 1.
        new CallDao(app()).addCall(taipeiTime, "", "", "63", "臺北市");
        ReportServerStandIn.Case taipei = new ReportServerStandIn.Case();
        taipei.caseNo = taipeiTime.substring(0, 8) + "0008";
        taipei.tel = "0912345678";
        taipei.reportTime = taipeiTime;
        taipei.cityCode = "63";
        server.cases.add(taipei);
        // The returned vehicle is kept so its latitude can be changed later to move it on the
        // server side.
        ReportServerStandIn.Vehicle ambulance = server.dispatch(taipei.caseNo, "北市91", "救護車", "25.040000", "121.520000", "90", "1");
        MPG02010101 main = Robolectric.buildActivity(MPG02010101.class).setup().get();
        main.findViewById(R.id.ivReportRecord).performClick();
        // The intent the main screen started is passed on, so the records screen gets the same
        // extras it would in the app.
        ActivityController<REC02010101> controller = Robolectric.buildActivity(REC02010101.class,
                shadowOf(main).getNextStartedActivity()).setup();
        REC02010101 records = controller.get();
        ListView list = records.findViewById(R.id.lvCaseRecord);

        // The case state is asked of the server and kept with the call.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && "1".equals(((CallRecord) list.getAdapter().getItem(0)).getStatus())
                && "1".equals(((CallRecord) list.getAdapter().getItem(1)).getStatus()), 10000));
        // After the server poll, the newest call in the local table carries the server's case
        // number.
        assertEquals(known.caseNo, ((CallRecord) new CallDao(app()).listCalls().get(0)).getCaseNo());
        // Lays out the list's child views so getChildAt(0) returns a row.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals(known.caseNo, ((TextView) row.findViewById(R.id.tvCsno)).getText().toString());
        // State "1" is shown as the R.string.notover text.
        assertEquals(app().getString(R.string.notover), ((TextView) row.findViewById(R.id.ivStatus)).getText().toString());
        // The WebView loads nothing here, so the last URL it was given is fetched over HTTP and
        // the page must mention the case number.
        assertTrue(fetch(shadowOf((WebView) row.findViewById(R.id.webview)).getLastLoadedUrl()).contains(known.caseNo));

        // The case's map page (基隆市's department has its own).
        row.findViewById(R.id.ivCarPosition).performClick();
        // Clicking the first row's position icon starts REC02030103, built from that intent.
        REC02030103 map = Robolectric.buildActivity(REC02030103.class, shadowOf(records).getNextStartedActivity()).setup().get();
        assertTrue(fetch(shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl()).contains("25.131660,121.740790"));

        // The case's photos and videos.
        shadowOf(list).performItemClick(0);
        // A click on row 0 starts the media screen for the known case.
        REC02020101 media = Robolectric.buildActivity(REC02020101.class, shadowOf(records).getNextStartedActivity()).setup().get();
        ListView mediaList = media.findViewById(R.id.lvCasePhoto);
        shadowOf(mediaList).populateItems();
        assertEquals(app().getString(R.string.SUCCESS),
                ((TextView) mediaList.getChildAt(0).findViewById(R.id.txtStatus)).getText().toString());

        // The 臺北市 case's position icon: the ambulance on its way (the case info's MapUrl is "Y").
        assertEquals("Y", ((CallRecord) list.getAdapter().getItem(1)).getMapUrl());
        list.getAdapter().getView(1, null, list).findViewById(R.id.ivCarPosition).performClick();
        ActivityController<REC02030104> carController = Robolectric.buildActivity(REC02030104.class,
                shadowOf(records).getNextStartedActivity()).setup();
        REC02030104 car = carController.get();
        // Waits up to 10 s for a single marker titled with the vehicle name at its dispatched
        // latitude.
        assertTrue(idleUntil(() -> markerAt(car, "北市91", 25.040), 10000));
        // Moving the vehicle on the server; the screen must pick it up through its own periodic
        // refresh within 15 s.
        ambulance.latitude = "25.042000";
        assertTrue(idleUntil(() -> markerAt(car, "北市91", 25.042), 15000));
        // Away from the screen the refresh stops; back on it, it goes on.
        carController.pause();
        // Changed while paused; the next check expects the marker not to move within 12 s, so the
        // refresh must not run while paused.
        ambulance.latitude = "25.044000";
        assertFalse(idleUntil(() -> markerAt(car, "北市91", 25.044), 12000));
        carController.resume();
        assertTrue(idleUntil(() -> markerAt(car, "北市91", 25.044), 15000));
        // Both lifecycles run pause, stop, destroy in order before tearDown stops the server.
        carController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    @Config(shadows = ReportDevice.PipedContent.class)
    public void photoAndVideoAreShrunkCheckedUploadedAndSentAgain() throws Exception {
        // The upload screen as the case list opens it.
        Intent toUpload = new Intent(app(), REC02030101.class).putExtra("uploadNo", CryptoUtil.en(known.caseNo));
        // The case number goes in encrypted with CryptoUtil.en under "uploadNo".
        REC02030101 upload = Robolectric.buildActivity(REC02030101.class, toUpload).setup().get();

        // A photo from the gallery: shrunk and sent encrypted with the session key.
        pick(upload, 0, ReportDevice.picked(ReportDevice.jpeg("scene.jpg")));
        // The upload button opens a dialog; its btnok confirms the send.
        upload.findViewById(R.id.imgBtnUploadPicture).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        // A status of "1" in the upload table marks the photo as sent.
        assertTrue(idleUntil(() -> status(known.caseNo).contains("1"), 10000));
        byte[] photo = server.uploads.values().iterator().next();
        android.graphics.Bitmap sent = android.graphics.BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // The longer side must be 800 px after shrinking, whichever side that is.
        assertEquals(800, Math.max(sent.getWidth(), sent.getHeight()));
        // The form field telephonenum carries the stored user's phone.
        assertEquals("0912345678", server.uploadFields.values().iterator().next().get("telephonenum"));

        // A video from the gallery while the server fails: kept as not sent.
        java.io.File clip = new java.io.File(app().getCacheDir(), "clip.mp4");
        // 20000 zero bytes; the same length is checked in the temp folder and again on the server
        // after the resend.
        java.nio.file.Files.write(clip.toPath(), new byte[20000]);
        java.io.File picked = new java.io.File(ReportDevice.jpeg("x.jpg").getParentFile(), "clip.mp4");
        java.nio.file.Files.copy(clip.toPath(), picked.toPath());
        android.net.Uri video = ReportDevice.picked(picked);
        // Gives this Uri an 8000 ms duration so the screen's metadata retriever reads a length.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
                org.robolectric.shadows.util.DataSource.toDataSource(upload, video),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // Uploads fail until heal("main") is called.
        server.fail("main");
        pick(upload, 1, video);
        java.io.File temp = new java.io.File(app().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "AppReport119Temp");
        // Waits until the copied video sits in the temp folder with all 20000 bytes before the
        // upload is clicked.
        idleUntil(() -> temp.listFiles() != null && temp.listFiles().length == 1 && temp.listFiles()[0].length() == 20000, 10000);
        upload.findViewById(R.id.imgBtnUploadPicture).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        // Status "2" marks the failed upload kept as not sent.
        assertTrue(idleUntil(() -> status(known.caseNo).contains("2"), 10000));

        // Shown again from the case's media list, and sent again once the server answers.
        server.heal("main");
        // Opened with the case number encrypted under "csno" and fromUpload set.
        REC02020101 media = Robolectric.buildActivity(REC02020101.class, new Intent(app(), REC02020101.class)
                .putExtra("csno", CryptoUtil.en(known.caseNo)).putExtra("fromUpload", true)).setup().get();
        ListView mediaList = media.findViewById(R.id.lvCasePhoto);
        shadowOf(mediaList).populateItems();
        // The first media row is started for result; that intent builds REC02030102.
        shadowOf(mediaList).performItemClick(0);
        REC02030102 shown = Robolectric.buildActivity(REC02030102.class,
                shadowOf(media).getNextStartedActivityForResult().intent).setup().get();
        View again = shown.findViewById(R.id.imgBtnReUpload);
        // Waits until the resend button becomes visible.
        assertTrue(idleUntil(() -> again.getVisibility() == View.VISIBLE, 10000));
        again.performClick();
        // Confirms the resend in the alert that the button opens.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Passes once no file of the case is left with status "2".
        assertTrue(idleUntil(() -> !status(known.caseNo).contains("2"), 10000));
        // Asked how much of it the server has, then sent whole.
        assertTrue(server.log.contains("main checkSize"));
        // The second stored upload must hold the whole 20000-byte video.
        assertEquals(20000, server.uploads.get(server.uploads.keySet().toArray(new String[0])[1]).length);
    }

    /** Picks a photo (0) or video (1) through the screen's load menu and the gallery. */
    private static void pick(REC02030101 upload, int kind, android.net.Uri picked) {
        // Opens the load menu popup; the row index chosen there selects photo (0) or video (1).
        upload.findViewById(R.id.imgBtnLoadPicture).performClick();
        android.widget.PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.lvMenuList);
        shadowOf(items).performItemClick(kind);
        // Takes the gallery intent the screen started for result and answers it with RESULT_OK and
        // the picked Uri, as a gallery would.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The upload states of a case's files, as the upload table keeps them. */
    private static java.util.List<String> status(String caseNo) {
        // Empty when the case has no upload rows, so contains checks then fail.
        java.util.List<String> states = new java.util.ArrayList<>();
        for (Object record : new UploadDao(app()).findByUploadNo(caseNo)) {
            states.add(((model.UploadRecord) record).getUploadStatus());
        }
        return states;
    }

    /** Whether the screen's map shows a marker of that title at that latitude (and nothing else). */
    private static boolean markerAt(REC02030104 screen, String title, double latitude) {
        // Null before the map fragment is ready; false is returned then, so idleUntil keeps
        // waiting.
        BearMapStandIn.Map map = BearMapStandIn.of(screen.getSupportFragmentManager().findFragmentById(R.id.map));
        // Any marker count but one is rejected, so an old marker left beside a new one fails the
        // check.
        if (map == null || map.markers.size() != 1) return false;
        BearMapStandIn.MarkerState m = map.markers.get(0);
        // Latitude is matched within 1e-6, so 25.042 against 25.0420000001 passes.
        return title.equals(m.title) && Math.abs(m.position.latitude - latitude) < 1e-6;
    }

    /** Loads a page as the screen's WebView would (Robolectric's WebView loads nothing). */
    static String fetch(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = page.getInputStream()) {
            // Whole body read and decoded as UTF-8 so text with Chinese characters and the case
            // number compares correctly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
