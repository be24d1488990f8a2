/*
 * Shows an offline map page in a WebView and links it to the app's GPS, downloads and local
 * storage. Before the page loads, the fragment starts a local tile server and copies the page and
 * three user-marker icons into external storage. Sprite and font requests are answered from local
 * files. The page calls back through the "AndroidApp" bridge, and each bridge call is handled on
 * the main thread. The available map data lives in a saved JSON file of the form
 * {"ROOT":{"DATA":[...]}}, which is read, refreshed against the files on disk, saved again and
 * pushed to the page as JavaScript calls. A queue on a background HandlerThread runs bulk
 * downloads one item at a time; it waits for UpdateDownloadDataStateWeb to clear _isAllDownloading
 * before it starts the next item.
 */
package com.meltedor.report.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.databinding.BearFragmentOfflinemapBinding;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearOfflineMapData;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearFunction;
import com.meltedor.report.utility.BearNanoHttpWebserver;
import com.meltedor.report.utility.BearNetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BearOffLineFragment extends Fragment {
    /**
     * Created in onCreateView and set to null in onDestroyView. onViewCreated runs between the
     * two, so it can read the root view.
     */
    private BearFragmentOfflinemapBinding binding;
    private static final String TAG = BearOffLineFragment.class.getSimpleName();
    /**
     * Null until onCreateView runs. The bridge, the GPS listener and the API callbacks all push
     * JavaScript through this field.
     */
    public WebView mWebview = null;
    private BearOffLineFragment mFragment;
    private BearMainActivity mActivity;
    /**
     * Holds at most one server per fragment instance. closeWebService stops it and sets the field
     * back to null, so RunTilesWebServer can later create a new one.
     */
    private BearNanoHttpWebserver mTilesWebService = null;
    /**
     * Stays false until the page calls WebOnReady. Until then onGpsChange drops every fix, so no
     * JavaScript runs against a page that has not finished loading.
     */
    private boolean isWebReady = false;

    public static BearOffLineFragment newInstance() {
        return new BearOffLineFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so binding has already been inflated at this point.
        BearFunction.applySystemBarPadding(binding.getRoot());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = BearFragmentOfflinemapBinding.inflate(inflater, container, false);
        mFragment = this;
        // The cast means this fragment works only inside BearMainActivity; any other host throws
        // ClassCastException here.
        mActivity = (BearMainActivity) getActivity();
        // The tile server is started here, before the page is loaded at the end of this method.
        RunTilesWebServer();
        // The listener is registered now, but onGpsChange ignores every fix until the page reports
        // that it is ready.
        mActivity.mGpsTracker.setOnGpsChangeListener(this::onGpsChange);

        ConstraintLayout root = binding.getRoot();
        this.mWebview = binding.myWebview;
        this.mWebview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        WebSettings mwebSettings = mWebview.getSettings();
        mwebSettings.setDomStorageEnabled(true);
        mwebSettings.setDatabaseEnabled(true);
        mwebSettings.setAllowContentAccess(true);
        mwebSettings.setUseWideViewPort(true);
        // Resources are not served from the WebView cache, so local files replaced on disk are
        // read again on the next load.
        mwebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mwebSettings.setLoadWithOverviewMode(true);
        mwebSettings.setJavaScriptEnabled(true);
        mwebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page is loaded from a path in external storage, further down. These two settings
        // allow that file-based page and its file URLs to be loaded.
        mwebSettings.setAllowFileAccess(true);
        mwebSettings.setAllowFileAccessFromFileURLs(true);

        // Exposes the inner class to page scripts as window.AndroidApp. Bridge methods run on a
        // WebView thread, not the UI thread, so every one of them posts its work to the main
        // looper.
        mWebview.addJavascriptInterface(new WebViewJavaScriptInterface(this.getActivity()), "AndroidApp");

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The URL is matched case-insensitively. Any URL containing "osm-liberty" goes to
                // the sprite lookup; other URLs containing "pbf_fonts" go to the font lookup. When
                // the lookup returns null, or the URL matches neither, the WebView loads the URL
                // normally.
                if (request.getUrl().toString().toLowerCase().contains("osm-liberty")) {
                    WebResourceResponse mRes = CheckOSMresource(request.getUrl().toString());
                    if (mRes != null) return mRes;
                } else if (request.getUrl().toString().toLowerCase().contains("pbf_fonts")){
                    WebResourceResponse mRes = CheckPBFresource(request.getUrl().toString());
                    if (mRes != null) return mRes;
                }

                return null;
            }

            private WebResourceResponse CheckOSMresource(String aUrl) {
                try {
                    String _fname = "osm-liberty.png";
                    if (aUrl.toLowerCase().contains(".json")) {
                        _fname = "osm-liberty.json";
                    }
                    File file = new File(BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineSpritesPath, _fname);
                    // If the local copy is missing, null is returned and the request goes to its
                    // original address.
                    if (!file.exists()) {
                        return null;
                    }
                    FileInputStream fis = new FileInputStream(file);
                    // The wildcard CORS header lets the page's cross-origin requests read this
                    // locally built response.
                    Map<String, String> headers = new HashMap<String, String>() {{
                        put("Access-Control-Allow-Origin", "*");
                    }};
                    // The open stream is handed to the WebView, which reads the file body from it.
                    // The MIME type is derived from the requested URL, not from the chosen file
                    // name.
                    return new WebResourceResponse(getMimeType(aUrl), "UTF-8", 200, "OK", headers, fis);
                } catch (Exception e){
                    Log.e(TAG, e.toString());
                }

                return null;
            }
            private WebResourceResponse CheckPBFresource(String aUrl){
                try {
                    String _fname = BearFunction.getFileNameFromURL(aUrl);
                    if(aUrl != null && aUrl.length()>0){
                        // The file name extracted from the URL is looked up only in the offline
                        // PBF folder.
                        File file = new File(BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflinePbfPath,_fname);
                        if (!file.exists()) {
                            return null;
                        }
                        FileInputStream fis = new FileInputStream(file);
                        Map<String, String> headers = new HashMap<String, String>() {{
                            put("Access-Control-Allow-Origin", "*");
                            // Accept-Ranges is added only for font responses; sprite responses
                            // carry just the CORS header.
                            put("Accept-Ranges", "bytes");
                        }};
                        return new WebResourceResponse(getMimeType(aUrl), "UTF-8", 200, "OK", headers, fis);
                    }
                } catch (Exception e){
                    Log.e(TAG, e.toString());
                }

                return null;
            }

            // The tests run in the order .json, .png, .pbf, .js and use contains. The order
            // matters: "style.json" also contains ".js", and because the .json test comes first it
            // gets "text/json". A URL matching none of them gets a null MIME type.
            public String getMimeType(String url) {
                if(url.toLowerCase().contains(".json")){
                    return "text/json";
                }
                if(url.toLowerCase().contains(".png")){
                    return "image/png";
                }
                if(url.toLowerCase().contains(".pbf")){
                    return "application/x-protobuf";
                }
                if(url.toLowerCase().contains(".js")){
                    return "text/javascript";
                }
                return null;
            }
        });

        // The page lives in external storage, under the offline directory and the map library
        // subfolder.
        String mapHtmlDir     = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + BearConfig.OfflineEasymapLibaryDir;
        String mapHtmlPath    = mapHtmlDir + "/" + BearConfig.MapHtmlName;

        File  ff              = new File(mapHtmlPath);
        // The asset is copied on every view creation, before the existence check. File.exists
        // queries the disk when it is called, so the check below reflects the result of this copy.
        BearFunction.copyAssetsToFilesystem(BearConfig.MapHtmlName, mapHtmlDir);
        // The gender icons must be on disk because the page refers to them by file name in
        // location updates.
        CopyGenderIcon();
        // If the page file is not there after the copy, nothing is loaded and the WebView stays
        // blank.
        if(ff.exists()){
            mWebview.loadUrl(mapHtmlPath);
        }
        return root;
    }

    /**
     * Does nothing unless the offline map is switched on in BearConfig. The null check means
     * repeated calls start only one server. An IOException from start is logged rather than
     * thrown.
     */
    public void RunTilesWebServer(){
        if(BearConfig.OpenOffLineMap){
            try {
                if(mTilesWebService == null){
                    mTilesWebService = new BearNanoHttpWebserver(mActivity);
                    mTilesWebService.start();
                }
            } catch (IOException e) {
                BearFunction.BearLog(TAG, "RunTilesWebServer:" + e.toString());
            }
        }
    }

    /**
     * Pushes longitude first, then latitude, then the icon file name as a quoted string. For
     * example, longitude 121.5, latitude 25.0 and gender "0" produce
     * app.appUpdateLatLon(121.5,25.0,'bear_marker_female_a.png'). A null location or WebView is
     * ignored, and so is any fix that arrives before isWebReady.
     */
    public void onGpsChange(Location location) {
        if(mWebview == null || location == null) return;
        try{
            if(isWebReady)
                mWebview.loadUrl("javascript:app.appUpdateLatLon(" + location.getLongitude() + "," + location.getLatitude() + ",'"+getUserIcon()+"')");
        }catch (Exception e){
            BearFunction.BearLog(TAG, e.toString());
        }

    }

    /**
     * A non-static inner class, so bridge calls can reach the fragment's WebView, activity and
     * download methods.
     */
    public class WebViewJavaScriptInterface {
        private Context context;
        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void GetNetWorkConnected(){
            new Handler(Looper.getMainLooper()).post(() -> {
                if(!BearNetworkUtil.isConnected(BearAppActivity.getAppContext())){
                    mWebview.loadUrl("javascript:app.appUpdateNetworkConnected('')");
                } else {
                    mWebview.loadUrl("javascript:app.appUpdateNetworkConnected('1')");
                }
            });
        }

        @JavascriptInterface
        public void ExitOfflinemap() {
            new Handler(Looper.getMainLooper()).post(() -> {
                AlertDialog dialog = new AlertDialog.Builder(mActivity)
                        .setTitle(getString(R.string.bear_offlinemap))
                        .setMessage(getString(R.string.bear_doyouwant) + getString(R.string.bear_btn_exit) + " " + getString(R.string.bear_offlinemap) + " ?")
                        .setPositiveButton(getString(R.string.bear_btn_sure), (dialogInterface, i) -> {
                            ExitBackMain();
                        })
                        .setNeutralButton(getString(R.string.bear_btn_cancel), null)
                        .show();

                // getButton returns the buttons only after show(), so the colours are set
                // afterwards. Touches outside the dialog no longer close it.
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#0080FF"));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0080FF"));
                dialog.setCanceledOnTouchOutside(false);
            });
        }

        @JavascriptInterface
        public void DownloadAllMarker(String itemMarkers) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if(!BearFunction.isEmpty(itemMarkers) && !itemMarkers.equals("{}") && !itemMarkers.equals("[]")){
                    AlertDialog dialog = new AlertDialog.Builder(mActivity)
                            .setTitle(getString(R.string.bear_offlinemap))
                            .setMessage(getString(R.string.bear_dowinload_all_marker))
                            .setPositiveButton(getString(R.string.bear_btn_sure), (dialogInterface, i) -> {
                                StartDownlaodAllMarker(itemMarkers);
                            })
                            .setNeutralButton(getString(R.string.bear_btn_cancel), null)
                            .show();

                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#0080FF"));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0080FF"));
                    dialog.setCanceledOnTouchOutside(false);

                }
            });
        }

        @JavascriptInterface
        public void DownloadRequiredLayerMarker(String requiredData) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if(!BearFunction.isEmpty(requiredData) && !requiredData.equals("{}") && !requiredData.equals("[]")){
                    AlertDialog dialog = new AlertDialog.Builder(mActivity)
                            .setTitle(getString(R.string.bear_offlinemap))
                            .setMessage(getString(R.string.bear_dowinload_required_layermarker))
                            .setPositiveButton(getString(R.string.bear_btn_sure), (dialogInterface, i) -> {
                                StartDownlaodAllMarker(requiredData);
                            })
                            .setNeutralButton(getString(R.string.bear_btn_cancel), null)
                            .show();

                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#0080FF"));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0080FF"));
                    dialog.setCanceledOnTouchOutside(false);

                }
            });
        }

        @JavascriptInterface
        public void GetOfflineMapDataList(){
            new Handler(Looper.getMainLooper()).post(() -> {
                List<BearOfflineMapData> fData = GetLocalOfflineMapList();
                if(fData != null && fData.size() > 0){
                    mWebview.loadUrl("javascript:app.appUpdateDownloadData(" + new Gson().toJson(fData) + ")");
                }else{
                    if(BearNetworkUtil.isConnected(BearAppActivity.getAppContext())){
                        BearApi.getOfflineMapDownloadData(getOfflineMapListCallback);
                    }
                }
            });
        }

        @JavascriptInterface
        public void CheckOfflineMapDataListVer(){
            new Handler(Looper.getMainLooper()).post(() -> {
                if(BearNetworkUtil.isConnected(BearAppActivity.getAppContext())){
                    BearApi.getOfflineMapDownloadData(CheckOfflineMapListVerCallback);
                }
            });
        }

        @JavascriptInterface
        public void WebOnReady(){
            // The flag is set on the main thread, the same thread that posts the dialog and list
            // work.
            new Handler(Looper.getMainLooper()).post(() -> {
               isWebReady = true;
            });
        }

        @JavascriptInterface
        public void DownloadUrlData(String ItemStr){
            new Handler(Looper.getMainLooper()).post(() -> {
                if(!BearNetworkUtil.isConnected(BearAppActivity.getAppContext())){
                    BearFunction.ShowSnackbar(getView(), getString(R.string.bear_not_network));
                }else {
                    if(!BearFunction.isEmpty(ItemStr)){
                        try {
                            Type aType = new TypeToken<BearOfflineMapData>() {}.getType();
                            BearOfflineMapData bData = new Gson().fromJson(ItemStr, aType);

                            String downmsg = getString(R.string.bear_isdownlaod) + " " + bData.NAME;
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(getString(R.string.bear_offlinemap));
                            builder.setMessage(downmsg);
                            builder.setPositiveButton(getString(R.string.bear_btn_sure), (dialog, which) -> {
                                // The positive button starts a download only when the item has a
                                // non-empty URL.
                                if(bData != null && !bData.URL.equals("")){
                                    mActivity.DownloadOfflineMapData(bData);
                                }
                            });
                            builder.setNegativeButton(getString(R.string.bear_btn_cancel), (dialog, which) -> {
                                dialog.cancel();
                            });

                            // A Delete button is offered only for items already on disk whose SN
                            // is not "10".
                            if(!bData.SN.equals("10") && bData.IS_DOWNLOAD){
                                builder.setNeutralButton(getString(R.string.bear_btn_delete), (dialog, which) -> {
                                    try {
                                        File offlineDir = new File(BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName);
                                        // A "zip" item is stored as a directory named ENAME and
                                        // removed recursively. Any other type is one file named
                                        // ENAME.ATYPE; for example, ENAME "area1" with ATYPE
                                        // "json" becomes offline/area1.json.
                                        if(bData.ATYPE.equals("zip")){
                                            String outZip  = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + bData.ENAME;
                                            File mZip = new File(outZip);
                                            // The target is deleted only when its canonical path
                                            // lies strictly inside the offline directory. A name
                                            // such as "../x", which resolves outside it, is left
                                            // alone.
                                            if(mZip.exists() && isInsideDir(offlineDir, mZip)){
                                                FileUtils.deleteDirectory(mZip);
                                            }
                                        }else{
                                            String outZip  = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + bData.ENAME + "." + bData.ATYPE;
                                            File mZip = new File(outZip);
                                            if(mZip.exists() && isInsideDir(offlineDir, mZip)){
                                                mZip.delete();
                                            }
                                        }

                                        // The list is reloaded after the deletion. That reload
                                        // recomputes IS_DOWNLOAD from the disk, so the removed
                                        // item now reports false before the page is told to drop
                                        // layers that are no longer downloaded.
                                        List<BearOfflineMapData> fData = GetLocalOfflineMapList();
                                        if(fData != null && fData.size() > 0){
                                            mWebview.loadUrl("javascript:app.appUpdateCheckDownloadDataVer(" + new Gson().toJson(fData) + ")");
                                            mWebview.loadUrl("javascript:app.appUpdateClearNoDownloadLayer()");
                                        }

                                    }catch (Exception e){
                                        BearFunction.BearLog(TAG, e.toString());
                                    }
                                });
                            }

                            // The dialog is created and shown first, because the three buttons can
                            // be coloured only after show(). Delete is coloured red.
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0080FF"));
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#0080FF"));
                            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#FF0000"));
                            dialog.setCanceledOnTouchOutside(false);
                        }catch (Exception e){
                            BearFunction.BearLog(TAG, "DownloadUrlData:" + e.toString());
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void callAppOpenArNav(String lon, String lat,String addr){
            new Handler(Looper.getMainLooper()).post(() -> {
                if(!BearNetworkUtil.isConnected(BearAppActivity.getAppContext())){
                    return;
                }

                AlertDialog dialog = new AlertDialog.Builder(mActivity)
                        .setTitle(getString(R.string.bear_offlinemap))
                        .setMessage(getString(R.string.bear_oepn_arnav) + " ?")
                        .setPositiveButton(getString(R.string.bear_btn_sure), (dialogInterface, i) -> {
                            Boolean isDeviceSupport = BearFunction.isARCoreSupportedAndUpToDate(mActivity);
                            if(isDeviceSupport){
                                if(BearFunction.isDouble(lon) && BearFunction.isDouble(lat)){
                                    mActivity.OpenArNavigation(1, Double.parseDouble(lat), Double.parseDouble(lon), BearFunction.isEmpty(addr) ? "目的地" : addr ,"", "", false);
                                    // Opening navigation tears down this screen in the same order
                                    // as ExitBackMain, except that the main fragment UI is not
                                    // shown.
                                    closeWebService();
                                    mActivity.mGpsTracker.setOnGpsChangeListener(null);
                                    mActivity.removeFragmentbyTag(BearConfig.OfflineFragmentViewTag);
                                }
                            } else {
                                BearFunction.ShowSnackbar(getView(), mActivity.mConfigI18n.ARCoreInstallendMsg);
                            }
                        })
                        .setNeutralButton(getString(R.string.bear_btn_cancel), null)
                        .show();

                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#0080FF"));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0080FF"));
                dialog.setCanceledOnTouchOutside(false);
            });
        }
    }

    /**
     * Parses the server response, which has the same ROOT.DATA shape as the saved file. When that
     * yields nothing, the page receives the saved list, possibly "[]". Otherwise OLD_VER is set to
     * VER on every item, marking none as outdated, and the list is wrapped back into ROOT.DATA,
     * saved and pushed.
     */
    public BearApi.Callback getOfflineMapListCallback = (res) -> {
         try{
             List<BearOfflineMapData> lists = parseOfflineMapData(res);
             if(lists == null || lists.size() == 0){
                 List<BearOfflineMapData> fData = parseOfflineMapData(BearFunction.loadFileToString(BearConfig.OfflineDownloadDataName, BearConfig.OfflineDirName));
                 mWebview.loadUrl("javascript:app.appUpdateDownloadData(" + new Gson().toJson(fData) + ")");
                 return;
             }
             for(BearOfflineMapData b : lists){
                 b.OLD_VER = b.VER;
             }

             String jResult = "{\"ROOT\":{\"DATA\":"+ new Gson().toJson(lists) +"}}";
             BearFunction.SaveStringToFile(jResult, BearConfig.OfflineDownloadDataName, BearConfig.OfflineDirName);
             mWebview.loadUrl("javascript:app.appUpdateDownloadData(" + new Gson().toJson(lists) + ")");
         } catch (Exception e){
             BearFunction.BearLog(TAG, "getOfflineMapListCallback:" + e.toString());
         }
     };

    /**
     * Needs both the server list and the saved local list to be non-empty. Each server item starts
     * with OLD_VER equal to its VER. If a local item with the same ID has a different VER, OLD_VER
     * and OLD_ENAME take the local values; for example, server VER "3" against local "2" gives
     * OLD_VER "2". That difference is what the page receives.
     */
    public BearApi.Callback CheckOfflineMapListVerCallback = (res) -> {
        try{
            List<BearOfflineMapData> lists = parseOfflineMapData(res);
            if(lists == null || lists.size() == 0){
                return;
            }
            List<BearOfflineMapData> localist = GetLocalOfflineMapList();
            if(localist == null || localist.size() == 0) return;

            List<String> iconUrls = new ArrayList<>();
            List<String> iconNames = new ArrayList<>();

            for(BearOfflineMapData b : lists){
                b.OLD_VER = b.VER;
                for(BearOfflineMapData lb : localist){
                    if(b.ID.equals(lb.ID)){
                        if(!b.VER.equals(lb.VER)){
                            b.OLD_VER = lb.VER;
                            b.OLD_ENAME = lb.ENAME;
                        }
                    }
                }
                // Only icons with an https URL and a non-empty name are queued. The two lists stay
                // paired by index.
                if(b.ICONURL != null && !b.ICONURL.isEmpty() && b.ICONURL.trim().toLowerCase().startsWith("https://")
                        && b.ICONNAME != null && !b.ICONNAME.isEmpty()){
                    iconUrls.add(b.ICONURL.trim());
                    iconNames.add(b.ICONNAME.trim());
                }
            }

            // An empty EName means no item is marked as freshly updated; only the on-disk flags
            // are refreshed before the list is saved and pushed.
            List<BearOfflineMapData> fData = GetOfflineMapDownloadDataState(lists, "");

            String jResult = "{\"ROOT\":{\"DATA\":"+ new Gson().toJson(fData) +"}}";
            BearFunction.SaveStringToFile(jResult, BearConfig.OfflineDownloadDataName, BearConfig.OfflineDirName);

            mWebview.loadUrl("javascript:app.appUpdateCheckDownloadDataVer(" + new Gson().toJson(fData) + ")");

            downloadLayerIcon(iconUrls, iconNames);

        } catch (Exception e){
            BearFunction.BearLog(TAG, "CheckOfflineMapListVerCallback:" + e.toString());
        }
    };

    /**
     * Reads the saved list and refreshes its on-disk flags. A load error or unparseable content
     * gives an empty list rather than null.
     */
    public List<BearOfflineMapData> GetLocalOfflineMapList(){
        List<BearOfflineMapData> result = new ArrayList<>();
        try{
            return parseOfflineMapData(BearFunction.loadFileToString(BearConfig.OfflineDownloadDataName, BearConfig.OfflineDirName));
        }catch (Exception e){

        }
        return result;
    }

    /**
     * EName "-1" skips the list refresh. In every path, including an exception such as a null
     * EName, _isAllDownloading is cleared. Clearing that flag is what lets the queue runnable
     * dispatch its next item on its next tick.
     */
    public void UpdateDownloadDataStateWeb(String EName){
        if(mWebview == null) return;
        try{
            if(!EName.equals("-1")){
                Type aType = new TypeToken<List<BearOfflineMapData>>() {}.getType();
                String dataJson = BearFunction.loadFileToString(BearConfig.OfflineDownloadDataName, BearConfig.OfflineDirName);
                JSONObject jsonObj      = new JSONObject(dataJson);
                JSONArray mDataArr      = jsonObj.getJSONObject("ROOT").getJSONArray("DATA");
                List<BearOfflineMapData> AllMapList =  (List<BearOfflineMapData>) new Gson().fromJson(mDataArr.toString(), aType);
                // Passing EName marks the matching entry as up to date if its file now exists:
                // OLD_VER becomes VER and OLD_ENAME is cleared.
                List<BearOfflineMapData> fData = GetOfflineMapDownloadDataState(AllMapList, EName);

                String jResult = "{\"ROOT\":{\"DATA\":"+ new Gson().toJson(fData) +"}}";
                BearFunction.SaveStringToFile(jResult, BearConfig.OfflineDownloadDataName, BearConfig.OfflineDirName);

                mWebview.loadUrl("javascript:app.appUpdateDownloadData(" + new Gson().toJson(fData) + ")");
            }

            _isAllDownloading = false;
        }catch (Exception e){
            _isAllDownloading = false;
            BearFunction.BearLog(TAG,"UpdateDownloadDataStateWeb:" + e.toString());
        }
    }

    /**
     * Expects {"ROOT":{"DATA":[...]}}. An empty string or any parse failure gives an empty list;
     * otherwise the items come back with IS_DOWNLOAD and IS_ICONDOWN recomputed from disk.
     */
    public static List<BearOfflineMapData> parseOfflineMapData(String jsonString){
        List<BearOfflineMapData> result = new ArrayList<>();
        if(BearFunction.isEmpty(jsonString))
            return result;

        try {
            Type aType = new TypeToken<List<BearOfflineMapData>>() {}.getType();
            JSONObject jsonObj      = new JSONObject(jsonString);
            JSONArray mDataArr      = jsonObj.getJSONObject("ROOT").getJSONArray("DATA");

            List<BearOfflineMapData> AllMapList =  (List<BearOfflineMapData>) new Gson().fromJson(mDataArr.toString(), aType);
            return GetOfflineMapDownloadDataState(AllMapList, "");

        } catch (Exception e) {
            return  result;
        }
    }

    /**
     * Changes the items in place and returns the same list. A null list gives a new empty list.
     * Any exception, for example a null ATYPE or ENAME, discards everything and returns an empty
     * list.
     */
    public static List<BearOfflineMapData> GetOfflineMapDownloadDataState(List<BearOfflineMapData> aLists, String EName){
        if(aLists == null) return new ArrayList<>();

        try {
            for (BearOfflineMapData fd : aLists){
                String divDir       = BearFunction.getExternalFilesDir()  + "/";
                String cacheDir     = divDir+ BearConfig.OfflineDirName;
                // The ATYPE comparison here ignores case. "ZIP" maps to the bare ENAME directory;
                // any other type maps to ENAME.ATYPE.
                String OFFName      = fd.ATYPE.toLowerCase().equals("zip") ? fd.ENAME : fd.ENAME + "." + fd.ATYPE;
                File dataFile       = new File(cacheDir + "/" + OFFName);

                // Only the entry whose ENAME equals a non-empty EName and whose file exists has
                // its version reset; every other entry just has IS_DOWNLOAD refreshed from disk.
                if(!BearFunction.isEmpty(EName) && fd.ENAME.equals(EName) && dataFile.exists()){
                    fd.OLD_VER = fd.VER;
                    fd.OLD_ENAME = "";
                    fd.IS_DOWNLOAD = true;
                }else{
                    fd.IS_DOWNLOAD = dataFile.exists();
                }

                // An icon counts as downloaded only when both its URL and its name are set and a
                // file with that name exists in the icon folder.
                if(fd.ICONURL == null || fd.ICONURL.isEmpty() || fd.ICONNAME == null || fd.ICONNAME.isEmpty()){
                    fd.IS_ICONDOWN = false;
                }else{
                    File iconFile       = new File(divDir + BearConfig.OfflineEasymapIconDiv + "/" + fd.ICONNAME);
                    fd.IS_ICONDOWN = iconFile.exists();
                }
            }
        } catch (Exception e){
            BearFunction.BearLog(TAG,"GetOfflineMapDownloadDataState:" + e.toString());
            return new ArrayList<>();
        }

        return aLists;
    }

    /**
     * Shared between the loop in downloadLayerIcon and its Glide callbacks. Both are reset each
     * time the network check succeeds.
     */
    int iconDownLoadCount = 0;
    AtomicInteger completedCount = null;
    /**
     * The URL and name lists must be non-empty and of equal length, since they are paired by
     * index. Work starts only when the network check answers "1", and icons already on disk are
     * skipped. The page is notified once the number of saved icons equals the number queued. For
     * example, with three icons of which one exists, the page gets
     * appUpdateMarkerDownladIcon(["a.png","b.png"]) after the second save. If nothing needed
     * downloading, or a load never completes, no list is sent.
     */
    private void downloadLayerIcon(List<String> Urls, List<String> Names){
        if(Urls == null || Urls.size() == 0 || Names == null || Names.size() == 0) return;
        if(Urls.size() != Names.size())  return;

        BearApi.isNetworkCheck(new BearApi.Callback() {
            @Override
            public void callback(String res) {
                if(res != null && res.equals("1")){

                    iconDownLoadCount = 0;
                    completedCount = new AtomicInteger(0);

                    List<String> upIconlist = new ArrayList<>();

                    String saveDiv = BearConfig.OfflineEasymapIconDiv;
                    try {
                        for (int i = 0; i < Urls.size(); i++){
                            String dUrl    = Urls.get(i);
                            String imgName = Names.get(i);

                            File dowFile = BearFunction.getFile(imgName,saveDiv);
                            if(dowFile == null || !dowFile.exists()){
                                upIconlist.add(imgName);
                                iconDownLoadCount++;
                                Glide.with(BearAppActivity.getAppContext())
                                .asBitmap()
                                .load(dUrl)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        BearFunction.SaveBitmap(resource, imgName, saveDiv);
                                        // Each saved icon adds one to completedCount. The names
                                        // are sent to the page only when that count reaches the
                                        // number queued.
                                        if(completedCount.incrementAndGet() == iconDownLoadCount) {
                                            String result = upIconlist.stream().map(s -> "\"" + s + "\"").collect(Collectors.joining(","));
                                            mWebview.loadUrl("javascript:app.appUpdateMarkerDownladIcon([" + result + "])");
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });
                            }
                        }
                    } catch (Exception e){
                        BearFunction.BearLog(TAG, "downloadLayerIcon:" + e.toString());
                    }
                }
            }
        });

    }

    /**
     * State for the bulk-download queue. _isAllDownloading is true while one download is in
     * flight, and _markerDownloadIdx is the next item to dispatch. _markerDownloadTotalSec adds up
     * milliseconds of ticks against the 300000 ms cap, which allows 375 reschedules of 800 ms.
     */
    HandlerThread _markerHandlerThread = null;
    Handler _markerHandler = null;
    Runnable _markerRunnable = null;
    Boolean _isAllDownloading = false;
    int _markerDownloadIdx = 0;
    int _markerDownloadMaxSec = 300000;
    int _markerDownloadTotalSec = 0;

    /**
     * Parses itemMarkers as a JSON array and, if it holds any items, replaces any running queue
     * with a fresh one. The queue then ticks every 800 ms on its own HandlerThread.
     */
    public void StartDownlaodAllMarker(String itemMarkers){
        try {
            Type aType = new TypeToken<List<BearOfflineMapData>>() {}.getType();
            List<BearOfflineMapData> aData = new Gson().fromJson(itemMarkers, aType);
            if(aData != null && aData.size() > 0){

                // The previous thread and its pending runnable are stopped first, so only one
                // queue is ever ticking.
                if (_markerHandlerThread != null) {
                    _markerHandlerThread.quit();
                    _markerHandlerThread.interrupt();
                    _markerHandlerThread = null;
                }
                if (_markerHandler != null) {
                    _markerHandler.removeCallbacks(_markerRunnable);
                    _markerHandler = null;
                }
                if (_markerRunnable != null) {
                    _markerRunnable = null;
                }

                _isAllDownloading = false;
                _markerDownloadTotalSec = 0;
                _markerDownloadIdx = 0;
                _markerHandlerThread = new HandlerThread("HandlerThread");
                _markerHandlerThread.start();
                _markerHandler = new Handler(_markerHandlerThread.getLooper());
                _markerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // A tick dispatches only when no download is in flight and items remain.
                        // The index is advanced before DownloadOfflineMapData is called, so the
                        // next dispatch moves on. A null entry or an empty URL is skipped and the
                        // flag is cleared at once, so the next tick can continue.
                        if (!_isAllDownloading && _markerDownloadIdx <= (aData.size() - 1)) {
                            _isAllDownloading = true;

                            BearOfflineMapData bData = aData.get(_markerDownloadIdx);
                            if (bData == null || bData.URL.equals("")) {
                                _markerDownloadIdx++;
                                _isAllDownloading = false;
                            } else {
                                _markerDownloadIdx++;
                                mActivity.DownloadOfflineMapData(bData);
                            }
                        }

                        // The runnable reschedules itself while undispatched items remain and the
                        // time budget is not used up. Once the last item is dispatched, the index
                        // equals the size and the thread quits without waiting for that download
                        // to finish.
                        if (_markerDownloadIdx < aData.size() && _markerDownloadTotalSec < _markerDownloadMaxSec) {
                            _markerDownloadTotalSec += 800;
                            _markerHandler.postDelayed(this, 800);
                        } else {
                            if (_markerHandlerThread != null) {
                                _markerHandlerThread.quit();
                                _markerHandlerThread.interrupt();
                                _markerHandlerThread = null;
                            }
                        }
                    }
                };
                _markerHandler.post(_markerRunnable);
            }
        }catch (Exception e){
            BearFunction.BearLog(TAG, "StartDownlaodAllMarker:" + e.toString());
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator means base
     * "/a/offline" rejects "/a/offline2/x" and also rejects the base directory itself.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }

    /**
     * Setting the index to 99999 makes both the dispatch test and the reschedule test fail on the
     * next tick, for any list shorter than that. The runnable then quits its own thread.
     */
    public void CloseAllDownloadMarker(){
         if(_markerHandlerThread != null){
             _markerDownloadIdx = 99999;
         }
    }

    /**
     * The order must match imgIds in CopyGenderIcon and the gender mapping in getUserIcon: index 0
     * is the default, index 1 is gender "0" and index 2 is gender "1".
     */
    String[] userIconNames = {"bear_marker_other.png", "bear_marker_female_a.png", "bear_marker_male_a.png"};

    /**
     * Gender "0" gives index 1 and "1" gives index 2. Any other value, or an exception such as
     * missing user data, falls back to index 0.
     */
    public String getUserIcon() {
        String rtn = userIconNames[0];
        try {
            String gender = mActivity.mUserRunData.gender;
            if (gender.equals("0"))
                rtn = userIconNames[1];
            if (gender.equals("1"))
                rtn = userIconNames[2];
        } catch (Exception err) {
        }
        return rtn + "";
    }

    /**
     * For each icon name, copies the matching drawable resource into the icon folder when no file
     * exists there yet. Failures are ignored.
     */
    private void CopyGenderIcon(){
        try{
            int[] imgIds        = {R.drawable.bear_marker_other,R.drawable.bear_marker_female_a,R.drawable.bear_marker_male_a };
            String saveDiv      = BearConfig.OfflineEasymapIconDiv;

            for (int i = 0; i < userIconNames.length; i++){
                File dowFile    = BearFunction.getFile(userIconNames[i],saveDiv);
                if(dowFile == null || !dowFile.exists()){
                    BearFunction.copyDrawableToFile(BearAppActivity.getAppContext(), imgIds[i], dowFile);
                }
            }

        }catch (Exception e){

        }
    }

    /**
     * Does the same work as GetLocalOfflineMapList but is static, so it can be called without a
     * fragment instance.
     */
    public static List<BearOfflineMapData> GetDownloadOfflineMapData(){
        List<BearOfflineMapData> result = new ArrayList<>();
        try{
            return parseOfflineMapData(BearFunction.loadFileToString(BearConfig.OfflineDownloadDataName, BearConfig.OfflineDirName));
        }catch (Exception e){

        }
        return result;
    }

    //互動地圖關閉
    public void closeWebService() {
        // Clearing the field after stop() lets RunTilesWebServer start a new server later.
        // Exceptions from stop() are ignored.
        try {
            if (mTilesWebService != null) {
                mTilesWebService.stop();
                mTilesWebService = null;
            }
        } catch (Exception err) {
        }
    }

    /**
     * Stops the tile server, shows the main UI and detaches the GPS listener so onGpsChange is no
     * longer called, then removes this fragment by its tag.
     */
    public void ExitBackMain(){
        closeWebService();
        mActivity.ShowMainFragmentUI();
        mActivity.mGpsTracker.setOnGpsChangeListener(null);
        mActivity.removeFragmentbyTag(BearConfig.OfflineFragmentViewTag);
    }

    @Override
    public void onDestroyView() {
        // Tears down what onCreateView and the download queue started: the tile server, the GPS
        // listener, the pending queue runnable and its thread, and the binding.
        super.onDestroyView();
        closeWebService();
        if (mActivity.mGpsTracker != null)
            mActivity.mGpsTracker.setOnGpsChangeListener(null);
        if (_markerHandler != null) {
            _markerHandler.removeCallbacks(_markerRunnable);
        }
        if (_markerHandlerThread != null) {
            _markerHandlerThread.quit();
            _markerHandlerThread = null;
        }
        binding = null;
        BearFunction.freedMemory();
    }

}
