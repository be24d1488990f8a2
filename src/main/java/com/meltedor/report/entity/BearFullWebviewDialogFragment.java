/*
 * Shows a web page full screen inside a dialog and connects that page to the host activity.
 * newInstance stores the link in the arguments, and onCreate reads it back. onCreateView
 * configures the WebView through SettingWebViewService before loading the link. Each navigation
 * either stays in the WebView, when its host matches the starting link's host, or is handed to
 * another app through JumpAppOpenActivity. Page script reaches the app through the AndroidApp
 * interface for location, login tokens, closing and speech input, and speech and file-chooser
 * results come back through result callbacks that pass them to the page.
 */
package com.meltedor.report.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.databinding.BearFragmentWebBinding;
import com.meltedor.report.utility.BearFunction;
import com.meltedor.report.utility.BearNoSuggestionsWebview;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 *  程式說明： 全螢幕 WebView 對話框
 * */
public class BearFullWebviewDialogFragment extends DialogFragment {
    private static final String TAG = "BearFullWebviewDialogFragment";
    /**
     * Assigned by newInstance and again in onAttach when the host is a BearMainActivity. GetGps
     * reads its tracker, and startVoiceRecognition returns early while it is null.
     */
    private BearMainActivity mActivity;
    /**
     * Starting address, read from the arguments in onCreate. Its host is what isAppHost compares
     * against, which decides both in-WebView navigation and location grants.
     */
    private String mLinkUrl;
    private BearNoSuggestionsWebview mWebview;
    private ProgressBar mProBarLoging;
    /**
     * The page's pending file-chooser callback, saved by onShowFileChooser. onActivityResult
     * answers it and clears it, and the photo launcher also answers it on a successful capture.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code that onRequestPermissionsResult uses to recognise the microphone request.
     */
    private static final int mREQUEST_RECORD_AUDIO_PERMISSION = 12116666;
    private Uri mPhotoPathUri;
    private MediaPlayer mAlertMediaPlayer = null;
    private ConstraintLayout mParentView;
    private ConstraintLayout mWebErrorView = null;
    /**
     * Callback name sent by speechStart and echoed back as the first argument of
     * window.speechResult. While it is empty, no recognition result is sent to the page.
     */
    private String mVoiceResultFunName = "";

