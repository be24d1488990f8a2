/*
 * Binds CallRecord entries to list rows and wires each row's buttons to upload, map and detail
 * screens. getView picks a status badge, and for status "1" and "2" loads a page into the row's
 * WebView. The server address comes from app settings when app.activeFlag is set, or otherwise
 * from ApiClient lookups by city using either the stored backup preference or "main". Tapping
 * upload opens a dialog whose confirm button checks camera and media permissions for the running
 * SDK level and starts REC02030101 once they are granted; onRequestPermissionsResult finishes that
 * path using uploadNo, which the dialog stores first. The constructor sets a CHT or ENG language
 * code from the first system locale and reads the CallTel setting into callNumber, which buildUrl
 * sends with each page request.
 */
package com.meltedor.reportnine;

import crypto.CryptoUtil;
import model.CallRecord;
import model.CityInfo;
import model.Setting;
import app.report.ApiClient;
import app.report.FormatUtils;
import app.report.LanguageStrings;
import app.store.FireDeptDao;
import app.store.SettingDao;

import android.Manifest;
import android.Manifest.permission;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ReportListAdapter extends BaseAdapter implements ActivityCompat.OnRequestPermissionsResultCallback {
    private COM02010201 app;
    private LayoutInflater inflater;
    private Context context;
    private List reports = null;
    private boolean compactLayout;
    /**
     * Badge backgrounds chosen in getView: index 0 for status "2", index 1 for status "1", and
     * index 2 for status "3", any other status and rows without a city code.
     */
    private Integer[] statusIcons = { R.drawable.over, R.drawable.padding, R.drawable.notover };
    private String text1 = "";
    private String text2 = "";
    private String text3 = "";
    private String text4 = "";
    private String text5 = "";
    private REC02010101 activity = null;
    private AlertDialog.Builder dialogBuilder = null;
    private ProgressDialog progressDialog = null;
    /**
     * Written when the upload dialog is confirmed. Because it is static, one value is shared by
     * every instance of this adapter.
     */
    public static String uploadUrl;
    private boolean visible = true;
    private AlertDialog dialog;
    /**
     * Single field reassigned on every getView call, so it refers to the holder of the row bound
     * most recently, not to one holder per row; the click listeners compare the clicked view's id
     * against this holder's views.
     */
    private ReportViewHolder holder;
    /**
     * Case number saved when the upload dialog is confirmed, and read back in
     * onRequestPermissionsResult after the permission request returns.
     */
    private String uploadNo;
    private LanguageStrings stringLoader;
    /**
     * Filled by loadCallNumber from the CallTel setting; stays null when no such setting exists.
     */
    String callNumber;
    SettingDao settingsStore;
    FireDeptDao dataLoader;
    /**
     * CHT for a zh-TW first locale, ENG for every other locale.
     */
    String langCode;

    /**
     * context must be a REC02010101 whose application object is a COM02010201; otherwise the casts
     * here throw ClassCastException.
     */
    public ReportListAdapter(Context context, List list, boolean compact) {
        app = ((COM02010201)context.getApplicationContext());
        inflater = LayoutInflater.from(context);
        reports = list;
        this.context = context;
        activity = (REC02010101)context;
        compactLayout = compact;
        stringLoader = new LanguageStrings(activity);
        settingsStore = new SettingDao(activity);
        dataLoader = new FireDeptDao(activity);
        String lang = "";
        String country = "";

        // getLocales needs API 24 or later. Only language zh together with country TW gives CHT;
        // for example zh-CN or en-US both give ENG.
        LocaleList locales = activity.getResources().getConfiguration().getLocales();
        Locale mainLocale = locales.get(0);
        lang = mainLocale.getLanguage();
        country = mainLocale.getCountry();

        if(lang.equals("zh") && country.equals("TW")){
            langCode = "CHT";
        }else {
            langCode = "ENG";
        }

        // The boolean result is not used; callNumber is simply left null or empty when the setting
        // is missing.
        loadCallNumber();
    }

    /**
     * Builds or reuses a row, then sets the badge, the web view and the upload and position
     * buttons from the CallRecord at pos.
     */
    public View getView(int pos, View convertView, ViewGroup parent) {

        View v = null;

        if (convertView == null) {
            if (compactLayout) {
                v = inflater.inflate(R.layout.rec02010703, null);
            } else {
                v = inflater.inflate(R.layout.rec02010503, null);
            }

            holder = new ReportViewHolder();

            holder.dateText = (TextView) v
                    .findViewById(R.id.txtShowReportDate);
            holder.timeText = (TextView) v
                    .findViewById(R.id.txtShowReportTime);
            holder.statusText = (TextView) v
                    .findViewById(R.id.ivStatus);
            holder.uploadIcon = (TextView) v
                    .findViewById(R.id.ivUpload);
            holder.positionIcon = (TextView) v
                    .findViewById(R.id.ivCarPosition);
            holder.csnoText = (TextView) v
                    .findViewById(R.id.tvCsno);
            holder.statusLabel = (TextView) v
                    .findViewById(R.id.tvStatus);
            holder.webView = (WebView) v.findViewById(R.id.webview);
            holder.webView.setHorizontalScrollBarEnabled(false);
            holder.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            WebSettings webSettings = holder.webView.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            v.setTag(holder);

        } else {

            holder = (ReportViewHolder) convertView.getTag();
            v = convertView;
        }
        // The list must hold only CallRecord objects.
        CallRecord rec = (CallRecord)reports.get(pos);
        String date = rec.getCallDate();
        String csno = rec.getCaseNo();
        String status = rec.getStatus();
        String position= rec.getMapUrl();
        String dateStr = FormatUtils.formatDate(date);
        String timeStr = FormatUtils.formatTime(date);
        String cityCode = rec.getCityCode();
        // Empty default; it is replaced by the lookup result only when the city code is non-empty.
        CityInfo cityData = new CityInfo();

        holder.dateText.setText(dateStr);
        holder.timeText.setText(timeStr);
        holder.csnoText.setText(csno);
        holder.statusLabel.setText(status);

        // A null or empty city code falls through to the badge-only case: padding badge, web view
        // gone, and upload and position buttons hidden.
        if (cityCode != null){
            if (cityCode.length() > 0){
                cityData = dataLoader.findByCityCode(cityCode);
                // Listeners are cleared first because the row may be recycled; they are set again
                // only when the conditions below hold.
                holder.positionIcon.setOnClickListener(null);
                // Status "1" shows the upload button only when the case number is non-empty and an
                // upload URL could be built.
                if (status.equals("1")) {
                    String uploadUrl = "";
                    holder.uploadIcon.setOnClickListener(null);
                    holder.uploadIcon.setVisibility(View.INVISIBLE);
                    if (csno != null) {
                        if (csno.length() > 0){
                            if (app.activeFlag) {
                                uploadUrl =  "http://" + app.settings.getServerIP() + ":" + app.settings.getServerPort() + "/tyfdapp/UploadServlet";
                            }else {
                                if (app.pendingFlag) {
                                    uploadUrl = ApiClient.getEndpointPath(cityCode, app.getPreference("backup"));
                                }else {
                                    uploadUrl = ApiClient.getEndpointPath(cityCode, "main");
                                }
                            }
                            // An empty URL keeps the upload button hidden, so no listener is
                            // attached.
                            if (!uploadUrl.equals("")) {
                                OnClickListener listener = new UploadClickListener(csno, uploadUrl);
                                holder.uploadIcon.setOnClickListener(listener);
                                holder.uploadIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder.uploadIcon.setVisibility(View.INVISIBLE);
                            }
                            // For a city whose getIsWeb is "Y", position is treated as a map URL
                            // and opened by MapClickListener when it is not empty or a single
                            // space. Otherwise a position of "Y" gets a DetailClickListener
                            // carrying the case number and the city's base endpoint.
                            if (cityData.getIsWeb().equals("Y")){
                                if (position != null && !(position.equals("")) && !(position.equals(" "))){
                                    OnClickListener listener = new ReportListAdapter.MapClickListener(position);
                                    holder.positionIcon.setOnClickListener(listener);
                                }
                            }else{
                                if (position != null && position.equals("Y")){
                                    String caseIp = ApiClient.getEndpointBase(cityCode, app.getPreference("backup"));
                                    OnClickListener listener = new ReportListAdapter.DetailClickListener(csno, caseIp);
                                    holder.positionIcon.setOnClickListener(listener);
                                }
                            }
                         }
                    }

                    // Status "1" uses statusIcons[1] with the notover text.
                    holder.statusText.setBackgroundResource(statusIcons[1]);
                    holder.statusText.setText(R.string.notover);
                    // The page URL follows the same activeFlag and pendingFlag selection as the
                    // upload URL, but keyed by the record's incoming city through getEndpointUrl.
                    // "webControl" is appended and buildUrl adds the query.
                    String webUrl = "";
                    if (app.activeFlag) {
                        webUrl = "http://" + app.settings.getServerIP() + ":" + app.settings.getServerPort() + "/tyfdapp/";
                    }else {
                        if (app.pendingFlag) {
                            webUrl = ApiClient.getEndpointUrl(rec.getIncomingCity(), app.getPreference("backup"));
                        }else {
                            webUrl = ApiClient.getEndpointUrl(rec.getIncomingCity(), "main");
                        }
                    }
                    if (webUrl.length() > 0) {
                        holder.webView.setVisibility(View.VISIBLE);
                        loadWebPage(webUrl + "webControl", holder.webView, date);
                    } else {
                        holder.webView.setVisibility(View.GONE);
                    }
                } else if (status.equals("2")) {
                    // Status "2" loads the same page as status "1", then shows badge index 0 with
                    // the over text and hides the upload button.
                    String webUrl = "";
                    if (app.activeFlag) {
                        webUrl = "http://" + app.settings.getServerIP() + ":" + app.settings.getServerPort() + "/tyfdapp/";
                    }else {
                        if (app.pendingFlag) {
                            webUrl = ApiClient.getEndpointUrl(rec.getIncomingCity(), app.getPreference("backup"));
                        }else {
                            webUrl = ApiClient.getEndpointUrl(rec.getIncomingCity(), "main");
                        }
                    }
                    if (webUrl.length() > 0) {
                        loadWebPage(webUrl + "webControl", holder.webView, date);
                        holder.webView.setVisibility(View.VISIBLE);
                    } else {
                        holder.webView.setVisibility(View.GONE);
                    }
                    holder.statusText.setBackgroundResource(statusIcons[0]);
                    holder.statusText.setText(R.string.over);
                    holder.uploadIcon.setVisibility(View.INVISIBLE);
                } else if (status.equals("3")) {
                    holder.statusText.setBackgroundResource(statusIcons[2]);
                    holder.statusText.setText(R.string.padding);
                    holder.webView.setVisibility(View.GONE);
                    holder.uploadIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.statusText.setBackgroundResource(statusIcons[2]);
                    holder.statusText.setText(R.string.padding);
                    holder.webView.setVisibility(View.GONE);
                    holder.uploadIcon.setVisibility(View.INVISIBLE);
                }
                // Visibility depends only on position being non-blank, independent of whether a
                // map or detail listener was attached above.
                if (position != null && !(position.equals("")) && !(position.equals(" "))){
                    holder.positionIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.positionIcon.setVisibility(View.INVISIBLE);
                }
            }else{
                holder.statusText.setBackgroundResource(statusIcons[2]);
                holder.statusText.setText(R.string.padding);
                holder.webView.setVisibility(View.GONE);
                holder.uploadIcon.setVisibility(View.INVISIBLE);
                holder.positionIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.statusText.setBackgroundResource(statusIcons[2]);
            holder.statusText.setText(R.string.padding);
            holder.webView.setVisibility(View.GONE);
            holder.uploadIcon.setVisibility(View.INVISIBLE);
            holder.positionIcon.setVisibility(View.INVISIBLE);
        }

        return v;
    }
    /**
     * Opens the system details page for this app's package; FLAG_ACTIVITY_NEW_TASK is added to the
     * intent before starting it.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    /**
     * Scans every setting and keeps the value of the last entry whose key is CallTel. Returns true
     * only when that value is non-empty. If no entry matched, callNumber is null and the equals
     * call throws, which the catch turns into false, as it does for any failure in listSettings.
     */
    public boolean loadCallNumber() {
        try {

            List settingData = settingsStore.listSettings();
            if (settingData.size() != 0) {
                for (int i = 0; i < settingData.size(); i++){
                    Setting element = (Setting) settingData.get(i);
                    if (element.getKey().equals("CallTel")){
                        callNumber = element.getValue();
                    }
                }
            }
            if (!callNumber.equals("")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Holds one row's child views; attached to the row with setTag.
     */
    static class ReportViewHolder {
        TextView dateText;
        TextView timeText;
        TextView statusText;
        TextView uploadIcon;
        TextView positionIcon;
        TextView csnoText;
        TextView statusLabel;
        WebView webView;
    }
    @Override
    public int getCount() {
        return reports.size();
    }
    @Override
    public Object getItem(int pos) {
        return reports.get(pos);
    }
    @Override
    public long getItemId(int pos) {
        // The position doubles as the item id.
        return pos;
    }
    /**
     * Carries one row's case number and upload URL into the click; the outer uploadNo and
     * uploadUrl fields are written only when the dialog is confirmed.
     */
    class UploadClickListener implements OnClickListener {
        private String csno;
        private String url;
        UploadClickListener(String csno, String url) {
            this.csno = csno;
            this.url = url;
        }
        public void onClick(View v) {
            // Proceeds only when the clicked view's id equals the upload view id in the adapter's
            // holder field. Both row layouts look the view up by the same id, so the match is by
            // id, not by instance.
            if (v.getId() == holder.uploadIcon.getId()) {
                // Any exception while building or showing the dialog is caught and ignored.
                try {
                    dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setTitle(activity.getString(R.string.REC02010401_1));
                    dialogBuilder.setMessage(activity.getString(R.string.REC02010401_2));
                    dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
                    dialogBuilder.setCancelable(true);
                    // The positive button, labelled with the close string, runs the permission
                    // check and the upload step.
                    dialogBuilder.setPositiveButton(activity.getString(R.string.close),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Stored before any permission request so
                                // onRequestPermissionsResult can use them after the system dialog
                                // returns.
                                uploadNo = csno;
                                uploadUrl = url;
                                int sdkInt = Build.VERSION.SDK_INT;

                                // Every SDK level needs CAMERA. From SDK 34
                                // READ_MEDIA_VISUAL_USER_SELECTED is also needed, from 33
                                // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, and below 33
                                // WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE. For example,
                                // on SDK 33 CAMERA, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must
                                // all be granted.
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                        (sdkInt < 34 || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) &&
                                        (sdkInt < 33 ||
                                                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                                                        ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) &&
                                        (sdkInt >= 33 ||
                                                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                                        ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                                    // Passes the case number through CryptoUtil.en as the uploadNo
                                    // extra, then finishes the current activity.
                                    Intent intent = new Intent(activity, REC02030101.class);
                                    intent.putExtra("uploadNo", CryptoUtil.en(csno));
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) ||
                                        sdkInt >= 34 && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.READ_MEDIA_VISUAL_USER_SELECTED) ||
                                        sdkInt >= 33 &&
                                                (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.READ_MEDIA_IMAGES) ||
                                                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.READ_MEDIA_VIDEO)) ||
                                        sdkInt < 33 &&
                                                (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.WRITE_EXTERNAL_STORAGE) ||
                                                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.READ_EXTERNAL_STORAGE))) {
                                    //当点击过一次拒绝授权时
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    // Reached when any permission for this SDK level should show a
                                    // rationale. OK requests that level's set under request code
                                    // 100, which onRequestPermissionsResult matches, and the
                                    // negative button only closes the dialog.
                                    builder.setTitle(activity.getString(R.string.permission))
                                            .setMessage(R.string.permission7)
                                            .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    int sdkInt2 = Build.VERSION.SDK_INT;
                                                    if (sdkInt2 >= 33) {
                                                        if (sdkInt2 >= 34) {
                                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, permission.READ_MEDIA_IMAGES, permission.READ_MEDIA_VIDEO, permission.READ_MEDIA_VISUAL_USER_SELECTED}, 100);
                                                        } else {
                                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, permission.READ_MEDIA_IMAGES, permission.READ_MEDIA_VIDEO}, 100);
                                                        }
                                                    } else {
                                                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, 100);
                                                    }
                                                }
                                            })
                                            .setNegativeButton(activity.getString(R.string.AppUtility_3), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                }
                                            });
                                    builder.create().show();
                                } else {

                                    // With no rationale to show, the request is made directly. SDK
                                    // 34 and up asks for CAMERA, READ_MEDIA_IMAGES,
                                    // READ_MEDIA_VIDEO and READ_MEDIA_VISUAL_USER_SELECTED; SDK 33
                                    // asks for the same without the last one; lower levels ask for
                                    // CAMERA and both external storage permissions.
                                    if (sdkInt >= 33) {
                                        if (sdkInt >= 34) {
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, permission.READ_MEDIA_IMAGES, permission.READ_MEDIA_VIDEO, permission.READ_MEDIA_VISUAL_USER_SELECTED}, 100);
                                        } else {
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, permission.READ_MEDIA_IMAGES, permission.READ_MEDIA_VIDEO}, 100);
                                        }
                                    } else {
                                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                                    }
                                }
                            }
                        });
                    // The dialog is kept in the adapter's dialog field, replacing any earlier one.
                    dialog = dialogBuilder.create();
                    dialog.show();

                } catch (Exception e) {
                }

            }
        }
    }
    /**
     * Handles only request code 100; an empty result array does nothing. The first denied
     * permission ends the handling, and when every result is granted the code starts REC02030101
     * with the stored uploadNo and finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 100) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        // Returns silently only if a rationale may still be shown for CAMERA and
                        // for every media permission of this SDK level; for example, on SDK 33
                        // that means CAMERA, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO. If any one of
                        // them no longer offers a rationale, the app settings page is opened
                        // instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.CAMERA) &&
                                (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.READ_MEDIA_VISUAL_USER_SELECTED)) &&
                                (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.READ_MEDIA_IMAGES) &&
                                                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.READ_MEDIA_VIDEO)) &&
                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.WRITE_EXTERNAL_STORAGE) &&
                                                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.READ_EXTERNAL_STORAGE))) {
                            return;
                        }
                        openAppSettings();
                        return;
                    }
                }

                Intent intent = new Intent(activity, REC02030101.class);
                intent.putExtra("uploadNo", CryptoUtil.en(uploadNo));
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
    /**
     * Appends "?" unless url already ends with it, then adds the page, f, num and rt parameters
     * built by ApiClient.buildQueryString. page and f are fixed strings; num is CryptoUtil.en of
     * callNumber and rt is CryptoUtil.en of the record date. For example a base ending in
     * /tyfdapp/webControl becomes /tyfdapp/webControl? followed by the query string. An
     * UnsupportedEncodingException is rethrown as a RuntimeException.
     */
    protected String buildUrl(String url, String date) {
        if (!url.endsWith("?")) {
            url = url + "?";
        }
        List params = new LinkedList();
        params.add(new Pair("page", "Tfqve7Vz8sjTOllavM2iqQ=="));
        params.add(new Pair("f", "mEVGqirfmRhegb4W/rVjbA=="));
        params.add(new Pair("num", CryptoUtil.en(callNumber)));
        params.add(new Pair("rt", CryptoUtil.en(date)));
        try {
            url = url + ApiClient.buildQueryString(params);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return url;
    }

    /**
     * Does nothing for a null WebView. getActiveNetworkInfo returns null when there is no active
     * network, hence the null check; the page loads only when the network reports connected.
     * Otherwise a short toast is shown, once for every status "1" or "2" row bound while offline.
     */
    public void loadWebPage(String URL, WebView webView, String date) {
        if (webView != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                webView.loadUrl(buildUrl(URL, date));
            }else {
                Toast.makeText(activity, activity.getString(R.string.IMD02010101_1),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Opens REC02030103 with the row's position string passed through CryptoUtil.en as the mapUrl
     * extra. It uses the same id match as the upload listener, against positionIcon, and ignores
     * any exception.
     */
    class MapClickListener implements OnClickListener {
        private String mapUrl;
        MapClickListener(String carPosition) {
            mapUrl = carPosition;
        }
        public void onClick(View v) {
            if (v.getId() == holder.positionIcon.getId()) {
                try {
                    Intent i = new Intent(activity, REC02030103.class);
                    i.putExtra("mapUrl", CryptoUtil.en(mapUrl));
                    activity.startActivity(i);
                } catch (Exception e) {
                }

            }
        }
    }
    /**
     * Opens REC02030104 with the case number and the city's base endpoint, each passed through
     * CryptoUtil.en, as the csno and ip extras. It uses the same positionIcon id match and ignores
     * any exception.
     */
    class DetailClickListener implements OnClickListener {
        private String csno;
        private String ip;
        DetailClickListener(String csno, String caseIp) {
            this.csno = csno;
            this.ip = caseIp;
        }
        public void onClick(View v) {
            if (v.getId() == holder.positionIcon.getId()) {
                try {
                    Intent i = new Intent(activity, REC02030104.class);
                    i.putExtra("csno", CryptoUtil.en(csno));
                    i.putExtra("ip", CryptoUtil.en(ip));
                    activity.startActivity(i);
                } catch (Exception e) {
                }

            }
        }
    }
}
