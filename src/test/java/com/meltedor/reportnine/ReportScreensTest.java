/*
 * Opens each report screen the way the app reaches it and checks that its key views exist and are
 * shown. openFrom and openFromRow click a button or list row, take the intent the activity
 * started, check its target class, and build that activity from it. The whole class runs with
 * PhoneSpinner, which sends AbsSpinner.setSelection to the framework's own code instead of
 * Robolectric's. The case-records test fills the settings, call and upload tables directly before
 * opening the list, then follows row icons and rows to the upload, detail, map, media and photo
 * screens.
 */
package com.meltedor.reportnine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.view.View;
import android.widget.AbsSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowLooper;


/** Each report screen opens as the app reaches it and shows its layout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportScreensTest.PhoneSpinner.class)
public class ReportScreensTest {

    /**
     * A spinner as on a phone: setSelection reports the new item at the next layout, not at once
     * (Robolectric's own spinner reports it inside the call).
     */
    @Implements(AbsSpinner.class)
    public static class PhoneSpinner extends ShadowAbsSpinner {
        /**
         * The spinner being shadowed, injected by Robolectric.
         */
        @RealObject AbsSpinner spinner;

        @Implementation
        @Override
        protected void setSelection(int position) {
            // Calls the real AbsSpinner.setSelection, skipping ShadowAbsSpinner's version.
            reflector(SpinnerReflector.class, spinner).setSelection(position);
        }
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }

    /**
     * Fails with the resource entry name as message when a view is absent or not shown; isShown
     * also needs every ancestor visible.
     */
    private static void assertShown(android.app.Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            assertNotNull(activity.getResources().getResourceEntryName(id), view);
            assertTrue(activity.getResources().getResourceEntryName(id), view.isShown());
        }
    }

    @Test
    public void welcomeOpensTheMainScreen() {
        WEL02010101 welcome = Robolectric.buildActivity(WEL02010101.class).setup().get();
        assertShown(welcome, R.id.ivWelcome);

        // Advances the main looper by 1000 ms so the welcome screen's delayed start runs.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(MPG02010101.class.getName(), next.getComponent().getClassName());
        // The welcome screen finishes itself once it has started the main screen.
        assertTrue(welcome.isFinishing());

        MPG02010101 main = Robolectric.buildActivity(MPG02010101.class, next).setup().get();
        assertShown(main, R.id.ivCallFire, R.id.ivCallAmbulance, R.id.ivSMS, R.id.ivReportRecord, R.id.ivSearch);
    }

    /** Clicks the button on the activity and opens the screen it starts. */
    private static android.app.Activity openFrom(android.app.Activity from, int button, Class<? extends android.app.Activity> expected) {
        from.findViewById(button).performClick();
        // Runs posted work so a start made through the looper is recorded.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume before the views are checked.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void mainScreenButtonsOpenTheirScreens() {
        MPG02010101 main = Robolectric.buildActivity(MPG02010101.class).setup().get();
        // getNextStartedActivity consumes the intent, so each openFrom on the same main screen
        // sees only the start its own click made.
        assertShown(openFrom(main, R.id.ivExplain, HLP02010102.class), R.id.ivConfirm, R.id.page1);
        assertShown(openFrom(main, R.id.ivReportRecord, REC02010101.class), R.id.lvCaseRecord, R.id.tvReportCaseRecord);
        assertShown(openFrom(main, R.id.ivsetting, COF02010101.class), R.id.editCallName, R.id.editCallTel, R.id.imgBtnBack);
        assertShown(openFrom(main, R.id.ivSMS, SMS02010101.class), R.id.spnKind, R.id.txtcity);
        assertShown(openFrom(main, R.id.btnevent, IMD02010102.class), R.id.webview, R.id.tvImd);
        assertShown(openFrom(main, R.id.ivSearch, IMD02010101.class), R.id.webview, R.id.tvImd);
    }

    /**
     * Formats the current time minus secondsAgo, so now(60) is one minute before now(0).
     */
    private static String now(int secondsAgo) {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() - secondsAgo * 1000L));
    }

    /** Clicks the row of the list (as a finger would) and opens the screen it starts. */
    private static android.app.Activity openFromRow(android.app.Activity from, int list, int row, Class<? extends android.app.Activity> expected) {
        // Idles first so pending list updates are applied before the click.
        ShadowLooper.idleMainLooper();
        android.widget.ListView listView = from.findViewById(list);
        Shadows.shadowOf(listView).performItemClick(row);
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void caseRecordsOpenTheirPhotosVideosAndPositions() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        new app.store.SettingDao(context).insertSetting("", "CallTel", "0912345678");
        app.store.CallDao calls = new app.store.CallDao(context);
        // C001 (city code 17) is a minute older than C002 (63); both have state "1".
        calls.addCall(now(60), "C001", "1", "17", "Keelung");
        calls.addCall(now(0), "C002", "1", "63", "Taipei");
        android.content.ContentValues map = new android.content.ContentValues();
        // C001 gets a map URL and C002 "Y"; below, C001's icon starts REC02030103 and C002's
        // starts REC02030104.
        map.put("MapUrl", "http://127.0.0.1:8119/tyfdapp/map");
        calls.updateCall("CallList", map, "CaseNo=?", new String[]{"C001"});
        android.content.ContentValues detail = new android.content.ContentValues();
        detail.put("MapUrl", "Y");
        calls.updateCall("CallList", detail, "CaseNo=?", new String[]{"C002"});
        // A 4x4 JPEG written into the app's files directory for C002's upload row with status "0".
        java.io.File photo = new java.io.File(context.getFilesDir(), "p1.jpg");
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(photo));
        new app.store.UploadDao(context).insertUpload("C002", now(0), "PHOTO", photo.getPath(), "0", "p1.jpg");

        REC02010101 records = Robolectric.buildActivity(REC02010101.class).setup().get();
        android.widget.ListView list = records.findViewById(R.id.lvCaseRecord);
        // The list is filled by the screen's timer thread (after it has asked the server).
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            // Real time must pass because the list is filled off the main thread; at most 100
            // rounds of 100 ms, about 10 s.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is C002 because the list shows the newest call first.
        View taipeiRow = list.getAdapter().getView(0, null, list);
        // A case still open takes photos and videos, once the user has let the app use them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // The permissions are granted first; the alert's positive button then confirms opening the
        // upload screen.
        taipeiRow.findViewById(R.id.ivUpload).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent uploadIntent = Shadows.shadowOf(records).getNextStartedActivity();
        assertEquals(REC02030101.class.getName(), uploadIntent.getComponent().getClassName());
        assertShown(Robolectric.buildActivity(REC02030101.class, uploadIntent).setup().get(),
                R.id.imgBtnTakePicture, R.id.imgBtnUploadPicture);

        // Newest first: C002 (Taipei, no own web pages) shows its details, C001 (Keelung) its map.
        taipeiRow.findViewById(R.id.ivCarPosition).performClick();
        Intent detailIntent = Shadows.shadowOf(records).getNextStartedActivity();
        assertEquals(REC02030104.class.getName(), detailIntent.getComponent().getClassName());
        assertShown(Robolectric.buildActivity(REC02030104.class, detailIntent).setup().get(), R.id.imgBtnBack);
        // Row 1 is the older C001.
        View keelungRow = list.getAdapter().getView(1, null, list);
        keelungRow.findViewById(R.id.ivCarPosition).performClick();
        Intent mapIntent = Shadows.shadowOf(records).getNextStartedActivity();
        assertEquals(REC02030103.class.getName(), mapIntent.getComponent().getClassName());
        assertShown(Robolectric.buildActivity(REC02030103.class, mapIntent).setup().get(), R.id.webview);

        // Row 0 opens C002's media list, whose first row is the p1.jpg upload shown in
        // REC02030102.
        android.app.Activity media = openFromRow(records, R.id.lvCaseRecord, 0, REC02020101.class);
        assertShown(media, R.id.lvCasePhoto);
        assertShown(openFromRow(media, R.id.lvCasePhoto, 0, REC02030102.class), R.id.imgShowView);
    }

    @Test
    public void usageHelpOpens() {
        // Opened as the main screen opens its help pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HLP02010101.class)
                .putExtra("useCount", "1").putExtra("haveGoUseExplain", false);
        // The useCount and haveGoUseExplain extras match how the main screen opens this help page.
        assertShown(Robolectric.buildActivity(HLP02010101.class, intent).setup().get(), R.id.useHelpWeb, R.id.tvUseexplain);
    }
}