    // 拍照完成後將照片回傳給網頁的檔案選擇
    private ActivityResultLauncher<Uri> PhotoActivityLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    // Passes the photo only when the camera reported success and a target Uri
                    // exists. A false result leaves the page callback unanswered here.
                    if (result && mPhotoPathUri != null && !mPhotoPathUri.equals("")) {
                        mFilePathCallback.onReceiveValue(new Uri[]{mPhotoPathUri});
                    }
                }
            });

    //JavaScriptInterface 物件
    public class WebViewJavaScriptInterface {

        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        } // 子執行緒

        /**
         * Returns the activity tracker's position joined by a comma, for example "25.03,121.56".
         * When no tracker exists it returns "0.0,0.0", so the page always receives two numbers.
         */
        @JavascriptInterface
        public String GetGps() {
            if (mActivity.mGpsTracker != null)
                return mActivity.mGpsTracker.getLatitude() + "," + mActivity.mGpsTracker.getLongitude();
            else
                return "0.0,0.0";
        }

        /**
         * Opens a page-supplied link outside the WebView through the same ACTION_VIEW path used
         * for other external links.
         */
        @JavascriptInterface
        public void OpenNewWindows(String url) {
            JumpAppOpenActivity(url);
        }

        @JavascriptInterface
        public void UserLogin(String token) {
            BearFunction.BearLog(TAG, "token: " + token);
            // Forwards the token only when it is longer than 20 characters. Null, empty or shorter
            // values are only logged.
            if (token != null && token.length() > 20) {
                BearFunction.UpdateDeviceTokenforTedpc(token, "3");
            }
        }

        @JavascriptInterface
        public void ExitWebView() {
            // Interface methods are called off the main thread, so the dismissal is posted to the
            // main looper, where dialog changes must run.
            new Handler(Looper.getMainLooper()).post(() -> {
                dismiss();
            });
        }

        @JavascriptInterface
        public void speechStart(String funName) {
            // Stores the callback name and starts recognition on the main thread. A second call
            // before a result arrives replaces the name, so only the latest caller is answered.
            new Handler(Looper.getMainLooper()).post(() -> {
                mVoiceResultFunName = funName;
                startVoiceRecognition();

            });
        }

    }

    /**
     * The link goes into the arguments bundle, so it survives the system re-creating the fragment.
     * The activity is set directly on the field, and after re-creation only onAttach restores it.
     */
    public static BearFullWebviewDialogFragment newInstance(BearMainActivity activity, String linkUrl) {
        BearFullWebviewDialogFragment dialog = new BearFullWebviewDialogFragment();
        dialog.mActivity = activity;
        Bundle args = new Bundle();
        args.putString("linkUrl", linkUrl);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Refills mActivity when the fragment is attached without passing through newInstance, for
        // example after the system re-creates it.
        if (context instanceof BearMainActivity) {
            mActivity = (BearMainActivity) context;
        }
    }

    private BearFragmentWebBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen dialog theme. setStyle only takes effect when called before the
        // dialog is created, which is why it runs in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogFullScreen);
        // With no arguments, mLinkUrl stays null, and isAppHost then returns false for every URL.
        if (getArguments() != null) {
            mLinkUrl = getArguments().getString("linkUrl");
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound and the WebView configured before loadUrl, so the clients and the
        // script interface are already in place for the first page.
        binding = BearFragmentWebBinding.inflate(inflater, container, false);
        mWebview = binding.myWebview;
        mWebErrorView = binding.ViewWeberror;
        SettingWebViewService();
        mWebview.loadUrl

                (mLinkUrl);
        // Handles voice results: it takes the first recognised phrase, escapes it, and calls
        // window.speechResult(name, text) in the page.
        mVoiceLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int resultCode = result.getResultCode();
                    Context context = BearFullWebviewDialogFragment.this.getActivity();
                    if (resultCode == Activity.RESULT_OK && result.getData() != null) {
                        ArrayList<String> resultData = result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String voiceResultText = resultData.get(0);
                        // Sends nothing when no callback name was given or when the phrase is
                        // blank after trimming.
                        if (mVoiceResultFunName != null && mVoiceResultFunName.length() > 0 && voiceResultText != null && voiceResultText.trim().length() > 0) {
                            // 跳脫反斜線與單引號，避免辨識文字破壞 JavaScript 字串
                            String escapedText = voiceResultText.replace("\\", "\\\\").replace("'", "\\'");
                            // For example, with callback cb and the phrase it's, the escaped text
                            // is it\'s, and the call becomes
                            // javascript:window.speechResult('cb','it\'s').
                            mWebview.loadUrl("javascript:window.speechResult('" + mVoiceResultFunName + "','" + escapedText + "')");
                        }
                    }
                });
//        先拿到目標view的容器物件
        // 採用WindowInsetsController new method
        final WindowInsetsControllerCompat windowInsetsControllerCompat =
                WindowCompat.getInsetsController(requireDialog().getWindow(), binding.getRoot());

        // The controller hides the status bar and requests dark navigation-bar icons, which suit a
        // light background.
        if (null != windowInsetsControllerCompat) {

            // 隱藏狀態列
            windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.statusBars());
            windowInsetsControllerCompat.setAppearanceLightNavigationBars(true);

        }

