/*
 * Hosts the app's web content in a WebView and connects it to the owning BearMainActivity in both
 * directions. Page script calls native features through the object registered as AndroidApp, and
 * native results go back by evaluating App.* functions in the page. A load starts from the URL
 * argument in onViewCreated, or from WebLoading or WebRefreshReload. The WebViewClient sends
 * external and special links to other apps or to activity dialogs, and keeps a load-error flag
 * that decides, when loading ends, whether the page or the error view is shown. LINE, Google and
 * Facebook sign-ins and biometric logins end in server calls whose replies are handed to
 * App.openerHandler. User data, TTS, GPS and the bottom-tab index all live on the activity, so the
 * fragment only works when attached to that activity type.
 */
package com.meltedor.report.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.biometric.BiometricManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.databinding.BearFragmentWebBinding;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearOtherLoginAppResponseData;
import com.meltedor.report.entity.BearOtherLoginAppWebResultData;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearCryptographyManager;
import com.meltedor.report.utility.BearFunction;
import com.meltedor.report.utility.BearNoSuggestionsWebview;
import com.meltedor.report.utility.BearProgressDialog;
import com.meltedor.report.utility.CiphertextWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class BearWebFragment extends Fragment {
    private static final String TAG = BearWebFragment.class.getSimpleName();
    private static final String mArFragmnetTAG = "BearWebFragment369";
    /**
     * Bundle key under which newInstance stores the start URL and onViewCreated reads it back.
     */
    private static String mBundleUrlTag = "UrlLink";
    private static int mCheckLanguageDelaySec = 2000;
    /**
     * Last URL seen by shouldOverrideUrlLoading; it is overwritten on every intercepted
     * navigation.
     */
    private String mStrURL;
    /**
     * Trimmed URL most recently requested through WebLoading or WebRefreshReload. UserLogin and
     * UserTown compare it with the settings-page path to decide whether to act, and
     * WebRefreshReload falls back on it when the WebView has no URL.
     */
    private String mWebURL;
    private ProgressDialog mProgressBar;
    private BearProgressDialog mDialog = null;
    private ConstraintLayout mWebErrorView = null;
    public BearNoSuggestionsWebview mWebview = null;
    /**
     * Pending file-chooser callback from the page. At most one is held. Each one is answered once,
     * with the photo URI or with null, and then cleared so the page can open the chooser again.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Content URI handed to the camera; it is returned to the page only when the capture reports
     * success.
     */
    private Uri mPhotoPathUri;
    boolean mCheckDownloadFiles = false;
    /**
     * Set by a main-frame load error or an SSL error, and cleared before each new load.
     * onPageFinished reads it to choose between the WebView and the error view.
     */
    private Boolean mIsLoadErrror = false;
    /**
     * Handler used by mCheckLocaleRunnable; the runnable dereferences it and then sets it to null,
     * so any new posting needs a new handler.
     */
    private Handler mCheckLocaleHandler = null;
    private int mCheckNumber = 0;
    private Boolean isOhterLogining = false;

    private BearFragmentWebBinding binding;
    private BearWebFragment mFragment;
    private BearMainActivity mActivity;

    /**
     * False from the moment WebLoading starts a load or an in-page route change until
     * onPageFinished sets it back to true.
     */
    public boolean isWebLoadEnd = false;
    /**
     * Reloads the page once, removes any further postings of itself from the handler, and then
     * drops the handler reference.
     */
    final Runnable mCheckLocaleRunnable = new Runnable() {
        @Override
        public void run() {
            mWebview.reload();
            mCheckLocaleHandler.removeCallbacks(mCheckLocaleRunnable);
            mCheckLocaleHandler = null;
        }
    };

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is created. The callback answers the pending chooser with a one-element array
     * holding the photo URI on success; on cancel or failure it passes null, which the WebView
     * treats as a cancelled chooser.
     */
    private ActivityResultLauncher<Uri> PhotoActivityLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    if (mFilePathCallback != null) {
                        if (result && (mPhotoPathUri != null && !mPhotoPathUri.equals(""))) {
                            mFilePathCallback.onReceiveValue(new Uri[]{mPhotoPathUri});
                        } else {
                            mFilePathCallback.onReceiveValue(null);
                        }
                        // Cleared so a later onShowFileChooser does not answer this callback a
                        // second time.
                        mFilePathCallback = null;
                    }
                }
            });

    //Line:Launch
    private ActivityResultLauncher<Intent> LineLoginResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult aResult) {
                    // Results other than RESULT_OK, such as the user backing out, are ignored
                    // without any message.
                    if (aResult.getResultCode() == Activity.RESULT_OK) {
                        LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(aResult.getData());
                        switch (loginResult.getResponseCode()) {
                            case SUCCESS:
                                // Receive a login result response
                                String AccessToken = loginResult.getLineCredential().getAccessToken().getTokenString();
                                String IdToken = loginResult.getLineIdToken().getRawString();
                                CallApiOtherLoginApp(BearConfig.OtherLoginLineName, AccessToken, IdToken);
                                break;
                            case CANCEL:
                                BearFunction.BearLog(TAG, BearConfig.OtherLoginLineName + " " + getString(R.string.bear_login_cancel));
                                break;
                            // Any response code other than SUCCESS or CANCEL shows a failure
                            // snackbar and logs the SDK's error data.
                            default:
                                // Treat all other cases as errors
                                BearFunction.ShowSnackbar(getView(), BearConfig.OtherLoginLineName + " " + getString(R.string.bear_login_fail));
                                BearFunction.BearLog(TAG, loginResult.getErrorData().toString());
                                break;
                        }
                    }
                }
            });

    //Google:Launch
    private ActivityResultLauncher<Intent> GoogleLoginResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult aResult) {
                    if (aResult.getResultCode() == Activity.RESULT_OK) {
                        try {
                            // The Task returned from this call is always completed, no need to attach a listener.
                            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(aResult.getData());
                            // getResult(ApiException.class) rethrows a failed sign-in as
                            // ApiException, which is caught below and logged.
                            GoogleSignInAccount account = task.getResult(ApiException.class);
                            // Only a non-empty ID token is forwarded. For Google it is sent as the
                            // token argument, with an empty ID-token argument.
                            if (account != null && account.getIdToken() != null && !account.getIdToken().equals("")) {
                                CallApiOtherLoginApp(BearConfig.OtherLoginGoogleName, account.getIdToken(), "");
                            } else {
                                BearFunction.BearLog(TAG, "GoogleLoginResultLauncher:驗證失敗");
                            }
                        } catch (ApiException e) {
                            BearFunction.BearLog(TAG, "GoogleLoginResultLauncher:" + e.toString());
                        }
                    }
                }
            });

    //Twitter:Launch
    private ActivityResultLauncher<Intent> TwitterLoginResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult aResult) {
                    aResult.getResultCode();
                }
            });

    // 定义一个给Web调用的方法
    public class WebViewJavaScriptInterface {

        private Context context;
        /**
         * 构造函数
         */
        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String GetGps() {
            // Returns "latitude,longitude" as one string; for example 25.03 and 121.56 give
            // "25.03,121.56". When the activity has no tracker it returns "0.0,0.0".
            if (mActivity.mGpsTracker != null) {
                return mActivity.mGpsTracker.getLatitude() + "," + mActivity.mGpsTracker.getLongitude();
            } else {
                return "0.0,0.0";
            }
        }

        @JavascriptInterface
        public void OpenNewWindows (String aURL) {
            // Hands the URL to an external ACTION_VIEW handler instead of loading it in this
            // WebView.
            JumpAppOpenActivity(aURL);
        }

        @JavascriptInterface
        public void UserLogin(String token, String gender, String infotype, String modetype) {
            // The token itself is never logged; only "***" or an empty string shows whether one
            // was passed.
            BearFunction.BearLog(TAG, "token+gender: " + (BearFunction.isEmpty(token) ? "" : "***") + " " + gender + " " + infotype + " " + modetype);

            // Acts only while the last requested URL contains the settings-page path (a
            // case-insensitive substring match). Calls from any other page return here without
            // changing anything.
            if (mWebURL != null && !mWebURL.toLowerCase().contains(BearConfig.WebBaerSetting.toLowerCase())) {
                return;
            }

            boolean isWebBaerSetting = mWebURL.toLowerCase().contains(BearConfig.WebBaerSetting.toLowerCase());;

            // Treated as a login only when the token is non-empty and gender passes isInteger. For
            // example, token "abc" with gender "1" logs in, while token "abc" with gender "" or
            // "x" takes the logout branch.
            if (!BearFunction.isEmpty(token) && BearFunction.isInteger(gender)) {
                //登入
                CookieManager.getInstance().flush();//同步CookieToWebview
                mActivity.mUserRunData.setToken(token);
                mActivity.mUserRunData.setGender(gender);
                mActivity.mUserRunData.setInfoType(infotype);
                mActivity.mUserRunData.setModeType(modetype);
                // User data is saved both through SaveAppSetData and in shared preferences, where
                // the token and the update-data marker are written together.
                mActivity.mUserRunData.SaveAppSetData();
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put(BearConfig.SharedPrefKeyToken, token);
                datas.put(BearConfig.SharedPrefKeyUpdateDataJson, BearConfig.PrefKeyUpdateDataJsonVal);
                BearFunction.SharedPrefWrite(datas);
                BearFunction.UpdateDeviceToken(mActivity.mUserRunData.token, "3");
                mActivity.CallUnRepInvCount();
            } else {
                //登出
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();//同步CookieToWebview
                // Called before setToken("") so the device-token update still carries the old user
                // token.
                BearFunction.UpdateDeviceToken(mActivity.mUserRunData.token, "4");
                mActivity.mUserRunData.setToken("");
                mActivity.mUserRunData.setGender("");
                mActivity.mUserRunData.setTownList(new ArrayList<String>());
                mActivity.mUserRunData.SaveAppSetData();
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put(BearConfig.SharedPrefKeyToken, "");
                datas.put(BearConfig.SharedPrefKeyUpdateDataJson, BearConfig.PrefKeyUpdateDataJsonVal);
                BearFunction.SharedPrefWrite(datas);
                mActivity.HomeEmicUiRefresh(2, false);
                mActivity.CallUnRepInvCount();

                // Each provider's sign-out runs only if that provider has a session. All three
                // share one try block, so an exception from one is logged and the sign-outs after
                // it are skipped.
                try {
                    if (GoogleSignIn.getLastSignedInAccount(mActivity) != null) {
                        // The completion listener is empty; the sign-out result is not examined.
                        getGoogleSignInClient().signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                            }
                        });;
                    }
                    AccessToken mAccessToken = AccessToken.getCurrentAccessToken();
                    if (mAccessToken != null && !mAccessToken.isExpired()) {
                        if (LoginManager.getInstance() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                    // A new LINE client is built for this call, and logout is requested on it.
                    LineApiClient lineApiClient = getLineApiClient();
                    if (lineApiClient != null) {
                        lineApiClient.logout();
                    }
                } catch (Exception e) {
                    BearFunction.BearLog(TAG, "UserLogin : " + e.toString());
                }
            }

            // Runs after both the login and the logout branch. It fetches topics for the current
            // token (empty after logout) and info type. Only a response that passes isTopicData is
            // cached to file, followed by a topic refresh and a home UI refresh using the
            // settings-page flag captured above.
            BearApi.getUserTopic(mActivity.mUserRunData.token, mActivity.mUserRunData.info_type, response -> {
                if (BearFunction.isTopicData(response)) {
                    BearFunction.SaveStringToFile(response, BearConfig.TopicDataName, "");
                    mActivity.CallTopicApi();
                    mActivity.HomeEmicUiRefresh(1, isWebBaerSetting);
                }
            });
        }

        @JavascriptInterface
        public void UserTown(String TownData) {
            // Like UserLogin, this acts only when the last requested URL points at the settings
            // page.
            if (mWebURL == null || mWebURL.toLowerCase().contains(BearConfig.WebBaerSetting.toLowerCase())) {
                boolean isWebBaerSetting = mWebURL.toLowerCase().contains(BearConfig.WebBaerSetting.toLowerCase());;
                BearFunction.BearLog(TAG, "TownData: " + TownData);
                // A trimmed value of three characters or fewer clears the town list, saves it, and
                // refreshes the home UI.
                if (TownData == null || TownData.trim().length() <= 3) {
                    mActivity.mUserRunData.setTownList(new ArrayList<String>());
                    mActivity.mUserRunData.SaveAppSetData();
                    mActivity.HomeEmicUiRefresh(2, isWebBaerSetting);
                } else {
                    // The value is split on commas and any piece of three characters or fewer is
                    // dropped; pieces are not trimmed, so spaces count. For "Taipei,ab,Tainan" the
                    // list is [Taipei, Tainan] and the town name becomes Taipei. For "Taipei,
                    // Keelung" the second entry keeps its leading space.
                    String[] TownLists = TownData.trim().split(",");
                    if (TownLists != null && TownLists.length > 0) {
                        List<String> resultList = Arrays.stream(TownLists).filter(p -> p.length() > 3).collect(Collectors.toList());
                        // If every piece is dropped, nothing is saved and the previous town list
                        // stays in place.
                        if (resultList != null && resultList.size() > 0) {
                            mActivity.mUserRunData.setTownName(resultList.get(0));
                            mActivity.mUserRunData.setTownList((ArrayList)resultList);
                            mActivity.mUserRunData.SaveAppSetData();
                            mActivity.HomeEmicUiRefresh(2, isWebBaerSetting);
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        public void UpdateTopix() {
            // Performs the same topic refetch as the end of UserLogin, but refreshes only the
            // topic view.
            BearApi.getUserTopic(mActivity.mUserRunData.token, mActivity.mUserRunData.info_type, response -> {
                if (BearFunction.isTopicData(response)) {
                    BearFunction.SaveStringToFile(response, BearConfig.TopicDataName, "");
                    mActivity.CallTopicApi();
                    mActivity.HomeEmicProcessTopicViewRefresh();
                }
            });
        }

        @JavascriptInterface
        public void OpenArNav(String aLat, String aLon, String aName, String aIcon_x, String aIcon_y) {
            // The device must support ARCore with an up-to-date install; otherwise the activity's
            // localized install message is shown.
            if (BearFunction.isARCoreSupportedAndUpToDate(mActivity)) {

                // Latitude and longitude must pass isNumber and the name must be non-blank. For
                // example ("25.0", "121.5", "Hall") opens navigation, while ("", "121.5", "Hall")
                // shows the GPS-data error.
                if (!BearFunction.isNumber(aLat) || !BearFunction.isNumber(aLon) || !(aName != null && aName.trim().length() > 0)) {
                    BearFunction.ShowSnackbar(getView(), getString(R.string.bear_gps_data_error) + getString(R.string.bear_cannot_nav));
                } else {
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(() -> {
                        // If the activity's other-web overlay is visible it is hidden first.
                        // Navigation is then opened with the parsed coordinates and the trimmed
                        // name.
                        if (mActivity.binding != null && mActivity.binding.OtherWebOpenView.getVisibility() == View.VISIBLE) {
                            mActivity.binding.OtherWebOpenView.setVisibility(View.GONE);
                        }
                        mActivity.OpenArNavigation(1, Double.parseDouble(aLat), Double.parseDouble(aLon), aName.trim(), aIcon_x, aIcon_y, false);
                    });
                }
            } else {
                BearFunction.ShowSnackbar(getView(), mActivity.mConfigI18n.ARCoreInstallendMsg);
            }
        }

        @JavascriptInterface
        public void OpenAppAlarmView() {
            // Posted to the main looper because bridge calls arrive on the WebView's background
            // thread.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(() -> mActivity.OpenAlarmDialog());
        }

        @JavascriptInterface
        public void OpenAppMenu() {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(() -> mActivity.OpenMenu());
        }

        @JavascriptInterface//語系變更
        public void ChangeLanguage(String aLang) {
            // Only the locale codes listed in BearConfig are accepted; any other value, null
            // included, is ignored.
            if (BearConfig.LocaleEnglish.equals(aLang) ||
                    BearConfig.LocaleJapanese.equals(aLang) ||
                    BearConfig.LocaleKorean.equals(aLang) ||
                    BearConfig.LocaleVietnamese.equals(aLang) ||
                    BearConfig.LocaleIndonesian.equals(aLang) ||
                    BearConfig.LocaleThai.equals(aLang) ||
                    BearConfig.LocaleMyanmar.equals(aLang) ||
                    BearConfig.LocaleGerman.equals(aLang) ||
                    BearConfig.LocaleFrench.equals(aLang) ||
                    BearConfig.LocaleSpanish.equals(aLang) ||
                    BearConfig.LocaleMalay.equals(aLang) ||
                    BearConfig.LocaleDefault.equals(aLang) ||
                    BearConfig.LocalePhilippines.equals(aLang) ||
                    BearConfig.LocaleIndian.equals(aLang) ||
                    BearConfig.LocaleAfrikaans.equals(aLang) ||
                    BearConfig.LocaleRussian.equals(aLang) ||
                    BearConfig.LocaleDutch.equals(aLang) ||
                    BearConfig.LocaleKhmer.equals(aLang)
            ) {
                // The change is posted only when the code differs from the stored locale, so
                // re-selecting the current language does nothing.
                String mSharedPrefKeyLocale = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyLocale);
                if (!aLang.equals(mSharedPrefKeyLocale)) {
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(() -> mActivity.ChangeLangSelectEvent(aLang));
                }
            }
        }

        @JavascriptInterface//Router 更新
        public void RouterChageUrl(String aURL) {//主機的Navigaion更新
            // The page reports its new route, and the activity is notified only when the URL
            // matches a tab other than the current bottom index: map 1, settings 2, announcements
            // 3, subject 4. For example, with index 2 and a URL containing the map path,
            // CheckOtherOrBearWeb runs; with index 1 and the same URL, nothing happens.
            if (aURL != null && ((
                      (mActivity.mBottomCurrentIndex != 1 && aURL.toLowerCase().contains(BearConfig.WebBaerMap))                    //地圖
                      || (mActivity.mBottomCurrentIndex != 2 && aURL.toLowerCase().contains(BearConfig.WebBaerSetting))
                      || (mActivity.mBottomCurrentIndex != 3 && aURL.toLowerCase().contains(BearConfig.WebBaerAnn.toLowerCase()))          //公告
                      || (mActivity.mBottomCurrentIndex != 4 && aURL.toLowerCase().contains(BearConfig.WebBaerSubject))
                )
            )) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(() -> mActivity.CheckOtherOrBearWeb(aURL, ""));
            }
        }

        @JavascriptInterface//其他APP登入選擇
        public void OtherLoginApp(String aType) {
            try {
                // Each provider branch ends any existing session for that provider before starting
                // a new login.
                if (aType.equals(BearConfig.OtherLoginLineName)) {//LINE
                    LineApiClient lineApiClient = getLineApiClient();
                    if (lineApiClient != null) {
                        lineApiClient.logout();
                    }
                    // Requests the profile, OpenID Connect and email scopes. The OpenID Connect
                    // scope is what lets the result carry the ID token that
                    // LineLoginResultLauncher reads.
                    Intent loginIntent = LineLoginApi.getLoginIntent(mActivity, BearConfig.LineChannelID, new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL)).build());
                    LineLoginResultLauncher.launch(loginIntent);

                } else if (aType.equals(BearConfig.OtherLoginGoogleName)) {//GOOGLE
                    if (GoogleSignIn.getLastSignedInAccount(mActivity) != null) {
                        // signOut is not awaited; the sign-in intent is built and launched right
                        // away.
                        getGoogleSignInClient().signOut();
                    }
                    Intent iSignIn = getGoogleSignInClient().getSignInIntent();
                    GoogleLoginResultLauncher.launch(iSignIn);

                } else if (aType.equals(BearConfig.OtherLoginFacebookName)) {//FACEBOOK
                    AccessToken mAccessToken = AccessToken.getCurrentAccessToken();
                    if (mAccessToken != null && !mAccessToken.isExpired()) {
                        if (LoginManager.getInstance() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                    // A new CallbackManager is created for every Facebook login. On success the
                    // access token is forwarded with an empty ID-token argument; cancel and error
                    // only show a snackbar.
                    CallbackManager facebookCallbackManager = CallbackManager.Factory.create();
                    LoginManager.getInstance().logInWithReadPermissions(mActivity, facebookCallbackManager, Arrays.asList("public_profile", "email"));
                    LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {//執行按鈕 cancel / success / error
                        @Override
                        public void onSuccess(LoginResult prmLoginResult) {
                            if (prmLoginResult != null && prmLoginResult.getAccessToken() != null && prmLoginResult.getAccessToken().getToken() != null) {
                                CallApiOtherLoginApp(BearConfig.OtherLoginFacebookName, prmLoginResult.getAccessToken().getToken(), "");
                            }
                        }

                        @Override
                        public void onCancel() {
                            BearFunction.ShowSnackbar(getView(), BearConfig.OtherLoginFacebookName + getString(R.string.bear_login_cancel));
                        }

                        @Override
                        public void onError(FacebookException e) {
                            BearFunction.BearLog(TAG, "facebook: " + e.getMessage());
                            BearFunction.ShowSnackbar(getView(), BearConfig.OtherLoginFacebookName + getString(R.string.bear_login_fail));
                        }
                    });

                } else if (aType.equals(BearConfig.OtherLoginTwitterName)) {//TWITTER
                    // Only checks that the app is installed; the login flow itself runs in the
                    // activity.
                    if (BearFunction.isInstallApp(BearConfig.OtherLoginTwitterName, "")) {
                        mActivity.OpenTwitterLogin();
                    } else {
                        BearFunction.ShowSnackbar(getView(), getString(R.string.bear_no_install)+BearConfig.OtherLoginTwitterName+getString(R.string.bear_login_fail));
                    }
                }
            } catch (Exception ex) {
                BearFunction.BearLog(TAG, "ex: " + ex.getMessage());
                BearFunction.ShowSnackbar(getView(), getString(R.string.bear_login_fail));
            }
        }

        @JavascriptInterface //語音播放
        public void PlayTTS(String aText) {
            // Blank or null text is ignored; otherwise speech starts on the main thread with the
            // activity's TTS engine.
            if (aText != null && aText.trim().length() > 0 ) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(() -> BearFunction.PlayTTS(mActivity.mTTS, aText));
            }
        }

        @JavascriptInterface //結束語音
        public void StopTTS() {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(() -> BearFunction.StopTTS(mActivity.mTTS));
        }

        @JavascriptInterface //開啟離線地圖
        public void OpenOfflineMap() {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(() -> mActivity.CheckOfflineMapEasymap());
        }

        @JavascriptInterface //開啟生物辨識
        public void OpenBiometric(String mToken, String mEmail) {

            // The page may pass the string "undefined" for values it lacks; that string is turned
            // into "" so the emptiness checks below treat it as missing.
            if (mToken.equals("undefined")) mToken = "";
            if (mEmail.equals("undefined")) mEmail = "";
            // Copied into new locals because the parameters are reassigned above, so they are not
            // effectively final and the lambda could not capture them.
            String mParaToken = mToken;
            String mParaEmail = mEmail;
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(() -> {
                BearFunction.BearLog(TAG, "token: " + (BearFunction.isEmpty(BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyToken)) ? "" : "***"));
                // Asks whether strong biometrics or the device credential can be used.
                int mCheckType = BiometricManager.from(mActivity.getApplicationContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
                // Without biometric hardware, or with a result code of 1, the page is told "0"
                // through BiometricReturnWeb and a snackbar explains why.
                if (mCheckType == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                    //設備無指紋
                    BiometricReturnWeb("0");
                    BearFunction.ShowSnackbar(getView(), getString(R.string.bear_biometric_nosupport));
                    return;
                } else if (mCheckType == 1) {
                    //停用生物辨識
                    BiometricReturnWeb("0");
                    BearFunction.ShowSnackbar(getView(), getString(R.string.bear_biometric_stopuse));
                    return;
                }

                BearCryptographyManager cryptographyManager = new BearCryptographyManager();
                CiphertextWrapper SharePrefData = cryptographyManager.getCiphertextWrapperFromSharedPrefs(BearConfig.SharedPrefName, Context.MODE_PRIVATE, BearConfig.SharedPrefKeyBiometric);
                // There are three outcomes. With no stored ciphertext but both token and email
                // present, biometric login is being set up for the first time. With stored
                // ciphertext, login proceeds with whatever values were passed. Otherwise the page
                // gets "0" and a not-started message.
                if (!BearFunction.isEmpty(mParaToken) && !BearFunction.isEmpty(mParaEmail) && SharePrefData == null) {//第一次啟動生物辨識,有帶入Token
                    mActivity.BiometricLogin(mParaToken, mParaEmail);
                } else if (SharePrefData != null) {//開啟生物辨識
                    mActivity.BiometricLogin(mParaToken, mParaEmail);
                } else {
                    BiometricReturnWeb("0");
                    BearFunction.ShowSnackbar(getView(), getString(R.string.bear_biometric_unstart));
                }
            });
        }

        @JavascriptInterface //是否開啟生物辨識
        public String isBiometric(String mToken, String mEmail) {
            // Returns "1" when an encrypted biometric entry exists in shared preferences and "0"
            // otherwise; the token and email arguments are not used. Because the method is not
            // posted to the main thread, the page receives the answer synchronously.
            BearCryptographyManager cryptographyManager = new BearCryptographyManager();
            CiphertextWrapper SharePrefData = cryptographyManager.getCiphertextWrapperFromSharedPrefs(BearConfig.SharedPrefName, Context.MODE_PRIVATE, BearConfig.SharedPrefKeyBiometric);
            if (SharePrefData != null) return "1";
            else return "0";
        }

        @JavascriptInterface//列印網頁
        public void onPrintClicked() {
            Handler mHandler = new Handler(Looper.getMainLooper());
            // The activity prints the current WebView. injectPrintOverride routes window.print
            // here.
            mHandler.post(() -> mActivity.printShow(mWebview));
        }

        public void CheckLanguage() {
        }
    }

    /**
     * Stores the URL in the fragment arguments, which the system keeps when it recreates the
     * fragment; onViewCreated loads it.
     */
    public static BearWebFragment newInstance(String aUrl) {
        BearWebFragment fragment = new BearWebFragment();
        Bundle args = new Bundle();
        args.putString(mBundleUrlTag, aUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //設置Web Server Worker Controller
        ServiceWorkerController swController = ServiceWorkerController.getInstance();
        // ServiceWorkerController is process-wide, so this client and its settings apply to every
        // WebView in the app. Returning null lets every service-worker request load normally.
        swController.setServiceWorkerClient(new ServiceWorkerClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebResourceRequest p1) {
                return null;
            }
        });
        swController.getServiceWorkerWebSettings().setAllowContentAccess(true);

        binding = BearFragmentWebBinding.inflate(inflater, container, false);
        mFragment = this;
        // The host must be a BearMainActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (BearMainActivity) getActivity();

        mWebview = binding.myWebview;
        mWebErrorView = binding.ViewWeberror;
        mWebErrorView.setVisibility(View.GONE);
        // Runs after mWebview and mWebErrorView are assigned, since the setup and ChangWebLocale
        // use both.
        SettingWebViewService();

        // Passing "" makes WebRefreshReload reload the WebView's current URL, or fall back to
        // mWebURL.
        binding.txtWeberror.setOnClickListener(v -> WebRefreshReload(""));//重新載入Web

        // 創建帶有自定義Dialog的ProgressDialog
        mDialog = new BearProgressDialog(getActivity());

        return binding.getRoot();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void SettingWebViewService() {

        // Draws the WebView on a hardware layer.
        mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSetting = mWebview.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setUseWideViewPort(true);//把html自适应
        webSetting.setSupportZoom(true);//網頁是否可縮放, 預設true
        webSetting.setLoadWithOverviewMode(true);//true:自動縮放畫面 把html放到webview里面显示
        webSetting.setJavaScriptEnabled(true);
        // Lets script open windows without a user gesture. onCreateWindow below returns true for
        // those requests.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Compatibility mode allows some insecure subresources on HTTPS pages and blocks others.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Downloads are not saved by the app; the URL is handed to an external ACTION_VIEW
        // handler.
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                JumpAppOpenActivity(url);
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier chooser is answered with null before it
                // is replaced, because the WebView expects every callback to be answered.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                // The chooser always starts the camera; fileChooserParams, such as accepted types,
                // is not consulted.
                File photoFile = createImageFile();
                // If no temp file can be created, the chooser is cancelled at once. Returning true
                // still tells the WebView the request was handled.
                if (photoFile == null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    return true;
                }
                // The authority in BearConfig.FileproviderId must match a FileProvider declared in
                // the manifest, or getUriForFile throws IllegalArgumentException.
                mPhotoPathUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), BearConfig.FileproviderId, photoFile);
                PhotoActivityLauncher.launch(mPhotoPathUri);
                return true;
            }

            //獲取網頁標題
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            // 获取网页加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress goes to the activity's other-link bar only for pages that fail
                // isBearWebLink, or for the card-announcement notice page; the app's own pages
                // show no progress there.
                if (BearFunction.isBearWebLink(view.getUrl()) && !view.getUrl().contains(BearConfig.CardAnnNoticeUrl)) {
                } else
                {
                    mActivity.SetOtherProgressBar(newProgress);
                }
            }//onProgressChanged

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation is granted only to origins that pass isBearWebLink. With retain set
                // to false the grant is not remembered, so the prompt comes back each time.
                callback.invoke(origin, BearFunction.isBearWebLink(origin), false);
            }
        });

        mWebview.setWebViewClient(new WebViewClient() {
            @Override//在当前webview跳转到新的url
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) { // Android N+ (7.0 以上的版本)
                mStrURL = request.getUrl().toString();

                // These are case-insensitive substring tests on the whole URL, so a match anywhere
                // counts; the showmenu=2 test is case-sensitive. Matching URLs are never loaded in
                // this WebView.
                if (mStrURL.toLowerCase().contains("www.youtube.com") ||
                        mStrURL.toLowerCase().contains("line.naver.jp") ||
                        mStrURL.toLowerCase().contains("line://msg/") ||
                        mStrURL.toLowerCase().contains("facebook.com") ||
                        mStrURL.toLowerCase().contains("twitter.com") ||
                        mStrURL.toLowerCase().contains("social-plugins.line.me/lineit/share") ||
                        mStrURL.toLowerCase().contains("mailto:") ||
                        mStrURL.toLowerCase().contains("sms:") ||
                        mStrURL.toLowerCase().contains("tel:") ||
                        mStrURL.contains("showmenu=2")
                ) {
                    if (mStrURL.toLowerCase().contains("line://msg/") && !BearFunction.isInstallApp(BearConfig.OtherLoginLineName, "")) {
                        BearFunction.ShowSnackbar(getView(), getString(R.string.bear_not_install_line));
                    } else {
                        JumpAppOpenActivity(mStrURL);
                    }

                    return true;
                } else if (mStrURL.trim().toLowerCase().contains(BearConfig.OpenFullWeb)) {
                    mActivity.OpenFullWebviewDialog(mStrURL);
                    return true;
                } else if (!BearFunction.isBearWebLink(mStrURL)) {//其他Link
                    mActivity.OpenCloseOtherLinkWeb(true, mStrURL);
                    return true;
                }

                return false;
            }//shouldOverrideUrlLoading

            @Override
            public void onPageFinished(WebView view, String url) { //網頁載入結束時，調用
                isWebLoadEnd = true;
                // External pages that loaded without error show their own title. The
                // card-announcement notice page gets a fixed notification title. Other app pages
                // keep the title set earlier.
                if (!BearFunction.isBearWebLink(url) && view != null && view.getTitle() != null && !mIsLoadErrror) {
                    mActivity.SetOtherLinkWebTitle(view.getTitle());
                } else if (url != null && url.toLowerCase().contains(BearConfig.CardAnnNoticeUrl)) {
                    mActivity.SetOtherLinkWebTitle(getString(R.string.bear_notify_message));
                }

                // The error flag set by onReceivedError or onReceivedSslError for this load
                // decides which view is visible. The progress dialog is dismissed in either case.
                mWebview.setVisibility(mIsLoadErrror ? View.GONE : View.VISIBLE);
                mWebErrorView.setVisibility(mIsLoadErrror ? View.VISIBLE : View.GONE);
                mDialog.dismiss();

                // Navigation discards the page's script state, so the window.print override is
                // injected again after every finished load.
                injectPrintOverride(view);
            }

            @Override//WebView访问网路的错误，如果无网络也会回调该函数，和onPageFinished都会调用
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError erro) {
                // Errors for subresources such as images are ignored; only a failed main-frame
                // load marks the page as failed.
                if (request != null && request.isForMainFrame()) {
                    //只處理網頁載入錯誤
                    mActivity.SetOtherLinkWebTitle("");//網頁標題
                    mIsLoadErrror = true;
                }
            }//onReceivedError

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error. Setting the flag makes the
                // error view appear when loading ends.
                handler.cancel();
                mIsLoadErrror = true;
            }
        });
        // The name AndroidApp must match the object the page calls and the one used in
        // injectPrintOverride.
        mWebview.addJavascriptInterface(new WebViewJavaScriptInterface(getActivity()), "AndroidApp");
        // Sets the locale cookie during setup, before onViewCreated starts the first load.
        ChangWebLocale();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.getArguments() != null) {
            String vWeb = this.getArguments().getString(mBundleUrlTag, "");
            // Only a non-empty URL argument starts a load; otherwise the WebView stays blank until
            // WebLoading or WebRefreshReload is called.
            if (vWeb != null && vWeb.length() > 0) {//到這拿到fragment的argument，將argument設定為webview的url
                WebLoading(vWeb, "");
            }
        }
    }

    public void WebLoading(String aWebURL, String ItemName) {
        // One-shot flag: exactly one call is skipped and the flag is reset, so the next call loads
        // normally.
        if (mActivity.mIsAutoChangeBottomFun) {//其他Url呼叫BearUrl時而導致ChangeBottomFunction連續呼叫
            mActivity.mIsAutoChangeBottomFun = false;
            return;
        }
        mActivity.SetOtherLinkWebTitle("");
        // A null or blank URL shows the error view in place of the WebView.
        if (aWebURL == null || aWebURL.trim().trim().equals("")) {
            mWebview.setVisibility(View.GONE);
            mWebErrorView.setVisibility(View.VISIBLE);
        } else {
            mWebURL = aWebURL.trim();
            mIsLoadErrror = false;
            mWebErrorView.setVisibility(View.GONE);

            // URLs containing any of the three configured substrings go to an external app and are
            // not loaded here; isWebLoadEnd is left unchanged.
            if (mWebURL != null &&
                    (
                            mWebURL.toLowerCase().contains(BearConfig.OtherOpenNewWeb1) ||
                                    mWebURL.toLowerCase().contains(BearConfig.OtherOpenNewWeb2) ||
                                    mWebURL.toLowerCase().contains(BearConfig.OtherOpenNewWeb3)
                    )
            ) {
                JumpAppOpenActivity(mWebURL);
                return;
            } else if (mWebURL != null && !mWebURL.equals("")) {
                isWebLoadEnd = false;
                mActivity.ChangeActionbarBackground(1);
                // When both the current and the new URL contain the base app URL, only the page
                // route changes. The base is removed and the rest goes to App.routerLink, with no
                // full reload. For example, base + "map?id=5" sends "map?id=5".
                if (mWebview.getUrl() != null && mWebview.getUrl().contains(BearConfig.WebBaerUrl) && mWebURL.contains(BearConfig.WebBaerUrl)) {//內部節點更換
                    String vItem = aWebURL.replace(BearConfig.WebBaerUrl, "");
                    mWebview.evaluateJavascript("javascript:App.routerLink('" + vItem + "', function () { });", null);
                } else {
                    mWebview.loadUrl(mWebURL);
                }
            }
        }
    }

    public String ChangWebLocale () {//改變語系
        // The cookie value is "zh-TW" by default. A stored locale found in the list below gives
        // "/zh-CN/" followed by that locale code, for example "/zh-CN/" + LocaleEnglish.
        String newString = "zh-TW";
        String mSharedPrefKeyLocale = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyLocale);
        if (mSharedPrefKeyLocale.equals(BearConfig.LocaleEnglish)) {
            newString = "/zh-CN/" + BearConfig.LocaleEnglish;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleJapanese)) {
            newString = "/zh-CN/" + BearConfig.LocaleJapanese;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleKorean)) {
            newString = "/zh-CN/" + BearConfig.LocaleKorean;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleVietnamese)) {
            newString = "/zh-CN/" + BearConfig.LocaleVietnamese;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleIndonesian)) {
            newString = "/zh-CN/" + BearConfig.LocaleIndonesian;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleThai)) {
            newString = "/zh-CN/" + BearConfig.LocaleThai;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleMyanmar)) {
            newString = "/zh-CN/" + BearConfig.LocaleMyanmar;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleGerman)) {
            newString = "/zh-CN/" + BearConfig.LocaleGerman;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleFrench)) {
            newString = "/zh-CN/" + BearConfig.LocaleFrench;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleSpanish)) {
            newString = "/zh-CN/" + BearConfig.LocaleSpanish;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleMalay)) {
            newString = "/zh-CN/" + BearConfig.LocaleMalay;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocalePhilippines)) {
            newString = "/zh-CN/" + BearConfig.LocalePhilippines;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleIndian)) {
            newString = "/zh-CN/" + BearConfig.LocaleIndian;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleAfrikaans)) {
            newString = "/zh-CN/" + BearConfig.LocaleAfrikaans ;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleRussian)) {
            newString = "/zh-CN/" + BearConfig.LocaleRussian;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleDutch)) {
            newString = "/zh-CN/" + BearConfig.LocaleDutch ;
        } else if (mSharedPrefKeyLocale.equals(BearConfig.LocaleKhmer)) {
            newString = "/zh-CN/" + BearConfig.LocaleKhmer ;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are enabled for this WebView. The googtrans cookie is set on
        // BearConfig.WebDomain and flushed so it is on disk before the next load.
        cookieManager.setAcceptThirdPartyCookies(mWebview, true);
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(BearConfig.WebDomain, "googtrans="+newString);
        cookieManager.flush();
        return newString;

    }

    // 讓網頁的 window.print() 改呼叫 App 的列印
    private void injectPrintOverride(WebView view) {
        // A null view is skipped. The replacement window.print calls AndroidApp.onPrintClicked,
        // which prints on the native side.
        if (view == null) return;
        view.evaluateJavascript("window.print = function() { AndroidApp.onPrintClicked(); };", null);
    }

    //取得Google Login Client
    public GoogleSignInClient getGoogleSignInClient() {
        // requestIdToken with the client-id resource is what makes getIdToken() non-null in
        // GoogleLoginResultLauncher; requestEmail adds the email address to the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id)).requestEmail().build();
        return GoogleSignIn.getClient(mActivity, gso);
    }

    //取得Line Login Client
    public LineApiClient getLineApiClient() {
        // Builds a new LINE API client for the configured channel on every call.
        return new LineApiClientBuilder(mActivity, BearConfig.LineChannelID).build();
    }

    public void JumpAppOpenActivity(String aURL) {
        // Blank URLs are ignored. NEW_TASK starts the viewer in its own task. If no app can handle
        // the URL, the ActivityNotFoundException is only logged.
        if (aURL != null && aURL.trim().length() > 0) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(aURL));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                BearFunction.BearLog(TAG, "JumpAppOpenActivity:" + ex.toString());
            }
        }
    }

    private File createImageFile() {
        try {
            // The name prefix is "JPEG_" plus a yyyyMMdd_HHmmss stamp. createTempFile appends a
            // unique part and ".jpg", so two captures in the same second still get different
            // files.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            String uri = BearFunction.getExternalFilesDir();
            File mPhotoTempDir = new File(uri + "/" + BearConfig.PhotoTempSaveDir);
            // mkdir creates only the last directory level, so the external files directory must
            // already exist.
            if (!mPhotoTempDir.exists()) mPhotoTempDir.mkdir();

            return File.createTempFile(imageFileName, ".jpg", mPhotoTempDir);
        } catch (Exception ex) {
            return null;
        }
    }

    public void CheckUrlRefreshReload(String aUrl) {
        // Reloads only when the WebView's current URL no longer contains the given tab URL.
        if (isDefaultUrlChange(aUrl)) {
            WebRefreshReload(aUrl);
        }
    }

    public boolean isDefaultUrlChange(String aUrl) {//判斷預設的TabUrl是否改變
        // Case-insensitive substring test. A current URL of base + "map?id=1" checked against base
        // + "map" gives false, so there is no reload. A WebView with no URL yet also gives false.
        if (binding.myWebview != null && binding.myWebview.getUrl() != null && !binding.myWebview.getUrl().toLowerCase().contains(aUrl.toLowerCase()))
            return true;
        else
            return false;

    }

    public void WebRefreshReload(String aUrl) {//重新載網頁
        // Clears the error state first so the next onPageFinished can show the page again.
        mIsLoadErrror = false;
        mWebErrorView.setVisibility(View.GONE);
        // A non-empty URL is loaded directly. An empty one reloads the WebView's current URL. If
        // the WebView has no URL, the last mWebURL is used. Every path goes through WebLoading, so
        // its one-shot skip and link routing apply.
        if (aUrl != null && !aUrl.equals("")) {
            mWebURL = aUrl.trim();
            WebLoading(mWebURL, "");
        } else if (aUrl.equals("") && mWebview != null && mWebview.getUrl() != null) {
            mWebURL = mWebview.getUrl();
            WebLoading(mWebview.getUrl(), "");
        } else if (mWebURL != null && !mWebURL.equals("")) {
            WebLoading(mWebURL, "");
        }
    }

    public void CallApiOtherLoginApp(final String OtherName, String Token, String aIdTokenJSon) {
        try {
            // The callback runs when the server replies; the try block only covers starting the
            // request.
            BearApi.OtherLoginApp(OtherName, Token, aIdTokenJSon, new BearApi.Callback() {
                @Override
                public void callback(String response) {
                    String ShowOtherName = OtherName;
                    // For this provider, messages show the literal name "X" in place of the
                    // configured name.
                    if (OtherName.equals(BearConfig.OtherLoginTwitterName)) ShowOtherName = "X";
                    if (response == null || response.length() == 0) {
                        BearFunction.ShowSnackbar(getView(), ShowOtherName + getString(R.string.bear_login_fail) + " " + getString(R.string.bear_login_again));
                    } else {
                        BearOtherLoginAppResponseData bearOtherLoginAppResponseData = new Gson().fromJson(response, BearOtherLoginAppResponseData.class);
                        // Success requires a non-blank token, name and email. The Gson JSON of
                        // source, token, name and email is inserted directly as an object literal
                        // into App.openerHandler, for example
                        // App.openerHandler({"source":"...","token":"...",...}, ...).
                        if (bearOtherLoginAppResponseData != null && bearOtherLoginAppResponseData.token != null && bearOtherLoginAppResponseData.name != null && bearOtherLoginAppResponseData.email != null && !bearOtherLoginAppResponseData.token.trim().equals("") && !bearOtherLoginAppResponseData.name.trim().equals("") && !bearOtherLoginAppResponseData.email.trim().equals("")) {

                            BearOtherLoginAppWebResultData bearOtherLoginAppWebResultData = new BearOtherLoginAppWebResultData();
                            bearOtherLoginAppWebResultData.source = OtherName;
                            bearOtherLoginAppWebResultData.token = bearOtherLoginAppResponseData.token;
                            bearOtherLoginAppWebResultData.name = bearOtherLoginAppResponseData.name;
                            bearOtherLoginAppWebResultData.email = bearOtherLoginAppResponseData.email;
                            String resultType = new Gson().toJson(bearOtherLoginAppWebResultData);

                            mWebview.evaluateJavascript("javascript:App.openerHandler(" + resultType + ", function () { });", null);
                            BearFunction.ShowSnackbar(getView(), ShowOtherName + getString(R.string.bear_login_success));
                        } else
                            BearFunction.ShowSnackbar(getView(), ShowOtherName + getString(R.string.bear_login_fail) + " " + getString(R.string.bear_login_again));
                    }
                }
            });
        } catch (Exception ex) {
            BearFunction.BearLog(TAG, "CallApiOtherLoginApp:" + ex.toString());
        }
    }

    public void CallApiBiometricLoginApp(String aToken, String aEmail, String aAuthKey, String aAction) {
        try {
            BearApi.BiometicLoginApp(aToken, aEmail, aAuthKey, aAction, new BearApi.Callback() {
                @Override
                public void callback(String response) {
                    if (BearFunction.isEmpty(response)) {
                        BearFunction.ShowSnackbar(getView(), getString(R.string.bear_login_fail) + " " + getString(R.string.bear_login_again));
                        return;
                    }
                    // The message follows the action: "1" uses the enable text, "2" the login
                    // text, and any other value, such as "3", the disable text.
                    String action1 = getString(R.string.bear_biometric) + " " + getString(R.string.bear_login_txt);
                    String action3 = getString(R.string.bear_biometric) + " " + getString(R.string.bear_enable_txt);
                    String actionOther = getString(R.string.bear_biometric) + " " + getString(R.string.bear_disable_txt);

                    String vshow = action1;
                    if (aAction.equals("1")) {
                        vshow = action3;
                    } else if (!aAction.equals("2")) {
                        vshow = actionOther;
                    }
                    BearOtherLoginAppResponseData bearOtherLoginAppResponseData = new Gson().fromJson(response, BearOtherLoginAppResponseData.class);
                    // Success is read from the reply's Success field compared case-insensitively
                    // with "true". Any other reply shows the chosen message followed by the
                    // failure text.
                    if (bearOtherLoginAppResponseData != null && bearOtherLoginAppResponseData.Success.toLowerCase().equals("true")) {

                        // Actions "1" and "3" only show the message. Action "2" passes the login
                        // to the page only when token, name and email are all non-empty; otherwise
                        // nothing is shown.
                        if (aAction.equals("1") || aAction.equals("3")) {

                            BearFunction.ShowSnackbar(getView(), vshow);

                        } else if (aAction.equals("2") && !BearFunction.isEmpty(bearOtherLoginAppResponseData.token) && !BearFunction.isEmpty(bearOtherLoginAppResponseData.name) && !BearFunction.isEmpty(bearOtherLoginAppResponseData.email)) {

                            BearOtherLoginAppWebResultData bearOtherLoginAppWebResultData = new BearOtherLoginAppWebResultData();
                            bearOtherLoginAppWebResultData.source = BearConfig.OtherLoginBiometricName;
                            bearOtherLoginAppWebResultData.token = bearOtherLoginAppResponseData.token;
                            bearOtherLoginAppWebResultData.name = bearOtherLoginAppResponseData.name;
                            bearOtherLoginAppWebResultData.email = bearOtherLoginAppResponseData.email;
                            String resultType = new Gson().toJson(bearOtherLoginAppWebResultData);

                            // Same page handoff as CallApiOtherLoginApp, but with the biometric
                            // source name.
                            mWebview.evaluateJavascript("javascript:App.openerHandler(" + resultType + ", function () { });", null);
                            BearFunction.ShowSnackbar(getView(), getString(R.string.bear_biometric) + " " + getString(R.string.bear_login_success));
                        }
                    } else {
                        BearFunction.ShowSnackbar(getView(), vshow + " " + getString(R.string.bear_fail_txt));
                    }
                }
            });
        } catch (Exception ex) {
            BearFunction.BearLog(TAG, "CallApiBiometricLoginApp:" + ex.toString());
        }
    }

    /**
     * Always posted to the main looper, because evaluateJavascript must run on the UI thread and
     * this method is also called from bridge-thread code.
     */
    public void BiometricReturnWeb(String aVal) {
        if (mWebview != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                mWebview.evaluateJavascript("App.checkBiometric('" + aVal + "');", null);
            });
        }
    }

    public void clearWebviewCache() {
        if (mWebview != null) {
            // Passing true also removes the disk cache files, not just the in-memory cache.
            mWebview.clearCache(true);
        }
    }

    public void settingWebModeInfo(String InfoType, String ModeType) {
        if (mWebview != null) {
            // Calls the page's setUserInfo and setUserMode with the given values as single-quoted
            // string arguments.
            String vJavascriptScript = String.format("App.setUserInfo('%s'); App.setUserMode('%s'); ", InfoType, ModeType) ;
            mWebview.evaluateJavascript(vJavascriptScript, null);
        }
    }

    private String getInfoTypeName(String aName) {
        // Maps "2" to "6" to named info categories; any other value, including "1", gives
        // "default".
        if (aName.equals("2")) return "disaster";
        else if (aName.equals("3")) return "edu";
        else if (aName.equals("4")) return "life";
        else if (aName.equals("5")) return "mountain";
        else if (aName.equals("6")) return "water";
        else return "default";
    }

    private String getModeTypeName(String aName) {
        // Maps "2" to "4" to named display modes; any other value gives "default".
        if (aName.equals("2")) return "elder";
        else if (aName.equals("3")) return "kid";
        else if (aName.equals("4")) return "voice";
        else return "default";
    }

}
