/*
 * Runs the app's main screen: a drawer holding a topic tree, a toolbar, and a bottom navigation
 * bar. The bar switches between a home container and one shared web fragment that is reloaded with
 * a different URL for each tab. Overlay panes for outside links, settings, AR navigation and
 * offline maps sit above it. onCreate fills each container with its fragment, loads the user
 * settings into mUserRunData, and starts the unread-count, topic and campaign requests. After
 * short delays it carries out any push, widget or AR request passed in the launching intent.
 * Language and font size are stored in shared preferences and applied by restarting the activity,
 * which attachBaseContext then reads. Offline-map downloads run through a single Fetch instance
 * whose listener drives a progress dialog and unzips finished archives on a background thread.
 */
package com.meltedor.report;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltedor.report.databinding.BearActivityMainBinding;
import com.meltedor.report.entity.BearAlarmDialogFragment;
import com.meltedor.report.entity.BearCampaignData;
import com.meltedor.report.entity.BearCampaignDialogFragment;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearConfigI18n;
import com.meltedor.report.entity.BearFullWebviewDialogFragment;
import com.meltedor.report.entity.BearLeftMenuData;
import com.meltedor.report.entity.BearLeftMenuDir;
import com.meltedor.report.entity.BearLeftMenuDirNodeBinder;
import com.meltedor.report.entity.BearLeftMenuFile;
import com.meltedor.report.entity.BearLeftMenuFileNodeBinder;
import com.meltedor.report.entity.BearOfflineMapData;
import com.meltedor.report.entity.BearProgressFragment;
import com.meltedor.report.entity.BearReturnData;
import com.meltedor.report.entity.BearSpinnerData;
import com.meltedor.report.entity.BearSpinnerDialogFragment;
import com.meltedor.report.ui.arcore.BearArMapFragmentKt;
import com.meltedor.report.ui.home.BearHomeEmicFragment;
import com.meltedor.report.ui.home.BearHomeFragment;
import com.meltedor.report.ui.home.BearOffLineFragment;
import com.meltedor.report.ui.rightsetting.BearRightSettingFragment;
import com.meltedor.report.ui.web.BearWebFragment;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearBiometricLogin;
import com.meltedor.report.utility.BearCryptographyManager;
import com.meltedor.report.utility.BearEnumArMenu;
import com.meltedor.report.utility.BearFunction;
import com.meltedor.report.utility.BearLocaleContextWrapper;
import com.meltedor.report.utility.BearLocationServices;
import com.meltedor.report.utility.BearNetworkUtil;
import com.meltedor.report.utility.BearUserAppSetData;
import com.meltedor.report.utility.CiphertextWrapper;
import com.meltedor.reportnine.WEL02010101;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Downloader;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

/**
 * Fragments are looked up by container id or tag each time they are needed. The only fragment or
 * adapter references kept in fields are mProgressFragment and mTreeViewAdapter, so most calls
 * first check the lookup result for null and for the expected type.
 */
public class BearMainActivity extends AppCompatActivity {

    private static final String TAG = BearMainActivity.class.getSimpleName();
    /**
     * Number of requests AgainDownloadDataJosn starts (topic, marquee, weather). Its polling loop
     * keeps waiting until mDownloadCurretnNumber reaches this value.
     */
    private static int mDownloadEndNumber = 3;

    /**
     * Inflated at the start of onCreate before setContentView. Every view access in the activity
     * goes through it, so nothing here may touch views before that point.
     */
    public BearActivityMainBinding binding;

    /**
     * Created in onCreate, stopped and set to null in onStop, and recreated in onResume. It is
     * therefore null whenever the activity is stopped.
     */
    public BearLocationServices mGpsTracker = null;
    /**
     * Settings currently in effect, loaded by getAppSetData in onCreate. Later code reads token,
     * info_type, mode_type and homePage.index from it, and some of it dereferences this field
     * without a null check.
     */
    public BearUserAppSetData mUserRunData;
    /**
     * Copy of mUserRunData cloned in openToolActionSetting just before the settings pane
     * initialises, so the pane works on its own object.
     */
    public BearUserAppSetData mUserSetData;
    /**
     * Built in SettingTTS; its language is chosen later in the asynchronous onInit callback.
     * Speech is stopped in onStop and onDestroy if active, and the engine is shut down in
     * onDestroy.
     */
    public TextToSpeech mTTS;
    public BearConfigI18n mConfigI18n;

