/*
 * Composes an emergency report text message and hands it to the device's SMS app, optionally with
 * a second message to stored emergency contacts. The report point comes from fused location
 * updates, map taps, a grid-reference dialog or results from other screens. Each path writes the
 * shared latitude and longitude strings, finds the area and its fire department record
 * (serverInfo) in a local spatial database, and asks a server for an address to prefill. Text
 * watchers keep the comma-separated body within 70 characters. Any manual choice clears
 * autoLocate, so later location updates stop overwriting it.
 */
package com.meltedor.reportnine;

import app.report.ApiClient;
import app.report.AssetCopier;
import app.report.FileLocator;
import app.report.FormatUtils;
import app.report.LanguageStrings;
import app.report.ResourceArrays;
import app.firedb.SpatialQueryHelper;
import app.store.CallDao;
import app.store.DatabaseManager;
import app.store.FireDeptDao;
import app.store.SettingDao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.meltedor.reportnine.BaseActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import model.CityInfo;
import model.Setting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import crypto.CryptoUtil;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public class SMS02010101 extends BaseActivity implements OnMapClickListener {
    /**
     * Action string for the sent-result broadcast. registerSmsReceiver builds the receiver's
     * IntentFilter from it, so a broadcast reaches smsSentReceiver only if it carries exactly this
     * action.
     */
    private String smsSentAction = "SMS_SENT";
    /**
     * Comma-separated report body. reportClickListener assembles it and sendSms passes it as the
     * sms_body for the area's SMS number.
     */
    private String smsContent;
    /**
     * Coordinates are kept as decimal-degree strings. "0.0" is the not-yet-located value that
     * updateAreaLabel and the area spinner listener test for, and requestCurrentLocation sets both
     * to "" when no location is available.
     */
    private String latitude = "0.0";
    private String longitude = "0.0";
    /**
     * Caller name from the CallName setting. It is written into the report body, so its length
     * counts in calculateFixedLength.
     */
    private String callName = "";
    /**
     * Text for the emergency contacts, built by formatEmergencyMessage when the report button is
     * pressed. sendSms appends extraMessage to it.
     */
    private String emergencyMessage;
    private GoogleMap map;
    private Spinner kindSpinner;
    /**
     * Kind labels from R.array.kind, indexed by kindSpinner position. getKindName reads them for
     * the contact message.
     */
    String[] kindNames;
    private Spinner kindDetailSpinner;
    /**
     * Kind and detail codes captured when the report button is pressed. sendSms and the cancel
     * button reuse them for the result dialogs.
     */
    private String kindCode;
    private String kindDetailCode;
    private LanguageStrings stringLoader;
    /**
     * loadContacts rebuilds all four lists. phoneNumbers holds only non-empty CallTel1–CallTel5
     * values. emergencyNames starts with a prompt entry, then one label per EmCallName key.
     * addresses holds the non-empty Address values for the picker dialog. contactAddresses keeps
     * every Address value, blanks included, for the emergency-address spinner.
     */
    ArrayList phoneNumbers = new ArrayList();
    ArrayList emergencyNames = new ArrayList();
    ArrayList addresses = new ArrayList();
    ArrayList contactAddresses = new ArrayList();
    /**
     * "CHT" when the first configured locale is Chinese (Taiwan), otherwise "ENG"; set in
     * onCreate.
     */
    String localeCode;
    /**
     * smsSentReceiver sets this after it handles a result, and reportClickListener clears it. So
     * each report shows at most one sent-result dialog.
     */
    private boolean smsSent = false;

    /**
     * The 70-character body limit. The checks below write the same limit as a literal, so both
     * must change together.
     */
    private final int maxSmsLength = 70;
    /**
     * Database handles opened in onCreate and closed in onDestroy. contactStore supplies the
     * settings that loadContacts reads.
     */
    private SettingDao contactStore;
    private CallDao dataStore;
    private DatabaseManager historyStore;
    private Spinner areaSpinner;
    private EditText addressEdit;

    private LinearLayout yesNoLayout;
    /**
     * Kept so the address picker's selection callback can dismiss the dialog it was shown in.
     */
    AlertDialog addressDialog;
    /**
     * City record from the spatial database for the current point or the selected area; its code
     * selects serverInfo.
     */
    private CityInfo areaInfo;

    private TextView leftText, confirmText, contactPersonText, addressText, needHelpText;
    /**
     * The kind_bundle extra from request 520. While it is "2", server address replies no longer
     * overwrite the area spinner or the address field. Request 510 resets it to "".
     */
    private String kindBundle = "";
    /**
     * Replaced in onCreate by a six-decimal Locale.US formatter before any coordinate is
     * formatted.
     */
    private DecimalFormat coordFormat = new DecimalFormat("0.0000");
    private FireDeptDao serverLookup;
    /**
     * Fire department record for the current area, looked up by serverLookup from a city code. It
     * supplies the SMS number, host, code and name used elsewhere. It stays null until a lookup
     * succeeds, and sendSms reports failure while it is null.
     */
    private CityInfo serverInfo;
    /**
     * The client and the request (30 s interval, high accuracy) are built in onCreate.
     * locationCallback is created in the instance initializer and receives each update.
     */
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    LocationCallback locationCallback;
    /**
     * Most recent location from locationCallback. requestCurrentLocation only uses it when
     * isLocationAvailable also passes.
     */
    private Location lastLocation;
    /**
     * Set once sendSms has handed the report to the SMS app. onResume clears it and shows the
     * reminder dialog, so the reminder appears once per send when the user comes back.
     */
    private boolean needsRefresh;
    private TextView longitudeText;
    private TextView latitudeText;
    private TextView kindText;
    /**
     * Read from app settings in onCreate. It chooses both the large-screen or normal page layout
     * and the matching spinner item layouts.
     */
    private boolean useLargeScreenLayout;
    private ConnectivityManager connectivityManager;
    /**
     * True while fused updates may move the point and refill the address. Map taps, grid entry,
     * picked addresses and touching the address field or area spinner clear it and stop updates.
     * onResume only restarts updates while it is true.
     */
    private boolean autoLocate = true;
    private ImageView autoRefreshIcon;
    private LocationManager locationManager;
    private ImageView elevationIcon;
    SpatialQueryHelper areaLookup;
    private EditText contactEdit;
    /**
     * True after a server reply with status "1"; false after "0" or "e".
     */
    private boolean locationFromServer = false;
    private ImageButton backButton;
    private AdapterView.OnItemSelectedListener kindSelectedListener;
    private AdapterView.OnItemSelectedListener kindDetailSelectedListener;
    private TextView cityText;
    private LinearLayout locationLayout;
    private Button normalAddressButton;
    private EditText needHelpEdit, injuredEdit;

    /**
     * Watcher caches of the field values as they appear in the body. Empty counts become "0", and
     * a non-empty contact name gets "()" appended so its length includes the parentheses placed
     * around it.
     */
    private String needHelpValue = "";
    private String injuredValue = "";
    private String contactValue = "";
    /**
     * Whether the emergency contacts also receive a message. The yes/no control toggles it, and
     * the contact dialogs and request 810 also set it.
     */
    private boolean yesSelected = false;
    TextView yesText;
    TextView noText;
    /**
     * Loaded in onCreate and passed, in this order, to every ApiClient.requestAddress call.
     */
    private String apiAccount = "";
    private String apiToken = "";
    private TextView contentText;
    /**
     * Optional preset text chosen in the contact dialog and appended to emergencyMessage; null
     * means nothing is appended.
     */
    private String extraMessage;
    /**
     * The first marker placement uses defaultZoom. Later placements keep whatever zoom the user
     * left the camera at.
     */
    private boolean firstCameraMove = true;
    Button reportButton;
    /**
     * Registered in onResume and unregistered in onPause, so it only hears sent results while the
     * screen is in front.
     */
    private BroadcastReceiver smsSentReceiver;
    private TextView countText;
    private TextView reportMessageText;
    private float defaultZoom = 19.0f;
    private float currentZoom = 0;
    /**
     * Written on the address worker thread by fetchAddressFromServer. requestCurrentLocation
     * reuses whatever value the last fetch left.
     */
    private String serverUrl;
    private String addressValue = "";
    /**
     * True between onPause and onResume. Location callbacks skip the address request while it is
     * set.
     */
    private boolean paused;
    /**
     * Assigned in the instance initializer further down.
     */
    private View.OnClickListener finishClickListener;
    private View.OnClickListener closeClickListener;
    private View.OnClickListener yesNoClickListener;
    private View.OnClickListener reportClickListener;
    /**
     * Application object cast in onCreate. It supplies settings such as layout size, server IP and
     * port, and device credentials.
     */
    private COM02010201 appContext;

    /**
     * Builds the screen: picks a layout, wires views and listeners, opens the stores and the area
     * database, and prepares the location request. Location updates themselves start in onResume.
     */
    @SuppressLint("SuspiciousIndentation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locale.US symbols keep '.' as the decimal separator, so the strings parse with
        // Double.parseDouble in showLocation and read the same in the report body. With six
        // decimals, 25.0 becomes "25.000000".
        coordFormat = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));

        Locale defaultLocale = getResources().getConfiguration().getLocales().get(0);
        String languageCode = defaultLocale.getLanguage();
        String countryCode = defaultLocale.getCountry();

        // Only the zh-TW locale gives CHT; every other language or country, including zh-CN, falls
        // to ENG.
        if (languageCode.equals("zh") && countryCode.equals("TW")) {
            localeCode = "CHT";
        } else {
            localeCode = "ENG";
        }

        stringLoader = new LanguageStrings(this);

        appContext = (COM02010201) getApplicationContext();
        useLargeScreenLayout = appContext.settings.isLargeScreen();


        // The same flag picks the spinner item layouts in initViews, so both layout families must
        // provide the same view IDs.
        if (useLargeScreenLayout) {
            setContentView(R.layout.sms02010701);
        } else {
            setContentView(R.layout.sms02010501);
        }

        yesText = findViewById(R.id.txtyes);
        noText = findViewById(R.id.txtno);
        View paddingView = findViewById(R.id.padding);
        // From Android 15 on, the listener sizes the spacer view to the status bar height and pads
        // the root by the navigation bar height. On older versions the spacer is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View root = getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                ViewGroup.LayoutParams params = paddingView.getLayoutParams();
                params.height = statusBarHeight;
                paddingView.setLayoutParams(params);
                view.setPadding(0, 0, 0, bars.bottom);
                return insets;
            });
        } else {
            paddingView.setVisibility(View.GONE);
        }

        reportButton = findViewById(R.id.btnsmsreport);
        // reportClickListener is already set here, because the instance initializer runs during
        // construction, before onCreate.
        reportButton.setOnClickListener(reportClickListener);
        // The cast requires the button background to be an AnimationDrawable; starting it animates
        // the report button.
        AnimationDrawable frameAnimation = (AnimationDrawable) reportButton.getBackground();
        frameAnimation.start();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        cityText = findViewById(R.id.txtcity);

        locationLayout = findViewById(R.id.lllocation);
        // Tapping the coordinate area copies longitude then latitude, both in the
        // degrees-minutes-seconds form from FormatUtils.formatDms, to the clipboard.
        locationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", getString(R.string.LNGcopy) + FormatUtils.formatDms(longitude) + "," + getString(R.string.LATcopy) + FormatUtils.formatDms(latitude));
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(SMS02010101.this, R.string.copy, Toast.LENGTH_LONG).show();

            }
        });

        // apiAccount takes the device token and apiToken the device ID.
        apiAccount = appContext.settings.getDeviceToken();
        apiToken = appContext.settings.getDeviceId();

        // The stores are created before initViews because loadContacts reads contactStore.
        contactStore = new SettingDao(this);
        dataStore = new CallDao(this);
        historyStore = new DatabaseManager(this);
        serverLookup = new FireDeptDao(this);

        try {
            // Copies the bundled qoo.db out of the assets when FileLocator finds no copy, then
            // opens the copy under the external files directory. Any exception is swallowed, so
            // the screen still opens; later area lookups run inside try blocks of their own.
            if (FileLocator.findExistingFile(this, "qoo.db") == null) {
                AssetCopier.copyAssetIfMissing(this, FileLocator.getStorageDir(this, true), "qoo.db");
            }
            String databasePath = getExternalFilesDir(null).toString() + "/qoo.db";
            areaLookup.openDatabase(databasePath);

        } catch (Exception e) {

        }
        // Runs after the stores exist, because it needs contactStore for loadContacts.
        initViews();

        // Updates are only requested later, in onResume or by the auto-refresh button, and both
        // run after this point.
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = new LocationRequest();
        locationRequest.setInterval(30 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    /**
     * Finds every view, attaches the listeners and adapters, and sets the first character count.
     * loadContacts must fill emergencyNames before its adapter wraps the list. Every EditText must
     * be found before updateCharCount runs.
     */
    private void initViews() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        backButton = findViewById(R.id.imgBtnBack);
        // The back button and the hardware back key (through onKeyDown) both end the screen with
        // RESULT_OK.
        backButton.setOnClickListener(finishClickListener);

        contactEdit = findViewById(R.id.editex);
        contactEdit.addTextChangedListener(contactWatcher);

        autoRefreshIcon = findViewById(R.id.ivAutoRefresh);
        autoRefreshIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing until the map is ready. It then hides itself, turns auto-locate
                // back on, and restarts fused updates when either fine or coarse location
                // permission is granted.
                if (map != null) {
                    autoRefreshIcon.setVisibility(View.GONE);
                    autoLocate = true;
                    if (ActivityCompat.checkSelfPermission(SMS02010101.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(SMS02010101.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                    }
                }
            }
        });

        // loadContacts replaces the list objects, so it must run before the emergency address
        // adapter below captures emergencyNames.
        loadContacts();

        elevationIcon = findViewById(R.id.ivele);
        // Opens a dialog where the user types a grid reference in two parts; both are upper-cased
        // before conversion.
        elevationIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new LanguageStrings(SMS02010101.this);
                final Dialog dialog = new Dialog(SMS02010101.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = LayoutInflater.from(SMS02010101.this);
                View layout = inflater.inflate(R.layout.item_elelocation, null);

                final EditText gridA = layout.findViewById(R.id.txta);
                final EditText gridB = layout.findViewById(R.id.txtb);
                Button okButton = layout.findViewById(R.id.btnok);

                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ProjCoordinate coord = convertGridToCoordinate(gridA.getText().toString().toUpperCase(), gridB.getText().toString().toUpperCase());
                        // A null result means the input was rejected or conversion failed. For
                        // format errors convertGridToCoordinate has already shown a toast, and the
                        // current point is left unchanged.
                        if (coord != null) {
                            // In the WGS84 result, x is longitude and y is latitude. The point
                            // then behaves like a map tap: it is shown, its address is fetched,
                            // and fused updates stop so they cannot move it.
                            longitude = coordFormat.format(coord.x);
                            latitude = coordFormat.format(coord.y);
                            showLocation(latitude, longitude);
                            fetchAddressFromServer(longitude, latitude);
                            autoRefreshIcon.setVisibility(View.VISIBLE);
                            autoLocate = false;
                            locationClient.removeLocationUpdates(locationCallback);
                        }
                    }
                });

                dialog.setContentView(layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        kindSpinner = findViewById(R.id.spnKind);

        kindNames = getResources().getStringArray(R.array.kind);
        ArrayAdapter<String> kindAdapter = new ArrayAdapter<String>(this, useLargeScreenLayout ? R.layout.sms02010702 : R.layout.sms02010502, kindNames);
        kindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kindSpinner.setAdapter(kindAdapter);
        kindSpinner.setOnItemSelectedListener(kindSelectedListener);
        // Selecting position 1 makes kindSelectedListener fill kindDetailSpinner with that kind's
        // details.
        kindSpinner.setSelection(1);

        kindDetailSpinner = findViewById(R.id.spnKind2);

        areaSpinner = findViewById(R.id.spnArea);
        ArrayAdapter<CharSequence> areaAdapter = ArrayAdapter.createFromResource(this, R.array.area,
                useLargeScreenLayout ? R.layout.sms02010702 : R.layout.sms02010502);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaSpinner.setAdapter(areaAdapter);
        // The binding registers itself as the spinner's touch and selection listener, so the
        // spinner keeps it alive without a field.
        new AreaSpinnerBinding(this,areaSpinner);

        normalAddressButton = findViewById(R.id.btnnormaladdr);
        // Shows the stored addresses in a list. Picking one fills the area spinner and the address
        // field, and stops auto-locate so the next location update cannot replace the choice.
        normalAddressButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder smsDialog = new AlertDialog.Builder(SMS02010101.this);
                LayoutInflater smsLayout = LayoutInflater.from(SMS02010101.this);
                View smsView = smsLayout.inflate(R.layout.normalsmslist, null);
                ListView smsAddressList = smsView.findViewById(R.id.listtxt);
                SmsListAdapter smsContentAddressList = new SmsListAdapter(SMS02010101.this);
                smsContentAddressList.setItems((String[]) addresses.toArray(new String[0]));
                smsContentAddressList.setListener(new SmsListAdapter.OnSmsSelectedListener() {
                    @Override
                    public void onSmsSelected(String smsText) {

                        // A stored address may start with a three-character area name. If that
                        // prefix is in R.array.area, the spinner is set to it and only the rest
                        // goes into the field. For example, "XYZ12 Main St" with XYZ listed gives
                        // area XYZ and "12 Main St". Texts of three characters or fewer, or with
                        // an unknown prefix, go into the field whole.
                        if (smsText.length() > 3) {
                            String areaPrefix = smsText.substring(0, 3);
                            String addressText = smsText.substring(3);
                            int areaIndex = ResourceArrays.findIndex(getResources(), R.array.area, areaPrefix);
                            if (areaIndex >= 0) {
                                areaSpinner.setSelection(areaIndex);
                                addressEdit.setText(addressText);
                            } else {
                                addressEdit.setText(smsText);
                            }
                        } else {
                            addressEdit.setText(smsText);
                        }
                        // The count is refreshed here as well as by the watchers, because the area
                        // selection may also have changed.
                        updateCharCount();
                        autoLocate = false;
                        locationClient.removeLocationUpdates(locationCallback);
                        addressDialog.dismiss();
                    }
                });
                smsAddressList.setAdapter(smsContentAddressList);
                smsDialog.setView(smsView);
                smsDialog.setTitle(getString(R.string.sms6));
                addressDialog = smsDialog.create();
                addressDialog.show();
            }
        });

        // The adapter holds the emergencyNames list built by loadContacts, whose entry 0 is the
        // prompt.
        emergencyAddressSpinner = findViewById(R.id.spnEMAdd);
        ArrayAdapter<String> emergencyAddressAdapter = new ArrayAdapter<String>(this, useLargeScreenLayout ? R.layout.sms02010702 : R.layout.sms02010502, emergencyNames);
        emergencyAddressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emergencyAddressSpinner.setAdapter(emergencyAddressAdapter);

        OnItemSelectedListener emergencyAddressListener = new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Item 0 is the "please choose" prompt, so contact n is item n; a contact with no
                // stored address fills nothing.
                if (position == 0 || position > contactAddresses.size()) return;
                String addressText = (String) contactAddresses.get(position - 1);
                if (addressText.equals("")) return;

                // Same three-character area-prefix split as the address picker.
                if (addressText.length() > 3) {
                    String areaPrefix = addressText.substring(0, 3);
                    String address = addressText.substring(3);
                    int areaIndex = ResourceArrays.findIndex(getResources(), R.array.area, areaPrefix);
                    if (areaIndex >= 0) {
                        areaSpinner.setSelection(areaIndex);
                        addressEdit.setText(address);
                    } else {
                        addressEdit.setText(addressText);
                    }
                } else {
                    addressEdit.setText(addressText);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        };
        emergencyAddressSpinner.setOnItemSelectedListener(emergencyAddressListener);

        addressEdit = findViewById(R.id.editAddress);
        // Cleared before its watcher is attached by AddressTextWatcherBinding, so this setText
        // triggers no length check.
        addressEdit.setText("");

        needHelpEdit = findViewById(R.id.editNeedhelp);
        injuredEdit = (EditText) findViewById(R.id.editInjured);
        // The injured-count field gets its own length-limiting watcher. The address and need-help
        // fields get theirs further down.
        injuredEdit.addTextChangedListener(injuredWatcher);

        yesNoLayout = findViewById(R.id.ivYesOrNo);

        // Toggles whether the emergency contacts are also messaged.
        yesNoLayout.setOnClickListener(yesNoClickListener);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        latitudeText = findViewById(R.id.tvLatitude);
        longitudeText = findViewById(R.id.tvLongitude);

        reportMessageText = findViewById(R.id.tvReportMessage);
        contentText = findViewById(R.id.txtContent);
        kindText = findViewById(R.id.txtkind);
        leftText = findViewById(R.id.txtLeft);
        confirmText = (TextView) findViewById(R.id.txtConfirm);
        contactPersonText = (TextView) findViewById(R.id.txtContactPerson);
        addressText = (TextView) findViewById(R.id.txtaddr);
        needHelpText = (TextView) findViewById(R.id.txtneedhelp);

        // The binding attaches itself to addressEdit as text watcher and touch listener.
        // needHelpEdit gets addressWatcher, which limits the need-help field's text.
        new AddressTextWatcherBinding(this, addressEdit);
        needHelpEdit.addTextChangedListener(addressWatcher);

        // First count. Every field it reads has been found above, and it caches countText, which
        // the watchers then update.
        updateCharCount();
        setYesNoState(false);

        // Handles the sent-result broadcast. While smsSent is false, it reads the current kind and
        // detail codes. It shows the success dialog for RESULT_OK and the failure dialog for any
        // other result code. It then sets smsSent, so later broadcasts for the same report are
        // ignored.
        smsSentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (smsSent == false) {
                    final String kindCode = getKindValueAt(kindSpinner.getSelectedItemPosition());
                    final String kindDetailCode = getKindValue(kindCode, kindDetailSpinner.getSelectedItemPosition());
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            showSuccessMessage(kindCode, kindDetailCode);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    new ArrayList();
                                }
                            }).start();

                            break;

                        default:
                            showSendFailure(kindCode, kindDetailCode);
                            break;

                    }
                }
                smsSent = true;
            }
        };

    }

    // Converts a grid reference (zone letter with digits, then letters with digits) into WGS84 coordinates.
    public ProjCoordinate convertGridToCoordinate(String gridLabel, String offsetLabel) {
        // Returns null on any rejection. Format errors show a toast, and any exception from
        // parsing or projection is swallowed by the catch.
        try {
            if (!gridLabel.matches("^[ABCDEFGHJKLMNOPQRSTUVWXYZ]{1}[0-9]{4}")) {
                Toast.makeText(this, R.string.formateerror, Toast.LENGTH_LONG).show();
                return null;
            }

            // The second part is exactly two letters, the first A–H and the second A–E, followed
            // by two or four digits, e.g. "CD56" or "CD5678".
            if (!offsetLabel.matches("^[A-H]{1}[A-E]{1}[0-9]{2}") && !offsetLabel.matches("^[A-H]{1}[A-E]{1}[0-9]{4}")) {
                Toast.makeText(this, R.string.formateerror, Toast.LENGTH_LONG).show();
                return null;
            }

            // The three lists are parallel: a zone letter's position in zoneLetters picks its base
            // x and base y. letterValues covers only the first eight positions, so only A–H can
            // index it.
            List zoneLetters = Arrays.asList("A B C D E F G H J K L M N O P Q R S T U V W X Y Z".split(" "));
            List baseXValues = Arrays.asList("170000 250000 330000 170000 250000 330000 170000 250000 90000 170000 250000 90000 170000 250000 90000 170000 250000 10000 170000 250000 170000 250000 275000 275000 10000".split(" "));
            List baseYValues = Arrays.asList("2750000 2750000 2750000 2700000 2700000 2700000 2650000 2650000 2600000 2600000 2600000 2550000 2550000 2550000 2500000 2500000 2500000 2894000 2450000 2450000 2400000 2400000 2614000 2564000 2675800".split(" "));
            List letterValues = Arrays.asList("0 1 2 3 4 5 6 7".split(" "));
            String zone = gridLabel.substring(0, 1);

            // For zone B (position 1) this gives baseX 250000 and baseY 2750000.
            int baseX = Integer.parseInt(baseXValues.get(zoneLetters.indexOf(zone)).toString());
            int baseY = Integer.parseInt(baseYValues.get(zoneLetters.indexOf(zone)).toString());

            // Digits 1–2 of the first part are the x grid number and digits 3–4 the y grid number;
            // "B1234" gives gridX 12 and gridY 34.
            int gridX = Integer.parseInt(gridLabel.substring(1, 3));
            // Zone Z shifts gridX: add 50, take the remainder mod 100, then add 50 again. So 30
            // becomes 130, and 60 stays 60.
            if (zone.equals("Z")) {
                gridX = gridX + 50;
                gridX = gridX % 100 + 50;
            }
            int gridY = Integer.parseInt(gridLabel.substring(3, 5));

            // Each letter's position in zoneLetters indexes letterValues, so A–H map to 0–7; "CD"
            // gives charX1 2 and charY1 3. The next two digits are single tens digits for x and y.
            int charX1 = Integer.parseInt(letterValues.get(zoneLetters.indexOf(offsetLabel.substring(0, 1))).toString());
            int charY1 = Integer.parseInt(letterValues.get(zoneLetters.indexOf(offsetLabel.substring(1, 2))).toString());
            int digitX1 = Integer.parseInt(offsetLabel.substring(2, 3));
            int digitY1 = Integer.parseInt(offsetLabel.substring(3, 4));
            int digitX2 = 0;
            int digitY2 = 0;
            // Six-character inputs add units digits for x and y; four-character inputs leave them
            // at 0.
            if (offsetLabel.length() == 6) {
                digitX2 = Integer.parseInt(offsetLabel.substring(4, 5));
                digitY2 = Integer.parseInt(offsetLabel.substring(5, 6));
            }

            // Grid numbers step by 800 in x and 500 in y, letters by 100, and digits by 10 and 1.
            // Trace for "B1234" and "CD56": x = 250000 + 12·800 + 2·100 + 5·10 + 0 = 259850, and y
            // = 2750000 + 34·500 + 3·100 + 6·10 + 0 = 2767360.
            int coordinateX = baseX + gridX * 800 + charX1 * 100 + digitX1 * 10 + digitX2;
            int coordinateY = baseY + gridY * 500 + charY1 * 100 + digitY1 * 10 + digitY2;

            CoordinateTransformFactory ctFactory = new CoordinateTransformFactory();
            CRSFactory crsFactory = new CRSFactory();
            CoordinateReferenceSystem src, dst;

            // Zone Z uses the Kinmen transverse Mercator definition, S uses Matsu, X and Y use
            // Penghu, and every other zone uses the Taiwan main island definition. Each string
            // sets its own central meridian, scale and offsets; the first two also set a datum
            // shift.
            if (zone.equals("Z")) {
                src = crsFactory.createFromParameters("金門", "+proj=tmerc +lon_0=117 +ellps=intl +x_0=-42160 +y_0=-205 +k=0.9996 +towgs84=-637,-549,-203");
            } else if (zone.equals("S")) {
                src = crsFactory.createFromParameters("馬祖", "+proj=tmerc +lon_0=117 +ellps=intl +x_0=-279825 +y_0=20830 +k=0.9996 +towgs84=-637,-549,-203");
            } else if (zone.equals("X") || zone.equals("Y")) {
                src = crsFactory.createFromParameters("澎湖", "+proj=tmerc +lon_0=119 +k=0.9999 +x_0=249172 +y_0=207");
            } else {
                src = crsFactory.createFromParameters("台灣本島", "+proj=tmerc +lon_0=121 +k=0.9999 +x_0=249172 +y_0=207");
            }

            // EPSG:4326 is WGS84 longitude and latitude in degrees, so target.x is longitude and
            // target.y latitude.
            dst = crsFactory.createFromName("EPSG:4326");
            CoordinateTransform trans = ctFactory.createTransform(src, dst);
            ProjCoordinate source = new ProjCoordinate();
            ProjCoordinate target = new ProjCoordinate();

            source.x = coordinateX;
            source.y = coordinateY;

            trans.transform(source, target);
            return target;

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Fills kindDetailSpinner for kind position 0, 1 or 2 from the fire, ambulance or other detail
     * arrays. A fresh adapter on each call resets the detail selection to its first item.
     * getKindValue reads the matching value arrays by the same position, so each label array and
     * its value array must keep the same length and order.
     */
    public void updateKindDetails(int kindIndex) {
        ArrayAdapter<String> adapter;
        String[] kindDetails;

        switch (kindIndex) {
            case 0:
                kindDetails = getResources().getStringArray(R.array.kind_Fire);
                break;

            case 1:
                kindDetails = getResources().getStringArray(R.array.kind_Ambulance);
                break;

            case 2:
                kindDetails = getResources().getStringArray(R.array.kind_Other);
                break;

            default:
                kindDetails = null;
        }

        adapter = new ArrayAdapter<String>(this, useLargeScreenLayout ? R.layout.sms02010702 : R.layout.sms02010502, kindDetails);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        kindDetailSpinner.setAdapter(adapter);
        kindDetailSpinner.setOnItemSelectedListener(kindDetailSelectedListener);
    }

    /**
     * Runs the address request on a new thread and applies the reply on the UI thread. When
     * COM02010201.activeFlag is set, serverUrl comes from the configured IP and port. Otherwise it
     * comes from the endpoint for serverInfo's code, and nothing is sent when serverInfo or its
     * code is null, or the code is "63" or "01".
     */
    public void fetchAddressFromServer(String longitude, String latitude) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (COM02010201.activeFlag) {
                        serverUrl = "http://" + appContext.settings.getServerIP() + ":" + appContext.settings.getServerPort() + "/tyfdapp/ServletApp";
                    }
                    else {
                        if (serverInfo != null)
                            serverUrl=ApiClient.getEndpointBase(serverInfo.getCode(),"main");

                        if (serverInfo == null || serverInfo.getCode() == null || serverInfo.getCode().equals("63") || serverInfo.getCode().equals("01"))
                            return;
                    }
                    String result = ApiClient.requestAddress(latitude,longitude,serverUrl,apiAccount,apiToken);
                    // The reply is split on commas into status, area code and address. The loop
                    // below copies at most three tokens and ignores the rest, so a shorter reply
                    // leaves the remaining values empty.
                    String[] tokens = result.split(",");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int index = 0;
                            String resultStatus = "";
                            String addressText = "";
                            String areaCode = "";

                            while (index < tokens.length) {
                                switch (index) {
                                    case 0:
                                        resultStatus = tokens[0];
                                        break;
                                    case 1:
                                        areaCode = tokens[1];
                                        break;
                                    case 2:
                                        addressText = tokens[2];
                                        break;
                                }
                                index++;
                            }

                            // Status "0": the address may start with a three-character area name
                            // and is split like a picked address; the fields are filled unless
                            // kindBundle is "2". For example, "0,,XYZ12 Main St" selects area XYZ
                            // (when listed) and puts "12 Main St" in the field. Texts of three
                            // characters or fewer are not written.
                            if (resultStatus.equals("0")) {
                                locationFromServer = false;

                                if (!kindBundle.equals("2")) {
                                    if (addressText.length() > 3) {
                                        String prefixCode = addressText.substring(0, 3);
                                        String detailAddress = addressText.substring(3);
                                        int areaIndex = ResourceArrays.findIndex(getResources(), R.array.area, prefixCode);
                                        if (areaIndex >= 0) {
                                            areaSpinner.setSelection(areaIndex);
                                            addressEdit.setText(detailAddress);
                                        } else {
                                            addressEdit.setText(addressText);
                                        }
                                    }
                                    updateCharCount();
                                }

                            } else if (resultStatus.equals("1")) {
                                // Status "1": the area code is resolved with
                                // ResourceArrays.indexOrLast, and the address is used exactly as
                                // sent, e.g. "1,XYZ,12 Main St".
                                locationFromServer = true;

                                if (!kindBundle.equals("2")) {
                                    int areaIndex = ResourceArrays.indexOrLast(getResources(), R.array.area, areaCode);
                                    areaSpinner.setSelection(areaIndex);
                                    addressEdit.setText(addressText);
                                    updateCharCount();
                                }

                            } else if (resultStatus.equalsIgnoreCase("e")) {
                                // Status "e": marks the point as not from the server and only
                                // touches the field when it is already empty, so a typed address
                                // stays in place.
                                locationFromServer = false;
                                if (!kindBundle.equals("2") && addressEdit.getText().toString().length() == 0) {
                                    addressEdit.setText("");
                                    updateCharCount();
                                }
                            }
                        }
                    });

                }
            }).start();
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds all four contact lists from the settings store, replacing the list objects rather
     * than clearing them. Each key is matched exactly; keys outside CallName, CallTel1–5,
     * EmCallName1–5 and Address1–5 are ignored.
     */
    public void loadContacts() {
        List settingsList = contactStore.listSettings();

        phoneNumbers = new ArrayList();
        emergencyNames = new ArrayList();
        // Entry 0 is the prompt ("請選擇", "please choose"), so contact n appears at spinner position
        // n.
        emergencyNames.add("請選擇");

        addresses = new ArrayList();
        contactAddresses = new ArrayList();
        if (settingsList.size() != 0) {
            for (int i = 0; i < settingsList.size(); i++) {
                Setting setting = (Setting) settingsList.get(i);
                // Every Address1–Address5 value goes into contactAddresses, blanks included, so
                // the emergency address spinner can map a contact position to its address. The
                // chain below keeps only the non-empty ones in addresses.
                if (setting.getKey().matches("Address[1-5]")) contactAddresses.add(setting.getValue());

                if (setting.getKey().equals("CallName"))
                    callName = setting.getValue();
                else if (setting.getKey().equals("CallTel1")) {
                    if (!setting.getValue().equals(""))
                        phoneNumbers.add(setting.getValue());
                } else if (setting.getKey().equals("CallTel2")) {
                    if (!setting.getValue().equals(""))
                        phoneNumbers.add(setting.getValue());
                } else if (setting.getKey().equals("CallTel3")) {
                    if (!setting.getValue().equals(""))
                        phoneNumbers.add(setting.getValue());
                } else if (setting.getKey().equals("CallTel4")) {
                    if (!setting.getValue().equals(""))
                        phoneNumbers.add(setting.getValue());
                } else if (setting.getKey().equals("CallTel5")) {
                    if (!setting.getValue().equals(""))
                        phoneNumbers.add(setting.getValue());
                } else if (setting.getKey().equals("EmCallName1")) {
                    // A blank emergency contact name still gets a numbered default label, so the
                    // spinner has one entry for each EmCallName key present.
                    if (setting.getValue().equals("")) emergencyNames.add("緊急連絡人1");
                    else emergencyNames.add(setting.getValue());

                } else if (setting.getKey().equals("EmCallName2")) {
                    if (setting.getValue().equals("")) emergencyNames.add("緊急連絡人2");
                    else emergencyNames.add(setting.getValue());
                } else if (setting.getKey().equals("EmCallName3")) {
                    if (setting.getValue().equals("")) emergencyNames.add("緊急連絡人3");
                    else emergencyNames.add(setting.getValue());
                } else if (setting.getKey().equals("EmCallName4")) {
                    if (setting.getValue().equals("")) emergencyNames.add("緊急連絡人4");
                    else emergencyNames.add(setting.getValue());
                } else if (setting.getKey().equals("EmCallName5")) {
                    if (setting.getValue().equals("")) emergencyNames.add("緊急連絡人5");
                    else emergencyNames.add(setting.getValue());
                } else if (setting.getKey().equals("Address1")) {
                    if (!setting.getValue().equals(""))
                        addresses.add(setting.getValue());
                } else if (setting.getKey().equals("Address2")) {
                    if (!setting.getValue().equals(""))
                        addresses.add(setting.getValue());
                } else if (setting.getKey().equals("Address3")) {
                    if (!setting.getValue().equals(""))
                        addresses.add(setting.getValue());
                } else if (setting.getKey().equals("Address4")) {
                    if (!setting.getValue().equals(""))
                        addresses.add(setting.getValue());
                } else if (setting.getKey().equals("Address5")) {
                    if (!setting.getValue().equals(""))
                        addresses.add(setting.getValue());
                }
            }
        }
    }

    /**
     * With a stored location and either GPS or a connected network, it formats the location, shows
     * it and fetches its address. Otherwise it sends one address request with empty coordinates on
     * a new thread, clears both coordinate strings and labels them as unavailable ("無法取得點位").
     */
    public void requestCurrentLocation() {
        if (lastLocation != null && isLocationAvailable()) {
            longitude = coordFormat.format(lastLocation.getLongitude());
            latitude = coordFormat.format(lastLocation.getLatitude());
            showLocation(latitude, longitude);
            fetchAddressFromServer(longitude, latitude);
        } else {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ApiClient.requestAddress("","",serverUrl,apiAccount,apiToken);
                    }
                }).start();
            } catch (Exception e) {

            }

            // Empty strings make calculateFixedLength count no characters for the coordinates.
            longitude = "";
            latitude = "";
            longitudeText.setText(getString(R.string.LNG) + "\n無法取得點位");
            latitudeText.setText(getString(R.string.LAT) + "\n無法取得點位");
        }
    }

    /**
     * buildResultMessage returns "\n\n\n" only when both its heading and its help text are empty;
     * no dialog is shown then.
     */
    public void showSendFailure(String kindCode, String kindDetailCode) {
        String message = buildResultMessage("fail", kindCode, kindDetailCode);

        if (message != null && !message.equals("\n\n\n")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.SMS02010101_6));
            dialog.setMessage(message);
            dialog.setIcon(android.R.drawable.ic_dialog_info);
            dialog.setCancelable(false);
            dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            }).show();
        }
    }

    /**
     * Applies results from other screens by request code. 510 returns a chosen point, 520 returns
     * a point or an area and address, and 810 comes back from the settings screen started in
     * showContactChoice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 510) {
            kindBundle = "";
            // Reads the result Intent's extras. An empty lng or lat extra keeps the current value,
            // and autoGetLoc decides whether onResume restarts fused updates.
            Bundle bundle = data.getExtras();

            if (!bundle.getString("lng").equals("")) longitude = bundle.getString("lng");
            if (!bundle.getString("lat").equals("")) latitude = bundle.getString("lat");
            autoLocate = bundle.getBoolean("autoGetLoc");

            // The address is fetched only when both coordinates are non-empty.
            if (!longitude.equals("") && !latitude.equals("")) {
                fetchAddressFromServer(longitude, latitude);
            }

        } else if (requestCode == 520) {
            Bundle bundle = data.getExtras();
            // kind_bundle "1" means pos_bundle is "lat,lng", latitude first; any other kind means
            // "area,address". An empty pos_bundle changes nothing except kindBundle.
            String kind = bundle.getString("kind_bundle");
            kindBundle = kind;
            String positionString = bundle.getString("pos_bundle");

            if (!positionString.equals("")) {
                if (kind.equals("1")) {
                    String[] coordinates = positionString.split(",");
                    for (int i = 0; i < coordinates.length; i++) {
                        if (i == 0) latitude = coordinates[i];
                        if (i == 1) longitude = coordinates[i];
                    }

                    // A returned point turns auto-locate off, so fused updates cannot move it.
                    autoLocate = false;
                    fetchAddressFromServer(longitude, latitude);

                } else {
                    String[] parts = positionString.split(",");
                    for (int i = 0; i < parts.length; i++) {
                        if (i == 0) {
                            int areaIndex = ResourceArrays.indexOrLast(getResources(), R.array.area, parts[i]);
                            areaSpinner.setSelection(areaIndex);
                        }

                        if (i == 1) addressEdit.setText(parts[i]);
                    }
                    // An area and address returned this way keep auto-locate on. The next location
                    // update may replace them unless kind_bundle was "2".
                    autoLocate = true;
                }
            }

        } else if (requestCode == 810) {

            // Reloads contacts edited on the settings screen. Yes is turned on, and the
            // preset-message dialog shown, only when at least one phone number now exists.
            loadContacts();

            if (phoneNumbers.size() == 0) {
                yesSelected = false;
                setYesNoState(false);

            } else {
                yesSelected = true;
                setYesNoState(true);
                showContactChoice();
            }

        }
    }

    /**
     * With no phone numbers, it offers to open the settings screen (request 810) or to close,
     * which turns yes back off. With numbers, it marks yes and shows a preset-message list.
     * Tapping an entry stores it in extraMessage, OK keeps the choice, and the negative button
     * turns yes off.
     */
    private void showContactChoice() {
        if (phoneNumbers.size() == 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.REC02010101_1));
            dialog.setMessage(getString(R.string.SMS02010101_3));
            dialog.setIcon(android.R.drawable.ic_dialog_info);
            dialog.setCancelable(false);

            dialog.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(SMS02010101.this, COF02010101.class);
                    startActivityForResult(intent, 810);
                }
            });

            dialog.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    yesSelected = false;
                    setYesNoState(false);
                }
            });

            dialog.show();

        } else {
            setYesNoState(true);

            AlertDialog.Builder additionalSmsDialog = new AlertDialog.Builder(this);
            LayoutInflater smsLayout = LayoutInflater.from(this);
            View normalSmsLayout = smsLayout.inflate(R.layout.normalsmslist, null);
            ListView normalSmsList = normalSmsLayout.findViewById(R.id.listtxt);
            SmsListAdapter normalSmsAdapter = new SmsListAdapter(this);
            normalSmsAdapter.setListener(new SmsListAdapter.OnSmsSelectedListener() {
                @Override
                public void onSmsSelected(String smsText) {
                    extraMessage = smsText;
                }
            });

            normalSmsList.setAdapter(normalSmsAdapter);
            additionalSmsDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            additionalSmsDialog.setNegativeButton(getString(R.string.AppUtility_3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setYesNoState(false);
                    yesSelected = false;
                }
            });

            additionalSmsDialog.setView(normalSmsLayout);
            additionalSmsDialog.setTitle(R.string.norsms);
            AlertDialog alertDialog = additionalSmsDialog.create();
            alertDialog.show();
        }
    }

    /**
     * Obtains the map asynchronously on first use. The ready callback stores it, routes taps to
     * onMapClick and then draws the current point. Later calls redraw straight away.
     */
    private void updateMapLocation() {
        try {
            if (map == null) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        map.setOnMapClickListener(SMS02010101.this);
                        map.getUiSettings().setMapToolbarEnabled(false);
                        if (map != null) {
                            showLocation(latitude, longitude);
                        } else {
                            latitude = "";
                            longitude = "";
                        }
                    }
                });
            } else {
                showLocation(latitude, longitude);
            }
        } catch (Exception e) {

        }
    }

    // Characters taken by the fixed parts of the report SMS: caller name, area, coordinates and separators.
    private int calculateFixedLength() {
        // Example: a 3-character callName, a 3-character area, latitude "25.000000" (9) and
        // longitude "121.500000" (10) give 3 + 4 + 3 + 9 + 10 + 7 = 36.
        int length = callName.length();
        int areaCodeLength = 0;
        // The area name is read from R.array.areacht by spinner position, so that array must stay
        // aligned with the spinner's R.array.area entries. The "其他縣市" (other counties and cities)
        // entry is not written before the address, so it adds nothing.
        String currentArea = getResources().getStringArray(R.array.areacht)[areaSpinner.getSelectedItemPosition()];
        if (!currentArea.equals("其他縣市")) {
            areaCodeLength = currentArea.length();
        }

        length += 4;

        length += areaCodeLength;

        length += latitude.length();

        length += longitude.length();

        // Seven for the commas that reportClickListener puts between the eight body fields.
        length += 7;

        return length;
    }

    /**
     * Opens the SMS app rather than sending directly. First it opens a message to all emergency
     * contacts when yes is selected, then the report to serverInfo's SMS number. If serverInfo is
     * null, the failure dialog is shown and the method returns before the background request and
     * before needsRefresh is set.
     */
    private void sendSms() {
        try {
            if (yesSelected == true) {
                StringBuilder phoneNumberString = new StringBuilder();
                phoneNumberString.append("smsto:");

                // Numbers are joined with ';' after "smsto:", e.g. "smsto:0911;0922". loadContacts
                // only stores non-empty numbers, so the first entry is never skipped.
                for (int i = 0; i < phoneNumbers.size(); i++) {
                    if (!((String) phoneNumbers.get(i)).equals("")) {
                        if (i == 0) {
                            phoneNumberString.append((String) phoneNumbers.get(i));
                        } else {
                            phoneNumberString.append(";" + (String) phoneNumbers.get(i));
                        }
                    }
                }

                Uri smsUri = Uri.parse(phoneNumberString.toString());
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                // The contact message is emergencyMessage followed by the chosen preset text, or
                // by nothing when none was chosen.
                smsIntent.putExtra("sms_body", emergencyMessage + (extraMessage == null ? "" : extraMessage));
                startActivity(smsIntent);
            }

            if (serverInfo == null) {
                showSendFailure(kindCode, kindDetailCode);
                return;
            }
            Uri uri = Uri.parse("smsto:" + serverInfo.getSmsNumber());
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", smsContent);
            startActivity(intent);

        } catch (Exception e) {

        }

        // Posts to the area's host on the configured port from a new thread; the reply and any
        // exception are discarded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List params = new ArrayList();

                    String url = "http://" + serverInfo.getHost() + ":" + appContext.settings.getServerPort() + "/tyfdapp/ServletApp";
                    CryptoUtil.de(ApiClient.postEncrypted(url + "?data=W6iJ9fBnvjPUJPJJIes7Ag==&type=PsLFk8opSX/BlnQMM22rpQ==", params));

                } catch (Exception e) {

                }
            }
        }).start();

        // Makes onResume show the reminder dialog once the user returns from the SMS app.
        needsRefresh = true;

    }

    /**
     * Counts what is left of the 70 characters. It subtracts the fixed parts and the address. It
     * also subtracts need-help, counted as 1 when empty because the body then carries "0". It
     * subtracts the contact name plus 2 for its parentheses (0 when empty), and injured (1 when
     * empty). Example: fixed 36, address 10, empty need-help, contact "Amy", injured "2" gives 70
     * − 36 − 10 − 1 − 5 − 1 = 17.
     */
    private void updateCharCount() {
        int remainingChars = 70 - calculateFixedLength() - addressEdit.getText().toString().length()
                - (needHelpEdit.getText().toString().length() == 0 ? 1 : needHelpEdit.getText().toString().length())
                - (contactEdit.getText().toString().length() > 0 ? contactEdit.getText().toString().length() + 2 : 0)
                - (injuredEdit.getText().toString().length() != 0 ? injuredEdit.getText().toString().length() : 1);
        // countText is looked up here and kept. The watchers reuse the field, so this must run
        // once before any of them fires.
        countText = findViewById(R.id.tvCount);
        countText.setText(String.valueOf(remainingChars));

        // A negative count turns the text red on a yellow background.
        if (remainingChars >= 0) {
            countText.setTextColor(getResources().getColor(R.color.black));
        } else {
            countText.setTextColor(getResources().getColor(R.color.red));
            countText.setBackgroundColor(getResources().getColor(R.color.yellow));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Closes the three stores and stops location updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactStore.close();
        dataStore.close();
        historyStore.close();
        locationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through the back button, so both paths finish with RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A tap makes the tapped point the report location and fetches its address. It also shows the
     * auto-refresh button and stops fused updates until that button is pressed.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (map != null) {
            longitude = coordFormat.format(latLng.longitude);
            latitude = coordFormat.format(latLng.latitude);
            showLocation(latitude, longitude);
            fetchAddressFromServer(longitude, latitude);
            autoRefreshIcon.setVisibility(View.VISIBLE);
            autoLocate = false;
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with registerSmsReceiver in onResume.
        unregisterReceiver(smsSentReceiver);

        locationClient.removeLocationUpdates(locationCallback);
        // Location callbacks stop requesting addresses while the screen is paused.
        paused = true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100, it sends only when every requested permission was granted. An
        // empty result array, as on cancellation, does nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                sendSms();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume to match the unregister in onPause.
        registerSmsReceiver();

        paused = false;

        // Without fine or coarse location permission the method returns here, which also skips the
        // reminder below.
        if (autoLocate == true) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }

        // The flag is cleared before the dialog is shown, so later resumes do not repeat it.
        if (needsRefresh == true) {
            needsRefresh = false;
            String kind = getKindValueAt(kindSpinner.getSelectedItemPosition());
            String kindDetail = getKindValue(kind, kindDetailSpinner.getSelectedItemPosition());

            showNoSmsDialog(kind, kindDetail);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Same dialog as showSendFailure, but with the cancel heading.
     */
    public void showCancelMessage(String kindCode, String kindDetailCode) {
        String message = buildResultMessage("cancel", kindCode, kindDetailCode);

        if (message != null && !message.equals("\n\n\n")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.SMS02010101_6));
            dialog.setMessage(message);
            dialog.setIcon(android.R.drawable.ic_dialog_info);
            dialog.setCancelable(false);
            dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            }).show();
        }
    }

    /**
     * updateAreaLabel runs first because it sets serverInfo, whose name then selects the area
     * spinner entry. Any exception, such as from a null serverInfo or a coordinate string that is
     * not a number, ends the method quietly and leaves the labels and map unchanged.
     */
    public void showLocation(String lat, String lng) {
        try {
            updateAreaLabel(lng, lat);

            areaSpinner.setSelection(ResourceArrays.indexOrLast(getResources(), R.array.areacht, serverInfo.getName()));

            longitudeText.setText(getString(R.string.LNG) + "\n" + FormatUtils.formatDms(lng));
            latitudeText.setText(getString(R.string.LAT) + "\n" + FormatUtils.formatDms(lat));

            if (map != null) {
                // The first placement uses defaultZoom (19); later ones keep the camera's current
                // zoom.
                if (firstCameraMove == true) {
                    currentZoom = defaultZoom;
                } else {
                    currentZoom = map.getCameraPosition().zoom;
                }

                // The map is cleared before the new marker is added, so only one marker is shown.
                map.clear();
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.app00520));
                map.addMarker(markerOptions);

                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), currentZoom));
                firstCameraMove = false;
            }
        } catch (Exception e) {

        }
    }

    /**
     * From Android 13 on, the receiver is registered with RECEIVER_NOT_EXPORTED; older versions
     * use the plain form.
     */
    public void registerSmsReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsSentReceiver, new IntentFilter(smsSentAction), RECEIVER_NOT_EXPORTED);
        } else
            registerReceiver(smsSentReceiver, new IntentFilter(smsSentAction));
    }

    /**
     * Reminder shown after returning from the SMS app. The "no" trigger has no heading, so the
     * message is "\n\n" + help text + "\n". When the kind and detail have no help text this
     * reduces to "\n\n\n", and no dialog appears.
     */
    public void showNoSmsDialog(String kindCode, String kindDetailCode) {
        String message = buildResultMessage("no", kindCode, kindDetailCode);

        if (message != null && !message.equals("\n\n\n")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.remind));
            dialog.setMessage(message);
            dialog.setIcon(android.R.drawable.ic_dialog_info);
            dialog.setCancelable(false);
            dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Finds the city containing the point in the spatial database, shows its display name and
     * looks up the fire department record for its code. Any exception is swallowed, and serverInfo
     * keeps the value from the last successful lookup.
     */
    public void updateAreaLabel(String lng, String lat) {
        try {
            areaInfo = areaLookup.findCityByCoordinate(lng, lat);

            List areaCodeList = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.areacht)));
            List areaNameList = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.area)));

            // Longitude "0.0" is the initial not-located value.
            if (lng.equals("0.0"))
            {
                cityText.setText(getString(R.string.Not_located));
            } else {
                // areacht and area are parallel arrays. The city name's index in areacht picks the
                // label from area, and a name not in areacht is shown as it is.
                int index = areaCodeList.indexOf(areaInfo.getName());
                if (index != -1) {
                    cityText.setText(getString(R.string.location) + "\n" + (String) areaNameList.get(index));
                } else {
                    cityText.setText(getString(R.string.location) + "\n" + areaInfo.getName());
                }
            }
            serverInfo = serverLookup.findByCityCode(areaInfo.getCode());
        } catch (Exception e) {

        }
    }

    /**
     * True when the GPS provider is enabled or there is a connected active network; either counts
     * as a usable location source.
     */
    private boolean isLocationAvailable() {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean networkEnabled = networkInfo != null && networkInfo.isConnected();

        return gpsEnabled || networkEnabled;
    }

    public String getKindName(int index) {
        String typeName = null;
        typeName = kindNames[index];
        return typeName;
    }

    /**
     * Maps a kind value and a detail spinner position to a detail code. "01" reads the fire
     * values, "02" the ambulance values, and any other kind the other values, each at the position
     * of the displayed detail.
     */
    public String getKindValue(String kindValue, int detailIndex) {
        String kindDetail = "";

        if (kindValue.equals("01")) {
            kindDetail = getResources().getStringArray(R.array.kind_Fire_value)[detailIndex];
        } else if (kindValue.equals("02")) {
            kindDetail = getResources().getStringArray(R.array.kind_Ambulance_value)[detailIndex];
        } else {
            kindDetail = getResources().getStringArray(R.array.kind_Other_value)[detailIndex];
        }

        return kindDetail;
    }

    private boolean hasAddress() {
        String address = addressEdit.getText().toString();
        return !address.equals("");
    }

    /**
     * Shown by smsSentReceiver for a successful send.
     */
    public void showSuccessMessage(String kindValue, String detailValue) {
        String message = buildResultMessage("success", kindValue, detailValue);

        if (message != null && !message.equals("\n\n\n")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.SMS02010101_6));
            dialog.setMessage(message);
            dialog.setIcon(android.R.drawable.ic_dialog_info);
            dialog.setCancelable(false);
            dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            }).show();
        }
    }

    /**
     * Builds a heading for success, fail or cancel (none for any other trigger), then two
     * newlines, an optional help text, and a final newline. Help text is set only for kind "01"
     * details 61, 65, 72, 75 and 76 (75 and 76 reuse the 72 text), and for kind "02" details 61,
     * 62 and 70 (70 reuses the 61 text). Example: ("no", "02", "99") gives "\n\n\n", which the
     * callers treat as nothing to show.
     */
    public String buildResultMessage(String triggerType, String kindValue, String detailValue) {
        String message = "";

        if (triggerType.equals("success")) {
            message += getString(R.string.SMS02010101_8);
        } else if (triggerType.equals("fail")) {
            message += getString(R.string.SMS02010101_9);
        } else if (triggerType.equals("cancel")) {
            message += getString(R.string.SMS02010101_10);
        }

        message += "\n\n";

        String kindContent = "";

        if (kindValue.equals("01")) {
            if (detailValue.equals("75")) {
                kindContent = getString(R.string.kind_Fire_72_help);
            } else if (detailValue.equals("61")) {
                kindContent = getString(R.string.kind_Fire_61_help);
            } else if (detailValue.equals("72")) {
                kindContent = getString(R.string.kind_Fire_72_help);
            } else if (detailValue.equals("76")) {
                kindContent = getString(R.string.kind_Fire_72_help);
            } else if (detailValue.equals("65")) {
                kindContent = getString(R.string.kind_Fire_65_help);
            }
        }

        if (kindValue.equals("02")) {
            if (detailValue.equals("62")) {
                kindContent = getString(R.string.kind_Ambulance_62_help);
            } else if (detailValue.equals("61")) {
                kindContent = getString(R.string.kind_Ambulance_61_help);
            } else if (detailValue.equals("70")) {
                kindContent = getString(R.string.kind_Ambulance_61_help);
            }
        }

        message += kindContent + "\n";
        return message;
    }

    /**
     * EmergencyContactMessage is filled with the contact name first and the kind label second, so
     * its placeholders must take them in that order.
     */
    public String formatEmergencyMessage(String contactName, String kindValueText) {
        String message = getString(R.string.EmergencyContactMessage);

        return String.format(message, contactName, kindValueText);
    }

    public String getKindValueAt(int index) {
        return getResources().getStringArray(R.array.kind_value)[index];
    }

    /**
     * Joins the areacht name with the typed address, except for the "其他縣市" entry, then swaps
     * punctuation for full-width or look-alike characters. The two lists are paired by position
     * and must stay the same length. Commas cannot appear in the lists because the lists are split
     * on commas, so they are replaced separately. This keeps the address from adding fields to the
     * comma-separated body. Example: "A&B,C" becomes "A＆B，C".
     */
    public String buildAddressString() {
        String addressString = "";
        String[] areaArray = getResources().getStringArray(R.array.areacht);

        if (!areaSpinner.getSelectedItem().toString().equals("其他縣市")) {
            addressString = areaArray[areaSpinner.getSelectedItemPosition()] + addressEdit.getText().toString();
        } else {
            addressString = "" + addressEdit.getText().toString();
        }

        String[] oldChars = "~,￥,#,&,*,<,>,《,》,(,),[,],{,},【,】,^,@,/,￡,|,§,「,」,『,』,￠,￣,（,）,——, ,|,$,_,€,!,?,+,',\",:,;,-".split(",");
        String[] newChars = "～,￥,＃,＆,＊,＜,＞,《,》,（,）,〔,〕,｛,｝,【,】,︿,＠,／,￡,｜,§,「,」,『,』,￠,￣,（,）,——,\u3000,｜,＄,ˍ,€,！,？,＋,’,”,：,；,－".split(",");

        for (int i = 0; i < oldChars.length; i++) {
            addressString = addressString.replace(oldChars[i], newChars[i]);
        }

        addressString = addressString.replace(",", "，");

        return addressString;
    }

    /**
     * Body length check used by reportClickListener: 70 characters or fewer passes.
     */
    private boolean isWithinLength(String text) {
        return text.length() <= 70;
    }

    /**
     * true highlights yes and greys out no; false does the reverse. It only changes the look, and
     * callers set yesSelected themselves.
     */
    private void setYesNoState(boolean isEnabled) {
        if (isEnabled == true) {
            yesText.setTextColor(Color.parseColor("#ffffff"));
            yesText.setBackgroundResource(R.drawable.nybg2);
            noText.setTextColor(Color.parseColor("#AFAFAF"));
            noText.setBackgroundResource(R.drawable.nybg3);
        } else {
            yesText.setTextColor(Color.parseColor("#AFAFAF"));
            yesText.setBackgroundResource(R.drawable.nybg);
            noText.setTextColor(Color.parseColor("#ffffff"));
            noText.setBackgroundResource(R.drawable.nybg4);
        }
    }

    /**
     * Base for AddressTextWatcherBinding. The constructor registers the object on the given
     * EditText as both text watcher and touch listener. afterTextChanged always reads addressEdit,
     * so it applies to that field.
     */
    abstract class EditTextTouchWatcher implements TextWatcher, View.OnTouchListener {
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;

        public EditTextTouchWatcher(EditText editText) {
            editText.addTextChangedListener(this);
            editText.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Lifting a finger on the field stops auto-locate and fused updates, so a later
            // location update cannot refill the address the user is editing. Returning false lets
            // the field handle the touch as usual.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                autoLocate = false;
                locationClient.removeLocationUpdates(locationCallback);
            }
            return false;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Stores the CharSequence handed in before each edit; afterTextChanged counts it as
            // this field's text in the total.
            previousText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = addressEdit.getSelectionStart();
            selectionEnd = addressEdit.getSelectionEnd();

            // The other fields as they appear in the body: empty counts become "0", and a
            // non-empty contact gets "()" for its parentheses.
            needHelpValue = needHelpEdit.getText().toString().equals("") ? "0" : needHelpEdit.getText().toString();
            injuredValue = injuredEdit.getText().toString().equals("") ? "0" : injuredEdit.getText().toString();
            contactValue = contactEdit.getText().toString().length() == 0 ? "" : contactEdit.getText().toString() + "()";

            getResources().getStringArray(R.array.areacht)[areaSpinner.getSelectedItemPosition()].equals("其他縣市");

            String fullMessage = previousText + needHelpValue + injuredValue + contactValue;

            // Over 70, it warns, deletes the character before the cursor together with any
            // selection, and writes the shortened text back. setText runs this watcher again on
            // the shorter text.
            if (fullMessage.length() + calculateFixedLength() > 70) {
                Toast.makeText(SMS02010101.this, getString(R.string.SMS02010101_12), Toast.LENGTH_SHORT).show();
                s.delete(selectionStart - 1, selectionEnd);
                int newCursorPosition = selectionStart;
                addressEdit.setText(s);
                addressEdit.setSelection(newCursorPosition);
            } else {
                // Within the limit, it stores the address and shows the remaining count with the
                // same colours as updateCharCount.
                addressValue = s.toString();
                int remainingChars = 70 - calculateFixedLength() - (previousText + needHelpValue + injuredValue + contactValue).length();
                countText.setText(String.valueOf(remainingChars));

                if (remainingChars >= 0) {
                    countText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    countText.setTextColor(getResources().getColor(R.color.red));
                    countText.setBackgroundColor(getResources().getColor(R.color.yellow));
                }
            }
        }
    }

    /**
     * Length limiter for needHelpEdit. It follows the same pattern as EditTextTouchWatcher, but it
     * stores needHelpValue and counts the address, injured and contact values.
     */
    private TextWatcher addressWatcher = new TextWatcher() {
        private CharSequence previousText;
        private int selectionStart, selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = needHelpEdit.getSelectionStart();
            selectionEnd = needHelpEdit.getSelectionEnd();

            addressValue = addressEdit.getText().toString();
            injuredValue = injuredEdit.getText().toString().equals("") ? "0" : injuredEdit.getText().toString();
            contactValue = contactEdit.getText().toString().length() == 0 ? "" : contactEdit.getText().toString() + "()";

            String fullMessage;
            // When the field was empty before the edit, the total is just the single character
            // "0", so only the fixed parts can reject the first character typed.
            if (!previousText.equals("")) {
                fullMessage = previousText + addressValue + injuredValue + contactValue;
            } else {
                fullMessage = "0";
            }

            if (fullMessage.length() + calculateFixedLength() > 70) {
                Toast.makeText(SMS02010101.this, getString(R.string.SMS02010101_12), Toast.LENGTH_SHORT).show();
                s.delete(selectionStart - 1, selectionEnd);
                int newCursorPosition = selectionStart;
                needHelpEdit.setText(s);
                needHelpEdit.setSelection(newCursorPosition);
            } else {
                needHelpValue = s.toString();
                int remainingChars = 70 - calculateFixedLength() - (previousText + addressValue + injuredValue + contactValue).length();
                countText.setText(String.valueOf(remainingChars));

                if (remainingChars >= 0) {
                    countText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    countText.setTextColor(getResources().getColor(R.color.red));
                    countText.setBackgroundColor(getResources().getColor(R.color.yellow));
                }
            }
        }
    };

    /**
     * Length limiter for injuredEdit. It follows the same pattern and the same empty-field rule as
     * addressWatcher.
     */
    private TextWatcher injuredWatcher = new TextWatcher() {
        private CharSequence previousText;
        private int selectionStart, selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = injuredEdit.getSelectionStart();
            selectionEnd = injuredEdit.getSelectionEnd();

            addressValue = addressEdit.getText().toString();
            needHelpValue = needHelpEdit.getText().toString().equals("") ? "0" : needHelpEdit.getText().toString();
            contactValue = contactEdit.getText().toString().length() == 0 ? "" : contactEdit.getText().toString() + "()";

            String fullMessage;
            if (!previousText.equals("")) {
                fullMessage = previousText + addressValue + contactValue + needHelpValue;
            } else {
                fullMessage = "0";
            }

            if (fullMessage.length() + calculateFixedLength() > 70) {
                Toast.makeText(SMS02010101.this, getString(R.string.SMS02010101_12), Toast.LENGTH_SHORT).show();
                s.delete(selectionStart - 1, selectionEnd);
                int newCursorPosition = selectionStart;
                injuredEdit.setText(s);
                injuredEdit.setSelection(newCursorPosition);
            } else {
                // Stores the raw text; the report itself sends "0" when this field is empty.
                injuredValue = s.toString();
                int remainingChars = 70 - calculateFixedLength() - (previousText + addressValue + contactValue + needHelpValue).length();
                countText.setText(String.valueOf(remainingChars));

                if (remainingChars >= 0) {
                    countText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    countText.setTextColor(getResources().getColor(R.color.red));
                    countText.setBackgroundColor(getResources().getColor(R.color.yellow));
                }
            }
        }
    };

    /**
     * Length limiter for contactEdit. The check adds 2 for the parentheses placed around the name
     * in the body, and an empty name stores "" so it adds nothing.
     */
    private TextWatcher contactWatcher = new TextWatcher() {
        private CharSequence previousText;
        private int selectionStart, selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = contactEdit.getSelectionStart();
            selectionEnd = contactEdit.getSelectionEnd();

            addressValue = addressEdit.getText().toString();
            injuredValue = injuredEdit.getText().toString().equals("") ? "0" : injuredEdit.getText().toString();
            needHelpValue = needHelpEdit.getText().toString().equals("") ? "0" : needHelpEdit.getText().toString();

            String fullMessage = previousText + addressValue + injuredValue + needHelpValue;

            // Example: previousText 3 characters, address 10, injured "0" and need-help "0" make
            // 15. With fixed 36 plus 2 the total is 53, which is within 70.
            if (fullMessage.length() + calculateFixedLength() + 2 > 70) {
                Toast.makeText(SMS02010101.this, getString(R.string.SMS02010101_12), Toast.LENGTH_SHORT).show();
                s.delete(selectionStart - 1, selectionEnd);
                int newCursorPosition = selectionStart;
                contactEdit.setText(s);
                contactEdit.setSelection(newCursorPosition);
            } else {
                if (s.toString().length() == 0) {
                    contactValue = "";
                } else {
                    contactValue = s.toString() + "()";
                }

                int remainingChars = 70 - calculateFixedLength() - (contactValue + addressValue + injuredValue + needHelpValue).length();
                countText.setText(String.valueOf(remainingChars));

                if (remainingChars >= 0) {
                    countText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    countText.setTextColor(getResources().getColor(R.color.red));
                    countText.setBackgroundColor(getResources().getColor(R.color.yellow));
                }
            }
        }
    };

    /**
     * Base for AreaSpinnerBinding; the constructor installs the object as the spinner's touch and
     * selection listener. A selection refreshes the count, because the area name is part of the
     * fixed length. It then resolves the city by its areacht name, updates the city label and
     * reloads serverInfo for the city's code.
     */
    abstract class SpinnerTouchSelectListener implements View.OnTouchListener, AdapterView.OnItemSelectedListener {
        public SpinnerTouchSelectListener(Spinner spinner) {
            spinner.setOnTouchListener(this);
            spinner.setOnItemSelectedListener(this);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            updateCharCount();
            try {
                String[] areaCodeArray = getResources().getStringArray(R.array.areacht);
                String[] areaNameArray = getResources().getStringArray(R.array.area);
                areaInfo = areaLookup.findCityByName(areaCodeArray[areaSpinner.getSelectedItemPosition()]);

                // "0.0" means there is no point yet, so the label says not located instead of
                // naming the area.
                if (longitude.equals("0.0"))
                {
                    cityText.setText(getString(R.string.Not_located));
                } else {
                    cityText.setText(getString(R.string.location) + "\n" + areaNameArray[areaSpinner.getSelectedItemPosition()]);
                }

                serverInfo = serverLookup.findByCityCode(areaInfo.getCode());

            } catch (Exception e) {

            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the spinner turns auto-locate off and stops updates, so a later location
            // update does not overwrite the chosen area.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                autoLocate = false;
                locationClient.removeLocationUpdates(locationCallback);
            }
            return false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Found in initViews. Its selection fills the area and address from the chosen contact's
     * stored address.
     */
    private Spinner emergencyAddressSpinner;

    {
        // Instance initializer: it runs during construction, before onCreate, so areaLookup and
        // every listener exist when onCreate and initViews use them.
        areaLookup = new SpatialQueryHelper();

        // Each kind selection rebuilds the detail spinner for the newly selected position.
        kindSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                updateKindDetails(kindSpinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };

        kindDetailSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };

        // Attached to the back button; ends the screen with RESULT_OK and no data.
        finishClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, null);
                finish();
            }
        };

        closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, null);
                finish();
            }
        };

        // Flips yesSelected. Turning it on goes through showContactChoice, whose close button
        // turns it back off when no numbers are stored.
        yesNoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesSelected = !yesSelected;

                if (yesSelected) {
                    showContactChoice();
                } else {
                    setYesNoState(false);
                }
            }
        };

        // Builds the report body and, if it is valid, asks for confirmation before sendSms. The
        // fields are kind code, detail code, area-prefixed address (with "(contact)" when a
        // contact is typed), caller name, longitude, latitude, injured and need-help; empty counts
        // are sent as "0". Example: "01,61,XYZ12 Main St(Amy),Tom,121.500000,25.000000,0,2".
        reportClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so the next sent-result broadcast is handled for this report.
                smsSent = false;
                String kindLabel = getKindName(kindSpinner.getSelectedItemPosition());
                kindCode = getKindValueAt(kindSpinner.getSelectedItemPosition());
                kindDetailCode = getKindValue(kindCode, kindDetailSpinner.getSelectedItemPosition());

                String address = buildAddressString();
                String callerName = callName;
                String lng = longitude;
                String lat = latitude;
                String detail = needHelpEdit.getText().toString().equals("") ? "0" : needHelpEdit.getText().toString();
                String injured = injuredEdit.getText().toString().equals("") ? "0" : injuredEdit.getText().toString();
                String contactName = contactEdit.getText().toString();

                smsContent = kindCode + "," + kindDetailCode + "," + address + (contactName.length() > 0 ? "(" + contactName + ")," : ",") + callerName + "," + lng + "," + lat + ","
                        + injured + "," + detail;

                // The contact message uses the kind's display label rather than its code.
                emergencyMessage = formatEmergencyMessage(callerName, kindLabel);

                // Needs a non-empty address field and a body of 70 characters or fewer. Otherwise
                // a toast names each failing check, and both toasts can appear.
                if (hasAddress() && isWithinLength(smsContent)) {
                    final Dialog dialog = new Dialog(SMS02010101.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater = LayoutInflater.from(SMS02010101.this);
                    View layout = inflater.inflate(R.layout.item_config_text, null);

                    TextView titleView = layout.findViewById(R.id.txttitle);
                    TextView messageView = layout.findViewById(R.id.txtmessage);
                    Button okButton = layout.findViewById(R.id.btnok);
                    Button cancelButton = layout.findViewById(R.id.btncancel);

                    titleView.setText(getString(R.string.remind));
                    messageView.setText(getString(R.string.SMS02010101_11));

                    okButton.setText(getString(R.string.ok));
                    okButton.setBackgroundResource(R.drawable.bg_dashgap_all_shadow2);
                    okButton.setTextColor(Color.WHITE);
                    okButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Exceptions from sendSms are ignored, so the dialog still closes.
                            try {
                                sendSms();
                            } catch (Exception e) {
                            }
                            dialog.dismiss();
                        }
                    });

                    cancelButton.setText(getString(R.string.SMS02010101_1));
                    cancelButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling shows the cancel dialog for the codes captured above.
                            showCancelMessage(kindCode, kindDetailCode);
                            dialog.dismiss();
                        }
                    });

                    dialog.setContentView(layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                } else {
                    if (!hasAddress()) {
                        Toast.makeText(SMS02010101.this, getString(R.string.SMS02010101_4), Toast.LENGTH_SHORT).show();
                    }
                    if (!isWithinLength(smsContent)) {
                        Toast.makeText(SMS02010101.this, getString(R.string.SMS02010101_5), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        // Receives fused updates. Each location is formatted into the coordinate strings, and the
        // map is redrawn (it is created on first use). While the screen is not paused,
        // requestCurrentLocation then shows the point and fetches its address, which can overwrite
        // the area and address on every update. Manual edits avoid that by clearing autoLocate and
        // removing this callback.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                if (locationResult != null) {
                    lastLocation = locationResult.getLastLocation();

                    if (lastLocation != null) {
                        lastLocation.getLatitude();
                        lastLocation.getLongitude();
                    }
                    try {
                        if (lastLocation != null) {
                            latitude = coordFormat.format(lastLocation.getLatitude());
                            longitude = coordFormat.format(lastLocation.getLongitude());

                            updateMapLocation();
                        } else {
                            updateMapLocation();
                        }

                        // A paused screen still updates the map but skips the address request.
                        if (paused != true) {
                            requestCurrentLocation();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        };
    }
}