// 第二步 : 監聽目標容器的padding, 並且依照WindowInsets資訊修改它
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (view, windowInsets) -> {

            //底部navigation, WindowInsets save navigation bar info
            @NonNull Insets navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
            //設置padding
            view.setPadding(0, 0, 0, navigationBarInsets.bottom);

            // Returns the insets without consuming them, so child views still receive them. Only
            // the bottom padding is set, which keeps content above the navigation bar.
            return windowInsets;
        });


        return binding.getRoot();
    }

    /**
     * Builds the dialog window with a transparent background and no dismissal on outside touch.
     * The back key closes it, and the window attributes make it fill the screen anchored at the
     * bottom.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The WRAP_CONTENT size set here is replaced further down by MATCH_PARENT for both width
        // and height.
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(false);  //點黑背景不取消
        mDialog.setContentView(R.layout.bear_alarm_dialog);
        // 返回鍵攔截
        mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true for the back key stops the event here after dismissing. Other
                // keys return false and go on to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // Gravity, width and height take effect together through setAttributes.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return mDialog;

    }

    /**
     * Configures rendering, storage, file and content access, JavaScript and zoom. It then
     * installs the download listener, the chrome client, the view client and the AndroidApp
     * interface. It is called once from onCreateView, before the first load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void SettingWebViewService() {
        // 设置硬件加速
        mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings mWebSettings = mWebview.getSettings();
//設置缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存加载方式
        //开启DOM storage API功能
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);  //開啟 database storage API功能
        mWebSettings.setAllowFileAccess(true);    //訪問文件數據
        mWebSettings.setAllowContentAccess(true); //訪問 內容 URL provider
        mWebSettings.setUseWideViewPort(true); //支援viewport的屬性，特別是meta viewport
        mWebSettings.setSupportZoom(true); //支援縮放
        mWebSettings.setLoadWithOverviewMode(true); //設置 WebView 是否應該縮小內容以適合螢幕的寬度
        // JavaScript must be enabled for both the AndroidApp interface and the window.speechResult
        // call to work.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//JS 可否允許彈出式視窗
        mWebSettings.setAllowFileAccessFromFileURLs(true); // 允許 file URL 中的 JS 存取其他 file URL
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //僅允許相容的混合內容
        // 設置註冊 function 下載連結
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                JumpAppOpenActivity(url);
            }
        });
        // setWebChromeClient覆寫某些瀏覽器功能
        // 解决权限问题
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location only to origins whose host matches the starting link's host.
                // Because the retain argument is false, the grant is not remembered for later
                // requests.
                callback.invoke(origin, isAppHost(origin), false);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                // Builds the picker from the page's parameters, then narrows it to openable items.
                // setDataAndType points it at images, while EXTRA_MIME_TYPES also allows video.
                Intent intent = fileChooserParams.createIntent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                // The callback is kept for onActivityResult, which recognises this launch by
                // request code 111.
                mFilePathCallback = filePathCallback;
                startActivityForResult(intent, 111);
                // Returning true tells the WebView that the callback will be answered later.
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Returns true without ever sending resultMsg, so a script's request for a new
                // window produces no second WebView.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 网页加载开始时回调
                super.onPageStarted(view, url, favicon);
                // Shows the loading bar at each page start. Page finish, load errors and SSL
                // errors each hide it again.
                showProgressBar();
            }


            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hideProgressBar();

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // 接收https SSL证书错误回调
                super.onReceivedSslError(view, handler, error);
                hideProgressBar();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 网页加载结束回调
                super.onPageFinished(view, url);
                hideProgressBar();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Routes each navigation. Message links and the listed outside hosts and schemes
                // go to external apps, the starting link's host loads in this WebView, and
                // everything else also goes outside. Every branch returns true, so the WebView
                // never loads a URL on its own.
                String sUrl = request.getUrl().toString();
                if (sUrl.toLowerCase().contains("line://msg/")) {
                    // Message links open only if the app named by BearConfig.OtherLoginLineName is
                    // installed; otherwise a snackbar tells the user.
                    if (BearFunction.isInstallApp(BearConfig.OtherLoginLineName, "")) {
                        JumpAppOpenActivity(sUrl);
                    } else {
                        BearFunction.ShowSnackbar(getView(), getString(R.string.bear_not_install_line));
                    }
                } else if (sUrl.toLowerCase().contains("www.youtube.com")) {
                    JumpAppOpenActivity(sUrl);

                } else if (sUrl.toLowerCase().contains("line.naver.jp")) {
                    JumpAppOpenActivity(sUrl);

                } else if (sUrl.toLowerCase().contains("facebook.com")) { //FB
                    JumpAppOpenActivity(sUrl);
                } else if (sUrl.toLowerCase().contains("twitter.com")) { //Twitter
                    JumpAppOpenActivity(sUrl);
                } else if (sUrl.toLowerCase().contains("social-plugins.line.me/lineit/share")) { //Line
                    JumpAppOpenActivity(sUrl);
                } else if (sUrl.toLowerCase().contains("mailto:")) { //郵件寄送
                    JumpAppOpenActivity(sUrl);
                } else if (sUrl.toLowerCase().contains("sms:")) {//簡訊
                    JumpAppOpenActivity(sUrl);
                } else if (sUrl.toLowerCase().contains("tel:")) {//電話
                    JumpAppOpenActivity(sUrl);
                } else if (sUrl.contains("showmenu=2")) { // 開啟系統瀏覽器
                    JumpAppOpenActivity(sUrl);
                } else if (isAppHost(sUrl)) {
                    // Same-host URLs are loaded here explicitly. Because the method returns true,
                    // the WebView does not start its own load of the same URL.
                    view.loadUrl(sUrl);
                    return true;
                } else {
                    // For example, with a starting link on host a, a link to host a loads at the
                    // previous step, while a link to host b reaches this branch and opens
                    // externally.
                    JumpAppOpenActivity(sUrl);
                }
                return true;
            }
        });

//JavaScript呼叫别名“AndroidApp
        mWebview.addJavascriptInterface(new WebViewJavaScriptInterface(getActivity()), "AndroidApp");

    }

    /**
     * Hands a URL to whichever app handles ACTION_VIEW for it. A null or blank URL is ignored, and
     * if no app can open it, the exception is swallowed without telling the user. NEW_TASK starts
     * the target in its own task.
     */
    public void JumpAppOpenActivity(String url) {
        if (url != null && url.trim().length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // 無可開啟此連結的應用程式
            }
        }
    }

    /**
     * Compares hosts case-insensitively, so Example.org matches example.org. It returns false when
     * either URL has no host, for example a mailto: link or a relative string, or when mLinkUrl is
     * null.
     */
    private boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && mLinkUrl != null && host.equalsIgnoreCase(Uri.parse(mLinkUrl).getHost());
    }


    /**
     * Creates an empty, uniquely named .jpg in the photo folder under the app's external files
     * directory. The name is JPEG_, then a yyyyMMdd_HHmmss stamp, an underscore and a random
     * suffix added by createTempFile. It returns null on any failure.
     */
    private File createImageFile() {
        File imageFile = null;
        try {
            String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
            String sPath = BearFunction.getExternalFilesDir() + "/" + BearConfig.PhotoTempSaveDir;
            File root = new File(sPath);
            if (!root.exists()) {
                // mkdir creates only the last directory level and its result is not checked. A
                // failure shows up as an exception from createTempFile, which the catch below
                // absorbs.
                root.mkdir();
            }
            imageFile = File.createTempFile(timeStamp, ".jpg", root);
        } catch (Exception ex) {
        }
        return imageFile;
    }

    // 按照新方法申請權限
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the microphone request code is handled. If permission is granted, recognition
        // starts again; otherwise a snackbar message is shown.
        if (requestCode == mREQUEST_RECORD_AUDIO_PERMISSION) {

            // 如果使用者允許的話
            if (grantResults.length > 0 &&
                    grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED) {
                startVoiceRecognition();
            } else {
                BearFunction.ShowSnackbar(this.getView(), "\u8a9e\u97f3\u6b0a\u9650\u88ab\u62d2\u7d55\u4f7f\u7528");
            }
        }
    }

    /**
     * Assigned in onCreateView and launched by startVoiceRecognition.
     */
    private ActivityResultLauncher<Intent> mVoiceLauncher;

    /**
     * With microphone permission, launches the platform speech recognizer in free-form mode with a
     * prompt. Without it, asks for permission, and onRequestPermissionsResult calls back here when
     * it is granted. Any exception, such as no recognizer activity being present, shows a snackbar
     * message instead.
     */
    @SuppressLint("MissingPermission")
    public void startVoiceRecognition() {
//判斷使用者是否有允許該權限
        try {
            if (mActivity == null) {
                return;
            }
            if (ActivityCompat.checkSelfPermission(
                    mActivity,
                    android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                //新的 Intent，辨識語音成文字
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                //模式為自由問答，讓使用者可以說完整個句子
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                //設定提示文字
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "\u8a66\u8457\u8aaa\u4e9b\u4ec0\u9ebc\u5427");

                mVoiceLauncher.launch(intent);

                // 如果使用者沒有允許
            } else {
                //要求使用者允許該權限，帶入權限與 requestcode
                requestPermissions(new String[]{
                                android.Manifest.permission.RECORD_AUDIO},
                        mREQUEST_RECORD_AUDIO_PERMISSION);
            } // check permission
        } catch (Exception ex) {
            BearFunction.ShowSnackbar(this.getView(), "\u60a8\u7684\u8a2d\u5099\u4e0d\u652f\u63f4\u8a9e\u97f3\u8b58\u5225");
        }
    }

    // 取回檔案選擇的結果並回傳給網頁
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (null == mFilePathCallback) return;
            // parseResult yields the chosen Uris, or null on cancel, so the page is answered
            // either way. The callback is then cleared so it is answered only once.
            mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFilePathCallback = null;
        }

    }

    private void showProgressBar() {
        binding.proBarLoging.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        binding.proBarLoging.setVisibility(View.GONE);
    }


}
