package com.meltedor.report;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearOfflineMapData;
import com.meltedor.report.ui.home.BearOffLineFragment;
import com.meltedor.report.utility.BearFunction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import bearserver.BearServerStandIn;

/**
 * The offline map as a user reaches it: the main screen with the server stand-in running, the
 * drawer's offline-map entry (topic -97), the download of easymap
 * confirmed, and the page's bridge (AndroidApp) called as OfflineMap.html calls it. The page's
 * answers are the javascript: URLs the fragment loads into its WebView.
 */
public final class BearOfflineMap {

    public static final String LOCAL_SERVER = "http://127.0.0.1:8401/";

    public final BearServerStandIn server;
    public final ActivityController<BearMainActivity> controller;
    public final BearMainActivity main;
    public BearOffLineFragment fragment;

    private BearOfflineMap(BearServerStandIn server, ActivityController<BearMainActivity> controller) {
        this.server = server;
        this.controller = controller;
        this.main = controller.get();
    }

    /** The server stand-in and the main screen, opened by the launcher activity as the user starts the app. */
    public static BearOfflineMap start() throws Exception {
        BearServerStandIn server = BearServer.start();
        try {
            Intent main = new Intent(RuntimeEnvironment.getApplication(), BearMainActivity.class);
            Intent launcher = BearStart.launcherIntent();
            if (launcher != null) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Activity init = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
                        launcher).setup().get();
                BearServer.idleUntil(() -> shadowOf(init).peekNextStartedActivity() != null, 20000);
                main = shadowOf(init).getNextStartedActivity();
            }
            return new BearOfflineMap(server, Robolectric.buildActivity(BearMainActivity.class, main).setup());
        } catch (Exception | Error e) {
            server.stop();
            throw e;
        }
    }

    /** The drawer's offline-map entry (topic -97, in the favourites): easymap is downloaded when missing, then the map opens. */
    public BearOffLineFragment open() throws Exception {
        RecyclerView menu = main.findViewById(R.id.nav_leftview_reclycerview);
        String entry = main.getString(R.string.bear_offlinemap);
        BearServer.idleUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0, 20000);
        if (row(menu, entry) == null) {
            row(menu, main.getString(R.string.bear_myfavorite)).performClick();
            idle();
        }
        row(menu, entry).performClick();
        return opened();
    }

    /** After an entry was used: the download of easymap confirmed when it is missing, the offline map fragment. */
    public BearOffLineFragment opened() throws Exception {
        idle();
        if (!new File(dir(), BearConfig.OfflineEasymapLibaryDir + "/easymap.js").exists()) confirm();
        BearServer.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(BearConfig.OfflineFragmentViewTag) != null, 20000);
        fragment = (BearOffLineFragment) main.getSupportFragmentManager().findFragmentByTag(BearConfig.OfflineFragmentViewTag);
        return fragment;
    }

    /** The drawer row showing the given title, the list laid out as on a phone's screen. */
    private static View row(RecyclerView menu, String title) {
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 4000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(R.id.txtTitle);
            if (text != null && text.getText().toString().equals(title)) return menu.getChildAt(i);
        }
        return null;
    }

    /** The bridge the page calls (window.AndroidApp). */
    public BearOffLineFragment.WebViewJavaScriptInterface page() {
        return (BearOffLineFragment.WebViewJavaScriptInterface) shadowOf(fragment.mWebview).getJavascriptInterface("AndroidApp");
    }

    public String lastUrl() {
        WebView web = fragment.mWebview;
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /** The package list, as the page asks for it and gets it (app.appUpdateDownloadData). */
    public List<BearOfflineMapData> packages() throws Exception {
        page().GetOfflineMapDataList();
        BearServer.idleUntil(() -> shownPackages() != null, 20000);
        return shownPackages();
    }

    /** One package downloaded as the page asks for it (DownloadUrlData) and the user confirms. */
    public void download(String ename) throws Exception {
        BearOfflineMapData item = null;
        for (BearOfflineMapData p : packages()) if (p.ENAME.equals(ename)) item = p;
        page().DownloadUrlData(new Gson().toJson(item));
        idle();
        confirm();
        BearServer.idleUntil(() -> {
            List<BearOfflineMapData> shown = shownPackages();
            if (shown != null) for (BearOfflineMapData p : shown) if (p.ENAME.equals(ename) && p.IS_DOWNLOAD) return true;
            return false;
        }, 20000);
    }

    /** The list the page was last handed by app.appUpdateDownloadData, or null. */
    public List<BearOfflineMapData> shownPackages() {
        String prefix = "javascript:app.appUpdateDownloadData(";
        String url = lastUrl();
        if (url == null || !url.startsWith(prefix)) return null;
        return new Gson().fromJson(url.substring(prefix.length(), url.length() - 1), new TypeToken<List<BearOfflineMapData>>() {}.getType());
    }

    /** The offline map's folder (external files dir/OfflineMap). */
    public static File dir() {
        return new File(BearFunction.getExternalFilesDir(), BearConfig.OfflineDirName);
    }

    /** Presses the positive button of the dialog on screen. */
    public static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the main screen (the fragment stops its local server) and the server stand-in. */
    public void close() {
        try {
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
