package com.meltedor.reportnine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.location.LocationResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import app.store.SettingDao;
import reportserver.ReportServerStandIn;

/**
 * The device the report tests run on: a plain phone (no emulator build, no developer settings,
 * the app's permissions granted), the report server stand-in started where the app's setting
 * (assets/report_server.properties) points, and a map that records its markers, since Google
 * Play services' map does not run under Robolectric.
 */
final class ReportDevice {

    private ReportDevice() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A plain phone: a release build of a real device, no developer settings, permissions given. */
    static void plainPhone() {
        ShadowBuild.setBrand("google");
        ShadowBuild.setDevice("oriole");
        ShadowBuild.setProduct("oriole");
        ShadowBuild.setModel("Pixel 6");
        ShadowBuild.setHardware("oriole");
        Settings.Secure.putInt(app().getContentResolver(), "development_settings_enabled", 0);
        Settings.Secure.putInt(app().getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        shadowOf(app()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        forgetStorageRoots();
    }

    /**
     * Each test's device has new storage folders, but FileProvider keeps the folders it read first
     * for the life of the process: it reads them again for this device.
     */
    private static void forgetStorageRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The report server stand-in on the addresses of the app's own setting file; waits up to two
     * minutes while another run on this machine holds them.
     */
    static ReportServerStandIn startServer() throws Exception {
        Properties setting = new Properties();
        try (InputStream in = app().getAssets().open("report_server.properties")) {
            setting.load(in);
        }
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return new ReportServerStandIn(setting, ReportServerStandIn.addressData()).start();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** The user's name and phone as the settings screen stores them. */
    static void user(String name, String tel) {
        SettingDao dao = new SettingDao(app());
        dao.insertSetting("姓名", "CallName", name);
        dao.insertSetting("行動電話", "CallTel", tel);
        dao.close();
    }

    /**
     * A fire department's report server (fire_dept.deptip); the screens add to it the port of the
     * settings (serverPort, by default the report server setting's).
     */
    static void departmentServer(String cityCode, String host) {
        SQLiteDatabase db = new app.firedb.AppDatabaseHelper(app()).getWritableDatabase();
        db.execSQL("UPDATE fire_dept SET deptip=? WHERE citycode=?", new Object[]{host, cityCode});
        db.close();
    }

    /** A small photo in the app's pictures folder, as a camera leaves one. */
    static File jpeg(String name) throws Exception {
        File dir = new File(app().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "AppReport119");
        dir.mkdirs();
        File file = new File(dir, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A file as the gallery hands it out: a content Uri (here through the app's FileProvider). */
    static android.net.Uri picked(File file) {
        return androidx.core.content.FileProvider.getUriForFile(app(), "com.meltedor.reportnine.fileprovider", file);
    }

    /** A position as the fused location provider reports it. */
    static LocationResult position(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return LocationResult.create(Collections.singletonList(location));
    }

    /** Idles the main looper until the condition holds or the time is up. */
    static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Content that another app hands out arrives through a pipe, which can't be seeked (Robolectric
     * seeks a file descriptor only in its own bookkeeping and can't duplicate one).
     */
    @Implements(android.system.Os.class)
    public static class PipedContent {
        @Implementation
        protected static long lseek(java.io.FileDescriptor fd, long offset, int whence) throws android.system.ErrnoException {
            throw new android.system.ErrnoException("lseek", android.system.OsConstants.ESPIPE);
        }
    }
}