    /**
     * Flat list of every topic item placed in the drawer tree, with one entry per id.
     * SettingLeftMenu replaces it with a new empty list on each call, even when the response is
     * empty.
     */
    public ArrayList<BearLeftMenuData.childrenItem> mTopicData;
    public TreeViewAdapter mTreeViewAdapter = null;
    /**
     * Holds the pending delayed page load from NavHandlerWebUrlChange, so a newer call can cancel
     * an older one that has not run yet.
     */
    private Handler mHandlerChangeNavView = null;
    /**
     * Reassigned by each delayed action onCreate schedules from intent extras. Each runnable
     * refers to whatever handler the field holds when it runs.
     */
    private Handler mFcmPushOpenHandler = null;
    /**
     * Set to this in onCreate. It is passed to dialogs and used inside anonymous classes where
     * this would refer to the inner class.
     */
    private BearMainActivity mActivity;
    private BearProgressFragment mProgressFragment;
    /**
     * Time of the last onStop; null until the first stop. onResume measures the gap from it to
     * decide whether to reload server data.
     */
    private Date mStopAppDateTime = null;
    /**
     * Request code given to BearBiometricLogin. onActivityResult matches it to run BiometricLogin
     * again with the stored token and email.
     */
    private int mBiometricLoginRequestCode = 969696;
    /**
     * Index of the shown bottom tab: 0 home, 1 map, 2 setting, 3 ann, 4 subject. The tab listener
     * compares it with the tapped tab to choose between switching and reloading.
     */
    public int mBottomCurrentIndex = 0;
    /**
     * Set to true by CheckOtherOrBearWeb right before it changes the selected bottom tab from code
     * rather than from a tap.
     */
    public boolean mIsAutoChangeBottomFun = false;
    /**
     * Token kept between BiometricLogin, the asynchronous prompt callback and onActivityResult.
     */
    String mBiometricToken = "";
    /**
     * Email kept alongside mBiometricToken for the same asynchronous steps.
     */
    String mBiometricEmail = "";
    /**
     * Action code sent with the biometric API call. It is "1" when both token and email are given,
     * "2" when either is empty, and "3" when stored biometric data is being cleared.
     */
    String mBiometricPostAction = "";
    /**
     * True from OpenTwitterLogin until onActivityResult forwards one result to twitterAuthClient,
     * so later activity results are not forwarded.
     */
    public boolean mTwitterLogining = false;
    TwitterAuthClient twitterAuthClient = null;
    private boolean isChangeFunEnd = true;
    /**
     * Parses BearReturnData and writes the unread count on the toolbar badge, capped as text. For
     * example, a count of 150 shows "99+", a count of 7 shows "7", and a count of 0 hides the
     * badge.
     */
    public BearApi.Callback getUnRepInvCountCallback = new BearApi.Callback() {
        @Override
        public void callback(String response) {
            boolean iscount = false;
            // A null or empty response hides the badge without parsing.
            if (response != null && response.length() != 0) {
                try {
                    BearReturnData myReturnData = new Gson().fromJson(response, BearReturnData.class);
                    if (myReturnData != null && myReturnData.Success) {
                        String cntstr = myReturnData.count > 99 ? "99+" : String.valueOf(myReturnData.count);
                        binding.bearToolActionInformCount.setText(cntstr);
                        // iscount stays false if parsing throws or Success is false, so any
                        // failure ends with the badge hidden.
                        iscount = myReturnData.count > 0;
                    }
                } catch (Exception ex) {
                    BearFunction.BearLog(TAG, "getUnRepInvCountCallback:" + ex.toString());
                }
                binding.bearToolActionInformCount.setVisibility(iscount ? View.VISIBLE : View.GONE);
            } else {
                binding.bearToolActionInformCount.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Runs the polling loop of AgainDownloadDataJosn. All its callbacks are removed in onDestroy
     * before super is called.
     */
    private Handler mCheckDownloadHandler = new Handler();
    /**
     * Reset to 0 by AgainDownloadDataJosn and incremented once by each of its three response
     * callbacks, whatever their result.
     */
    private int mDownloadCurretnNumber = 0;
    /**
     * The single download engine. It is closed and replaced for every new download, and closed and
     * set to null in onDestroy.
     */
    Fetch _offlineMapfetch = null;
    /**
     * Describes the package being downloaded. Its NAME is shown in the progress dialog.
     */
    BearOfflineMapData _offlineMapDataItem = null;
    /**
     * Modal dialog shown while a finished archive is unzipped. It is dismissed and nulled on the
     * UI thread, or in the catch block if startup fails.
     */
    ProgressDialog _unZipDialog = null;
    /**
     * Shared by both download paths. Only the progress, error, completion and cancel/remove/delete
     * callbacks do any work; the rest are left empty.
     */
    FetchListener _fetchListener = new FetchListener() {
        @Override
        public void onWaitingNetwork(@NotNull Download download) {
        }

        @Override
        public void onStarted(@NotNull Download download, @NotNull List<? extends DownloadBlock> list, int i) {
        }

        @Override
        public void onResumed(@NotNull Download download) {
        }

        @Override
        public void onRemoved(@NotNull Download download) {
            // Removal, deletion and cancellation all close the progress dialog without reporting
            // any state to the offline fragment.
            HideDownloadView();
        }

        @Override
        public void onQueued(@NotNull Download download, boolean waitingOnNetwork) {
        }

        @Override
        public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            // The dialog reference can be null here when HideDownloadView already ran or the
            // dialog was never shown, so progress events are then dropped.
            if (mProgressFragment != null) {
                mProgressFragment.setProgress(download, etaInMilliSeconds, downloadedBytesPerSecond);
            }
        }

        @Override
        public void onPaused(@NotNull Download download) {
        }

        @Override
        public void onError(@NotNull Download download, @NotNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
            // Shows a network error, tells the offline fragment the download failed using the tag
            // "-1", and closes the progress dialog.
            BearFunction.ShowSnackbar(binding.container, getString(R.string.baer_download_net_error));
            callUpdateDownloadDataStateWeb("-1");
            HideDownloadView();
        }

        @Override
        public void onDownloadBlockUpdated(@NotNull Download download, @NotNull DownloadBlock downloadBlock, int i) {
        }

        @Override
        public void onDeleted(@NotNull Download download) {
            HideDownloadView();
        }

        @Override
        public void onCompleted(@NotNull Download download) {
            // The progress dialog is closed before the unzip dialog opens, so the two never
            // overlap.
            HideDownloadView();
            try {
                _unZipDialog = ProgressDialog.show(mActivity, "", getString(R.string.bear_unziping), true);
                _unZipDialog.show();
                // Unzipping runs off the UI thread. Only the dialog handling and the follow-up
                // calls are posted back to the UI thread.
                Thread encryptThread = new Thread(() -> {
                    File dfile = new File(download.getFile());
                    // Only files whose lowercased path contains ".zip" are extracted. The target
                    // folder is the path with everything from its last dot removed, so
                    // …/maps/area.zip unpacks into …/maps/area, and the archive is then deleted.
                    if (dfile.exists() && download.getFile().toLowerCase().contains(".zip")) {
                        int index = download.getFile().lastIndexOf(".");
                        String s = download.getFile().substring(0, index);
                        BearFunction.unzip(dfile, new File(s));
                        dfile.delete();
                    }

                    runOnUiThread(() -> {
                        // After returning to the UI thread, a further one-second delay keeps the
                        // unzip dialog on screen before it is dismissed.
                        new Handler().postDelayed(() -> {
                            if (_unZipDialog != null) {
                                _unZipDialog.dismiss();
                                _unZipDialog = null;
                            }

                            // The tag tells the two download paths apart. OfflineDirName marks the
                            // library package from CheckOfflineMapEasymap, which opens the offline
                            // map once easymap.js exists. Any other tag is an ENAME from
                            // DownloadOfflineMapData and is reported back to the offline fragment.
                            if (download.getTag() != null && download.getTag().equals(BearConfig.OfflineDirName)) {
                                File easymapfile = new File(BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + BearConfig.OfflineEasymapLibaryDir + "/easymap.js");
                                if (easymapfile.exists()) {
                                    OpenOfflineMapView();
                                }
                            } else {
                                callUpdateDownloadDataStateWeb(download.getTag());
                            }

                        }, 1000);
                    });

                });
                encryptThread.start();
            } catch (Exception ex) {
                // If creating the dialog or starting the thread throws, the dialog is removed and
                // the offline fragment gets the failure tag "-1".
                if (_unZipDialog != null) {
                    _unZipDialog.dismiss();
                    _unZipDialog = null;
                }
                callUpdateDownloadDataStateWeb("-1");
                BearFunction.BearLog(TAG, ex.toString());
            }
        }

        @Override
        public void onCancelled(@NotNull Download download) {
            HideDownloadView();
        }

        @Override
        public void onAdded(@NotNull Download download) {
        }
    };
    /**
     * One listener serves the three toolbar buttons and dispatches on the clicked view's id. Ids
     * it does not match are ignored.
     */
    View.OnClickListener ToolBarButtonEvent = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.bear_tool_action_menu) {
                // The menu button toggles the drawer, closing it when it is already open.
                if (binding.container.isDrawerOpen(GravityCompat.START)) {
                    binding.container.closeDrawer(GravityCompat.START);
                } else {
                    binding.container.openDrawer(GravityCompat.START);
                }
            } else if (view.getId() == R.id.bear_tool_action_settings) {
                openToolActionSetting();
            } else if (view.getId() == R.id.bear_tool_action_inform) {
                // The notice page needs a network connection and a non-empty login token. The
                // badge is hidden before the notice URL opens in the other-link pane.
                if (!BearNetworkUtil.isConnected(BearAppActivity.getAppContext())) {
                    BearFunction.ShowSnackbar(binding.container, mConfigI18n.ErrorNetworkMessage);
                } else if (mUserRunData != null && mUserRunData.token.equals("")) {
                    BearFunction.ShowSnackbar(binding.container, getString(R.string.bear_not_logined_fun_stop));
                } else {
                    binding.bearToolActionInformCount.setVisibility(View.GONE);
                    OpenCloseOtherLinkWeb(true, BearConfig.CardAnnNoticeUrl);
                }
            }

        }
    };


    /**
     * Bound to the main looper so the load-check runnable can post itself repeatedly on the UI
     * thread.
     */
    private Handler checkWebLoadedHandler = new Handler(Looper.getMainLooper());
    /**
     * The poll currently scheduled by checkWebLoadedChangeInfoModeTeype, kept so that a new call
     * can cancel it first.
     */
    private Runnable checkWebLoadedRunnable = null;

    /**
     * Order matters in onCreate. The binding must exist before any view work, and mUserRunData
     * must be loaded before HomeBackgroundChange, CallUnRepInvCount and CallTopicApi read it. The
     * intent-driven actions are delayed because the fragment commits above have not run yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BearFunction.QueryFireBaseToken();//get fcm token
        binding = BearActivityMainBinding.inflate(getLayoutInflater());
        mActivity = this;
        setContentView(binding.getRoot());
        BearFunction.applyFullscreenWithLightNavigation(getWindow(), getWindow().getDecorView());
        BearFunction.setupEdgeToEdge(getWindow(), binding.getRoot());

        // The bottom-tab listener is attached before any fragment exists, so it relies on its own
        // null checks for fragment lookups.
        SettingBottomMenuArgument();
        setSupportActionBar(binding.nvaToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mUserRunData = new BearUserAppSetData();
        mUserRunData.getAppSetData();
        mConfigI18n = new BearConfigI18n(mActivity);
        HomeBackgroundChange();
        SetUpSelectLocale();

        binding.navView.setItemIconTintList(null);

        // commit only schedules each transaction, so these fragments are not yet found by
        // findFragmentById when onCreate returns. The later delayed runnables look them up again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment_home, BearHomeFragment.newInstance("")).commit();

        // The map, left-menu and other-link containers each get their own BearWebFragment, created
        // with an empty URL and loaded later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment_map, BearWebFragment.newInstance("")).commit();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment_LeftMenu, BearWebFragment.newInstance("")).commit();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.OtherWebFragmentView, BearWebFragment.newInstance("")).commit();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.RightSettingFragmentView, new BearRightSettingFragment()).commit();


        binding.bearToolActionMenu.setOnClickListener(ToolBarButtonEvent);
        binding.bearToolActionSettings.setOnClickListener(ToolBarButtonEvent);
        binding.bearToolActionInform.setOnClickListener(ToolBarButtonEvent);

        binding.OtherWebTitleImgClose.setOnClickListener(view -> {
            OpenCloseOtherLinkWeb(false, "");
        });
        binding.OtherWebTitleImgRefresh.setOnClickListener(view -> {
            RefreshOtherLinkWeb("", BearConfig.OtherWebLinkRefreshTag);
        });
        binding.OtherWebTitleProgressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#0080FF")));
        binding.OtherWebTitleImgClose.setColorFilter(ContextCompat.getColor(this, R.color.bear_white));
        binding.OtherWebTitleImgRefresh.setColorFilter(ContextCompat.getColor(this, R.color.bear_white));


        //set other web view height
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams layoutParams = binding.OtherWebFragmentView.getLayoutParams();
        int hight = Math.round(metrics.heightPixels - BearFunction.convertDpToPx(60));
        layoutParams.height = hight;
        binding.OtherWebFragmentView.setLayoutParams(layoutParams);

        //setup gps service
        mGpsTracker = new BearLocationServices(this);

        // If location cannot be read, the tracker shows its settings prompt straight away.
        if (!mGpsTracker.canGetLocation()) {
            mGpsTracker.showSettingsAlert();
        }

        // Speech setup, the badge count, the drawer topics and the campaign check all start here
        // without waiting on one another.
        SettingTTS();
        CallUnRepInvCount();
        CallTopicApi();
        CheckCampaign();

        // Push tab tag "0" opens the notice page, but only when logged in. "1" routes the pushed
        // URL through CheckOtherOrBearWeb. "2" opens it in the full-screen dialog. Any other value
        // does nothing.
        String mFcmDataTabTag = getIntent().getStringExtra(BearConfig.FcmDataTabTag);//process fcm push open
        String mFcmDataUrlTag = getIntent().getStringExtra(BearConfig.FcmDataUrlTag);//process fcm push url

        // A local variable named like the field; it is assigned inside the condition so that it
        // can be null-checked and then read.
        BearUserAppSetData mUserRunData;
        if (mFcmDataTabTag != null && mFcmDataTabTag.equals("0") && ((mUserRunData = this.mUserRunData) != null) && (!mUserRunData.token.equals(""))) {
            mFcmPushOpenHandler = new Handler();
            mFcmPushOpenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs once and is not posted again. If the other-link fragment
                    // is not found after 800 ms, the push link is not opened.
                    Fragment otherMapFragment = getSupportFragmentManager().findFragmentById(R.id.OtherWebFragmentView);
                    if (otherMapFragment != null && otherMapFragment instanceof BearWebFragment) {
                        OpenCloseOtherLinkWeb(true, BearConfig.CardAnnNoticeUrl);
                        mFcmPushOpenHandler.removeCallbacks(this);
                    }
                }
            }, 800);
        } else if (mFcmDataTabTag != null && mFcmDataTabTag.equals("1") && !BearFunction.isEmpty(mFcmDataUrlTag)) {
            mFcmPushOpenHandler = new Handler();
            String FcmURL = mFcmDataUrlTag;
            mFcmPushOpenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Fragment otherMapFragment = getSupportFragmentManager().findFragmentById(R.id.OtherWebFragmentView);
                    if (otherMapFragment != null && otherMapFragment instanceof BearWebFragment) {
                        CheckOtherOrBearWeb(FcmURL, "");
                        mFcmPushOpenHandler.removeCallbacks(this);
                    }
                }
            }, 800);
        } else if (mFcmDataTabTag != null && mFcmDataTabTag.equals("2") && !BearFunction.isEmpty(mFcmDataUrlTag)) {
            mFcmPushOpenHandler = new Handler();
            String FcmURL = mFcmDataUrlTag;
            mFcmPushOpenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OpenFullWebviewDialog(FcmURL);
                    mFcmPushOpenHandler.removeCallbacks(this);
                }
            }, 1000);
        }

        //other open ar navigation fun
        String ar_Latitude = getIntent().getStringExtra(BearConfig.OtherArOpenLatitudeTag);
        String ar_Longitude = getIntent().getStringExtra(BearConfig.OtherArOpenLongitudeTag);
        String ar_Title = getIntent().getStringExtra(BearConfig.OtherArOpenTitleTag);
        String ar_Maxnumber = getIntent().getStringExtra(BearConfig.OtherArOpenMaxnumberTag);
        String ar_People = getIntent().getStringExtra(BearConfig.OtherArOpenPeopleTag);
        if (ar_Latitude != null && BearFunction.isNumber(ar_Latitude) && ar_Longitude != null && BearFunction.isNumber(ar_Longitude) && ar_Title != null && ar_Title.trim().length() > 0) {
            mFcmPushOpenHandler = new Handler();
            mFcmPushOpenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OpenArNavigation(1, Double.parseDouble(ar_Latitude), Double.parseDouble(ar_Longitude), ar_Title.trim(), ar_Maxnumber == null ? "" : ar_Maxnumber, ar_People == null ? "" : ar_People, false);
                }
            }, 2000);
        }
        //set widget open fun
        String AppWidgetFunType = getIntent().getStringExtra(BearConfig.AppWidgetBundleFunTypeKey);
        String AppWidgetFunData = getIntent().getStringExtra(BearConfig.AppWidgetBundleFunDataKey);

        if (!BearFunction.isEmpty(AppWidgetFunType) && !BearFunction.isEmpty(AppWidgetFunData)) {
            mFcmPushOpenHandler = new Handler();
            mFcmPushOpenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppWidgetFunType.equals("1") || AppWidgetFunType.equals("2") || AppWidgetFunType.equals("3")) {
                        CheckOtherOrBearWeb(AppWidgetFunData, "");
                    } else if (AppWidgetFunType.equals("5")) {
                        Open119App();
                    }
                }
            }, 2000);
        }

        checkNotificationPermission();
        BearFunction.UpdateUnLoginPughToken();//update unlogin push token to server
        // First-run guide: unless SharedPrefKeyGuide is "1", the settings pane opens after three
        // seconds. The flag is then written as "1" so this happens only once.
        if (!BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyGuide).equals("1")) {
            //setting guide
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                openToolActionSetting();
                HashMap<String, String> w = new HashMap<>();
                w.put(BearConfig.SharedPrefKeyGuide, "1");
                BearFunction.SharedPrefWrite(w);
            }, 3000);
        }
    }

    //check notification permission request
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted, request it
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //biometric login
    public void BiometricLogin(String aToken, String aEmail) {

        mBiometricToken = aToken;
        mBiometricEmail = aEmail;
        // The action is fixed here from the arguments and may be overwritten with "3" below.
        mBiometricPostAction = !BearFunction.isEmpty(aToken) && !BearFunction.isEmpty(mBiometricEmail) ? "1" : "2";
        // The cast assumes the map container holds a BearWebFragment; every result of this method
        // is reported to it.
        BearWebFragment afragment = ((BearWebFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map));

        BearCryptographyManager biometricManager = new BearCryptographyManager();
        CiphertextWrapper ciphertextWrapper = biometricManager.getCiphertextWrapperFromSharedPrefs(BearConfig.SharedPrefName, Context.MODE_PRIVATE, BearConfig.SharedPrefKeyBiometric);
        if (!BearFunction.isEmpty(mBiometricToken) && !BearFunction.isEmpty(mBiometricEmail) && ciphertextWrapper != null) {
            //delete old biometric data and local apply data
            mBiometricPostAction = "3";//post clear
            biometricManager.deleteCiphertextWrapperSharedPrefs(BearConfig.SharedPrefName, Context.MODE_PRIVATE, BearConfig.SharedPrefKeyBiometric);
            // The old ciphertext is read before the stored copy is deleted, then sent
            // Base64-encoded with NO_WRAP so no line breaks are added.
            final String data = (ciphertextWrapper.getCiphertext() != null) ? Base64.encodeToString(ciphertextWrapper.getCiphertext(), Base64.NO_WRAP) : "";
            afragment.CallApiBiometricLoginApp(mBiometricToken, mBiometricEmail, data, mBiometricPostAction);
            // "1" tells the web page the operation succeeded; the callbacks below use "0" for
            // failure.
            afragment.BiometricReturnWeb("1");
        } else {

            // The executor is handed to BearBiometricLogin for delivering prompt callbacks. The
            // success work is posted to the main looper because it touches the fragment.
            final ExecutorService executor = Executors.newSingleThreadExecutor();

            final BiometricPrompt.AuthenticationCallback biometricCallback =
                    new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode,
                                                          @NonNull CharSequence errString) {
                            // Errors such as cancellation or lockout report "0" to the page.
                            afragment.BiometricReturnWeb("0");
                            super.onAuthenticationError(errorCode, errString);


                        }

                        @Override
                        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            // Decryption, storage and the API call run on the main thread.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                    BiometricPrompt.CryptoObject authenticatedCryptoObject =
                                            result.getCryptoObject();
                                    // User has verified they are a real person.
                                    // Decrypt stored data, or encrypt new data with the authenticated cipher
                                    String data = null;
                                    BearCryptographyManager biometricManager = new BearCryptographyManager();
                                    CiphertextWrapper biometricDatawrapper = biometricManager.getCiphertextWrapperFromSharedPrefs(BearConfig.SharedPrefName, Context.MODE_PRIVATE, BearConfig.SharedPrefKeyBiometric);
                                    String token = mBiometricToken;
                                    String email = mBiometricEmail;
                                    // Login with stored data happens when no token and email were
                                    // passed in. The decrypted text must split on commas into
                                    // exactly two parts. For example, "T1,E1" gives token T1 and
                                    // email E1, while a text with an extra comma gives three parts
                                    // and leaves both empty, so nothing is sent.
                                    if (biometricDatawrapper != null && authenticatedCryptoObject != null
                                            && biometricDatawrapper.getCiphertext() != null
                                            && BearFunction.isEmpty(token) && BearFunction.isEmpty(email)) {
                                        String originalText = biometricManager.decryptData(biometricDatawrapper.getCiphertext(), authenticatedCryptoObject.getCipher());
                                        String[] myTexts = originalText != null ? originalText.split(",") : null;
                                        token = (myTexts != null && myTexts.length == 2) ? myTexts[0] : "";
                                        email = (myTexts != null && myTexts.length == 2) ? myTexts[1] : "";
                                        // The stored ciphertext itself, not the decrypted text, is
                                        // what gets sent as data.
                                        data = biometricDatawrapper != null && biometricDatawrapper.getCiphertext() != null ? Base64.encodeToString(biometricDatawrapper.getCiphertext(), Base64.NO_WRAP) : "";

                                    } else if (authenticatedCryptoObject != null && !BearFunction.isEmpty(mBiometricToken) && !BearFunction.isEmpty(mBiometricEmail)) {
                                        //first login, user submitted data
                                        biometricManager.persistCiphertextWrapperToSharedPrefs(biometricManager.encryptData(mBiometricToken + "," + mBiometricEmail, authenticatedCryptoObject.getCipher()), BearConfig.SharedPrefName, Context.MODE_PRIVATE, BearConfig.SharedPrefKeyBiometric);
                                        CiphertextWrapper ciphertextWrapper = new BearCryptographyManager().getCiphertextWrapperFromSharedPrefs(BearConfig.SharedPrefName, Context.MODE_PRIVATE, BearConfig.SharedPrefKeyBiometric);
                                        if (ciphertextWrapper != null && ciphertextWrapper.getCiphertext() != null) {
                                            data = Base64.encodeToString(ciphertextWrapper.getCiphertext(), Base64.NO_WRAP);
                                        }
                                    }
                                    // The API call and the success reply happen only when token,
                                    // email and data are all non-empty. Otherwise the page gets no
                                    // reply from this callback.
                                    if (!BearFunction.isEmpty(token) && !BearFunction.isEmpty(email) && !BearFunction.isEmpty(data)) {
                                        afragment.CallApiBiometricLoginApp(token, email, data, mBiometricPostAction);
                                        afragment.BiometricReturnWeb("1");
                                    }
                                }
                            );
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            afragment.BiometricReturnWeb("0");
                            super.onAuthenticationFailed();
                        }

                    };

            // The request code lets onActivityResult recognise a return from this flow and restart
            // BiometricLogin.
            BearBiometricLogin _biometricLogin = new BearBiometricLogin(mActivity, executor, biometricCallback, mBiometricLoginRequestCode);
            _biometricLogin.authenticate();
        }


    }

    //CheckCampaign Proce
    private void CheckCampaign() {
        if (!BearNetworkUtil.isConnected(BearAppActivity.getAppContext())) return;
        String tempinit = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyInit);
        if (!tempinit.equals("1")) return;
        HashMap<String, String> w = new HashMap<>();
        w.put(BearConfig.SharedPrefKeyInit, "2");
        BearFunction.SharedPrefWrite(w);//set init for "2"

        Handler mCampaignHandler = new Handler();
        // The request is sent after a 1.5-second delay.
        mCampaignHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                BearApi.getCampaign(new BearApi.Callback() {
                    @Override
                    public void callback(String response) {
                        if (response != null && !response.equals("")) {
                            try {
                                Type type = new TypeToken<BearCampaignData>() {
                                }.getType();
                                BearCampaignData fData = new Gson().fromJson(response, type);
                                if (fData != null) {
                                    // now is today's date at midnight, built from
                                    // getCurrentTime(1) plus " 00:00:00", so the comparison is by
                                    // day.
                                    Date now = BearFunction.getDateTime(BearFunction.getCurrentTime(1) + " 00:00:00");
                                    Date startdate = BearFunction.getDateTime(fData.startDate);
                                    Date enddate = BearFunction.getDateTime(fData.endDate);

                                    Date pdate = BearFunction.getDateTime(fData.publishDate);
                                    // The publish window ends publishDayCount days after
                                    // publishDate. For example, a publishDate on day D with a
                                    // count of 3 gives an end on day D+3.
                                    Date secEnddate = (pdate != null) ? BearFunction.addDay(pdate, (fData.publishDayCount)) : null;

                                    String mShowUrl = "";
                                    String mShowRefrsh = "";
                                    //first,when startdate and enddate is effictive set showurl
                                    if (now != null && startdate != null && enddate != null && BearFunction.isEffectiveDate(now, startdate, enddate)) {
                                        mShowUrl = fData.campaignURL;
                                        mShowRefrsh = fData.campaignRouteLink;
                                    }
                                    //second,when date is publis show url
                                    else if (now != null && pdate != null && (secEnddate != null) && BearFunction.isEffectiveDate(now, pdate, (secEnddate))) {
                                        mShowUrl = fData.publishURL;
                                        mShowRefrsh = fData.campaignPublishRouteLink;
                                    }



                                    // The dialog opens only when both the URL and its route link
                                    // are non-empty. Any existing dialog with the same tag is
                                    // removed in the same transaction.
                                    if (!mShowUrl.equals("") && !mShowRefrsh.equals("")) {
                                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                        Fragment prev = getSupportFragmentManager().findFragmentByTag("MsgCampaignDialog");
                                        if (prev != null) {
                                            ft.remove(prev);
                                        }
                                        ft.addToBackStack(null);

                                        // Create and show the dialog.
                                        DialogFragment newFragment = BearCampaignDialogFragment.newInstance(mActivity, mShowUrl, mShowRefrsh);
                                        newFragment.show(ft, "MsgCampaignDialog");
                                    }
                                }
                            } catch (Exception ex) {
                                BearFunction.BearLog(TAG, "CheckCampaign: " + ex.toString());
                            }

                        }
                    }
                });
            }
        }, 1500);
    }

    //re-open twitter login fun
    public void OpenTwitterLogin() {
        try {
            mTwitterLogining = true;
            TwitterAuthConfig twitterAuthConfig = new TwitterAuthConfig(getString(R.string.com_twitter_sdk_android_CONSUMER_KEY),
                    getString(R.string.com_twitter_sdk_android_CONSUMER_SECRET));
            TwitterConfig twitterConfig = new TwitterConfig.Builder(mActivity)
                    .twitterAuthConfig(twitterAuthConfig)
                    .build();

            Twitter.initialize(twitterConfig);
            twitterAuthClient = new TwitterAuthClient();
            twitterAuthClient.authorize(mActivity, new Callback<TwitterSession>() {
                @Override
                public void success(final Result<TwitterSession> twitterSessionResult) {

                    final TwitterSession twitterSession = twitterSessionResult.data;
                    Fragment otherMapFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
                    // Token and secret go to the map container's web fragment only when the token
                    // is non-empty and the fragment exists.
                    if (twitterSession != null && twitterSession.getAuthToken() != null && twitterSession.getAuthToken().token != null && twitterSession.getAuthToken().secret != null &&
                            twitterSession.getAuthToken().token.length() > 0 && otherMapFragment != null) {
                        BearWebFragment bearMapFragm = (BearWebFragment) otherMapFragment;
                        bearMapFragm.CallApiOtherLoginApp(BearConfig.OtherLoginTwitterName, twitterSession.getAuthToken().token, twitterSession.getAuthToken().secret);
                    }
                }

                @Override
                public void failure(final TwitterException e) {
                    // Failures are told apart by lowercase substrings of the message. "authorize
                    // failed" stays silent, "failed to get request token" shows a not-installed
                    // message, and any other message is ignored.
                    if (e != null && e.getMessage().toLowerCase().contains("authorize failed")) {
                        //authorize failed: no message shown
                    } else if (e != null && e.getMessage().toLowerCase().contains("failed to get request token")) {
                        BearFunction.ShowSnackbar(binding.container, getString(R.string.bear_no_install) + BearConfig.OtherLoginTwitterName + getString(R.string.bear_login_fail));
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * A result matching the biometric request code, with a token and email still stored, re-runs
     * BiometricLogin. Otherwise a pending Twitter login gets the result once, and the flag is
     * cleared before forwarding.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Credential Handle here...
        if (requestCode == mBiometricLoginRequestCode && !BearFunction.isEmpty(mBiometricToken) && !BearFunction.isEmpty(mBiometricEmail)) {
            BiometricLogin(mBiometricToken, mBiometricEmail);
        } else if (mTwitterLogining && twitterAuthClient != null) {
            mTwitterLogining = false;
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wires the locale and font-size buttons to their picker dialogs.
     */
    private void SetUpSelectLocale() {
        binding.btnSelectLocale.setOnClickListener(view -> {
            OpenLocaleDialog();
        });

        binding.btnSelectFont.setOnClickListener(view -> {
            OpenFontSizeDialog();
        });
    }

    /**
     * Any earlier locale picker is removed before a new one is shown, so only one exists.
     * DFragmentType0 tells the shared spinner dialog that it is choosing a locale.
     */
    public void OpenLocaleDialog() {
        ArrayList<BearSpinnerData> _locale = BearFunction.getLanguageData();
        removeFragmentbyTag("SpinnerLocaleDialog");
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.addToBackStack(null);
        DialogFragment dialog = BearSpinnerDialogFragment.newInstance(mActivity, _locale, BearConfig.DFragmentType0, getString(R.string.bear_rightsetting_tabd_txt));
        dialog.show(fragmentManager, "SpinnerLocaleDialog");
    }

    /**
     * Same as the locale picker, but DFragmentType1 marks the list as font sizes.
     */
    public void OpenFontSizeDialog() {
        ArrayList<BearSpinnerData> _fontlist = BearFunction.getFontSizeData();
        removeFragmentbyTag("SpinnerFontSizeDialog");
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.addToBackStack(null);
        DialogFragment dialog = BearSpinnerDialogFragment.newInstance(mActivity, _fontlist, BearConfig.DFragmentType1, getString(R.string.bear_rightsetting_tabe_txt));
        dialog.show(fragmentManager, "SpinnerFontSizeDialog");
    }

    /**
     * Returning true selects the tapped item; returning false leaves the selection unchanged. Each
     * tab either switches to itself (shows its container, hides the other, loads its URL, updates
     * mBottomCurrentIndex) or, when already current, just reloads its URL.
     */
    private void SettingBottomMenuArgument() {
        binding.navView.setOnItemSelectedListener(item -> {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction();

            if (item.getItemId() == R.id.navigation_home) {

                // What home holds depends on homePage.index. With 1 it is a web fragment reloaded
                // with HomeUrl; with 0 it is the emic fragment. If the child does not match the
                // index, the tap falls through to false.
                Fragment fragment = fm.findFragmentById(R.id.nav_host_fragment_home);
                if (fragment != null && mBottomCurrentIndex != 0) {
                    Fragment homefragment = null;
                    BearHomeFragment homeParentFragment = fragment instanceof BearHomeFragment ? (BearHomeFragment) fragment : null;
                    if (homeParentFragment != null) homefragment = homeParentFragment.getHomeFragment();
                    if (mUserRunData.homePage.index == 1 && homefragment != null && homefragment instanceof BearWebFragment) {
                        HomeBackgroundChange();
                        ShowActionBar();
                        binding.navHostFragmentHome.setVisibility(View.VISIBLE);
                        // homePage.index is 1 in this branch, so the toolbar always gets the solid
                        // background here.
                        if (mUserRunData.homePage.index == 1) ChangeActionbarBackground(1);
                        else ChangeActionbarBackground(0);
                        BearWebFragment _homeFragment = (BearWebFragment) homefragment;
                        _homeFragment.WebRefreshReload(BearConfig.HomeUrl);
                        if (mBottomCurrentIndex != 0) binding.navHostFragmentMap.setVisibility(View.GONE);
                        mBottomCurrentIndex = 0;
                        return true;
                    } else if (mUserRunData.homePage.index == 0 && homefragment != null && homefragment instanceof BearHomeEmicFragment) {
                        HomeBackgroundChange();
                        ShowActionBar();
                        binding.navHostFragmentHome.setVisibility(View.VISIBLE);
                        if (mUserRunData.homePage.index == 1) ChangeActionbarBackground(1);
                        else ChangeActionbarBackground(0);
                        // On the emic home, tapping home also closes the left-menu web pane if it
                        // is open.
                        if (binding.navHostFragmentLeftMenu.getVisibility() == View.VISIBLE) binding.navHostFragmentLeftMenu.setVisibility(View.GONE);

                        if (mBottomCurrentIndex != 0) binding.navHostFragmentMap.setVisibility(View.GONE);
                        mBottomCurrentIndex = 0;
                        return true;
                    }
                } else if (fragment != null && mBottomCurrentIndex == 0) {
                    Fragment homefragment = null;
                    BearHomeFragment homeParentFragment = fragment instanceof BearHomeFragment ? (BearHomeFragment) fragment : null;
                    if (homeParentFragment != null) homefragment = homeParentFragment.getHomeFragment();
                    if (mUserRunData.homePage.index == 1 && homefragment != null && homefragment instanceof BearWebFragment) {
                        BearWebFragment _homeFragment = (BearWebFragment) homefragment;
                        _homeFragment.WebRefreshReload(BearConfig.HomeUrl);
                        return true;
                    } else if (mUserRunData.homePage.index == 0 && homefragment != null && homefragment instanceof BearHomeEmicFragment) {
                        if (binding.navHostFragmentLeftMenu.getVisibility() == View.VISIBLE) binding.navHostFragmentLeftMenu.setVisibility(View.GONE);
                        return true;
                    }
                }
            } else if (item.getItemId() == R.id.navigation_map) {
                Fragment fragment = fm.findFragmentById(R.id.nav_host_fragment_map);
                // With no network the map tab is not selected. A long styled snackbar appears and
                // the offline-map check runs instead.
                if (!BearNetworkUtil.isConnected(BearAppActivity.getAppContext())) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.bear_nonetwork_offlinemap, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(this.getColor(R.color.bear_alarm_title_bg));

                    TextView snackBarTextView = snackbarView.findViewById(R.id.snackbar_text);
                    snackBarTextView.setTextColor(Color.WHITE);
                    snackBarTextView.setGravity(Gravity.CENTER_VERTICAL);
                    snackBarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    snackBarTextView.setTextSize(18);
                    snackBarTextView.setMaxLines(4);
                    snackbar.show();


                    CheckOfflineMapEasymap();
                    return false;
                }
                // Switching to the map hides the action bar and shows the shared map container;
                // the home container is hidden only when coming from home.
                if (fragment != null && mBottomCurrentIndex != 1) {

                    HideActionBar();
                    binding.navHostFragmentMap.setVisibility(View.VISIBLE);
                    mActivity.ChangeActionbarBackground(1);
                    BearWebFragment _MapFragment = (BearWebFragment) fragment;
                    _MapFragment.WebRefreshReload(BearConfig.MapUrl);
                    if (mBottomCurrentIndex == 0) binding.navHostFragmentHome.setVisibility(View.GONE);
                    mBottomCurrentIndex = 1;
                    return true;
                } else if (fragment != null && mBottomCurrentIndex == 1) {
                    BearWebFragment _MapFragment = (BearWebFragment) fragment;
                    _MapFragment.WebRefreshReload(BearConfig.MapUrl);
                    return true;
                }
            } else if (item.getItemId() == R.id.navigation_setting) {
                // The setting, ann and subject tabs reuse the same map-container fragment with
                // other URLs, so moving between them reloads one WebView.
                Fragment fragment = fm.findFragmentById(R.id.nav_host_fragment_map);
                if (fragment != null && mBottomCurrentIndex != 2) {

                    HideActionBar();
                    binding.navHostFragmentMap.setVisibility(View.VISIBLE);
                    mActivity.ChangeActionbarBackground(1);
                    BearWebFragment _MapFragment = (BearWebFragment) fragment;
                    _MapFragment.WebRefreshReload(BearConfig.SettingUrl);
                    if (mBottomCurrentIndex == 0) binding.navHostFragmentHome.setVisibility(View.GONE);
                    mBottomCurrentIndex = 2;
                    return true;
                } else if (fragment != null && mBottomCurrentIndex == 2) {
                    BearWebFragment _MapFragment = (BearWebFragment) fragment;
                    _MapFragment.WebRefreshReload(BearConfig.SettingUrl);
                    return true;
                }
            } else if (item.getItemId() == R.id.navigation_ann) {

                Fragment fragment = fm.findFragmentById(R.id.nav_host_fragment_map);
                if (fragment != null && mBottomCurrentIndex != 3) {

                    HideActionBar();
                    binding.navHostFragmentMap.setVisibility(View.VISIBLE);
                    mActivity.ChangeActionbarBackground(1);
                    BearWebFragment _MapFragment = (BearWebFragment) fragment;
                    _MapFragment.WebRefreshReload(BearConfig.AnnUrl);
                    if (mBottomCurrentIndex == 0) binding.navHostFragmentHome.setVisibility(View.GONE);
                    mBottomCurrentIndex = 3;
                    return true;
                } else if (fragment != null && mBottomCurrentIndex == 3) {
                    BearWebFragment _MapFragment = (BearWebFragment) fragment;
                    _MapFragment.WebRefreshReload(BearConfig.AnnUrl);
                    return true;
                }
            } else if (item.getItemId() == R.id.navigation_subject) {
                Fragment fragment = fm.findFragmentById(R.id.nav_host_fragment_map);
                if (fragment != null && mBottomCurrentIndex != 4) {

                    HideActionBar();
                    binding.navHostFragmentMap.setVisibility(View.VISIBLE);
                    mActivity.ChangeActionbarBackground(1);
                    BearWebFragment _MapFragment = (BearWebFragment) fragment;
                    _MapFragment.WebRefreshReload(BearConfig.SubjectUrl);
                    if (mBottomCurrentIndex == 0) binding.navHostFragmentHome.setVisibility(View.GONE);
                    mBottomCurrentIndex = 4;
                    return true;
                } else if (fragment != null && mBottomCurrentIndex == 4) {
                    BearWebFragment _MapFragment = (BearWebFragment) fragment;
                    _MapFragment.WebRefreshReload(BearConfig.SubjectUrl);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Hides one fragment and shows another in a single transaction. With a null first argument,
     * only the show is applied.
     */
    private void FragmengShowHide(Fragment HideFragment, Fragment ShowFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (HideFragment != null) {
            transaction.hide(HideFragment).show(ShowFragment).commit();

        } else {
            transaction.show(ShowFragment).commit();
        }
    }

    /**
     * Needs mUserRunData loaded. With an empty token the badge is hidden and no request is made.
     */
    public void CallUnRepInvCount() {
        if (!mActivity.mUserRunData.token.equals("")) {
            BearApi.getUnRepInvCount(mActivity.mUserRunData.token, getUnRepInvCountCallback);
        } else {
            binding.bearToolActionInformCount.setVisibility(View.GONE);
        }
    }

    /**
     * The cached topic file is used when it parses with Success and its sReturnMsg is empty or
     * equals the current info_type. Otherwise topics are fetched; the response is saved only if
     * isTopicData accepts it, but it is passed to SettingLeftMenu either way.
     */
    public void CallTopicApi() {

        String data = BearFunction.loadFileToString(BearConfig.TopicDataName, "");
        BearLeftMenuData myData = BearFunction.ToTopicClass(data);
        if (myData != null && (myData.Success && (myData.sReturnMsg.equals("") || (myData.sReturnMsg.equals(mUserRunData.info_type))))) {
            SettingLeftMenu(data);
            HomeEmicProcessTopicViewRefresh();
        } else {

            BearApi.getUserTopic(mUserRunData.token, mUserRunData.info_type, response -> {
                if (BearFunction.isTopicData(response)) {
                    BearFunction.SaveStringToFile(response, BearConfig.TopicDataName, "");
                }
                SettingLeftMenu(response);
                HomeEmicProcessTopicViewRefresh();
            });
        }
    }

    /**
     * Builds the drawer tree: a home entry, a favourites folder (two fixed entries followed by
     * every item with asort above -1 in ascending order), then one folder per category. Items with
     * asort 2, -1 and 0 give favourites Topic119APPtxt, TopicOfflineMaptxt, the 0 item and the 2
     * item; the -1 item appears only in its category.
     */
    public void SettingLeftMenu(String response) {

        mTopicData = new ArrayList<>();

        if (response != null && (!response.equals(""))) {

            BearLeftMenuData result;
            // A parse failure leaves result null, so the old tree stays in place while mTopicData
            // is already empty.
            try {
                result = new Gson().fromJson(response, BearLeftMenuData.class);//convert array list fun item data
            } catch (Exception ex) {
                result = null;
            }

            if (result != null && Boolean.TRUE.equals(result.Success) && result.DATA != null) {
                // Names are localised in place before any node is built, so both the favourites
                // and the category folders show the localised text.
                for (BearLeftMenuData.DataItem f : result.DATA) {
                    f.name = BearFunction.getLocaleMenuDirName(f);
                    f.children.forEach(child -> {
                        child.name = BearFunction.getLocaleTopicName(child);
                    });
                }

                List<TreeNode> dir = new ArrayList<>();
                dir.add(new TreeNode<>(new BearLeftMenuDir(BearConfig.LeftMenuHomeId, getString(R.string.bear_myhomepage))));

                //collect items with sort above -1 for My Favorite
                ArrayList<BearLeftMenuData.childrenItem> sort_1_data_list = new ArrayList<>();
                for (BearLeftMenuData.DataItem fm : result.DATA) {
                    fm.children.stream().filter(x -> x.asort > -1).forEach(sort_1_data_list::add);
                }

                //sort by asort
                final List<BearLeftMenuData.childrenItem> sort_1_data = sort_1_data_list
                        .stream()
                        .sorted(Comparator.comparingInt(BearLeftMenuData.childrenItem::get_asort))
                        .collect(Collectors.toList());

                //add 119 app and offline map on top
                sort_1_data.add(0, GetTopicAppItem(BearConfig.TopicId119App, mConfigI18n.Topic119APPtxt));
                sort_1_data.add(1, GetTopicAppItem(BearConfig.TopicIdOfflineMap, mConfigI18n.TopicOfflineMaptxt));

                TreeNode<BearLeftMenuDir> mFavoriteDir = new TreeNode<>(new BearLeftMenuDir(BearConfig.LeftMenuMyLoveId, getString(R.string.bear_myfavorite)));

                sort_1_data.forEach(fav -> {
                    mFavoriteDir.addChild(new TreeNode<>(new BearLeftMenuFile(BearConfig.LeftMenuMyLoveId, fav)));
                });

                dir.add(mFavoriteDir);


                for (BearLeftMenuData.DataItem f : result.DATA) {

                    ArrayList<BearLeftMenuData.childrenItem> children = f.children;
                    TreeNode<BearLeftMenuDir> d0 = new TreeNode<>(new BearLeftMenuDir(f.id, f.name));
                    children.forEach(child -> {
                        d0.addChild(new TreeNode<>(new BearLeftMenuFile(f.id, child)));
                    });
                    dir.add(d0);
                }

                // The old adapter is detached from the list before the new one replaces it.
                if (mTreeViewAdapter != null) {
                    binding.navLeftviewReclycerview.setAdapter(null);
                    mTreeViewAdapter = null;
                }

                TreeViewBinder BearLeftMenuFileNodeBinder = new BearLeftMenuFileNodeBinder();


                mTreeViewAdapter = new TreeViewAdapter(dir, Arrays.asList(BearLeftMenuFileNodeBinder, new BearLeftMenuDirNodeBinder()));

                mTreeViewAdapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
                    @Override
                    public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                        // Checks run in order and the first match wins: the home folder (id "-1"),
                        // the Open119App item, the alarm item, the offline-map item, links
                        // containing OpenFullWeb, empty links with a para text longer than 5
                        // characters, any other non-empty link, and finally folders, which toggle.
                        // The fixed items from GetTopicAppItem are matched by id before any
                        // link_url access.
                        if (node.getContent() instanceof BearLeftMenuDir && ((BearLeftMenuDir) node.getContent()).id.equals("-1")) {
                            // Home is selected only when the home tab is not already chosen and
                            // its container is hidden, which avoids reloading home needlessly.
                            if (binding.navView.getSelectedItemId() != R.id.navigation_home && binding.navHostFragmentHome.getVisibility() != View.VISIBLE)
                                binding.navView.setSelectedItemId(R.id.navigation_home);
                            binding.container.closeDrawer(GravityCompat.START);
                        } else if (node.getContent() instanceof BearLeftMenuFile && ((BearLeftMenuFile) node.getContent()).item.id.equals(BearConfig.TopicId119App)) {
                            binding.container.closeDrawer(GravityCompat.START);
                            Open119App();
                        } else if (node.getContent() instanceof BearLeftMenuFile && ((BearLeftMenuFile) node.getContent()).item.id.equals(BearConfig.TopicIdAlarmSuond)) {
                            binding.container.closeDrawer(GravityCompat.START);
                            OpenAlarmDialog();
                        } else if (node.getContent() instanceof BearLeftMenuFile && ((BearLeftMenuFile) node.getContent()).item.id.equals(BearConfig.TopicIdOfflineMap)) {
                            binding.container.closeDrawer(GravityCompat.START);
                            CheckOfflineMapEasymap();
                        } else if (node.getContent() instanceof BearLeftMenuFile && ((BearLeftMenuFile) node.getContent()).item.link_url.trim().toLowerCase().contains(BearConfig.OpenFullWeb)) {
                            binding.container.closeDrawer(GravityCompat.START);
                            OpenFullWebviewDialog(((BearLeftMenuFile) node.getContent()).item.link_url.trim());
                        } else if (node.getContent() instanceof BearLeftMenuFile && (((BearLeftMenuFile) node.getContent()).item.link_url.equals("") && ((BearLeftMenuFile) node.getContent()).item.para != null && ((BearLeftMenuFile) node.getContent()).item.para.toString().trim().length() > 5)) {
                            binding.container.closeDrawer(GravityCompat.START);
                            TopicParaProcess(((BearLeftMenuFile) node.getContent()).item.para);

                        } else if (node.getContent() instanceof BearLeftMenuFile) {
                            try {
                                BearLeftMenuFile selItem = (BearLeftMenuFile) node.getContent();
                                // A file item with an empty link and no usable para does nothing
                                // and leaves the drawer open.
                                if (!selItem.item.link_url.equals("")) {
                                    binding.container.closeDrawer(GravityCompat.START);
                                    CheckOtherOrBearWeb(selItem.item.link_url, selItem.item.name);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        //子目錄表示
                        else if (!node.isLeaf()) {
                            // Only folders reach here, so onToggle can cast the holder to the
                            // folder view holder.
                            onToggle(!node.isExpand(), holder);
                        }
                        return false;
                    }

                    @Override
                    public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                        BearLeftMenuDirNodeBinder.ViewHolder dirViewHolder = (BearLeftMenuDirNodeBinder.ViewHolder) holder;
                        final ImageView ivArrow = dirViewHolder.imgArrow;
                        // Rotates the arrow relative to its current angle, +90 when expanding and
                        // -90 when collapsing, so repeated toggles return it to where it started.
                        final int rotateDegree = isExpand ? 90 : -90;
                        ivArrow.animate().rotationBy(rotateDegree).start();
                    }

                });


                LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(BearAppActivity.getAppContext());

                //taller bottom area for large fonts with long locale and font labels
                int CurrentStrLen = getString(R.string.bear_font_size_default).length() + getString(R.string.bear_spinner_change_locale).length();
                int mFontSize = 50;

                String tempFontSize = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyFont);
                if (tempFontSize != null && !tempFontSize.equals("") && (tempFontSize.equals("3") || tempFontSize.equals("4")) && CurrentStrLen > 10) {
                    mFontSize = 60;
                }

                binding.navLeftBottomFunView.setMinimumHeight(Math.round(BearFunction.convertDpToPx(mFontSize)));


                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                ViewGroup.LayoutParams layoutParams = binding.navLeftviewReclycerview.getLayoutParams();
                // The list fills the display height minus the bottom area and another 55 dp. For
                // example, with 2000 pixels, 150 for the area and 165 for the 55 dp, the list is
                // 1685 pixels tall.
                int hight = Math.round(metrics.heightPixels - BearFunction.convertDpToPx(mFontSize) - BearFunction.convertDpToPx(55));
                layoutParams.height = hight;
                binding.navLeftviewReclycerview.setLayoutParams(layoutParams);


                binding.navLeftviewReclycerview.setHasFixedSize(true);
                // The divider decoration is added only once to the same RecyclerView.
                if (binding.navLeftviewReclycerview.getItemDecorationCount() == 0)
                    binding.navLeftviewReclycerview.addItemDecoration(new DividerItemDecoration(BearAppActivity.getAppContext(), DividerItemDecoration.VERTICAL));
                binding.navLeftviewReclycerview.setLayoutManager(mlinearLayoutManager);
                binding.navLeftviewReclycerview.setItemAnimator(new DefaultItemAnimator());
                binding.navLeftviewReclycerview.setAdapter(mTreeViewAdapter);

                BearFunction.applySystemBarPadding(binding.nvaLeftviewMenu);

                // Collects the file items of every folder into mTopicData, skipping ids already
                // present. Favourites come first, so a topic listed in both favourites and its
                // category is kept once, as the favourites entry.
                dir.forEach(topit -> {
                    if (topit.getChildList() != null && topit.getChildList().size() > 0) {
                        topit.getChildList().forEach(item -> {
                            TreeNode treeNode = (TreeNode) item;
                            String id = ((BearLeftMenuFile) treeNode.getContent()).getItem().id;
                            long temp = mTopicData.stream().filter(o -> o.id.equals(id)).count();
                            if (temp == 0) {
                                mTopicData.add(((BearLeftMenuFile) treeNode.getContent()).getItem());
                            }
                        });
                    }
                });
            }


        }

    }

    /**
     * Only id and name are set; the drawer click handler dispatches these items by id alone.
     */
    public BearLeftMenuData.childrenItem GetTopicAppItem(String TopicId, String TopicTxt) {
        BearLeftMenuData.childrenItem myList = new BearLeftMenuData.childrenItem();
        myList.id = TopicId;
        myList.name = TopicTxt;
        return myList;
    }

    public void ShowActionBar() {
        getSupportActionBar().show();
    }

    public void HideActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * Fades the settings pane over one second. The visibility change is applied at once rather
     * than when the animation ends.
     */
    public void ShowHideSettingView(boolean isShow) {
        Float from = isShow ? 0f : 1f;
        Float to = isShow ? 1f : 0f;
        AlphaAnimation fadeInAnimation = new AlphaAnimation(from, to);
        fadeInAnimation.setDuration(1000);
        binding.RightSettingFragmentView.startAnimation(fadeInAnimation);
        binding.RightSettingFragmentView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * The link is normalised first. Links that are not app links go to the other-link pane. App
     * links matched to a tab queue a 300 ms load and then select that tab. The tab listener first
     * reloads the tab's default URL, and the queued load then replaces it with the specific link.
     * App links matching no tab also open in the other-link pane.
     */
    public void CheckOtherOrBearWeb(String alink, String aName) {
        alink = BearFunction.TopicUrlProcess(alink);
        if (!BearFunction.isBearWebLink(alink)) {
            OpenCloseOtherLinkWeb(true, alink);
        } else {
            if (alink.toLowerCase().contains(BearConfig.WebBaerMap)) {
                NavHandlerWebUrlChange(alink, aName, 1);
                mIsAutoChangeBottomFun = true;
                binding.navView.setSelectedItemId(R.id.navigation_map);
            } else if (alink.toLowerCase().contains(BearConfig.WebBaerSetting)) {
                NavHandlerWebUrlChange(alink, aName, 2);
                mIsAutoChangeBottomFun = true;
                binding.navView.setSelectedItemId(R.id.navigation_setting);
            } else if (alink.toLowerCase().contains(BearConfig.WebBaerAnn.toLowerCase())) {
                NavHandlerWebUrlChange(alink, aName, 3);
                mIsAutoChangeBottomFun = true;
                binding.navView.setSelectedItemId(R.id.navigation_ann);
            } else if (alink.toLowerCase().contains(BearConfig.WebBaerSubject)) {
                NavHandlerWebUrlChange(alink, aName, 4);
                mIsAutoChangeBottomFun = true;
                binding.navView.setSelectedItemId(R.id.navigation_subject);
            } else {
                OpenCloseOtherLinkWeb(true, alink);
            }
        }
    }

    /**
     * Any earlier pending load is cancelled so only the latest link is loaded. All four indices
     * load into the map container, and other index values do nothing.
     */
    public void NavHandlerWebUrlChange(String aLinkUrl, String aName, int idx) {

        if (mHandlerChangeNavView != null) {
            mHandlerChangeNavView.removeCallbacksAndMessages(null);
            mHandlerChangeNavView = null;
        }

        mHandlerChangeNavView = new Handler();
        mHandlerChangeNavView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (idx == 1) {
                    Fragment mapFragm = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
                    if (mapFragm != null && mapFragm instanceof BearWebFragment) {
                        BearWebFragment bearMapFragm = (BearWebFragment) mapFragm;
                        bearMapFragm.WebLoading(aLinkUrl, aName);
                        mHandlerChangeNavView.removeCallbacks(this);
                    }
                } else if (idx == 2) {
                    Fragment mapFragm = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
                    if (mapFragm != null && mapFragm instanceof BearWebFragment) {
                        BearWebFragment bearMapFragm = (BearWebFragment) mapFragm;
                        bearMapFragm.WebLoading(aLinkUrl, aName);
                        mHandlerChangeNavView.removeCallbacks(this);
                    }
                } else if (idx == 3) {
                    Fragment mapFragm = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
                    if (mapFragm != null && mapFragm instanceof BearWebFragment) {
                        BearWebFragment bearMapFragm = (BearWebFragment) mapFragm;
                        bearMapFragm.WebLoading(aLinkUrl, aName);
                        mHandlerChangeNavView.removeCallbacks(this);
                    }
                } else if (idx == 4) {
                    Fragment mapFragm = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
                    if (mapFragm != null && mapFragm instanceof BearWebFragment) {
                        BearWebFragment bearMapFragm = (BearWebFragment) mapFragm;
                        bearMapFragm.WebLoading(aLinkUrl, aName);
                        mHandlerChangeNavView.removeCallbacks(this);
                    }
                }
            }
        }, 300);

    }

    /**
     * Showing or hiding the AR pane always hides the offline-map pane, so the two are never
     * visible together.
     */
    public void ShowArCoreFragmentUI(boolean isShow) {
        Float from = isShow ? 0f : 1f;
        Float to = isShow ? 1f : 0f;
        AlphaAnimation fadeInAnimation = new AlphaAnimation(from, to);
        fadeInAnimation.setDuration(1000);
        binding.ArCoreFragmentView.startAnimation(fadeInAnimation);
        binding.ArCoreFragmentView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.OfflineMapFragmentView.setVisibility(View.GONE);
    }

    /**
     * Mirror of ShowArCoreFragmentUI: the AR pane is always hidden.
     */
    public void ShowOffLineMapFragmentUI(boolean isShow) {
        Float from = isShow ? 0f : 1f;
        Float to = isShow ? 1f : 0f;
        AlphaAnimation fadeInAnimation = new AlphaAnimation(from, to);
        fadeInAnimation.setDuration(1000);
        binding.OfflineMapFragmentView.startAnimation(fadeInAnimation);
        binding.OfflineMapFragmentView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.ArCoreFragmentView.setVisibility(View.GONE);
    }

    /**
     * Starts WEL02010101 and finishes this activity, so this screen is not left in the back stack.
     */
    public void Open119App() {
        Intent i = new Intent(this, WEL02010101.class);
        startActivity(i);
        finish();
    }

    /**
     * mUserRunData is cloned into mUserSetData before initView, so the pane starts from the
     * settings currently in effect. Nothing happens if the settings fragment is not attached yet.
     */
    public void openToolActionSetting() {
        BearRightSettingFragment SettingFragment = (BearRightSettingFragment) getSupportFragmentManager().findFragmentById(R.id.RightSettingFragmentView);
        if (SettingFragment != null) {
            mUserSetData = (BearUserAppSetData) mUserRunData.clone();
            SettingFragment.initView();
            ShowHideSettingView(true);
        }
    }

    /**
     * With homePage.index 1 the toolbar is solid. Otherwise it is transparent and the user's
     * background image is loaded with Glide onto the content container; onLoadCleared leaves the
     * last background in place.
     */
    public void HomeBackgroundChange() {

        if (mUserRunData != null) {
            if (mUserRunData.homePage.index == 1) {
                ChangeActionbarBackground(1);
            } else {
                ChangeActionbarBackground(0);
                Glide.with(BearAppActivity.getAppContext())
                        .asBitmap()
                        .load(mUserRunData.getBackgroundImg())
                        .fitCenter()
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                binding.contentcontainer.setBackground(new BitmapDrawable(getResources(), resource));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });

            }
        }
        BearFunction.freedMemory();
    }

    /**
     * Type 1 gives the default background colour; any other value makes the toolbar transparent.
     */
    public void ChangeActionbarBackground(int atype) {

        if (atype == 1) {
            binding.nvaToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.bear_default_bg));
        } else {
            binding.nvaToolbar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void HomeFragmentChange() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
        if (fragment != null && fragment instanceof BearHomeFragment) {
            BearHomeFragment homFragm = (BearHomeFragment) fragment;
            homFragm.loadHomeFragment();
        }
    }

    /**
     * For the emic home, atype 1 refreshes the marquee and the news, map and topic content, atype
     * 2 the town list, and any other value the custom layout. A web home is reloaded only when
     * isUpdateHomeWebview is true.
     */
    public void HomeEmicUiRefresh(int atype, boolean isUpdateHomeWebview) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
        if (fragment != null && fragment instanceof BearHomeFragment) {
            BearHomeFragment homFragm = (BearHomeFragment) fragment;
            Fragment homemEmicFragment = homFragm.getChildFragmentManager().findFragmentByTag(BearConfig.HomeFragmnetTAG);

            if (homemEmicFragment != null && homemEmicFragment instanceof BearHomeEmicFragment) {
                if (atype == 1) {
                    BearHomeEmicFragment HomeEmicFragment = (BearHomeEmicFragment) homemEmicFragment;
                    HomeEmicFragment.CallMarqueeApi();
                    HomeEmicFragment.RefreshNewsMapGenderTopic();
                } else if (atype == 2) {
                    BearHomeEmicFragment HomeEmicFragment = (BearHomeEmicFragment) homemEmicFragment;
                    HomeEmicFragment.RefreshTownListConten();
                } else {
                    //refresh home function
                    ((BearHomeEmicFragment) homemEmicFragment).RefreshCustomizeUi();
                }
            } else if (homemEmicFragment != null && homemEmicFragment instanceof BearWebFragment && isUpdateHomeWebview) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BearWebFragment) homemEmicFragment).mWebview.reload();
                    }
                });
            }
        }
    }

    //process app topic
    public void HomeEmicProcessTopicViewRefresh() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
        if (fragment != null && fragment instanceof BearHomeFragment) {
            BearHomeFragment homFragm = (BearHomeFragment) fragment;
            Fragment homemEmicFragment = homFragm.getChildFragmentManager().findFragmentByTag(BearConfig.HomeFragmnetTAG);
            if (homemEmicFragment != null && (homemEmicFragment instanceof BearHomeEmicFragment)) {
                BearHomeEmicFragment HomeEmicFragment = (BearHomeEmicFragment) homemEmicFragment;
                //retry later when the view is not created yet
                if (HomeEmicFragment.binding != null) {
                    HomeEmicFragment.ProcessTopicView();
                    HomeEmicFragment.RunScheduledTask();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        ((BearHomeEmicFragment) homemEmicFragment).ProcessTopicView();
                        ((BearHomeEmicFragment) homemEmicFragment).RunScheduledTask();
                    }, 2500);
                }
            }
        }
    }

    /**
     * Without the camera permission, all arguments are stashed and the permission request is
     * launched; the launcher callback then calls this method again. Otherwise a latitude above 0,
     * a non-zero longitude, a positive atype and a non-empty name are required; for example,
     * latitude -33 does nothing.
     */
    public void OpenArNavigation(int atype, Double latitude, Double longitude, String name, String maxnumber, String curnumber, Boolean isOffline) {
        //request camera permission for ar view
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mTempAtype = atype;
            mTempLatitude = latitude;
            mTempLongitude = longitude;
            mTempName = name;
            mTempMaxnumber = maxnumber;
            mTempCurnumber = curnumber;
            mTempIsoffline = isOffline;
            requestPermissionLauncher.launch(Manifest.permission.CAMERA);
            return;
        }

        if (atype > 0 && latitude > 0 && longitude != 0 && name.length() > 0) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(BearConfig.ArCoreFragmentViewTag);
            // Any earlier AR fragment is removed in a separate transaction before the new one is
            // added to the same container under the same tag.
            if (fragment != null) {
                //check if getsupportfragmentmanager is state save before checking transaction
                if (fragmentManager.isStateSaved()) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }

            // Reset to false before the new AR fragment is created.
            BearEnumArMenu.Map.Selected = false;
            BearArMapFragmentKt arMapFragment = BearArMapFragmentKt.newInstance(atype, latitude, longitude, name, maxnumber, curnumber);
            if (fragmentManager.isStateSaved()) {
                ft.add(R.id.ArCoreFragmentView, arMapFragment, BearConfig.ArCoreFragmentViewTag).show(arMapFragment).commitAllowingStateLoss();
            } else {
                ft.add(R.id.ArCoreFragmentView, arMapFragment, BearConfig.ArCoreFragmentViewTag).show(arMapFragment).commit();
            }

            //To hide navigation bar at AR core view
            hideSystemBars();
            ShowArCoreFragmentUI(true);
        }


    }

    /**
     * Arguments stashed while the camera permission is requested. They are read back only by the
     * launcher callback.
     */
    private int mTempAtype = 0;
    private Double mTempLatitude = 0.0;
    private Double mTempLongitude = 0.0;
    private String mTempName = "";
    private String mTempMaxnumber = "";
    private String mTempCurnumber = "";
    private boolean mTempIsoffline = false;
    //ar core view open check authority
    private ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            if (mTempAtype > 0 && mTempLatitude > 0 && mTempLongitude > 0) {
                OpenArNavigation(mTempAtype, mTempLatitude, mTempLongitude, mTempName, mTempMaxnumber, mTempCurnumber, mTempIsoffline);
            }
        } else {
            BearFunction.ShowSnackbar(binding.container, getString(R.string.bear_camera_permission_alret));
        }
    });

    /**
     * Returns from AR or offline view to home: if another tab was active, the map container is
     * hidden and home is selected, which runs the tab listener. Both overlay panes are then
     * hidden.
     */
    public void ShowMainFragmentUI() {
        if (mBottomCurrentIndex != 0) {
            binding.navHostFragmentMap.setVisibility(View.GONE);
            binding.navView.setSelectedItemId(R.id.navigation_home);
        }
        ShowArCoreFragmentUI(false);
        ShowOffLineMapFragmentUI(false);
    }

    /**
     * Blank or null tags are ignored. Removal uses commitAllowingStateLoss after state is saved to
     * avoid the IllegalStateException that commit would throw.
     */
    public void removeFragmentbyTag(String aTag) {
        if (aTag != null && aTag.trim().length() > 0) {
            Fragment aFragment = getSupportFragmentManager().findFragmentByTag(aTag);
            if (aFragment != null) {
                if (getSupportFragmentManager().isStateSaved()) {
                    getSupportFragmentManager().beginTransaction().remove(aFragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().remove(aFragment).commit();
                }
                BearFunction.freedMemory();
            }
        }
    }

    /**
     * Reloads the web fragment in the given container with an empty URL argument. Containers that
     * hold another fragment type are skipped.
     */
    public void CallWebFragmentRefreshbyId(int aID) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(aID);
        if (fragment != null && fragment instanceof BearWebFragment) {
            BearWebFragment webFragm = (BearWebFragment) fragment;
            webFragm.WebRefreshReload("");
        }
    }

    /**
     * Returns the theme's action bar height plus convertDpToPx(60), rounded. For example, 168
     * pixels of action bar and 180 pixels for the 60 dp give 348.
     */
    public int getActionBarBottomHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return (Math.round(BearFunction.convertDpToPx(60)) + actionBarHeight);
    }

    public void OpenMenu() {
        binding.container.openDrawer(GravityCompat.START);
    }

    /**
     * The title is cleared in both directions. When opening, the link always loads, but the pane
     * slides in only if the link contains none of the three OtherOpenNewWeb markers. When closing,
     * the pane slides out.
     */
    public void OpenCloseOtherLinkWeb(Boolean isShow, String aLink) {
        binding.OtherWebTitleTxtName.setText("");
        if (isShow) {
            RefreshOtherLinkWeb(aLink, BearConfig.OtherWebLinkOpenTag);

            if (!aLink.contains(BearConfig.OtherOpenNewWeb1) && !aLink.contains(BearConfig.OtherOpenNewWeb2) && !aLink.contains(BearConfig.OtherOpenNewWeb3)) {
                binding.OtherWebOpenView.startAnimation(BearFunction.AnimationPushLeftIn());
                binding.OtherWebOpenView.setVisibility(View.VISIBLE);
            }
        } else {
            binding.OtherWebOpenView.startAnimation(BearFunction.AnimationPushRightOut());
            binding.OtherWebOpenView.setVisibility(View.GONE);
            BearFunction.freedMemory();
        }
    }

    public void SetOtherLinkWebTitle(String aLinkName) {
        binding.OtherWebTitleTxtName.setText(aLinkName);
    }

    /**
     * At 100 the bar is reset to 0, so a finished page leaves the bar empty rather than full.
     */
    public void SetOtherProgressBar(int num) {
        binding.OtherWebTitleProgressBar.setProgress(num);
        if (num == 100) {

            binding.OtherWebTitleProgressBar.setProgress(0);
        }
    }

    /**
     * para is serialised with Gson and must be longer than 5 characters and valid JSON. Both
     * app_id_android and app_url_android must be present: the app is launched when installed,
     * otherwise its URL opens in the other-link pane. Errors are only logged.
     */
    public void TopicParaProcess(Object aPara) {

        try {
            String childtring = new Gson().toJson(aPara);
            if (childtring != null && childtring.trim().length() > 5 && BearFunction.isJSONValid(childtring)) {
                JSONObject json = new JSONObject(childtring);
                String mAppId = json.has("app_id_android") ? json.getString("app_id_android") : "";
                String mAppURL = json.has("app_url_android") ? json.getString("app_url_android") : "";

                if (!mAppId.equals("") && !mAppURL.equals("")) {
                    boolean mInstallApp = BearFunction.isInstallApp(BearConfig.OtherAppName, mAppId);
                    if (mInstallApp) {
                        Intent i = getPackageManager().getLaunchIntentForPackage(mAppId);
                        startActivity(i);
                    } else {
                        OpenCloseOtherLinkWeb(true, mAppURL);
                    }
                }
            }

        } catch (Exception ex) {
            BearFunction.BearLog(TAG, ex.toString());
        }
    }

    /**
     * Open loads the given link, and refresh reloads the current page. Any other tag value does
     * nothing.
     */
    public void RefreshOtherLinkWeb(String aLink, short aType) {
        Fragment OtherBearFragment = getSupportFragmentManager().findFragmentById(R.id.OtherWebFragmentView);
        if (OtherBearFragment != null && OtherBearFragment instanceof BearWebFragment) {
            BearWebFragment bearFragm = (BearWebFragment) OtherBearFragment;
            if (BearConfig.OtherWebLinkOpenTag == aType) {
                bearFragm.WebLoading(aLink, "");
            } else if (BearConfig.OtherWebLinkRefreshTag == aType) {
                bearFragm.WebRefreshReload("");
            }
        }
    }

    /**
     * The default locale is stored as "". When logged in, the server gets the original code and
     * the local change runs in its callback, whatever the response.
     */
    public void ChangeLangSelectEvent(String lang) {
        String mUserToken = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyToken);
        final String langFun = !lang.equals(BearConfig.LocaleDefault) ? lang : "";//empty for default locale
        if (!mUserToken.equals("")) {
            BearApi.setUserLanguages(mUserToken, lang, "", "", response -> {
                CallChangeLang(langFun);
            });
        } else {
            CallChangeLang(langFun);
        }
    }

    /**
     * Restarts only when the requested code differs from the language of the first configured
     * locale. Because "" never equals a real language code, choosing the default always restarts.
     * The restart starts this activity's own intent and finishes the current instance.
     */
    public void CallChangeLang(String aLanguage) {
        Configuration curConfig = mActivity.getResources().getConfiguration();
        if (curConfig != null) {
            String lang = curConfig.getLocales().get(0).getLanguage();
            if (!lang.equals(aLanguage)) {
                //bearmainactivity language process
                HashMap<String, String> w = new HashMap<>();
                w.put(BearConfig.SharedPrefKeyLocale, aLanguage);
                BearFunction.SharedPrefWrite(w);

                startActivity(this.getIntent());
                this.finish();

                BearFunction.freedMemory();
            }
        }
    }

    /**
     * The unwrapped base context received before the locale wrapper is applied; printShow gets the
     * print service from it.
     */
    private Context primaryBaseActivity;

    /**
     * Wraps the base context with the saved locale before calling super. The font-scale override
     * is then applied here, since applyOverrideConfiguration has to run before the activity's
     * resources are first used.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        primaryBaseActivity = newBase;
        String changeLang = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyLocale);
        Context context = BearLocaleContextWrapper.changeLang(newBase, changeLang);
        super.attachBaseContext(context);

        String tempFontSize = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyFont);
        if (tempFontSize != null && !tempFontSize.equals("")) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            float fontScale = BearFunction.GetFontSizeVal(tempFontSize);

            // The override is applied only when the stored size gives a scale different from the
            // current one.
            if (configuration.fontScale != fontScale) {
                configuration.fontScale = BearFunction.GetFontSizeVal(tempFontSize);
                applyOverrideConfiguration(configuration);
            }
        }
    }

    /**
     * Writes and restarts only when the new size differs from the stored one.
     */
    public void CallChangeFontSize(String aFontSize) {
        if (!aFontSize.equals(BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyFont))) {
            HashMap<String, String> w = new HashMap<>();
            w.put(BearConfig.SharedPrefKeyFont, aFontSize);
            BearFunction.SharedPrefWrite(w);

            startActivity(this.getIntent());
            this.finish();
            BearFunction.freedMemory();
        }
    }

    /**
     * Writes both preferences and always restarts, even if neither value changed.
     */
    public void CallChangeLangFontSize(String aLanguage, String aFontSize) {

        //set language
        HashMap<String, String> w1 = new HashMap<>();
        w1.put(BearConfig.SharedPrefKeyLocale, aLanguage);
        BearFunction.SharedPrefWrite(w1);

        //set font
        HashMap<String, String> w2 = new HashMap<>();
        w2.put(BearConfig.SharedPrefKeyFont, aFontSize);
        BearFunction.SharedPrefWrite(w2);

        startActivity(this.getIntent());
        this.finish();
        BearFunction.freedMemory();
    }

    //apply info and mode type to home and map webviews
    public void CallChangeInfoModeType(String aInfoType, String aModeType) {
        try {
            if (mActivity.mUserRunData.homePage.index == 1) {
                Fragment HomeFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
                Fragment HomeBearFragment = ((BearHomeFragment) HomeFragment).getChildFragmentManager().findFragmentByTag(BearConfig.HomeFragmnetTAG);
                if (HomeBearFragment != null && HomeBearFragment instanceof BearWebFragment) {
                    BearWebFragment webFram = (BearWebFragment) HomeBearFragment;
                    webFram.settingWebModeInfo(aInfoType, aModeType);
                }
            }

            Fragment mapBearFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
            if (mapBearFragment != null && mapBearFragment instanceof BearWebFragment) {
                BearWebFragment webFram = (BearWebFragment) mapBearFragment;
                webFram.settingWebModeInfo(aInfoType, aModeType);
            }

        } catch (Exception ex) {
            BearFunction.BearLog(TAG, "CallChangeModeInfoType:" + ex.toString());
        }
    }

    //reload topic, marquee and weather data, then refresh menu and home
    public void AgainDownloadDataJosn() {
        mDownloadCurretnNumber = 0;
        BearApi.getUserTopic(BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyToken), mUserRunData.info_type, response -> {
            if (BearFunction.isTopicData(response)) {
                BearFunction.SaveStringToFile(response, BearConfig.TopicDataName, "");
            }
            mDownloadCurretnNumber++;
        });
        BearApi.getMarquee(BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyToken), data -> {
            if (data.length() > 0) {
                BearFunction.SaveStringToFile(data, BearConfig.MarqueeDataName, "");
            }
            mDownloadCurretnNumber++;
        });
        BearApi.getTodayWeather(response -> {
            if (response.length() > 0) {
                BearFunction.SaveStringToFile(response, BearConfig.TodayWeatherDataName, "");
            }
            mDownloadCurretnNumber++;
        });

        mCheckDownloadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadCurretnNumber < mDownloadEndNumber) {
                    mCheckDownloadHandler.postDelayed(this, 200);
                } else {
                    CallUnRepInvCount();
                    String data = BearFunction.loadFileToString(BearConfig.TopicDataName, "");
                    // An empty topic file leaves the drawer as it was.
                    if (!data.equals("")) SettingLeftMenu(data);

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
                    if (fragment != null && fragment instanceof BearHomeFragment) {
                        Fragment homemEmicFragment = ((BearHomeFragment) fragment).getChildFragmentManager().findFragmentByTag(BearConfig.HomeFragmnetTAG);
                        if (homemEmicFragment != null && (homemEmicFragment instanceof BearHomeEmicFragment)) {
                            BearHomeEmicFragment HomeEmicFragment = (BearHomeEmicFragment) homemEmicFragment;
                            HomeEmicFragment.AllUIDataProcess();
                        }
                    }
                }
            }
        });

    }

    /**
     * Clears the WebView caches of the home, map, other-link and left-menu containers. Each is
     * checked for type because the home container may hold the emic fragment instead.
     */
    private void ClearAllWebviewCache() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
        if (fragment != null && fragment instanceof BearHomeFragment) {
            Fragment HomeFragment = ((BearHomeFragment) fragment).getChildFragmentManager().findFragmentByTag(BearConfig.HomeFragmnetTAG);
            if (HomeFragment != null && (HomeFragment instanceof BearWebFragment)) {
                ((BearWebFragment) HomeFragment).clearWebviewCache();
            }
        }
        Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
        if (fragment1 != null && fragment1 instanceof BearWebFragment) {
            ((BearWebFragment) fragment1).clearWebviewCache();
        }
        Fragment fragment2 = getSupportFragmentManager().findFragmentById(R.id.OtherWebFragmentView);
        if (fragment2 != null && fragment2 instanceof BearWebFragment) {
            ((BearWebFragment) fragment2).clearWebviewCache();
        }
        Fragment fragment3 = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_LeftMenu);
        if (fragment3 != null && fragment3 instanceof BearWebFragment) {
            ((BearWebFragment) fragment3).clearWebviewCache();
        }
    }

    /**
     * Any earlier alarm dialog is removed in the same transaction. The new one cannot be dismissed
     * by back or outside taps, and failures are swallowed.
     */
    public void OpenAlarmDialog() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("MsgAlarmDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Create and show the dialog.
            DialogFragment newFragment = BearAlarmDialogFragment.newInstance(mActivity);
            newFragment.show(ft, "MsgAlarmDialog");
            newFragment.setCancelable(false);
        } catch (Exception ex) {
        }
    }

    /**
     * Same pattern as OpenAlarmDialog, showing the given URL in a full-screen, non-cancelable
     * dialog.
     */
    public void OpenFullWebviewDialog(String aUrl) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("FullWebviewDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Create and show the dialog.
            DialogFragment newFragment = BearFullWebviewDialogFragment.newInstance(mActivity, aUrl);
            newFragment.show(ft, "FullWebviewDialog");
            newFragment.setCancelable(false);
        } catch (Exception ex) {
        }
    }

    //offline map process

    //check "easymap.js" file exist
    public void CheckOfflineMapEasymap() {
        String saveBaseDir = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName;

        File thumb = new File(saveBaseDir);
        if (!thumb.exists()) thumb.mkdirs();

        String saveDir = saveBaseDir + "/" + BearConfig.OfflineEasymapLibaryDir;
        thumb = new File(saveDir);
        if (!thumb.exists()) thumb.mkdirs();

        File easymapfile = new File(BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + BearConfig.OfflineEasymapLibaryDir + "/easymap.js");

        if (!easymapfile.exists()) {

            String offlinemap = getString(R.string.bear_offlinemap);
            String mContentTxt = getString(R.string.bear_downloadeaysmp);
            String downloadTxt = getString(R.string.bear_downloadeaysmp_alert);
            AlertDialog alert = new AlertDialog.Builder(mActivity)
                    .setTitle(offlinemap)
                    .setMessage(Html.fromHtml("<div>" + mContentTxt + "</div>" + downloadTxt))
                    .setPositiveButton(getString(R.string.bear_download), (dialog1, id) -> {
                        if (!BearNetworkUtil.isConnected(BearAppActivity.getAppContext())) {
                            BearFunction.ShowSnackbar(binding.container, getString(R.string.bear_not_network));
                            return;
                        }

                        // Fixed description of the library package. Its ENAME and ATYPE build the
                        // save path, its NAME titles the progress dialog, and its URL is the
                        // download source.
                        _offlineMapDataItem = new BearOfflineMapData();
                        _offlineMapDataItem.SN = "10";
                        _offlineMapDataItem.ID = "9";
                        _offlineMapDataItem.VER = "1";
                        _offlineMapDataItem.NAME = "離線地圖擴充包";
                        _offlineMapDataItem.ENAME = BearConfig.OfflineEasymapLibaryDir;
                        _offlineMapDataItem.URL = BearConfig.OfflineEasymapDownloadUrl;
                        _offlineMapDataItem.ATYPE = "zip";
                        _offlineMapDataItem.REQUIRED = "1";
                        _offlineMapDataItem.SIZE = "29.8";
                        _offlineMapDataItem.SORT = "1";
                        _offlineMapDataItem.BTYPE = "code";
                        String savePath = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + _offlineMapDataItem.ENAME + "." + _offlineMapDataItem.ATYPE;
                        File zipfile = new File(savePath);
                        // A leftover archive from an earlier attempt is deleted before downloading
                        // again.
                        if (zipfile.exists()) zipfile.delete();

                        // Hash checking, retry when the network returns, one download at a time
                        // and progress every 100 ms. The earlier Fetch instance is closed before a
                        // new one is obtained, and its queue is cleared.
                        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(BearAppActivity.getAppContext())
                                .enableHashCheck(true)
                                .enableRetryOnNetworkGain(true)
                                .setDownloadConcurrentLimit(1)
                                .setProgressReportingInterval(100)
                                .setGlobalNetworkType(NetworkType.ALL)
                                .setHttpDownloader(new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.PARALLEL))
                                .build();
                        if (_offlineMapfetch != null) _offlineMapfetch.close();
                        _offlineMapfetch = Fetch.Impl.getInstance(fetchConfiguration);
                        _offlineMapfetch.removeAll().cancelAll();

                        com.tonyodev.fetch2.Request request = null;
                        request = new com.tonyodev.fetch2.Request(_offlineMapDataItem.URL, savePath);
                        // The OfflineDirName tag makes onCompleted open the offline map after
                        // unzipping instead of reporting to the offline fragment.
                        request.setTag(BearConfig.OfflineDirName);
                        request.setPriority(Priority.HIGH);
                        request.setNetworkType(NetworkType.ALL);
                        _offlineMapfetch.addListener(_fetchListener);
                        _offlineMapfetch.enqueue(request, updatedRequest -> {
                            // Request was successfully enqueued for download.
                        }, error -> {
                            // A Fetch Error occurred. error.throwable may contain the cause.
                        });

                        ShowDownloadView();
                    })
                    .setNeutralButton(getString(R.string.bear_btn_cancel), null).show();

            // getButton returns null before the dialog is shown, so the buttons are coloured after
            // show().
            Button button1 = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
            button1.setTextColor(Color.parseColor("#0080FF"));
            Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTextColor(Color.parseColor("#0080FF"));
            alert.setCanceledOnTouchOutside(false);


        } else {
            OpenOfflineMapView();
        }
    }

    /**
     * Replaces any existing offline fragment with a fresh one under the same tag, using
     * commitAllowingStateLoss once state is saved. It then shows the pane and hides the AR pane.
     */
    public void OpenOfflineMapView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(BearConfig.OfflineFragmentViewTag);
        if (fragment != null) {
            if (fragmentManager.isStateSaved()) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }

        BearOffLineFragment offlineMapFragment = BearOffLineFragment.newInstance();
        if (fragmentManager.isStateSaved()) {
            ft.add(R.id.OfflineMapFragmentView, offlineMapFragment, BearConfig.OfflineFragmentViewTag).show(offlineMapFragment).commitAllowingStateLoss();
        } else {
            ft.add(R.id.OfflineMapFragmentView, offlineMapFragment, BearConfig.OfflineFragmentViewTag).show(offlineMapFragment).commit();
        }

        ShowOffLineMapFragmentUI(true);
    }

    /**
     * Replaces any earlier progress dialog. The new one is stored in mProgressFragment, so
     * onProgress can update it, and it cannot be cancelled by the user.
     */
    public void ShowDownloadView() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("DownloadalarmDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Create and show the dialog.
            mProgressFragment = null;
            mProgressFragment = BearProgressFragment.newInstance(mActivity, (_offlineMapDataItem != null ? _offlineMapDataItem.NAME : ""));
            mProgressFragment.show(ft, "DownloadalarmDialog");
            mProgressFragment.setCancelable(false);
        } catch (Exception ex) {
        }
    }

    /**
     * Dismisses the dialog and clears the reference, so later progress events are ignored. Errors
     * are swallowed.
     */
    public void HideDownloadView() {
        try {
            if (mProgressFragment != null) {
                mProgressFragment.dismiss();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("DownloadalarmDialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                mProgressFragment = null;

            }
        } catch (Exception ex) {
        }
    }

    /**
     * URLs containing "sP_USR_SN=" need a login token and get "&sDATA=" plus the value from
     * CreateEncStrP_USR_SN appended. With no token or no network, the offline fragment is told
     * "-1" and nothing is downloaded.
     */
    public void DownloadOfflineMapData(BearOfflineMapData aItem) {
        if (aItem.URL.contains("sP_USR_SN=") && BearFunction.isEmpty(mActivity.mUserRunData.token)) {
            BearFunction.ShowSnackbar(binding.container, getString(R.string.bear_not_logined_fun_stop) + "[" + aItem.NAME + "]");
            callUpdateDownloadDataStateWeb("-1");
            return;
        }
        if (!BearNetworkUtil.isConnected(BearAppActivity.getAppContext())) {
            BearFunction.ShowSnackbar(binding.container, getString(R.string.bear_not_network));
            callUpdateDownloadDataStateWeb("-1");
            return;//no net work status
        }

        try {
            // Cancels any running download and detaches the listener, so the cancel callbacks do
            // not close the dialog for the new download.
            CancelDownloadOfflineMapData();
            _offlineMapDataItem = aItem;

            String downloadUrl = aItem.URL.contains("sP_USR_SN=") ? aItem.URL + "&sDATA=" + BearFunction.CreateEncStrP_USR_SN(mActivity.mUserRunData.token) : aItem.URL;

            String saveDir = BearFunction.getExternalFilesDir() + File.separator + BearConfig.OfflineDirName;
            String savePath = saveDir + File.separator + _offlineMapDataItem.ENAME + "." + _offlineMapDataItem.ATYPE;

            //remove previously downloaded data
            if (aItem.ATYPE.equals("zip")) {
                saveDir = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + _offlineMapDataItem.ENAME;
                File thumb = new File(saveDir);
                if (thumb.exists()) {
                    FileUtils.deleteDirectory(thumb);
                }

                thumb = new File(saveDir + ".zip");
                if (thumb.exists()) {
                    thumb.delete();
                }

            } else {
                saveDir = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + _offlineMapDataItem.ENAME + "." + _offlineMapDataItem.ATYPE;
                File thumb = new File(saveDir);
                if (thumb.exists()) {
                    thumb.delete();
                }
            }

            if (!aItem.OLD_ENAME.equals("")) {
                if (aItem.ATYPE.equals("zip")) {
                    saveDir = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + _offlineMapDataItem.OLD_ENAME;
                    File thumb = new File(saveDir);
                    if (thumb.exists()) {
                        FileUtils.deleteDirectory(thumb);
                    }

                    thumb = new File(saveDir + ".zip");
                    if (thumb.exists()) {
                        thumb.delete();
                    }
                } else {
                    saveDir = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + _offlineMapDataItem.OLD_ENAME + "." + _offlineMapDataItem.ATYPE;
                    File thumb = new File(saveDir);
                    if (thumb.exists()) {
                        thumb.delete();
                    }
                }
            }


            new OkHttpClient.Builder().build();
            FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(BearAppActivity.getAppContext())
                    .enableHashCheck(true)
                    .enableRetryOnNetworkGain(true)
                    .setDownloadConcurrentLimit(1)
                    .setProgressReportingInterval(100)
                    .setGlobalNetworkType(NetworkType.ALL)
                    .setHttpDownloader(new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.PARALLEL))
                    .build();
            // The previous Fetch instance is closed and a new one is built, with its queue cleared
            // before the request is added.
            if (_offlineMapfetch != null) _offlineMapfetch.close();
            _offlineMapfetch = Fetch.Impl.getInstance(fetchConfiguration);
            _offlineMapfetch.removeAll().cancelAll();

            com.tonyodev.fetch2.Request request = new com.tonyodev.fetch2.Request(downloadUrl, savePath);
            // JSON files are requested with a JSON content type header.
            if (aItem.ATYPE.toLowerCase().equals("json")) {
                request.addHeader("Content-Type", "application/json; charset=utf-8");
            }
            // The ENAME tag is what onCompleted passes to the offline fragment when the download
            // finishes.
            request.setTag(aItem.ENAME);
            request.setPriority(Priority.HIGH);
            request.setNetworkType(NetworkType.ALL);
            _offlineMapfetch.addListener(_fetchListener);
            _offlineMapfetch.enqueue(request, updatedRequest -> {
                // Request was successfully enqueued for download.
            }, error -> {
                // A Fetch Error occurred. error.throwable may contain the cause.

            });

            ShowDownloadView();
        } catch (Exception ex) {
            // Any exception while preparing, including folder deletion, is reported as "-1" and
            // logged.
            callUpdateDownloadDataStateWeb("-1");
            BearFunction.BearLog(TAG, "DownloadOfflineMapData:" + ex.toString());
        }

    }

    /**
     * Detaches the listener before cancelling, so the cancel and remove callbacks do not reach it.
     * The Fetch instance stays open for reuse.
     */
    public void CancelDownloadOfflineMapData() {
        if (_offlineMapfetch != null) {
            _offlineMapfetch.removeListener(_fetchListener);
            _offlineMapfetch.removeAll().cancelAll();
        }
    }

    /**
     * Passes a download tag to the offline fragment: "-1" for failure, otherwise the finished
     * item's ENAME. Nothing happens when that fragment is not attached.
     */
    public void callUpdateDownloadDataStateWeb(String DownloadTag) {
        try {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(BearConfig.OfflineFragmentViewTag);
            if (fragment != null && fragment instanceof BearOffLineFragment) {
                BearOffLineFragment offLineFram = (BearOffLineFragment) fragment;
                offLineFram.UpdateDownloadDataStateWeb(DownloadTag);
            }
        } catch (Exception ex) {
            BearFunction.BearLog(TAG, ex.toString());
        }
    }

    /**
     * Asks the attached offline fragment to close all its download markers; otherwise does
     * nothing.
     */
    public void callOfflineMapCloseAllDownloadMarker() {
        try {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(BearConfig.OfflineFragmentViewTag);
            if (fragment != null && fragment instanceof BearOffLineFragment) {
                BearOffLineFragment offLineFram = (BearOffLineFragment) fragment;
                offLineFram.CloseAllDownloadMarker();
            }
        } catch (Exception ex) {
            BearFunction.BearLog(TAG, ex.toString());
        }
    }
    //offline map process end

    //check webview onloadfinish ,and call webview changeInfoModeTeype
    public void checkWebLoadedChangeInfoModeTeype() {
        if (mActivity.mUserRunData.homePage.index == 1) {
            try {

                if (checkWebLoadedRunnable != null) {
                    checkWebLoadedHandler.removeCallbacks(checkWebLoadedRunnable);
                    checkWebLoadedRunnable = null;
                }

                Fragment HomeFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
                if (HomeFragment != null && HomeFragment instanceof BearHomeFragment) {
                    Fragment HomeBearFragment = ((BearHomeFragment) HomeFragment).getChildFragmentManager().findFragmentByTag(BearConfig.HomeFragmnetTAG);
                    if (HomeBearFragment != null && HomeBearFragment instanceof BearWebFragment) {
                        final BearWebFragment webFram = ((BearWebFragment) HomeBearFragment);

                        checkWebLoadedRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (webFram.isWebLoadEnd) {
                                    webFram.settingWebModeInfo(mUserRunData.info_type, mUserRunData.mode_type);
                                } else {
                                    checkWebLoadedHandler.postDelayed(this, 500);
                                }
                            }
                        };

                        checkWebLoadedHandler.postDelayed(checkWebLoadedRunnable, 500);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    private final Handler netWorkHandler = new Handler();
    /**
     * Once posted, this runs every 30 seconds. It shows a no-network message when the device is
     * offline or the server check returns anything other than "1".
     */
    private final Runnable netWorkCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (BearNetworkUtil.isConnected(BearAppActivity.getAppContext())) {
                BearApi.isNetworkCheck(new BearApi.Callback() {
                    @Override
                    public void callback(String res) {
                        if (res != null && !res.equals("1")) {
                            BearFunction.ShowSnackbar(binding.container, getString(R.string.bear_not_network));
                        }
                    }
                });
            } else {
                BearFunction.ShowSnackbar(binding.container, getString(R.string.bear_not_network));
            }
            netWorkHandler.postDelayed(this, 30000);

        }
    };

    /**
     * The overlay check runs at most once every two seconds. lastCheckTime starts at -1, so the
     * first touch is checked, and it is updated only after a check runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (System.currentTimeMillis() - lastCheckTime < 2000L) {
            return super.dispatchTouchEvent(ev); // 如果检查太过频繁，则直接返回父类的实现方法
        }

        // 检测是否有屏幕覆盖
        checkOverlayFlags(ev);

        // 继续派发事件
        lastCheckTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }

    private long lastCheckTime = -1;
    private boolean hasShownWarning = false;
    private boolean disableOverlayWarning = false; // 是否禁用屏幕覆盖警告提示

    /**
     * Touches delivered through a fully or partly covered window trigger the warning.
     * hasShownWarning blocks repeats until the user confirms, and the second button disables the
     * warning for this activity instance.
     */
    public void checkOverlayFlags(MotionEvent event) {
        int flags = event.getFlags();
        boolean FlagWindowIsObscured = (flags & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0;
        boolean FlagWindowIsPartiallyObscured = (flags & MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0;

        if ((FlagWindowIsObscured || FlagWindowIsPartiallyObscured) && !hasShownWarning && !disableOverlayWarning) {
            hasShownWarning = true;
            showSecurityWarning();
            //檢查到有螢幕覆蓋
            BearFunction.BearLog("hasShownWarning", hasShownWarning + "");
        }
    }

    private void showSecurityWarning() {
        runOnUiThread(() -> {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("安全性提示")
                    .setMessage("偵測到螢幕被其他視窗覆蓋，請小心操作！")
                    .setPositiveButton("確定", (dialog, which) -> {
                        // Confirming clears the flag, so a later covered touch can warn again.
                        hasShownWarning = false;
                        dialog.dismiss();
                    })
                    .setNegativeButton("不再提示", (dialog, which) -> {
                        disableOverlayWarning = true;
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();

            Button button1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button1.setTextColor(Color.parseColor("#0080FF"));
            Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTextColor(Color.parseColor("#0080FF"));
            alertDialog.setCanceledOnTouchOutside(false);
        });
    }

    /**
     * Hides the status and navigation bars; a swipe brings them back temporarily.
     */
    public void hideSystemBars() {
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // Hide both the status bar and the navigation bar
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        // Configure the behavior of the hidden system bars
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /**
     * Restores the window setup applied in onCreate after hideSystemBars.
     */
    public void showNavigationBars() {
        BearFunction.applyFullscreenWithLightNavigation(getWindow(), getWindow().getDecorView());
    }

    /**
     * Prints the WebView's content through the print service under the job name "BearDocument"
     * with default attributes. Failures are logged.
     */
    public void printShow(WebView aWv) {
        if (aWv == null) return;

        try {
            PrintManager manager = (PrintManager) primaryBaseActivity.getSystemService(Context.PRINT_SERVICE);
            String TempName = "BearDocument";
            PrintDocumentAdapter e = aWv.createPrintDocumentAdapter(TempName);
            manager.print(TempName, e, (new PrintAttributes.Builder()).build());
        } catch (Exception ex) {
            BearFunction.BearLog(TAG, "printShow:" + ex.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onStop sets the tracker to null, so it is recreated here on every return to the
        // foreground.
        if (mGpsTracker == null) {
            mGpsTracker = new BearLocationServices(this);
            if (!mGpsTracker.canGetLocation()) {
                mGpsTracker.showSettingsAlert();
            }
        }

        if (mStopAppDateTime != null) {
            Date now = Calendar.getInstance().getTime();
            long diff = now.getTime() - mStopAppDateTime.getTime();
            long diffrents = TimeUnit.MILLISECONDS.toMinutes(diff);
            // toMinutes truncates, so a gap of 9 minutes 59 seconds does not reload while 10
            // minutes does.
            if (diffrents >= 10L) {
                AgainDownloadDataJosn();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saved so that onResume can measure how long the app was away.
        mStopAppDateTime = Calendar.getInstance().getTime();

        if (mGpsTracker != null) {
            mGpsTracker.stopUsingGPS();
            mGpsTracker = null;
        }

        if (mActivity != null && mTTS != null && mTTS.isSpeaking()) {
            BearFunction.StopTTS(mTTS);
        }

    }

    @Override
    protected void onDestroy() {
        // The polling loop is removed before super so it cannot post again into a destroyed
        // activity.
        mCheckDownloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        if (mGpsTracker != null) {
            mGpsTracker.stopUsingGPS();
            mGpsTracker = null;
        }

        // The current Fetch instance is closed here. Cancel keeps it open for reuse.
        if (_offlineMapfetch != null) {
            _offlineMapfetch.removeListener(_fetchListener);
            _offlineMapfetch.removeAll().cancelAll().close();
            _offlineMapfetch = null;
        }

        if (mActivity != null && mTTS != null && mTTS.isSpeaking()) {
            BearFunction.StopTTS(mTTS);
        }
        if (mTTS != null) {
            mTTS.shutdown();
        }

        // WebView caches are cleared last, after downloads, location updates and speech have been
        // stopped.
        ClearAllWebviewCache();
        BearFunction.freedMemory();
    }

    /**
     * An empty or default locale preference gives Locale.TAIWAN. Other locales are used when
     * isLanguageAvailable returns 0 or more (available in some form), otherwise English. The
     * speech rate is set right after construction, before onInit runs.
     */
    private void SettingTTS() {
        try {
            mTTS = new TextToSpeech(BearAppActivity.getAppContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        String _locale = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyLocale);
                        if (_locale != null && !_locale.equals("") && !_locale.equals(BearConfig.LocaleDefault)) {
                            Locale mLocale = new Locale(_locale);
                            int result = mTTS.isLanguageAvailable(mLocale);
                            if (result >= 0) {
                                mTTS.setLanguage(mLocale);
                            } else {
                                mTTS.setLanguage(Locale.ENGLISH);
                            }
                        } else {
                            mTTS.setLanguage(Locale.TAIWAN);
                        }
                    }
                }
            });

            mTTS.setSpeechRate((float) 0.90);
        } catch (Exception ex) {
        }
    }

    /**
     * Clears the WebView caches, finishes, then ends the whole process with System.exit.
     */
    private void ExitApp() {
        ClearAllWebviewCache();
        finish();
        System.exit(0);
    }

    /**
     * Back closes the other-link pane first, then asks before leaving AR, then before leaving the
     * offline map, and otherwise asks before exiting the app. The key is always consumed, so back
     * never finishes the activity directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the back button is pressed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Custom logic to handle back button press
            Boolean isOtherWeb = (binding.OtherWebOpenView.getVisibility() == View.VISIBLE);
            Boolean isArCore = (binding.ArCoreFragmentView.getVisibility() == View.VISIBLE);
            Boolean isOfflineMap = (binding.OfflineMapFragmentView.getVisibility() == View.VISIBLE);
            // The other-link pane is hidden here without the slide-out animation
            // OpenCloseOtherLinkWeb uses.
            if (isOtherWeb) {
                binding.OtherWebOpenView.setVisibility(View.GONE);
            } else if (isArCore) {

                Fragment fragment = getSupportFragmentManager().findFragmentByTag(BearConfig.ArCoreFragmentViewTag);
                // If the AR pane is visible but its fragment is not found, back does nothing.
                if (fragment != null && fragment instanceof BearArMapFragmentKt) {
                    AlertDialog alert = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.bear_btn_exit))
                            .setMessage(getString(R.string.bear_doyouwant) + getString(R.string.bear_btn_exit) + " " + getString(R.string.bear_widget_maps_btnar_sortpath) + " ?")
                            .setPositiveButton(getString(R.string.bear_btn_sure), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ((BearArMapFragmentKt) fragment).ExitArcoeBackMain();
                                }
                            })
                            .setNeutralButton(getString(R.string.bear_btn_cancel), null).show();

                    Button button1 = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
                    button1.setTextColor(Color.parseColor("#0080FF"));
                    Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setTextColor(Color.parseColor("#0080FF"));
                    alert.setCanceledOnTouchOutside(false);
                }
            } else if (isOfflineMap) {

                Fragment fragment = getSupportFragmentManager().findFragmentByTag(BearConfig.OfflineFragmentViewTag);
                if (fragment != null && fragment instanceof BearOffLineFragment) {
                    AlertDialog alert = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.bear_offlinemap))
                            .setMessage(getString(R.string.bear_doyouwant) + getString(R.string.bear_btn_exit) + " " + getString(R.string.bear_offlinemap) + " ?")
                            .setPositiveButton(getString(R.string.bear_btn_sure), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ((BearOffLineFragment) fragment).ExitBackMain();
                                }
                            })
                            .setNeutralButton(getString(R.string.bear_btn_cancel), null).show();

                    Button button1 = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
                    button1.setTextColor(Color.parseColor("#0080FF"));
                    Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setTextColor(Color.parseColor("#0080FF"));
                    alert.setCanceledOnTouchOutside(false);
                }
            } else {

                AlertDialog alert = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.bear_btn_exit))
                        .setMessage(getString(R.string.bear_doyouwant) + getString(R.string.bear_btn_exit) + " " + BearConfig.BearAppName + " ?")
                        .setPositiveButton(getString(R.string.bear_btn_sure), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ExitApp();
                            }
                        })
                        .setNeutralButton(getString(R.string.bear_btn_cancel), null).show();


                Button button1 = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
                button1.setTextColor(Color.parseColor("#0080FF"));
                Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setTextColor(Color.parseColor("#0080FF"));
                alert.setCanceledOnTouchOutside(false);
            }

            // Return true to indicate that the event was handled
            return true;
        }

        // Let the super handle other key events
        return super.onKeyDown(keyCode, event);
    }
}
