package com.meltedor.reportnine;

import app.firedb.SpatialQueryHelper;
import com.meltedor.reportnine.BaseActivity;
import app.base.LogHelper;
import app.model.CaseRecord;
import app.model.CityInfo;
import app.model.EventPoint;
import app.model.HospitalInfo;
import app.model.KmlPlacemark;
import app.model.Setting;
import app.report.ApiClient;
import app.report.AppHelper;
import app.report.AssetCopier;
import app.report.DeviceChecks;
import app.report.FileLocator;
import app.report.FormatUtils;
import app.report.ImageUtils;
import app.report.LanguageStrings;
import app.report.RepeatingTimer;
import app.report.ResourceArrays;
import app.report.XmlParser;
import app.store.CallDao;
import app.store.FireDeptDao;
import app.store.SettingDao;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zallalio.util.StrokeTextView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimerTask;

import n.K;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

/**
 * 主畫面：定位、地圖與報案撥號
 */
public class MPG02010101 extends BaseActivity implements GoogleMap.OnMapClickListener {

    // ============================
    // 畫面元件
    // ============================
    private COM02010201 app;
    private Button eventButton;
    private Button searchButton;
    private Button weatherButton;
    private Button webButton;
    private ImageView settingButton;
    /**
     * True while the shown position follows the device. `onMapClick` and a successful
     * grid-coordinate entry set it to false, and the refresh button sets it back to true.
     * `startLocationUpdates` and `startLocating` only start updates or the timer while it is true,
     * so a position the user picked by hand is not overwritten.
     */
    boolean autoLocate = true;
    private ImageView smsButton;
    private ImageView refreshButton;
    private ImageView elevationButton;
    private Button reportRecordButton;
    private ImageView networkLight;
    private ImageView positionLight;
    private ImageView fireCallButton;
    private ImageView ambulanceCallButton;
    private TextView latitudeText;
    private TextView longitudeText;
    private TextView cityText;
    private LinearLayout expandPanel;
    private ImageView panelSwitch;
    private LinearLayout contactLayout;
    private ImageView pictureView1;
    private ImageView pictureView2;
    private ImageView pictureView3;
    private ImageView pictureView4;
    private ImageView pictureView5;
    private TextView emCallNameView1;
    private TextView emCallNameView2;
    private TextView emCallNameView3;
    private TextView emCallNameView4;
    private TextView emCallNameView5;

    private ImageView filterButton;
    private ImageView explainButton;

    private GoogleMap map;
    private RepeatingTimer locationTimer;

    /**
     * `onCreate` replaces this with a formatter that uses US symbols, so the decimal separator is
     * always a dot. The strings it produces are later fed to `Double.parseDouble`, which would
     * reject a comma. For example, 25.033 formats as "25.033000".
     */
    private DecimalFormat coordFormat = new DecimalFormat("0.000000");

    /**
     * The current position is held as formatted strings rather than doubles, and the other methods
     * pass these strings around. `updateRegion` takes them in (lon, lat) order, while `updateMap`
     * takes (lat, lon), so keep the argument order in mind when calling either one.
     */
    private String latitude = "0.0";
    private String longitude = "0.0";
    /**
     * `mapZoom` records the zoom used by the last redraw. `firstMove` makes the first redraw use
     * `defaultZoom`, which is 19. After that, `updateMap` keeps whatever zoom level the user has
     * set on the camera.
     */
    private float mapZoom = 0F;
    private boolean firstMove = true;
    private float defaultZoom = 19F;
    private boolean panelExpanded = false;

    /**
     * These four counters pace the status checks. A check only acts once its counter equals 3,
     * then resets the counter to 0, so a persisting problem is acted on every fourth timer tick.
     * `startLocating` presets all four to 3 so that the first tick after a resume acts straight
     * away.
     */
    private int gpsRetryCount;
    private int networkRetryCount;
    private int positionBlinkCount;
    private int networkBlinkCount;


    String incidentType = "";
    String callerName = "";
    String callerTel = "";
    String deviceId = "";
    /**
     * Replaced in `onCreate` by the stored use count. An empty string or "0" marks first use: the
     * explanation screen is opened automatically and `onResume` does not ask for permissions. The
     * value is also passed to the explanation screen.
     */
    private String useCount = "000";
    String incidentCode = "";
    private boolean explainViewed = false;
    boolean paused;

    /**
     * The number chosen by tapping one of the five contact pictures. The tap handlers reject an
     * empty string before this value reaches `dialSelectedPhone`.
     */
    private String selectedPhone;

    /**
     * Each dialog has a matching "shown" flag. `updateStatusLights` skips a check while its flag
     * is set, so dialogs do not stack up on repeated ticks. Every button on these dialogs clears
     * the flag again.
     */
    Dialog locationDialog;
    Dialog settingsDialog;
    private boolean gpsDialogShown = false;
    private boolean settingsDialogShown = false;

    // 待傳送座標簡訊
    private boolean smsPending = false;

    /**
     * Filled by `loadContacts` in the order the CallTel1 to CallTel5 keys appear in the settings
     * list. Index i is dialled by picture i+1. Because absent keys add nothing, the indexes shift:
     * if only CallTel1 and CallTel3 are stored, picture 2 dials the CallTel3 number.
     */
    private ArrayList callPhones = new ArrayList();
    private ArrayList callNames = new ArrayList();

    // 地圖圖層旗標
    boolean showCases;
    boolean showHouses;
    boolean showPathways;
    boolean showDrowningHistory;
    boolean showMountainHistory;
    boolean showHospitals;

    /**
     * Each layer is kept as a list of `MarkerOptions` rather than live markers. `updateMap` calls
     * `map.clear()` on every redraw and then re-adds from these lists. A layer whose list is
     * cleared or empty therefore disappears at the next redraw.
     */
    private ArrayList caseMarkers = new ArrayList();
    private ArrayList houseMarkers = new ArrayList();
    private ArrayList pathwayMarkers = new ArrayList();
    private ArrayList drowningMarkers = new ArrayList();
    private ArrayList mountainMarkers = new ArrayList();
    private ArrayList hospitalMarkers = new ArrayList();

    // 外部服務
    private FusedLocationProviderClient locationClient;
    /**
     * Built in `onCreate` to ask for high-accuracy fixes every 10000 ms. The same request is
     * reused each time updates are restarted, from `startLocationUpdates` and from the refresh
     * button.
     */
    private LocationRequest locationRequest;
    private LocationManager locationManager;
    private Location lastLocation;
    private Bitmap pictureBitmap;
    private int signalLevel = 0;
    private int screenWidth;
    private int screenHeight;

    /**
     * A shared field that background threads overwrite: `loadCaseMarkers`, `submitReport` and
     * `sendToServers` each write the endpoint here before posting. Its value is whatever the last
     * writer left.
     */
    private String url;
    /**
     * Set by `dialAndReport` to "119" or "112". The delayed handler in that method reads it again
     * one second later to reopen the dialer with the same number.
     */
    private String dialNumber;

    // ============================
    // DAO
    // ============================
    private SettingDao configReader;
    private CallDao reportRecorder;
    private FireDeptDao contactDao;
    private LanguageStrings stringLoader;

