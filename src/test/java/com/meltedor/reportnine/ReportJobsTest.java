package com.meltedor.reportnine;

import static com.meltedor.reportnine.ReportDevice.app;
import static com.meltedor.reportnine.ReportDevice.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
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
@Config(shadows = {com.meltedor.report.BearMapStandIn.MapFragment.class, ReportScreensTest.PhoneSpinner.class})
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
        // setup takes the screen through create, start and resume, so it is live before the
        // position arrives.
        ActivityController<MPG02010101> controller = Robolectric.buildActivity(MPG02010101.class).setup();
        MPG02010101 main = controller.get();

        // The city of the position, from the area database the app copies from its assets.
        main.locationCallback.onLocationResult(ReportDevice.position(24.161900, 120.646700));
        assertTrue(idleUntil(() -> ((TextView) main.findViewById(R.id.txtcity)).getText().toString().contains("臺中市"), 5000));

        // The map's filters: the database's places within 5 km and the placemarks of the assets' KML files.
        main.findViewById(R.id.ivcon).performClick();
        // The five boxes are checked on the filter dialog the button just opened, then confirmed
        // with its ok button.
        for (int box : new int[]{R.id.cbNearhospital, R.id.cbNearMountainHistory, R.id.cbNearDrowningHistory,
                R.id.cbNearHouse, R.id.cbNearPathway}) {
            ((CheckBox) ShadowDialog.getLatestDialog().findViewById(box)).setChecked(true);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        // containsAll allows other markers on the map; these seven come from the database places
        // and the KML files.
        assertTrue(titles(main).containsAll(java.util.Arrays.asList("臺中醫院", "大肚山", "筏子溪",
                "西屯區惠來里住宅", "西屯區市政路住宅", "大肚山步道", "紅淡山步道")));

        main.findViewById(R.id.ivCallFire).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The screen may start other activities first, so entries are skipped until the dial
        // intent.
        while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("tel:119", dial.getDataString());
        // The dial screen pauses this one, so the dial is not repeated; back here the app asks for
        // the text with the case location.
        controller.pause();
        // While paused, two seconds of posted main-looper work run; the loop then drains every
        // started intent, and none may be another dial.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_DIAL.equals(next.getAction()));
        }
        // Resuming brings up the dialog that offers the text with the case location.
        controller.resume();
        assertEquals("傳送座標簡訊", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txttitle)).getText().toString());

        // The case goes to the dispatch city and to each city near it (臺中市: 苗栗縣, 新竹縣, 宜蘭縣,
        // 花蓮縣, 南投縣, 彰化縣).
        assertTrue(idleUntil(() -> server.cases.size() == 7, 10000));
        List<CallRecord> calls = new CallDao(app()).listCalls();
        // The call stored for the report carries the code 66 for 臺中市.
        assertEquals("66", calls.get(0).getCityCode());
        // The first case received is the dispatch city's, sent to the main endpoint with the
        // user's name, phone and the position unchanged to six decimals.
        ReportServerStandIn.Case sent = server.cases.get(0);
        assertEquals("王小明", sent.name);
        assertEquals("0912345678", sent.tel);
        assertEquals("24.161900", sent.latitude);
        assertEquals("120.646700", sent.longitude);
        assertEquals("1", sent.tone);
        // The case's report time is the same string as the stored call's date.
        assertEquals(calls.get(0).getCallDate(), sent.reportTime);
        assertEquals("main", sent.endpoint);
        controller.pause().stop().destroy();
    }

    @Test
    public void firstRunStoresTheUserAndContactsAndShowsThemAgain() throws Exception {
        WEL02010101 welcome = Robolectric.buildActivity(WEL02010101.class).setup().get();
        // Advances the main looper one second so the welcome screen starts the main screen.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent toMain = shadowOf(welcome).getNextStartedActivity();
        // First run: the main screen opens the guide, whose confirm button leads to the settings.
        ActivityController<MPG02010101> first = Robolectric.buildActivity(MPG02010101.class, toMain).setup();
        // On a first run the main screen's first started intent leads to the guide.
        Intent toGuide = shadowOf(first.get()).getNextStartedActivity();
        HLP02010102 guide = Robolectric.buildActivity(HLP02010102.class, toGuide).setup().get();
        guide.findViewById(R.id.ivConfirm).performClick();
        COF02010101 settings = Robolectric.buildActivity(COF02010101.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();

        type(settings, R.id.editCallName, "王小明");
        type(settings, R.id.editCallTel, "0912345678");
        int[][] contacts = {{R.id.editEmCallName1, R.id.editCallTel1}, {R.id.editEmCallName2, R.id.editCallTel2},
                {R.id.editEmCallName3, R.id.editCallTel3}, {R.id.editEmCallName4, R.id.editCallTel4},
                {R.id.editEmCallName5, R.id.editCallTel5}};
        // Contact i+1 gets name 聯絡人(i+1) and phone 091100000(i+1), so contact 3's phone is
        // 0911000003, as checked at the end.
        for (int i = 0; i < contacts.length; i++) {
            type(settings, contacts[i][0], "聯絡人" + (i + 1));
            type(settings, contacts[i][1], "091100000" + (i + 1));
        }
        // The names and phones are saved here, before the photo step.
        settings.findViewById(R.id.imgBtnSave).performClick();
        // Contact 1's photo, picked from the gallery.
        settings.findViewById(R.id.ivpic1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btngallery).performClick();
        // The gallery button starts an activity for a result; the test answers it with a content
        // Uri of a 40x30 red JPEG.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(ReportDevice.picked(ReportDevice.jpeg("contact1.jpg"))));
        // Back from the settings starts the main screen, which is built from that intent next.
        settings.findViewById(R.id.imgBtnBack).performClick();

        MPG02010101 main = Robolectric.buildActivity(MPG02010101.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("聯絡人1", ((TextView) main.findViewById(R.id.tvpic1)).getText().toString());
        assertEquals("聯絡人5", ((TextView) main.findViewById(R.id.tvpic5)).getText().toString());
        // The 40x30 photo has a 4:3 ratio; scaled to 480000 pixels that is 800x600, so its width
        // is 800.
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) main.findViewById(R.id.ivpic1)).getDrawable()).getBitmap();
        // The picked photo, scaled as the app shows contact photos (to about 480000 pixels).
        assertEquals(800, shown.getWidth());
        // A new settings screen reads the stored values back.
        COF02010101 again = Robolectric.buildActivity(COF02010101.class).setup().get();
        assertEquals("王小明", ((TextView) again.findViewById(R.id.editCallName)).getText().toString());
        assertEquals("0911000003", ((TextView) again.findViewById(R.id.editCallTel3)).getText().toString());
    }

    @Test
    public void textReportGoesToTheDispatchCityAndTheContacts() throws Exception {
        ReportDevice.user("王小明", "0912345678");
        app.store.SettingDao settings = new app.store.SettingDao(app());
        // Contact 1 has a phone but an empty address; contact 2 has an address but no phone, so
        // only contact 1 can get the text.
        settings.insertSetting("緊急聯絡人姓名1", "EmCallName1", "陳大華");
        settings.insertSetting("緊急聯絡人行動電話1", "CallTel1", "0911000001");
        settings.insertSetting("緊急聯絡人地址1", "Address1", "");
        settings.insertSetting("緊急聯絡人姓名2", "EmCallName2", "林美玲");
        settings.insertSetting("緊急聯絡人地址2", "Address2", "臺北市信義路五段7號");
        settings.close();
        // Where this city's report server is (the seed leaves every department's address empty).
        ReportDevice.departmentServer("17", "127.0.0.1");
        MPG02010101 main = Robolectric.buildActivity(MPG02010101.class).setup().get();
        main.findViewById(R.id.ivSMS).performClick();
        // The SMS screen is built from the intent the main screen started.
        ActivityController<SMS02010101> controller = Robolectric.buildActivity(SMS02010101.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SMS02010101 sms = controller.get();

        sms.locationCallback.onLocationResult(ReportDevice.position(25.131660, 121.740790));
        TextView address = sms.findViewById(R.id.editAddress);
        // The position is turned into a street address and a city, which the screen fills in; the
        // wait allows ten seconds for the lookup.
        assertTrue(idleUntil(() -> address.getText().toString().equals("中正區義一路1號"), 10000));
        assertEquals("基隆市", ((android.widget.Spinner) sms.findViewById(R.id.spnArea)).getSelectedItem());

        // Also to the contacts, with one of the normal messages.
        sms.findViewById(R.id.ivYesOrNo).performClick();
        android.app.AlertDialog messages = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListView list = messages.findViewById(R.id.listtxt);
        // The adapter builds the first row's view so its message text can be clicked directly,
        // choosing the first normal message.
        list.getAdapter().getView(0, null, list).findViewById(R.id.txtsms).performClick();
        messages.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

        sms.findViewById(R.id.btnsmsreport).performClick();
        // Sending asks for confirmation; its ok button sends.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();

        // Robolectric hands the started activities back latest first.
        Intent toDispatch = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, toDispatch.getAction());
        assertEquals("smsto:0911511901", toDispatch.getDataString());
        // The body is comma-separated and gives the city and address joined, the user's name, then
        // longitude before latitude.
        assertEquals("02,61,基隆市中正區義一路1號,王小明,121.740790,25.131660,0,0", toDispatch.getStringExtra("sms_body"));
        Intent toContacts = shadowOf(sms).getNextStartedActivity();
        // Only contact 1 has a phone, so one text goes to the contacts, with the chosen message at
        // its end.
        assertEquals("smsto:0911000001", toContacts.getDataString());
        assertTrue(toContacts.getStringExtra("sms_body").endsWith(app().getString(R.string.msms1)));
        assertTrue(idleUntil(() -> server.notices.size() == 1, 10000));
        assertEquals("121.740790", server.locations.get(0).get("x"));

        // A contact's stored address fills the report's address; contact 1 has none.
        android.widget.Spinner contacts = sms.findViewById(R.id.spnEMAdd);
        // Picking contact 1 (position 1) leaves the geocoded address, since that contact's address
        // is empty.
        contacts.getOnItemSelectedListener().onItemSelected(contacts, null, 1, 1);
        assertEquals("中正區義一路1號", address.getText().toString());
        contacts.getOnItemSelectedListener().onItemSelected(contacts, null, 2, 2);
        // Contact 2's stored address is split: the city 臺北市 goes to the area spinner and the rest
        // to the address field.
        assertEquals("信義路五段7號", address.getText().toString());
        assertEquals("臺北市", ((android.widget.Spinner) sms.findViewById(R.id.spnArea)).getSelectedItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void startUpReportsTheDeviceIdThatGoesWithTheAddressLookups() throws Exception {
        // A fixed Android ID, set before the application's onCreate runs again so start-up picks
        // it up.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1b2d4e6f70");
        ((COM02010201) app()).onCreate();
        ActivityController<SMS02010101> controller = Robolectric.buildActivity(SMS02010101.class).setup();

        controller.get().locationCallback.onLocationResult(ReportDevice.position(25.131660, 121.740790));

        assertTrue(idleUntil(() -> server.locations.size() == 1, 10000));
        // The address lookup sends the Android ID both as devicetoken and as devno.
        assertEquals("5f3c9a1b2d4e6f70", server.locations.get(0).get("devicetoken"));
        assertEquals("5f3c9a1b2d4e6f70", server.locations.get(0).get("devno"));
        controller.pause().stop().destroy();
    }

    @Test
    public void helpPagesGuideAndCaseQueryScreens() throws Exception {
        ReportDevice.user("王小明", "0912345678");
        // A case on the server for the user's phone, which the case query page is expected to
        // list.
        ReportServerStandIn.Case known = new ReportServerStandIn.Case();
        known.caseNo = "202612170001";
        known.tel = "0912345678";
        known.reportTime = "20261217093000";
        server.cases.add(known);
        MPG02010101 main = Robolectric.buildActivity(MPG02010101.class).setup().get();

        // The illustrated first-aid guide: each tab shows its page.
        main.findViewById(R.id.ivExplain).performClick();
        HLP02010102 guide = Robolectric.buildActivity(HLP02010102.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The third tab shows page 3 and hides page 1.
        guide.findViewById(R.id.btn3).performClick();
        assertTrue(guide.findViewById(R.id.page3).isShown());
        assertEquals(android.view.View.GONE, guide.findViewById(R.id.page1).getVisibility());
        // The guide's pager holds two pages.
        assertEquals(2, ((androidx.viewpager2.widget.ViewPager2) guide.findViewById(R.id.viewPager2)).getAdapter().getItemCount());

        // The help page, before its first use: confirming it records the use and opens the settings.
        Intent firstUse = new Intent(app(), HLP02010101.class).putExtra("useCount", "").putExtra("haveGoUseExplain", false);
        HLP02010101 help = Robolectric.buildActivity(HLP02010101.class, firstUse).setup().get();
        help.findViewById(R.id.ivConfirm).performClick();
        Intent toSettings = shadowOf(help).getNextStartedActivity();
        assertEquals(COF02010101.class.getName(), toSettings.getComponent().getClassName());
        assertTrue(toSettings.getBooleanExtra("returnMPG", false));
        // The empty useCount passed in becomes "1" once confirmed.
        assertEquals("1", ((COM02010201) app()).getPreference("useCount"));

        // The case query page: asked of the main report server of the setting with the caller's number.
        main.findViewById(R.id.ivSearch).performClick();
        IMD02010101 query = Robolectric.buildActivity(IMD02010101.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String url = shadowOf((android.webkit.WebView) query.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8119/tyfdapp/webControl?"));
        // Robolectric's WebView loads nothing: the page is fetched as the WebView would.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        String html = new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The fetched page must list the case stored for this phone.
        assertTrue(html, html.contains("202612170001"));

        // The event screen, its texts from the assets' language.json: the server's incidents page, loading while online.
        main.findViewById(R.id.btnevent).performClick();
        IMD02010102 loading = Robolectric.buildActivity(IMD02010102.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("山域及溺水事件", ((TextView) loading.findViewById(R.id.tvImd)).getText().toString());
        // The loading dialog is the latest dialog while the page loads.
        android.app.ProgressDialog wait = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("載入中，請稍候…", shadowOf(wait).getMessage().toString());
        android.webkit.WebView events = loading.findViewById(R.id.webview);
        url = shadowOf(events).getLastLoadedUrl();
        // The events page is loaded from the same address with no query string.
        assertEquals("http://127.0.0.1:8119/tyfdapp/webControl", url);
        html = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("大肚山") && html.contains("筏子溪"));
        shadowOf(events).getWebViewClient().onPageFinished(events, url);   // as the WebView does once the page is shown
        // Page finished closes the loading dialog.
        assertFalse(wait.isShowing());

        // Without the user's phone number the event screen leads to the settings.
        new app.store.SettingDao(app()).updateSettingValue("CallTel", "");
        // Clearing the stored phone makes the event screen offer the settings instead of the page.
        main.findViewById(R.id.btnevent).performClick();
        IMD02010102 noTelEvents = Robolectric.buildActivity(IMD02010102.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.app.AlertDialog noTel = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("尚未設定您的行動電話，請先至設定填寫。", shadowOf(noTel).getMessage().toString());
        assertEquals("設定", noTel.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText().toString());
        noTel.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click handling posted to the main looper before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(COF02010101.class.getName(), shadowOf(noTelEvents).getNextStartedActivity().getComponent().getClassName());
    }

    // Sets a field's text directly, without key events.
    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The titles of the markers on a screen's map. */
    private static List<String> titles(androidx.fragment.app.FragmentActivity activity) {
        List<String> titles = new java.util.ArrayList<>();
        // BearMapStandIn.of gives the recorded state of the screen's map fragment, whose markers
        // hold their titles.
        for (com.meltedor.report.BearMapStandIn.MarkerState m : com.meltedor.report.BearMapStandIn.of(
                activity.getSupportFragmentManager().findFragmentById(R.id.map)).markers) {
            titles.add(m.title);
        }
        return titles;
    }
}