    // ============================
    // 回呼：定位更新
    // ============================
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Fused location results arrive on the looper passed to `requestLocationUpdates`;
            // every request in this activity is made from the main thread.
            super.onLocationResult(locationResult);
            if (locationResult != null) {
                Location loc = locationResult.getLastLocation();
                if (loc != null) {
                    loc.getLatitude();
                    loc.getLongitude();
                }
                // `lastLocation` is assigned even when the result carries no location. A null then
                // turns the position light red after the blink threshold, and `updateLocation`
                // leaves the coordinate strings as they were. Exceptions from the update are
                // swallowed, so a failing redraw does not stop later callbacks.
                try {
                    lastLocation = loc;
                    updateLocation();
                } catch (Exception ex) {
                    // no-op
                }
            }
        }
    };

    // ============================
    // 其他旗標
    // ============================

    private static final DecimalFormat fourDecimalFormat = new DecimalFormat("0.0000");
    boolean haveGoHouseExplain = true;
    boolean haveGoUseExplain = true;
    int pendingCount = 0;
    int spareCount = 0;


    // ============================
    // 其他欄位
    // ============================
    SpatialQueryHelper database = new SpatialQueryHelper();
    String lastMessage = "";
    List pendingMarkers = new ArrayList();
    private final List spareList1 = new ArrayList();
    List spareList2 = new ArrayList();

    /**
     * The unit found for the current region by `updateRegion`. It stays null until the first
     * lookup succeeds. `dialAndReport` and the SMS dialog read its code, name, related codes and
     * SMS number, so an emergency call before the first lookup still opens the dialer, but the
     * exception thrown afterwards skips the recording and submission.
     */
    private CityInfo dispatchUnit;
    private CityInfo currentRegion;
    private LinearLayout locationLayout;

    // 呼叫邏輯
    private void callEmergency() {
        // Reached only after CALL_PHONE and READ_PHONE_STATE are granted, either from
        // `requestEmergencyPermission` directly or from the request-code-200 permission result.
        dialAndReport();
    }

    private void dialSelectedPhone() {
        // `ACTION_CALL` places the call without showing the dialer, which is why the contact taps
        // go through `requestPhonePermission` first. `selectedPhone` has already been checked to
        // be non-empty.
        Uri number = Uri.parse("tel:" + selectedPhone);
        Intent callIntent = new Intent(Intent.ACTION_CALL, number);
        startActivity(callIntent);
    }

    // ============================
    // 狀態檢查（GPS / 網路）
    // ============================
    private void checkGpsEnabled() {
        // Chooses between two dialogs. When there is no fix and both providers are off, it shows
        // the first dialog (strings _1 and _2). When both providers are on, it resets the counter
        // and returns. In every other case, such as a fix with network location off, or no fix
        // with only GPS on, it shows the second dialog (strings _3 and _4).
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (lastLocation == null && !gpsEnabled && !networkEnabled) {
            int max = 3;
            // With the counter preset to 3 by `startLocating`, the dialog appears on the first
            // tick. After that, the counter goes 0, 1, 2, 3 over the next ticks, so with the
            // 10-second timer a dismissed dialog can return about every 40 seconds.
            if (gpsRetryCount != max) {
                gpsRetryCount++;
                return;
            }
            gpsRetryCount = 0;
            gpsDialogShown = true;

            // The dialog cannot be cancelled, so the user has to press one of its two buttons.
            // Both buttons clear `gpsDialogShown`, which lets the next tick check again.
            locationDialog = new Dialog(this);
            locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            locationDialog.setCancelable(false);

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.item_config_text, null);

            TextView txtTitle = view.findViewById(R.id.txttitle);
            TextView txtMessage = view.findViewById(R.id.txtmessage);
            Button btnOK = view.findViewById(R.id.btnok);
            Button btnCancel = view.findViewById(R.id.btncancel);
            ImageView imgTitle = view.findViewById(R.id.imgtitle);

            imgTitle.setImageResource(android.R.drawable.ic_dialog_info);
            imgTitle.setVisibility(View.VISIBLE);

            txtTitle.setText(getString(R.string.MPG02010101_1));
            txtMessage.setText(getString(R.string.MPG02010101_2));
            btnOK.setText(getString(R.string.setting));
            btnCancel.setText(getString(R.string.close));

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening location settings also closes the network dialog, if one exists, and
                    // clears both flags, so neither dialog is left behind when the user returns.
                    Intent locationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(locationSettings);
                    locationDialog.dismiss();
                    if (settingsDialog != null) {
                        settingsDialog.dismiss();
                    }
                    gpsDialogShown = false;
                    settingsDialogShown = false;
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationDialog.dismiss();
                    gpsDialogShown = false;
                }
            });

            locationDialog.setContentView(view);
            locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            locationDialog.show();
            return;
        }

        // Both providers on counts as healthy, whether or not a fix exists yet.
        if (gpsEnabled && networkEnabled) {
            gpsRetryCount = 0;
            return;
        }

        // The same 3-tick pacing applies to the second dialog. The counter is shared with the
        // first branch, so moving between the two conditions does not restart the count.
        int max2 = 3;
        if (gpsRetryCount != max2) {
            gpsRetryCount++;
            return;
        }
        gpsRetryCount = 0;
        gpsDialogShown = true;

        locationDialog = new Dialog(this);
        locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        locationDialog.setCancelable(false);

        LayoutInflater inflater2 = LayoutInflater.from(this);
        View view2 = inflater2.inflate(R.layout.item_config_text, null);

        TextView txtTitle2 = view2.findViewById(R.id.txttitle);
        TextView txtMessage2 = view2.findViewById(R.id.txtmessage);
        Button btnOK2 = view2.findViewById(R.id.btnok);
        Button btnCancel2 = view2.findViewById(R.id.btncancel);
        ImageView imgTitle2 = view2.findViewById(R.id.imgtitle);

        imgTitle2.setImageResource(android.R.drawable.ic_dialog_info);
        imgTitle2.setVisibility(View.VISIBLE);

        txtTitle2.setText(getString(R.string.MPG02010101_3));
        txtMessage2.setText(getString(R.string.MPG02010101_4));
        btnOK2.setText(getString(R.string.setting));
        btnCancel2.setText(getString(R.string.close));

        btnOK2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent locationSettings2 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(locationSettings2);
                locationDialog.dismiss();
                if (settingsDialog != null) {
                    settingsDialog.dismiss();
                }
                gpsDialogShown = false;
                settingsDialogShown = false;
            }
        });

        btnCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationDialog.dismiss();
                gpsDialogShown = false;
            }
        });

        locationDialog.setContentView(view2);
        locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        locationDialog.show();
    }

    private void checkNetworkEnabled() {
        // Uses the same pacing as the GPS check, with its own counter. Any tick that finds the
        // network available resets the counter, so only consecutive failures lead to the dialog.
        boolean connected = ApiClient.isNetworkAvailable(this);
        if (!connected) {
            int max = 3;
            if (networkRetryCount != max) {
                networkRetryCount++;
                return;
            }
            networkRetryCount = 0;
            settingsDialogShown = true;

            settingsDialog = new Dialog(this);
            settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            settingsDialog.setCancelable(false);

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.item_config_text, null);

            TextView txtTitle = view.findViewById(R.id.txttitle);
            TextView txtMessage = view.findViewById(R.id.txtmessage);
            Button btnOK = view.findViewById(R.id.btnok);
            Button btnCancel = view.findViewById(R.id.btncancel);
            ImageView imgTitle = view.findViewById(R.id.imgtitle);

            imgTitle.setImageResource(android.R.drawable.ic_dialog_info);
            imgTitle.setVisibility(View.VISIBLE);

            txtTitle.setText(getString(R.string.MPG02010101_5));
            txtMessage.setText(getString(R.string.MPG02010101_6));
            btnOK.setText(getString(R.string.setting));

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the general system settings screen, because the network may be
                    // switched off in more than one place. It also closes the location dialog if
                    // that dialog is showing.
                    Intent net = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(net);
                    settingsDialog.dismiss();
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    settingsDialogShown = false;
                    gpsDialogShown = false;
                }
            });

            btnCancel.setText(getString(R.string.close));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingsDialog.dismiss();
                    settingsDialogShown = false;
                }
            });

            settingsDialog.setContentView(view);
            settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            settingsDialog.show();
            return;
        }
        networkRetryCount = 0;
    }

    // ============================
    // 地圖初始化
    // ============================
    private void initMap() {
        // The map arrives asynchronously. While the field is still null, a call asks the fragment
        // for the map, and the callback assigns it, configures it and draws the current position.
        // Once the field is set, later calls go straight to `updateMap`. Exceptions, such as the
        // fragment not being found, are swallowed.
        if (map == null) {
            try {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        map.setOnMapClickListener(MPG02010101.this);
                        map.getUiSettings().setMapToolbarEnabled(false);

                        // If the callback is handed a null map, the coordinate strings are emptied
                        // instead of drawing.
                        if (map != null) {
                            updateMap(latitude, longitude);
                        } else {
                            longitude = "";
                            latitude = "";
                        }
                    }
                });
            } catch (Exception ex) {
                // no-op
            }
        } else {
            updateMap(latitude, longitude);
        }
    }

    private void openAppSettings() {
        // Opens this app's details page in system settings. The permission handlers send the user
        // here when a request can no longer be shown by the system.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // ============================
    // 讀取後台案件
    // ============================
    private void loadCaseMarkers() {
        // Network and parsing run on a new thread. Every map change is posted back to the UI
        // thread. Any exception, such as no network or a malformed reply, ends the thread silently
        // and leaves the existing case markers in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadCallerInfo();
                    deviceId = app.settings.getDeviceId();

                    List optionList = new ArrayList();
                    // The endpoint is built here only when `COM02010201.activeFlag` is set.
                    // Otherwise `url` keeps whatever an earlier writer left in it.
                    if (COM02010201.activeFlag) {
                        url = "http://" + app.settings.getServerIP() + ":" + app.settings.getServerPort() + "/tyfdapp/ServletApp";
                    } else {
                        dispatchUnit.getCode().equals("63");
                        dispatchUnit.getCode().equals("01");
                    }

                    // The reply is passed through `K.de` and then parsed as UTF-8 XML. The parser
                    // collects the elements named "case".
                    String response = K.de(ResourceArrays.postEncrypted(url, optionList));
                    InputStream responseStream = new ByteArrayInputStream(response.getBytes("UTF-8"));

                    List cases = XmlParser.parseCaseRecords(responseStream, "case");

                    // The clear is posted before any marker add. The main looper runs posted
                    // runnables in order, so the old list is emptied before new markers arrive. An
                    // empty or null result posts nothing and keeps the old markers.
                    if (cases != null && cases.size() > 0) {
                        MPG02010101.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                caseMarkers.clear();
                            }
                        });

                        for (int i = 0; i < cases.size(); i++) {
                            // Records with a missing coordinate, or a coordinate exactly equal to
                            // the string "0", are skipped. The comparison is on text, so a value
                            // like "0.0" passes through to `parseDouble`.
                            if (((CaseRecord) cases.get(i)).getLongitude() != null && ((CaseRecord) cases.get(i)).getLatitude() != null) {
                                if (!((CaseRecord) cases.get(i)).getLongitude().equals("0") && !((CaseRecord) cases.get(i)).getLatitude().equals("0")) {
                                    final MarkerOptions options = new MarkerOptions();

                                    double lat = Double.parseDouble(((CaseRecord) cases.get(i)).getLatitude());
                                    double lng = Double.parseDouble(((CaseRecord) cases.get(i)).getLongitude());
                                    options.position(new LatLng(lat, lng));

                                    // Each listed type gets its own title. Four of them also get a
                                    // type-specific icon, while four more keep only the title and
                                    // use the default marker. Any type not listed gets the case_07
                                    // icon and its own type text as the title.
                                    if (((CaseRecord) cases.get(i)).getType().equals("火災")) {
                                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.case_01));
                                        options.title("火災");
                                    } else if (((CaseRecord) cases.get(i)).getType().equals("緊急救護")) {
                                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.case_02));
                                        options.title("緊急救護");
                                    } else if (((CaseRecord) cases.get(i)).getType().equals("其他")) {
                                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.case_07));
                                        options.title("其他");
                                    } else if (((CaseRecord) cases.get(i)).getType().equals("颱風")) {
                                        options.title("颱風");
                                    } else if (((CaseRecord) cases.get(i)).getType().equals("地震")) {
                                        options.title("地震");
                                    } else if (((CaseRecord) cases.get(i)).getType().equals("水災")) {
                                        options.title("水災");
                                    } else if (((CaseRecord) cases.get(i)).getType().equals("檢舉案件")) {
                                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.case_08));
                                        options.title("檢舉案件");
                                    } else if (((CaseRecord) cases.get(i)).getType().equals("災害搶救")) {
                                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.case_09));
                                        options.title("災害搶救");
                                    } else if (((CaseRecord) cases.get(i)).getType().equals("公務")) {
                                        options.title("公務");
                                    } else {
                                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.case_07));
                                        options.title(((CaseRecord) cases.get(i)).getType());
                                    }

                                    MPG02010101.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The filter dialog calls `updateMap` right after
                                            // starting this thread, before any results exist. So
                                            // each marker is also added to the live map here, as
                                            // well as being kept in `caseMarkers` for later
                                            // redraws.
                                            if (map != null) {
                                                map.addMarker(options);
                                            }
                                            caseMarkers.add(options);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // no-op
                }
            }
        }).start();
    }

    private void loadHospitalMarkers() {
        // Runs on the caller's thread, which is the UI thread from the filter dialog. It queries
        // the local database around the current coordinate strings. It only fills the list; the
        // markers appear when `updateMap` re-adds them. While the map is null, the list is left
        // untouched rather than cleared.
        try {
            if (map != null) {
                hospitalMarkers.clear();

                List locations = database.findNearbyHospitals(longitude, latitude);
                for (int i = 0; i < locations.size(); i++) {
                    MarkerOptions options = new MarkerOptions();
                    double lat = Double.parseDouble(((HospitalInfo) locations.get(i)).getLatitude());
                    double lng = Double.parseDouble(((HospitalInfo) locations.get(i)).getLongitude());
                    options.position(new LatLng(lat, lng));
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.hospital_s));
                    options.title(((HospitalInfo) locations.get(i)).getName());
                    // The snippet is the address and phone number joined by one space.
                    options.snippet(((HospitalInfo) locations.get(i)).getAddress() + " " + ((HospitalInfo) locations.get(i)).getPhone());
                    hospitalMarkers.add(options);
                }

            }
        } catch (Exception ex) {
            // no-op
        }
    }

    private void loadHouseMarkers() {
        // Reads the bundled house.kml asset and turns each Placemark into a marker. The asset
        // stream is closed by try-with-resources. There is no map check here: if the map is still
        // null, the first `addMarker` throws, the catch swallows it, and the list stays empty.
        houseMarkers.clear();
        try (InputStream input = this.getAssets().open("house.kml")) {
            List placemarks = XmlParser.parsePlacemarks(input, "Placemark");
            for (int i = 0; i < placemarks.size(); i++) {
                MarkerOptions markerOpts = new MarkerOptions();
                markerOpts.title(((KmlPlacemark) placemarks.get(i)).getName());
                markerOpts.position(new LatLng(Double.parseDouble(((KmlPlacemark) placemarks.get(i)).getLatitude()), Double.parseDouble(((KmlPlacemark) placemarks.get(i)).getLongitude())));
                markerOpts.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon1));
                map.addMarker(markerOpts);
                houseMarkers.add(markerOpts);
            }
        } catch (Exception ex) {
            // no-op
        }
    }

    private void loadMountainMarkers() {
        // Loads points from the database near the current coordinates, with a different icon from
        // the drowning layer. Like the hospital layer, it only fills the list, and `updateMap`
        // draws it.
        mountainMarkers.clear();
        try {
            if (map != null) {
                mountainMarkers.clear();

                List locations = database.findNearbyMevents(longitude, latitude);
                for (int i = 0; i < locations.size(); i++) {
                    ((EventPoint) locations.get(i)).getName();
                    ((EventPoint) locations.get(i)).getLongitude();
                    ((EventPoint) locations.get(i)).getLatitude();

                    MarkerOptions markerOpts = new MarkerOptions();
                    markerOpts.position(new LatLng(Double.parseDouble(((EventPoint) locations.get(i)).getLatitude()),
                            Double.parseDouble(((EventPoint) locations.get(i)).getLongitude())));
                    markerOpts.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon3));
                    markerOpts.title(((EventPoint) locations.get(i)).getName());
                    mountainMarkers.add(markerOpts);
                }
            }
        } catch (Exception ex) {
            // no-op
        }
    }

    private void loadPathwayMarkers() {
        pathwayMarkers.clear();
        // Loads a second bundled KML asset in the same way as the house layer, with the map_icon2
        // icon. The same behaviour applies when the map is null.
        try (InputStream input = this.getAssets().open("walk20190621.kml")) {
            List placemarks = XmlParser.parsePlacemarks(input, "Placemark");
            for (int i = 0; i < placemarks.size(); i++) {
                MarkerOptions markerOpts = new MarkerOptions();
                markerOpts.title(((KmlPlacemark) placemarks.get(i)).getName());
                markerOpts.position(new LatLng(Double.parseDouble(((KmlPlacemark) placemarks.get(i)).getLatitude()), Double.parseDouble(((KmlPlacemark) placemarks.get(i)).getLongitude())));
                markerOpts.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon2));
                map.addMarker(markerOpts);
                pathwayMarkers.add(markerOpts);
            }
        } catch (Exception ex) {
            // no-op
        }
    }

    /**
     * Like the mountain layer, but it uses the `findNearbyWevents` query and the dwr icon. The
     * list is cleared only while the map exists.
     */
    private void loadDrowningMarkers() {
        try {
            if (map != null) {
                drowningMarkers.clear();

                List locations = database.findNearbyWevents(longitude, latitude);
                for (int i = 0; i < locations.size(); i++) {
                    ((EventPoint) locations.get(i)).getName();
                    ((EventPoint) locations.get(i)).getLongitude();
                    ((EventPoint) locations.get(i)).getLatitude();

                    MarkerOptions markerOpts = new MarkerOptions();
                    markerOpts.position(new LatLng(Double.parseDouble(((EventPoint) locations.get(i)).getLatitude()),
                            Double.parseDouble(((EventPoint) locations.get(i)).getLongitude())));
                    markerOpts.icon(BitmapDescriptorFactory.fromResource(R.drawable.dwr));
                    markerOpts.title(((EventPoint) locations.get(i)).getName());
                    drowningMarkers.add(markerOpts);
                }
            }
        } catch (Exception ex) {
            // no-op
        }
    }

    private void loadPictures() {
        // Each of the five slots reads its own preference key, pic1 to pic5, and has its own try.
        // A failure in one slot does not stop the others. An empty preference leaves that picture
        // as it was.
        String encodedPic;
        try {
            encodedPic = app.getPreference("pic1");
            if (!encodedPic.equals("")) {
                // The stored value is passed through `K.de` to get the image path, which goes to
                // `showPicture` together with the slot number.
                String picPath = K.de(encodedPic);
                showPicture(picPath, 1);
            }
        } catch (Exception ex) {
            // no-op
        }
        try {
            encodedPic = app.getPreference("pic2");
            if (!encodedPic.equals("")) {
                String picPath = K.de(encodedPic);
                showPicture(picPath, 2);
            }
        } catch (Exception ex) {
            // no-op
        }
        try {
            encodedPic = app.getPreference("pic3");
            if (!encodedPic.equals("")) {
                String picPath = K.de(encodedPic);
                showPicture(picPath, 3);
            }
        } catch (Exception ex) {
            // no-op
        }
        try {
            encodedPic = app.getPreference("pic4");
            if (!encodedPic.equals("")) {
                String picPath = K.de(encodedPic);
                showPicture(picPath, 4);
            }
        } catch (Exception ex) {
            // no-op
        }
        try {
            encodedPic = app.getPreference("pic5");
            if (!encodedPic.equals("")) {
                String picPath = K.de(encodedPic);
                showPicture(picPath, 5);
            }
        } catch (Exception ex) {
            // no-op
        }
    }

    // ============================
    // 狀態燈顯示
    // ============================
    public void updateStatusLights() {
        // Called from `RefreshTask` on the timer's thread, so all of the work is posted to the UI
        // thread, where dialogs and `ImageView`s have to be handled. The dialog checks run before
        // the lights are updated.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int blinkThreshold;
                // Each check is skipped while its own dialog is up, which keeps a second copy of
                // the dialog from being created on every tick.
                if (!gpsDialogShown) {
                    checkGpsEnabled();
                }
                if (!settingsDialogShown) {
                    checkNetworkEnabled();
                }

                // A fix turns the light to light_1 at once. Without a fix, the light only changes
                // to light_2 once the counter reaches 3, so a short gap between fixes does not
                // flicker the light. After `startLocating` presets the counter to 3, the first
                // tick turns it to light_2 straight away.
                if (lastLocation != null) {
                    positionBlinkCount = 0;
                    setLightImage(positionLight, R.drawable.light_1);
                } else {
                    blinkThreshold = 3;
                    if (positionBlinkCount != blinkThreshold) {
                        positionBlinkCount++;
                    } else {
                        positionBlinkCount = 0;
                        setLightImage(positionLight, R.drawable.light_2);
                    }
                }

                // The network light uses the same threshold rule as the position light, with its
                // own counter.
                boolean netOk = ApiClient.isNetworkAvailable(MPG02010101.this);

                if (netOk) {
                    networkBlinkCount = 0;
                    setLightImage(networkLight, R.drawable.light_1);
                } else {
                    blinkThreshold = 3;
                    if (networkBlinkCount != blinkThreshold) {
                        networkBlinkCount++;
                    } else {
                        networkBlinkCount = 0;
                        setLightImage(networkLight, R.drawable.light_2);
                    }
                }
            }
        });
    }

    // ============================
    // 聯絡資料
    // ============================
    public void loadCallerInfo() {
        List settings;
        int i = 0;
        // Also runs on background threads, from `loadCaseMarkers` and `submitReport`, so the
        // caller fields are fresh before they are sent. If a key occurs more than once, the last
        // occurrence wins. An empty settings list leaves both fields unchanged.
        settings = configReader.listSettings();
        if (settings.size() != 0) {
            while (i < settings.size()) {
                if (((Setting) settings.get(i)).getKey().equals("CallName")) {
                    callerName = ((Setting) settings.get(i)).getValue();
                } else if (((Setting) settings.get(i)).getKey().equals("CallTel")) {
                    callerTel = ((Setting) settings.get(i)).getValue();
                }
                i++;
            }
        }
    }

    public void loadContacts() {
        // Called from `onResume`, so changes made in the settings screen show up when the user
        // comes back. The name `TextView`s are assigned at the end of `onCreate`, and that always
        // runs before the first `onResume`.
        List settings = configReader.listSettings();
        if (callPhones == null) {
            callPhones = new ArrayList();
        } else {
            callPhones.clear();
        }

        if (callNames == null) {
            callNames = new ArrayList();
        } else {
            callNames.clear();
        }

        // Phone numbers are appended in list order. The EmCallName labels are written straight
        // onto their `TextView`s, so a label whose key is absent keeps its previous text.
        if (settings.size() != 0) {
            for (int i = 0; i < settings.size(); i++) {
                if (!((Setting) settings.get(i)).getKey().equals("CallName")) {
                    if (((Setting) settings.get(i)).getKey().equals("CallTel1")) {
                        callPhones.add(((Setting) settings.get(i)).getValue());
                    } else if (((Setting) settings.get(i)).getKey().equals("CallTel2")) {
                        callPhones.add(((Setting) settings.get(i)).getValue());
                    } else if (((Setting) settings.get(i)).getKey().equals("CallTel3")) {
                        callPhones.add(((Setting) settings.get(i)).getValue());
                    } else if (((Setting) settings.get(i)).getKey().equals("CallTel4")) {
                        callPhones.add(((Setting) settings.get(i)).getValue());
                    } else if (((Setting) settings.get(i)).getKey().equals("CallTel5")) {
                        callPhones.add(((Setting) settings.get(i)).getValue());
                    } else if (((Setting) settings.get(i)).getKey().equals("EmCallName1")) {
                        emCallNameView1.setText(((Setting) settings.get(i)).getValue());
                    } else if (((Setting) settings.get(i)).getKey().equals("EmCallName2")) {
                        emCallNameView2.setText(((Setting) settings.get(i)).getValue());
                    } else if (((Setting) settings.get(i)).getKey().equals("EmCallName3")) {
                        emCallNameView3.setText(((Setting) settings.get(i)).getValue());
                    } else if (((Setting) settings.get(i)).getKey().equals("EmCallName4")) {
                        emCallNameView4.setText(((Setting) settings.get(i)).getValue());
                    } else if (((Setting) settings.get(i)).getKey().equals("EmCallName5")) {
                        emCallNameView5.setText(((Setting) settings.get(i)).getValue());
                    }
                }
            }
        }
    }

    // ============================
    // 定位啟停
    // ============================
    public void startLocationUpdates() {
        // Needs a client, auto-locate mode, and at least one of fine or coarse location
        // permission. Callbacks are delivered on the calling thread's looper, which is the main
        // looper for every call site in this activity. Exceptions are swallowed.
        try {
            if (locationClient != null
                    && autoLocate
                    && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
        } catch (Exception ex) {
            // no-op
        }
    }

    public void stopLocationUpdates() {
        try {
            // Removing the callback is what stops `lastLocation` from being overwritten after the
            // user picks a point by hand.
            if (locationClient != null) {
                locationClient.removeLocationUpdates(locationCallback);
            }
        } catch (Exception ex) {
            // no-op
        }
    }

    public void updateLocation() {
        // Posted to the UI thread because location callbacks and timer ticks may call it from
        // elsewhere. The region is updated first, from (lon, lat), so `dispatchUnit` is current
        // before the map is redrawn.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lastLocation != null) {
                    updateRegion(
                            coordFormat.format(lastLocation.getLongitude()),
                            coordFormat.format(lastLocation.getLatitude())
                    );
                }
                // Without a fix, the map is still initialised, but it shows the previous
                // coordinate strings.
                if (lastLocation != null) {
                    latitude = coordFormat.format(lastLocation.getLatitude());
                    longitude = coordFormat.format(lastLocation.getLongitude());
                    initMap();
                } else {
                    initMap();
                }
            }
        });
    }

    // ============================
    // Activity 結果
    // ============================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every child screen is started for a result. Any result other than `RESULT_OK` finishes
        // this activity and ends the process. An OK result from request 900, the explanation
        // screen, is recorded in `explainViewed` and passed back to that screen the next time it
        // is opened.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 900) {
                explainViewed = true;
                return;
            }
            return;
        }
        finish();
        System.exit(0);
    }

    // ============================
    // 生命週期
    // ============================
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DecimalFormatSymbols symbols;

        // 數字格式
        symbols = new DecimalFormatSymbols(Locale.US);
        // US symbols force a dot as the decimal separator whatever the device locale is.
        // `Double.parseDouble` in `updateMap` and in the marker code depends on this.
        coordFormat = new DecimalFormat("0.000000", symbols);

        app = (COM02010201) getApplicationContext();
        // An empty "backup" preference is written as "main" on first run.
        String backupFlag = app.getPreference("backup");
        if (backupFlag.equals("")) {
            app.savePreference("backup", "main");
        }

        // 初始化 DAO
        configReader = new SettingDao(this);
        reportRecorder = new CallDao(this);
        contactDao = new FireDeptDao(this);
        stringLoader = new LanguageStrings(this);

        useCount = app.settings.getUseCount();

        // The screen size in pixels decides, through `AppHelper.isLargeScreen`, which layout is
        // loaded below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        app.settings.setLargeScreen(AppHelper.isLargeScreen(getApplicationContext(), screenWidth, screenHeight));

        Locale currentLocale = getResources().getConfiguration().getLocales().get(0);
        String language = currentLocale.getLanguage();
        String country = currentLocale.getCountry();

        String currentLanguage;
        // Only zh with country TW counts as CHT. Every other locale is treated as ENG.
        if (language.equals("zh") && country.equals("TW")) {
            currentLanguage = "CHT";
        } else {
            currentLanguage = "ENG";
        }

        app.getPreference("languageCode"); // 讀取但不使用
        app.getPreference("region");

        // The phone layout has stroked labels on the call buttons. In English the title and labels
        // are shrunk; in CHT the labels are hidden and only the title is resized.
        if (!app.settings.isLargeScreen()) {
            setContentView(R.layout.activity_new_main_phone);

            StrokeTextView txtFire = findViewById(R.id.txtfire);
            StrokeTextView txtMedical = findViewById(R.id.txtmedical);
            StrokeTextView txtSms = findViewById(R.id.txtsms);

            if (currentLanguage.equals("ENG")) {
                TextView txtTitle = findViewById(R.id.apptitle);
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                txtFire.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                txtMedical.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                txtSms.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            }

            if (currentLanguage.equals("CHT")) {
                TextView txtTitle = findViewById(R.id.apptitle);
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                txtFire.setVisibility(View.GONE);
                txtMedical.setVisibility(View.GONE);
                txtSms.setVisibility(View.GONE);
            }
        } else {
            setContentView(R.layout.activity_new_main);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final View paddingElement = findViewById(R.id.padding);
        // On API 35 and above, the status bar height is applied to the padding view, and the
        // navigation bar height becomes bottom padding on the decor view. Below that level, the
        // padding view is hidden.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
                Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                int statusBarHeight = statusInsets.top;

                paddingElement.getLayoutParams().height = statusBarHeight;
                paddingElement.requestLayout();
                v.setPadding(0, 0, 0, navInsets.bottom);
                return insets;
            });
        } else {
            paddingElement.setVisibility(View.GONE);
        }

        // 確保資料庫檔案存在並開啟
        try {
            // The database is copied from assets only when `FileLocator` cannot find an existing
            // file. Errors in this block are swallowed.
            boolean dbExists = FileLocator.findExistingFile(this, "qoo.db") != null;
            if (!dbExists) {
                AssetCopier.copyAssetIfMissing(this, FileLocator.getStorageDir(this, true), "qoo.db");
            }
            String dbPath = this.getExternalFilesDir(null).toString() + "/qoo.db";
            database.openDatabase(dbPath);
        } catch (Exception exx) {
            // no-op
        }

        // This second open is outside the try, so a failure here propagates out of `onCreate`.
        String dbPath = this.getExternalFilesDir(null).toString() + "/qoo.db";
        database.openDatabase(dbPath);

        this.contactLayout = this.findViewById(R.id.llcontactperson);
        this.locationLayout = this.findViewById(R.id.lllocation);

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the position in degree-minute-second form to the clipboard, longitude
                // first and then latitude, with the localised labels.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String coordText = getString(R.string.LNGcopy) + FormatUtils.formatDms(longitude) + "," + getString(R.string.LATcopy) + FormatUtils.formatDms(latitude);
                ClipData clip = ClipData.newPlainText("text", coordText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(MPG02010101.this, R.string.copy, Toast.LENGTH_LONG).show();
            }
        });

        this.refreshButton = this.findViewById(R.id.ivAutoRefresh);
        // Returns to auto-locate mode after the user has picked a point by hand: it restarts the
        // status timer, hides itself, and requests location updates again. This request goes to
        // the client directly, not through `startLocationUpdates`, so it does not wait on
        // `autoLocate`.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MPG02010101.this.map != null 
                        && MPG02010101.this.locationTimer != null) {
                    MPG02010101.this.locationTimer.stop();
                }
                refreshButton.setVisibility(View.GONE);
                startRefreshTimer();
                autoLocate = true;
                
                // At least one location permission must be granted, because
                // `requestLocationUpdates` requires it.
                if (ActivityCompat.checkSelfPermission(MPG02010101.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(MPG02010101.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                }
            }
        });

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        latitudeText = this.findViewById(R.id.tvLatitude);
        longitudeText = this.findViewById(R.id.tvLongitude);
        expandPanel = this.findViewById(R.id.expand);

        pictureView1 = this.findViewById(R.id.ivpic1);
        pictureView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The size check keeps a slot whose number was never configured from reading past
                // the end of `callPhones`. The other four slots below use indexes 1 to 4 in the
                // same way.
                if (callPhones.size() > 0) {
                    selectedPhone = (String) callPhones.get(0);
                    if (selectedPhone.equals("")) {
                        Toast.makeText(MPG02010101.this, R.string.mpg02, Toast.LENGTH_LONG).show();
                        return;
                    }
                    requestPhonePermission();
                }
            }
        });

        pictureView2 = this.findViewById(R.id.ivpic2);
        pictureView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (callPhones.size() > 1) {
                    selectedPhone = (String) callPhones.get(1);
                    if (selectedPhone.equals("")) {
                        Toast.makeText(MPG02010101.this, R.string.mpg02, Toast.LENGTH_LONG).show();
                        return;
                    }
                    requestPhonePermission();
                }
            }
        });

        pictureView3 = this.findViewById(R.id.ivpic3);
        pictureView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (callPhones.size() > 2) {
                    selectedPhone = (String) callPhones.get(2);
                    if (selectedPhone.equals("")) {
                        Toast.makeText(MPG02010101.this, R.string.mpg02, Toast.LENGTH_LONG).show();
                        return;
                    }
                    requestPhonePermission();
                }
            }
        });

        pictureView4 = this.findViewById(R.id.ivpic4);
        pictureView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (callPhones.size() > 3) {
                    selectedPhone = (String) callPhones.get(3);
                    if (selectedPhone.equals("")) {
                        Toast.makeText(MPG02010101.this, R.string.mpg02, Toast.LENGTH_LONG).show();
                        return;
                    }
                    requestPhonePermission();
                }
            }
        });

        pictureView5 = this.findViewById(R.id.ivpic5);
        pictureView5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (callPhones.size() > 4) {
                    selectedPhone = (String) callPhones.get(4);
                    if (selectedPhone.equals("")) {
                        Toast.makeText(MPG02010101.this, R.string.mpg02, Toast.LENGTH_LONG).show();
                        return;
                    }
                    requestPhonePermission();
                }
            }
        });

        networkLight = this.findViewById(R.id.ivNetworkStatusLight);
        positionLight = this.findViewById(R.id.ivPositionStatusLight);

        this.explainButton = this.findViewById(R.id.ivExplain);
        // Request code 900 is the one case `onActivityResult` treats specially when the result is
        // OK.
        explainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MPG02010101.this, HLP02010102.class);
                intent.putExtra("useCount", MPG02010101.this.useCount);
                intent.putExtra("haveGoUseExplain", MPG02010101.this.explainViewed);
                startActivityForResult(intent, 900);
            }
        });

        this.reportRecordButton = this.findViewById(R.id.ivReportRecord);
        reportRecordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(MPG02010101.this, REC02010101.class);
                startActivityForResult(it, 400);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new ArrayList();
                        } catch (Exception ex) {
                            // no-op
                        }
                    }
                }).start();
            }
        });

        this.webButton = this.findViewById(R.id.btnnfaweb);
        // Prefers a custom tab when an app can handle it, then falls back to a plain view intent.
        // When neither can be resolved, nothing happens.
        webButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    String url = "https://www.portal.example";
                    if (customTabsIntent.intent.resolveActivity(getPackageManager()) != null) {
                        customTabsIntent.launchUrl(MPG02010101.this, Uri.parse(url));
                    } else {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (Exception ex) {
                    // no-op
                }
            }
        });

        settingButton = this.findViewById(R.id.ivsetting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(MPG02010101.this, COF02010101.class);
                startActivityForResult(it, 810);
            }
        });

        smsButton = this.findViewById(R.id.ivSMS);
        smsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(MPG02010101.this, SMS02010101.class);
                startActivityForResult(it, 500);
            }
        });

        this.eventButton = this.findViewById(R.id.btnevent);
        eventButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(MPG02010101.this, IMD02010102.class);
                startActivityForResult(it, 1200);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new ArrayList();
                        } catch (Exception ex) {
                            // no-op
                        }
                    }
                }).start();
            }
        });

        this.searchButton = this.findViewById(R.id.ivSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This uses the same request code, 1200, as the event button, and
                // `onActivityResult` does not tell the two apart.
                Intent it = new Intent(MPG02010101.this, IMD02010101.class);
                startActivityForResult(it, 1200);
            }
        });

        this.weatherButton = this.findViewById(R.id.ivweather);
        weatherButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Launches another installed app by its package name when it is present. Otherwise
                // it shows a dialog that offers to open its store page.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("tw.gov.cwb.apps.qpesums");
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    final Dialog dialog = new Dialog(MPG02010101.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    LayoutInflater inflater = LayoutInflater.from(MPG02010101.this);
                    View view = inflater.inflate(R.layout.item_config_text, null);

                    TextView txtTitle = view.findViewById(R.id.txttitle);
                    TextView txtMessage = view.findViewById(R.id.txtmessage);
                    Button btnOK = view.findViewById(R.id.btnok);
                    Button btnCancel = view.findViewById(R.id.btncancel);

                    txtTitle.setText(getString(R.string.remind));
                    txtMessage.setText(R.string.app_google_play);
                    btnOK.setText(getString(R.string.ok));

                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The market scheme is tried first. If no store app handles it,
                            // `ActivityNotFoundException` falls back to the web address of the
                            // same listing.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=tw.gov.cwb.apps.qpesums")));
                            } catch (ActivityNotFoundException ex) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=tw.gov.cwb.apps.qpesums")));
                            }
                        }
                    });

                    btnCancel.setText(getString(R.string.AppUtility_3));
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setContentView(view);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }
            }
        });

        this.fireCallButton = this.findViewById(R.id.ivCallFire);
        fireCallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The type and code picked here are read later by `dialAndReport` and
                // `submitReport`, and by the SMS dialog, where code "1" becomes the prefix "01".
                incidentType = "fire";
                incidentCode = "1";
                requestEmergencyPermission();
            }
        });

        this.ambulanceCallButton = this.findViewById(R.id.ivCallAmbulance);
        ambulanceCallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code "9" is sent as the tone value and becomes the prefix "02" in the coordinate
                // SMS.
                incidentType = "ambulance";
                incidentCode = "9";
                requestEmergencyPermission();
            }
        });

        this.elevationButton = this.findViewById(R.id.ivele);
        elevationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new LanguageStrings(MPG02010101.this);

                final Dialog dialog = new Dialog(MPG02010101.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                LayoutInflater inflater = LayoutInflater.from(MPG02010101.this);
                View view = inflater.inflate(R.layout.item_elelocation, null);

                final EditText edtA = view.findViewById(R.id.txta);
                final EditText edtB = view.findViewById(R.id.txtb);
                Button btnOK = view.findViewById(R.id.btnok);

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both fields are upper-cased before conversion, because the format checks
                        // in `convertGridCoordinate` only accept capital letters.
                        dialog.dismiss();

                        ProjCoordinate coordinate = convertGridCoordinate(
                                edtA.getText().toString().toUpperCase(),
                                edtB.getText().toString().toUpperCase()
                        );

                        // A null result means the input was rejected or could not be converted;
                        // the map and the mode are left unchanged.
                        if (coordinate != null) {
                            if (locationTimer != null) {
                                locationTimer.stop();
                            }
                            // On success it switches to manual mode in the same way as
                            // `onMapClick`. It stops the timer and the location updates, formats x
                            // as longitude and y as latitude, and shows the refresh button.
                            stopLocationUpdates();
                            longitude = coordFormat.format(coordinate.x);
                            latitude = coordFormat.format(coordinate.y);
                            updateRegion(longitude, latitude);
                            updateMap(latitude, longitude);
                            refreshButton.setVisibility(View.VISIBLE);
                            autoLocate = false;
                        }
                    }
                });

                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                AlertDialog.Builder builder = new AlertDialog.Builder(MPG02010101.this);
                builder.setTitle(getString(R.string.MPG02010101_1));
                builder.setMessage(getString(R.string.MPG02010101_2));
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent locationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(locationSettings);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });

        this.filterButton = this.findViewById(R.id.ivcon);
        filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MPG02010101.this);
                LayoutInflater inflater = LayoutInflater.from(MPG02010101.this);
                final View view = inflater.inflate(R.layout.item_config_checkbox, null);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                CheckBox checkCase = view.findViewById(R.id.cbNearCase);
                CheckBox checkHouse = view.findViewById(R.id.cbNearHouse);
                CheckBox checkPathway = view.findViewById(R.id.cbNearPathway);
                CheckBox checkDrowning = view.findViewById(R.id.cbNearDrowningHistory);
                CheckBox checkMountain = view.findViewById(R.id.cbNearMountainHistory);
                CheckBox checkHospital = view.findViewById(R.id.cbNearhospital);

                // The checkboxes start from the current layer flags. Cancel closes the dialog
                // without copying anything back.
                checkCase.setChecked(showCases);
                checkHouse.setChecked(showHouses);
                checkPathway.setChecked(showPathways);
                checkDrowning.setChecked(showDrowningHistory);
                checkMountain.setChecked(showMountainHistory);
                checkHospital.setChecked(showHospitals);

                View.OnClickListener buttonClickListener = null;

                Button btnOK = view.findViewById(R.id.btnok);
                Button btnCancel = view.findViewById(R.id.btncancel);

                buttonClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The flags are copied first, because `updateMap` reads them at the end of
                        // this handler.
                        showCases = checkCase.isChecked();
                        showHouses = checkHouse.isChecked();
                        showPathways = checkPathway.isChecked();
                        showDrowningHistory = checkDrowning.isChecked();
                        showMountainHistory = checkMountain.isChecked();
                        showHospitals = checkHospital.isChecked();

                        // An enabled layer is reloaded, and a disabled layer has its list emptied
                        // so that the redraw drops it. The case layer loads asynchronously, and
                        // its markers are added to the map as they arrive.
                        if (showCases) {
                            loadCaseMarkers();
                        } else {
                            caseMarkers.clear();
                        }

                        if (showHouses) {
                            loadHouseMarkers();
                        } else {
                            houseMarkers.clear();
                        }

                        if (showPathways) {
                            loadPathwayMarkers();
                        } else {
                            pathwayMarkers.clear();
                        }

                        if (showDrowningHistory) {
                            loadDrowningMarkers();
                        } else {
                            drowningMarkers.clear();
                        }

                        if (showHospitals) {
                            loadHospitalMarkers();
                        } else {
                            hospitalMarkers.clear();
                        }

                        if (showMountainHistory) {
                            loadMountainMarkers();
                        } else {
                            mountainMarkers.clear();
                        }

                        // One redraw after all the lists change. `map.clear()` inside it removes
                        // the previous layer markers.
                        updateMap(latitude, longitude);
                    }
                };

                btnOK.setOnClickListener(buttonClickListener);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        cityText = this.findViewById(R.id.txtcity);

        panelSwitch = this.findViewById(R.id.imgswitch);
        panelSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The contact area is made visible on every toggle, because `onMapClick` hides it.
                contactLayout.setVisibility(View.VISIBLE);
                ObjectAnimator animator;
                // Collapsing slides the panel from 0 to minus its width, then hides it and clears
                // the flag when the 500 ms animation ends. The listener is attached just after
                // start, while the animation is still running.
                if (panelExpanded) {
                    animator = ObjectAnimator.ofFloat(expandPanel, "translationX", new float[]{0, -expandPanel.getWidth()});
                    animator.setDuration(500L);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animation) {
                        }

                        public void onAnimationEnd(Animator animation) {
                            panelExpanded = false;
                            expandPanel.setVisibility(View.INVISIBLE);
                        }

                        public void onAnimationCancel(Animator animation) {
                        }

                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    return;
                }

                // Expanding slides the panel back from minus its width to 0. It marks the panel as
                // expanded and visible at the start of the animation, so a second tap during the
                // slide collapses it.
                animator = ObjectAnimator.ofFloat(expandPanel, "translationX", new float[]{-expandPanel.getWidth(), 0});
                animator.setDuration(500L);
                animator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        panelExpanded = true;
                        expandPanel.setVisibility(View.VISIBLE);
                    }

                    public void onAnimationEnd(Animator animation) {
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.start();
            }
        });

        // 初始化定位客戶端與請求
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // High accuracy with a 10000 ms interval. This request is shared by both places that start
        // updates.
        locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000).build();

        // 若尚未使用過，提示說明
        if (useCount.equals("") || useCount.equals("0")) {
            // On first use the explanation screen is opened straight away. `onResume` then skips
            // the permission request for as long as the use count still reads as first use.
            explainButton.performClick();
        }

        // These views are looked up last, and `onResume`, which fills them through `loadContacts`,
        // always runs after `onCreate`.
        emCallNameView1 = this.findViewById(R.id.tvpic1);
        emCallNameView2 = this.findViewById(R.id.tvpic2);
        emCallNameView3 = this.findViewById(R.id.tvpic3);
        emCallNameView4 = this.findViewById(R.id.tvpic4);
        emCallNameView5 = this.findViewById(R.id.tvpic5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the timer and the location updates are stopped, so neither keeps calling into a
        // destroyed activity.
        if (locationTimer != null) {
            locationTimer.stop();
        }
        stopLocationUpdates();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key and never calls super. For back, the restart dialog is shown
        // instead of the default handling in this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppHelper.showRestartDialog(this);
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng location) {
        if (map != null) {
            // Switches to manual mode. The timer and location updates are stopped before the new
            // coordinates are set, so a late fix cannot replace the tapped point.
            contactLayout.setVisibility(View.GONE);
            if (locationTimer != null) {
                locationTimer.stop();
            }
            stopLocationUpdates();

            // The tapped point is formatted the same way as device fixes, then the region and the
            // map are refreshed from it.
            longitude = coordFormat.format(location.longitude);
            latitude = coordFormat.format(location.latitude);
            updateRegion(longitude, latitude);
            updateMap(latitude, longitude);

            // The refresh button is the only way back to following the device.
            refreshButton.setVisibility(View.VISIBLE);
            autoLocate = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here means no fixes or status ticks arrive while the activity is in the
        // background. `onResume` restarts both through `startLocating`.
        stopLocationUpdates();
        if (locationTimer != null) {
            locationTimer.stop();
        }
        // `dialAndReport` reads this flag a second after opening the dialer to see whether the
        // dialer came to the front.
        paused = true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 100 covers location plus media or storage access. An empty result array, for
        // example after an interrupted request, does nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                // At the first denied permission, the activity's task is finished. App settings
                // are then opened if the system would not show a rationale for any one of the
                // checked permissions, which is the case once the user has chosen not to be asked
                // again.
                for (int res : grantResults) {
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        int androidVersion = android.os.Build.VERSION.SDK_INT;
                        finishAffinity();

                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                                || !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
                                || (androidVersion >= 34
                                && !shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
                                || (androidVersion >= 33 && !shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES))
                                || (androidVersion < 33
                                && (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)))) {
                            openAppSettings();
                        } else {
                            return;
                        }
                        return;
                    }
                }
                // Everything was granted: the status timer and the location updates start.
                startLocating();
                startLocationUpdates();
            }
            return;
        }

        // Request 200 comes from the fire and ambulance buttons. Once everything is granted, the
        // emergency call proceeds; a denial with no rationale left opens app settings instead.
        if (requestCode == 200) {
            if (grantResults.length > 0) {
                for (int res : grantResults) {
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
                                || !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                            openAppSettings();
                        } else {
                            return;
                        }
                        return;
                    }
                }
                callEmergency();
            }
            return;
        }

        // Request 300 comes from the contact pictures, and full approval dials the selected
        // number.
        if (requestCode == 300) {
            if (grantResults.length > 0) {
                for (int res : grantResults) {
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
                                || !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                            openAppSettings();
                        } else {
                            return;
                        }
                        return;
                    }
                }
                dialSelectedPhone();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties props;

        // Each environment check below ends the process when it trips. They run in a fixed order,
        // and all of them run before any location or permission work.
        if (DeviceChecks.isProxyConfigured()) {
            finishAffinity();
            System.exit(0);
            return;
        }

        if (DeviceChecks.containsSuspiciousApp(this)) {
            finishAffinity();
            System.exit(0);
            return;
        }

        if (Settings.Secure.getInt(this.getContentResolver(), "development_settings_enabled", 0) == 1) {
            props = new Properties();
            try {
                props.load(new StringReader("key=\\u8acb\\u95dc\\u9589\\u958b\\u767c\\u8005\\u6a21\\u5f0f\\u5f8c\\u518d\\u4f7f\\u7528"));
            } catch (IOException ex) { /* ignore */ }
            Toast.makeText(this, props.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
            return;
        }

        if (Settings.Secure.getInt(this.getContentResolver(), "adb_enabled", 0) == 1) {
            props = new Properties();
            try {
                props.load(new StringReader("key=\\u8acb\\u95dc\\u9589\\u958b\\u767c\\u8005\\u6a21\\u5f0f\\u5f8c\\u518d\\u4f7f\\u7528"));
            } catch (IOException ex) { /* ignore */ }
            Toast.makeText(this, props.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
            return;
        }

        if (Debug.waitingForDebugger()) {
            props = new Properties();
            try {
                props.load(new StringReader("key=\\u8acb\\u95dc\\u9589\\u5075\\u932f\\u6a21\\u5f0f\\u5f8c\\u518d\\u4f7f\\u7528"));
            } catch (IOException ex) { /* ignore */ }
            Toast.makeText(this, props.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
            return;
        }

        if (Debug.isDebuggerConnected()) {
            props = new Properties();
            try {
                props.load(new StringReader("key=\\u8acb\\u95dc\\u9589\\u5075\\u932f\\u6a21\\u5f0f\\u5f8c\\u518d\\u4f7f\\u7528"));
            } catch (IOException ex) { /* ignore */ }
            Toast.makeText(this, props.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
            return;
        }

        // There are two root checks: `DeviceChecks.isRooted`, and then asking `which` for `su`.
        if (DeviceChecks.isRooted()) {
            props = new Properties();
            try {
                props.load(new StringReader("key=\\u7981\\u6b62\\u4f7f\\u7528\\u65bcRooted\\u88dd\\u7f6e"));
            } catch (IOException ex) { /* ignore */ }
            Toast.makeText(this, props.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
            return;
        }

        try {
            // Any output line from `which su` counts as found. An `IOException`, such as the
            // command being absent, is ignored, and the check passes.
            String[] cmd = {"/system/xbin/which", "su"};
            Process process = Runtime.getRuntime().exec(cmd);
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            } finally {
                process.destroy();
            }
            if (line != null) {
                props = new Properties();
                try {
                    props.load(new StringReader("key=\\u7981\\u6b62\\u4f7f\\u7528\\u65bcRooted\\u88dd\\u7f6e"));
                } catch (IOException ex) { /* ignore */ }
                Toast.makeText(this, props.getProperty("key"), Toast.LENGTH_SHORT).show();
                finishAffinity();
                System.exit(0);
                return;
            }
        } catch (IOException e) {
            // no-op
        }

        if (DeviceChecks.isEmulator()) {
            props = new Properties();
            try {
                props.load(new StringReader("key=\\u7981\\u6b62\\u4f7f\\u7528\\u65bc\\u6a21\\u64ec\\u5668"));
            } catch (IOException ex) { /* ignore */ }
            Toast.makeText(MPG02010101.this, props.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
            return;
        }

        try {
            // Only the "service version update required" result shows the Play services dialog,
            // with request code 666. Other results carry on without any message.
            GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
            int availability = instance.isGooglePlayServicesAvailable(this);
            instance.getErrorString(availability);
            if (availability == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                instance.showErrorDialogFragment(this, availability, 666);
            }
        } catch (Exception ex) {
            // no-op
        }

        // Contacts are reloaded first, so the picture slots match the settings before locating
        // starts.
        loadContacts();
        // The timer is stopped here, and `startLocating` starts it again when permissions are
        // already granted.
        if (locationTimer != null) {
            locationTimer.stop();
        }

        int androidVersion = android.os.Build.VERSION.SDK_INT;
        // The required set depends on the API level. On 34 and above it is fine, coarse,
        // READ_MEDIA_VISUAL_USER_SELECTED and READ_MEDIA_IMAGES. On 33 it is fine, coarse and
        // READ_MEDIA_IMAGES. Below 33 it is fine, coarse and both external storage permissions.
        // For example, on 33 the clause "33 < 34" is true, so the partial-media permission is not
        // needed.
        boolean hasLocPerms =
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && (androidVersion < 34 || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED)
                        && (androidVersion < 33 || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)
                        && (androidVersion >= 33 || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        // There are four outcomes. With everything granted, locating starts. On first use, nothing
        // is asked. If any permission wants a rationale, an explanation dialog comes before the
        // request. Otherwise the request is made directly.
        if (hasLocPerms) {
            startLocating();
            startLocationUpdates();
        } else if (useCount.equals("") || useCount.equals("0")) {
            // 尚未使用過時不要求權限
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
                || (androidVersion >= 34 && shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
                || (androidVersion >= 33 && shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES))
                || (androidVersion < 33 && (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)))) {
            // The request only follows when the user presses OK. The negative button does nothing,
            // so locating stays off until the next resume.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission))
                    .setMessage(R.string.permission3)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            int sdk = android.os.Build.VERSION.SDK_INT;
                            if (sdk >= 33) {
                                if (sdk >= 34) {
                                    requestPermissions(new String[]{
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.READ_MEDIA_IMAGES,
                                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                                    }, 100);
                                } else {
                                    requestPermissions(new String[]{
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.READ_MEDIA_IMAGES
                                    }, 100);
                                }
                            } else {
                                requestPermissions(new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, 100);
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.AppUtility_3), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.create().show();
        } else {
            // The same API-dependent permission lists as in the explanation dialog, all under
            // request code 100.
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk >= 33) {
                if (sdk >= 34) {
                    requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    }, 100);
                } else {
                    requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_MEDIA_IMAGES
                    }, 100);
                }
            } else {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 100);
            }
        }

        // Cleared here and set again by `onPause` and by the delayed dialer check in
        // `dialAndReport`.
        paused = false;

        // 語音報案後建立傳送座標簡訊的對話框
        if (smsPending) {
            // `dialAndReport` sets the pending flag. The coordinate SMS dialog therefore appears
            // on the first resume after the dialer, and only once per emergency call.
            smsPending = false;
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.item_config_text, null);

            TextView txtTitle = view.findViewById(R.id.txttitle);
            TextView txtMessage = view.findViewById(R.id.txtmessage);
            Button btnOK = view.findViewById(R.id.btnok);
            Button btnCancel = view.findViewById(R.id.btncancel);
            ImageView imgTitle = view.findViewById(R.id.imgtitle);

            imgTitle.setImageResource(android.R.drawable.ic_dialog_info);
            imgTitle.setVisibility(View.VISIBLE);

            txtTitle.setText("傳送座標簡訊");
            txtMessage.setText("語音報案後需要您回傳一封包含座標的簡訊");
            btnOK.setText("傳送");

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The SMS goes to the number of the dispatching unit for the current region,
                    // with a body of "latitude,longitude". The SMS app is only started when an app
                    // can resolve the intent.
                    Uri smsUri = Uri.parse("smsto:" + dispatchUnit.getSmsNumber());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    intent.putExtra("sms_body", MPG02010101.this.latitude + "," + MPG02010101.this.longitude);
                    if (intent.resolveActivity(MPG02010101.this.getPackageManager()) != null) {
                        MPG02010101.this.startActivity(intent);
                    }
                }
            });

            btnCancel.setText("關閉");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("傳送座標簡訊");
            dialogBuilder.setMessage("語音報案後需要您回傳一封包含座標的簡訊");
            dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
            dialogBuilder.setCancelable(false);

            dialogBuilder.setPositiveButton("傳送", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    String codePrefix = "";
                    if (incidentCode.equals("1")) codePrefix = "01";
                    if (incidentCode.equals("9")) codePrefix = "02";

                    Uri smsUri = Uri.parse("smsto:" + dispatchUnit.getSmsNumber());
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);

                    String body = codePrefix + ",00," + "此為報案自動簡訊請勿調整內容," + callerName + "," + longitude + "," + latitude;
                    smsIntent.putExtra("sms_body", body);

                    if (smsIntent.resolveActivity(MPG02010101.this.getPackageManager()) != null) {
                        MPG02010101.this.startActivity(smsIntent);
                    }
                }
            });

            dialogBuilder.setNegativeButton("關閉", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    public void startRefreshTimer() {
        // Creates the timer once and reuses it afterwards. Each start installs a new `RefreshTask`
        // with a 10000 ms period.
        if (locationTimer != null) {
            locationTimer.setTask(new RefreshTask());
            locationTimer.setPeriod(10000L);
            locationTimer.start();
        } else {
            locationTimer = new RepeatingTimer();
            locationTimer.setTask(new RefreshTask());
            locationTimer.setPeriod(10000L);
            locationTimer.start();
        }
    }

    public void startLocating() {
        // Presetting the counters to their threshold makes the first status tick act at once:
        // dialogs and red lights are not held back for three ticks after a resume.
        gpsRetryCount = 3;
        networkRetryCount = 3;
        positionBlinkCount = 3;
        networkBlinkCount = 3;

        // The timer runs only in auto-locate mode. In manual mode the status lights stay as they
        // were.
        if (autoLocate) {
            if (locationTimer != null) {
                locationTimer.setTask(new RefreshTask());
                locationTimer.setPeriod(10000L);
                locationTimer.start();
            } else {
                locationTimer = new RepeatingTimer();
                locationTimer.setTask(new RefreshTask());
                locationTimer.setPeriod(10000L);
                locationTimer.start();
            }
        }
        // Pictures are reloaded on each call, which happens on every resume that has the
        // permissions.
        loadPictures();
    }

    private void requestEmergencyPermission() {
        // Both phone permissions must be granted before `callEmergency` runs. When neither wants a
        // rationale (first ask, or asking again is blocked), the request goes out directly;
        // otherwise an explanation dialog comes first. The result arrives with code 200.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            callEmergency();
            return;
        }

        // Same decision as `requestEmergencyPermission`, but the result arrives with code 300 and
        // leads to `dialSelectedPhone`.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
                && !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 200);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission))
                    .setMessage(R.string.permission4)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 200);
                        }
                    })
                    .setNegativeButton(getString(R.string.AppUtility_3), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.create().show();
        }
    }

    private void requestPhonePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            dialSelectedPhone();
            return;
        }

        if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
                && !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 300);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission))
                    .setMessage(R.string.permission4)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 300);
                        }
                    })
                    .setNegativeButton(getString(R.string.AppUtility_3), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.create().show();
        }
    }

    public void updateRegion(String lon, String lat) {
        try {
            // Finds the region for the point in the local database. It then updates the city label
            // and looks up the dispatching unit by the region code. Any exception, such as no
            // region found, leaves the label and `dispatchUnit` as they were.
            currentRegion = database.findCityByCoordinate(lon, lat);

            // The two resource arrays run in parallel: a name found at index i of areacht is shown
            // as entry i of area. For example, a name at index 3 shows area[3]. A name that is not
            // listed is shown as it is.
            List chtArr = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.areacht)));
            List engArr = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.area)));

            if (lon.equals("0.0")) {
                cityText.setText(getString(R.string.Not_located));
            } else {
                // A longitude of exactly the string "0.0" shows the not-located text, but the unit
                // lookup below still runs.
                int idx = chtArr.indexOf(currentRegion.getName());
                if (idx != -1) {
                    cityText.setText(getString(R.string.location) + "\n" + engArr.get(idx));
                } else {
                    cityText.setText(getString(R.string.location) + "\n" + currentRegion.getName());
                }
            }
            dispatchUnit = contactDao.findByCityCode(currentRegion.getCode());
        } catch (Exception ex) {
            // no-op
        }
    }

    public void updateMap(String lat, String lon) {
        try {
            // The coordinate texts are updated before the map check, so they change even while the
            // map is not ready.
            longitudeText.setText(getString(R.string.LNG) + "\n" + FormatUtils.formatDms(lon));
            latitudeText.setText(getString(R.string.LAT) + "\n" + FormatUtils.formatDms(lat));

            if (map != null) {
                // Clearing removes every marker, including the layers. Everything visible
                // afterwards is re-added below from the stored lists.
                map.clear();

                BitmapDescriptor defaultMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.app00520);
                BitmapDescriptorFactory.fromResource(R.drawable.map_icon2);

                try {
                    Iterator iterator = pendingMarkers.iterator();
                    if (iterator.hasNext()) {
                        LogHelper.log(iterator.next());
                        new MarkerOptions();
                        throw null;
                    }
                } catch (Exception exz) {
                    // no-op
                }

                // For example, the first redraw uses zoom 19. If the user then zooms out to 15,
                // later redraws keep 15.
                if (firstMove) {
                    mapZoom = defaultZoom;
                } else {
                    mapZoom = map.getCameraPosition().zoom;
                }

                // The position marker is added first. `parseDouble` throws on an empty or
                // malformed string, and the outer catch then skips the camera move and all the
                // layers.
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.title(getString(R.string.incident_location));
                markerOptions.position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));
                markerOptions.icon(defaultMarkerIcon);
                map.addMarker(markerOptions);

                // The camera is centred on the position at each redraw, so a manual pan is undone
                // by the next fix.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)), mapZoom));
                firstMove = false;

                // Each layer is drawn only while its flag is set, so turning a flag off hides the
                // layer at the next redraw even if its list still has entries.
                if (showCases) {
                    for (int i = 0; i < caseMarkers.size(); i++) {
                        map.addMarker(((MarkerOptions) caseMarkers.get(i)));
                    }
                }

                if (showMountainHistory) {
                    for (int j = 0; j < mountainMarkers.size(); j++) {
                        map.addMarker(((MarkerOptions) mountainMarkers.get(j)));
                    }
                }

                if (showDrowningHistory) {
                    for (int j = 0; j < drowningMarkers.size(); j++) {
                        map.addMarker(((MarkerOptions) drowningMarkers.get(j)));
                    }
                }

                if (showHouses) {
                    for (int j = 0; j < houseMarkers.size(); j++) {
                        map.addMarker(((MarkerOptions) houseMarkers.get(j)));
                    }
                }

                if (showPathways) {
                    Iterator iterator = pathwayMarkers.iterator();
                    while (iterator.hasNext()) {
                        map.addMarker(((MarkerOptions) iterator.next()));
                    }
                }

                if (showHospitals) {
                    Iterator iterator = hospitalMarkers.iterator();
                    while (iterator.hasNext()) {
                        map.addMarker(((MarkerOptions) iterator.next()));
                    }
                }
            }
        } catch (Exception ex) {
            // no-op
        }
    }

    private int getCellSignalLevel(Context context) {
        // Returns the ASU level of the first registered cell of a known type, or 99 when the list
        // is null or no registered cell matches. NR and TD-SCDMA cells are only recognised on
        // Android Q and above.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int level = 99;

        List cellInfos = tm.getAllCellInfo();
        if (cellInfos != null) {
            for (int i = 0; i < cellInfos.size(); i++) {
                if (((CellInfo) cellInfos.get(i)).isRegistered()) {
                    if (cellInfos.get(i) instanceof CellInfoWcdma) {
                        level = ((CellInfoWcdma) cellInfos.get(i)).getCellSignalStrength().getAsuLevel();
                        return level;
                    } else if (cellInfos.get(i) instanceof CellInfoGsm) {
                        level = ((CellInfoGsm) cellInfos.get(i)).getCellSignalStrength().getAsuLevel();
                        return level;
                    } else if (cellInfos.get(i) instanceof CellInfoLte) {
                        level = ((CellInfoLte) cellInfos.get(i)).getCellSignalStrength().getAsuLevel();
                        return level;
                    } else if (cellInfos.get(i) instanceof CellInfoCdma) {
                        level = ((CellInfoCdma) cellInfos.get(i)).getCellSignalStrength().getAsuLevel();
                        return level;
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        if (cellInfos.get(i) instanceof CellInfoNr) {
                            level = ((CellInfoNr) cellInfos.get(i)).getCellSignalStrength().getAsuLevel();
                            return level;
                        } else if (cellInfos.get(i) instanceof CellInfoTdscdma) {
                            level = ((CellInfoTdscdma) cellInfos.get(i)).getCellSignalStrength().getAsuLevel();
                            return level;
                        }
                    }
                }
            }
        }
        return level;
    }

    private void dialAndReport() {
        try {
            // The timestamp has 14 digits, year through seconds. US locale keeps the digits ASCII.
            // The same string is used for the local record and as "reptime" in the report.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String timestamp;
            timestamp = sdf.format(new Date());

            int signal;
            boolean canDial;

            // 無訊號時改撥 112
            try {
                // `canDial` is false only for a known level below 1. For example, ASU 0 leads to
                // 112, while 99 (unknown) or 5 leads to 119. If reading the level throws, for
                // example for lack of permission, 119 is used.
                signal = getCellSignalLevel(this);
                canDial = !((signal != 99) && (signal < 1));
            } catch (Exception ex) {
                canDial = true;
            }

            // The type is mapped back to its code. A type not listed here keeps the code already
            // in `incidentCode`.
            if (incidentType.equals("fire")) {
                incidentCode = "1";
            } else if (incidentType.equals("other")) {
                incidentCode = "2";
            } else if (incidentType.equals("ambulance")) {
                incidentCode = "9";
            }

            if (canDial) {
                dialNumber = "119";
                try {
                    // `ACTION_DIAL` opens the dialer with the number filled in. The user still has
                    // to press call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNumber)));
                } catch (Exception ex3) {
                    // no-op
                }
            } else {
                try {
                    dialNumber = "112";
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNumber)));
                } catch (Exception ex2) {
                    // no-op
                }
            }

            // The call is recorded locally before the report is sent. A null `dispatchUnit` throws
            // here, which skips everything below, including the SMS flag.
            reportRecorder.addCall(timestamp, "", "", dispatchUnit.getCode(), dispatchUnit.getName());

            // The dispatching unit is put first, ahead of the units for its related city codes, so
            // it is contacted first in `sendToServers`.
            List codes = contactDao.listByCityCodes(dispatchUnit.getRelatedCityCodes());
            codes.add(0, dispatchUnit);
            submitReport(codes, timestamp);

            // One second later, if the activity has not been paused (the dialer did not come to
            // the front), the dialer is opened again with the same number. Either way, `paused` is
            // then set to true, so this retry happens at most once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!paused) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNumber)));
                        }
                    } catch (Exception ignore) {
                        // no-op
                    }

                    paused = true;
                }
            }, 1000L);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000L);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } catch (Exception ex) {
                        // no-op
                    }
                }
            }).start();

            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();

            // Setting this makes the next `onResume` offer the coordinate SMS.
            smsPending = true;

        } catch (Exception ex) {
            // no-op
        }
    }

    // ============================
    // 背景執行緒：傳送報案資料
    // ============================
    private void submitReport(List units, String timestampRaw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread. Caller details and the device ID are read fresh, so edits
                // made in settings are included.
                loadCallerInfo();
                deviceId = app.settings.getDeviceId();

                List optionList = new ArrayList();
                K.en("caselocate");
                // Each value is passed through `K.en` before being added. Note that the "x" field
                // carries the latitude and "y" carries the longitude.
                optionList.add(new Pair<>("data", K.en("caselocate")));
                optionList.add(new Pair<>("name", K.en(callerName)));
                optionList.add(new Pair<>("tel", K.en(callerTel)));
                optionList.add(new Pair<>("deviceid", K.en(deviceId)));
                optionList.add(new Pair<>("x", K.en(latitude)));
                optionList.add(new Pair<>("y", K.en(longitude)));
                optionList.add(new Pair<>("tone", K.en(incidentCode)));
                optionList.add(new Pair<>("reptime", K.en(timestampRaw)));
                optionList.add(new Pair<>("V", K.en(AppHelper.timeCode())));

                // With `COM02010201.activeFlag` set, there is a single post to the configured
                // server. Otherwise the report goes to each unit's endpoints in turn.
                if (COM02010201.activeFlag) {
                    url = "http://" + app.settings.getServerIP() + ":" + app.settings.getServerPort() + "/tyfdapp/ServletApp";
                    String response = ApiClient.postEncrypted(url, optionList);
                    K.de(response);
                } else {
                    sendToServers(units, optionList);
                }
            }
        }).start();
    }

    public void sendToServers(List targetUnits, List formData) {
        List units = targetUnits;

        // Units are contacted one after another on the calling background thread. A failing unit
        // does not stop the later ones unless it throws.
        for (int idx = 0; idx < units.size(); idx++) {
            CityInfo cityInfo = (CityInfo) units.get(idx);
            String base = cityInfo.getCode();

            url = ApiClient.getEndpointBase(base, "main");

            // Unit "01" compares the raw reply with "SUCCESS". All other units pass the reply
            // through `K.de` first.
            if (cityInfo.getCode().equals("01")) {
                String resp = ApiClient.postEncrypted(url, formData);
                // Fallback endpoints are tried only while `COM02010201.pendingFlag` is set, in the
                // order back1, back2, back3, stopping at the first "SUCCESS". For example, if main
                // fails and back1 succeeds, back2 and back3 are never posted to. The back3 reply
                // is not checked.
                if (COM02010201.pendingFlag && !resp.equals("SUCCESS")) {
                    url = ApiClient.getEndpointBase(base, "back1");
                    String resp2 = ApiClient.postEncrypted(url, formData);
                    if (!resp2.equals("SUCCESS")) {
                        url = ApiClient.getEndpointBase(base, "back2");
                        String resp3 = ApiClient.postEncrypted(url, formData);
                        if (!resp3.equals("SUCCESS")) {
                            url = ApiClient.getEndpointBase(base, "back3");
                            ApiClient.postEncrypted(url, formData);
                        }
                    }
                }
            } else {
                String resp = ApiClient.postEncrypted(url, formData);
                resp = K.de(resp);
                if (COM02010201.pendingFlag && !resp.equals("SUCCESS")) {
                    url = ApiClient.getEndpointBase(base, "back1");
                    String resp2 = ApiClient.postEncrypted(url, formData);
                    resp2 = K.de(resp2);
                    if (!resp2.equals("SUCCESS")) {
                        url = ApiClient.getEndpointBase(base, "back2");
                        String resp3 = ApiClient.postEncrypted(url, formData);
                        resp3 = K.de(resp3);
                        if (!resp3.equals("SUCCESS")) {
                            url = ApiClient.getEndpointBase(base, "back3");
                            String ignored = ApiClient.postEncrypted(url, formData);
                            ignored = K.de(ignored);
                        }
                    }
                }
            }
        }
    }

    public void showPicture(String picPath, int index) {
        // An empty path, or a file that does not exist, leaves the slot unchanged.
        if (!picPath.equals("") && fileExists(picPath)) {
            // The image is loaded scaled, decoded, and then rotated according to its EXIF data.
            // When no bytes come back, null is passed on as the bitmap.
            byte[] jpeg = ImageUtils.loadScaledJpeg(picPath);
            pictureBitmap = ImageUtils.rotateByExif(
                    picPath,
                    jpeg == null ? null : BitmapFactory.decodeByteArray(
                            jpeg,
                            0,
                            jpeg.length
                    )
            );

            // Only indexes 1 to 5 are drawn. The background is made transparent so the photo
            // replaces the placeholder look.
            if (index == 1) {
                pictureView1.setImageBitmap(pictureBitmap);
                pictureView1.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (index == 2) {
                pictureView2.setImageBitmap(pictureBitmap);
                pictureView2.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (index == 3) {
                pictureView3.setImageBitmap(pictureBitmap);
                pictureView3.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (index == 4) {
                pictureView4.setImageBitmap(pictureBitmap);
                pictureView4.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (index == 5) {
                pictureView5.setImageBitmap(pictureBitmap);
                pictureView5.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }

    public boolean fileExists(String filePath) {
        try {
            // Any exception, for example from a null path, is reported as a missing file.
            File file = new File(filePath);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    private void setLightImage(ImageView target, int resourceId) {
        // Any resource other than light_1 is shown as light_2.
        if (resourceId == R.drawable.light_1) {
            target.setImageResource(R.drawable.light_1);
        } else {
            target.setImageResource(R.drawable.light_2);
        }
    }

    public ProjCoordinate convertGridCoordinate(String gridLabel, String offsetLabel) {
        String zone;
        int baseX;
        int gridX;
        int baseY;
        int gridY;
        int charX1;
        try {
            if (!gridLabel.matches("^[ABCDEFGHJKLMNOPQRSTUVWXYZ]{1}[0-9]{4}")) {
                Toast.makeText(this, R.string.formateerror, Toast.LENGTH_LONG).show();
                return null;
            }

            // The offset label is a letter from A to H, then a letter from A to E, then either two
            // or four digits, for example "BC56" or "BC5612".
            if (!offsetLabel.matches("^[A-H]{1}[A-E]{1}[0-9]{2}")
                    && !offsetLabel.matches("^[A-H]{1}[A-E]{1}[0-9]{4}")) {
                Toast.makeText(this, R.string.formateerror, Toast.LENGTH_LONG).show();
                return null;
            }

            List<String> alphabet = Arrays.asList("A B C D E F G H J K L M N O P Q R S T U V W X Y Z".split(" "));

            List<Integer> xValueArr;
            List xArrayRaw = Arrays.asList("170000 250000 330000 170000 250000 330000 170000 250000 90000 170000 250000 90000 170000 250000 90000 170000 250000 10000 170000 250000 170000 250000 275000 275000 10000".split(" "));
            xValueArr = new ArrayList();
            for (Object o : xArrayRaw) {
                String s = (String) o;
                xValueArr.add(Integer.parseInt(s));
            }

            List<Integer> yValueArr;
            List yArrayRaw = Arrays.asList("2750000 2750000 2750000 2700000 2700000 2700000 2650000 2650000 2600000 2600000 2600000 2550000 2550000 2550000 2500000 2500000 2500000 2894000 2450000 2450000 2400000 2400000 2614000 2564000 2675800".split(" "));
            yValueArr = new ArrayList();
            for (Object o : yArrayRaw) {
                String s = (String) o;
                yValueArr.add(Integer.parseInt(s));
            }

            // This eight-entry list maps the alphabet positions of A to H onto 0 to 7. So the
            // offset letters add 0 to 700 in steps of 100.
            List<String> digitsStr = Arrays.asList("0 1 2 3 4 5 6 7".split(" "));
            List<Integer> digits = new ArrayList();
            for (String s : digitsStr) {
                digits.add(Integer.parseInt(s));
            }

            zone = gridLabel.substring(0, 1);

            // For example, "A1234" with "BC56": zone A is index 0, giving baseX 170000 and baseY
            // 2750000. Then gridX is 12, gridY is 34, B gives 1, C gives 2, digitX1 is 5 and
            // digitY1 is 6.
            baseX = xValueArr.get(alphabet.indexOf(zone));
            baseY = yValueArr.get(alphabet.indexOf(zone));

            gridX = Integer.parseInt(gridLabel.substring(1, 3));

            // For zone Z the two grid digits are shifted as ((d + 50) mod 100) + 50, which maps 00
            // to 99 onto 50 to 149. For example, 70 stays 70 and 30 becomes 130.
            if (zone.equals("Z")) {
                gridX = Integer.parseInt(gridLabel.substring(1, 3));
                gridX += 50;
                gridX %= 100;
                gridX += 50;
            }

            gridY = Integer.parseInt(gridLabel.substring(3, 5));

            charX1 = digits.get(alphabet.indexOf(offsetLabel.substring(0, 1)));
            int charY1 = digits.get(alphabet.indexOf(offsetLabel.substring(1, 2)));
            int digitX1 = Integer.parseInt(offsetLabel.substring(2, 3));
            int digitY1 = Integer.parseInt(offsetLabel.substring(3, 4));

            int digitX2 = 0;
            int digitY2 = 0;
            // A six-character offset adds single metres through digitX2 and digitY2. With four
            // characters, both stay 0.
            if (offsetLabel.length() == 6) {
                digitX2 = Integer.parseInt(offsetLabel.substring(4, 5));
                digitY2 = Integer.parseInt(offsetLabel.substring(5, 6));
            }

            // In the example: X = 170000 + 800×12 + 100×1 + 10×5 + 0 = 179750, and Y = 2750000 +
            // 500×34 + 100×2 + 10×6 + 0 = 2767260.
            int targetX = baseX + (800 * gridX) + (100 * charX1) + (10 * digitX1) + digitX2;
            int targetY = baseY + (500 * gridY) + (100 * charY1) + (10 * digitY1) + digitY2;

            CoordinateTransformFactory factory = new CoordinateTransformFactory();
            CRSFactory crsFactory = new CRSFactory();
            CoordinateReferenceSystem sourceCrs;
            // Zones Z and S and the pair X/Y each have their own transverse Mercator parameter
            // set. Every other letter uses the last set.
            if (zone.equals("Z")) {
                sourceCrs = crsFactory.createFromParameters("金門", "+proj=tmerc +lon_0=117 +ellps=intl +x_0=-42160 +y_0=-205 +k=0.9996 +towgs84=-637,-549,-203");
            } else if (zone.equals("S")) {
                sourceCrs = crsFactory.createFromParameters("馬祖", "+proj=tmerc +lon_0=117 +ellps=intl +x_0=-279825 +y_0=20830 +k=0.9996 +towgs84=-637,-549,-203");
            } else if (zone.equals("X") || zone.equals("Y")) {
                sourceCrs = crsFactory.createFromParameters("澎湖", "+proj=tmerc +lon_0=119 +k=0.9999 +x_0=249172 +y_0=207");
            } else {
                sourceCrs = crsFactory.createFromParameters("台灣本島", "+proj=tmerc +lon_0=121 +k=0.9999 +x_0=249172 +y_0=207");
            }

            // The target is geographic WGS84 (EPSG:4326). In the result, x holds the longitude and
            // y holds the latitude, which is the order the caller reads them in.
            CoordinateReferenceSystem epsg4326 = crsFactory.createFromName("EPSG:4326");

            CoordinateTransform transform = factory.createTransform(sourceCrs, epsg4326);
            ProjCoordinate src = new ProjCoordinate();
            ProjCoordinate dst = new ProjCoordinate();

            src.x = targetX;
            src.y = targetY;

            transform.transform(src, dst);
            return dst;
        } catch (Exception ex) {
            // no-op
        }
        // Reached when parsing or projecting throws. No toast is shown in that case.
        return null;
    }

    // ============================
    // 定時更新狀態燈
    // ============================
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // `updateStatusLights` moves itself to the UI thread, so this task can run on whatever
            // thread the timer uses.
            updateStatusLights();
        }
    }
}
