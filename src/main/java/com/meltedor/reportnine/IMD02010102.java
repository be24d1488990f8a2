/*
 * Shows a server-hosted web page in a WebView once a "CallTel" value exists in the stored
 * settings. onCreate builds urlPrefix from the server IP and port in app.settings and then sets up
 * the views. Each onResume does one of two things: it loads urlPrefix + "webControl" through
 * showLoadingIfOnline, or, when no CallTel value is stored, it asks the user to open COF02010101
 * or leave. The hardware back key and the on-screen back button share one handler, which walks
 * back through the WebView history before finishing with RESULT_OK.
 */
package com.meltedor.reportnine;

import app.report.ApiClient;
import app.report.LanguageStrings;

import app.store.SettingDao;

import model.Setting;

import com.meltedor.reportnine.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 山域及溺水事件
 */
public class IMD02010102 extends BaseActivity {
    private ImageButton backButton;
    private WebView webView;
    private String urlPrefix = "";
    private TextView imdLabel;
    private COM02010201 app;
    private ProgressDialog loadingDialog = null;
    private SettingDao settingsStore;
    /**
     * Filled by hasCallTel from the last "CallTel" setting found. It keeps its earlier value when
     * no such record exists, so once set it stays non-empty.
     */
    private String telNumber = "";
    private LanguageStrings stringLoader;

    /**
     * 初始化控制項
     */
    private void initViews() {
        backButton = findViewById(R.id.imgBtnBack);
        backButton.setOnClickListener(backListener);
        setProgressBarIndeterminateVisibility(true);
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        // No-cache mode plus the clearCache call below make each load go to the server rather than
        // to a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                // On a load error, ApiClient.getErrorMessage turns the error code into a short
                // toast and the WebView is hidden; showLoadingIfOnline makes it visible again on
                // the next load.
                Toast.makeText(getApplicationContext(),
                        ApiClient.getErrorMessage(errorCode),
                        Toast.LENGTH_SHORT).show();
                webView.setVisibility(View.GONE);
            }

        });

        webView.clearCache(true);
        imdLabel = findViewById(R.id.tvImd);
        imdLabel.setText(stringLoader.translate("山域及溺水事件"));
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception from the WebView or from finish is discarded, so a failed back press
            // does nothing.
            try {
                // Pages opened inside the WebView are stepped back one at a time; only when its
                // history is empty does the activity end with RESULT_OK and no data.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    setResult(RESULT_OK, null);
                    finish();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Does nothing when the WebView is not set up. Otherwise it loads url only when the active
     * network reports connected; with no connection it shows a short toast and leaves the WebView
     * as it was.
     */
    public void showLoadingIfOnline(String url) {
        if (webView != null) {
            final ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
                // Shown right after loadUrl with no title; the last argument lets the back key
                // cancel it, and onPageFinished dismisses it when the page is done.
                loadingDialog = ProgressDialog.show(IMD02010102.this, null,
                        stringLoader.translate("IMD02010101_2"), false, true);
                return;
            }
            Toast.makeText(this, stringLoader.translate("IMD02010101_1"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 活動生命週期 開始
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stringLoader = new LanguageStrings(this);
        app = (COM02010201) this.getApplicationContext();
        if (app.settings.isLargeScreen()) {
            setContentView(R.layout.imd02010701);
        } else {
            setContentView(R.layout.imd02010501);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        settingsStore = new SettingDao(this);
        urlPrefix = "http://" + app.settings.getServerIP() + ":" + app.settings.getServerPort() + "/tyfdapp/";
        initViews();

    }

    /**
     * 建立menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * 重新檢查點選back按鍵時的行為
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed and routed through backButton, so it behaves like the
            // on-screen button instead of closing the activity directly.
            case KeyEvent.KEYCODE_BACK:
                if (true) {// 是否要攔截back事件
                    backButton.performClick();// 要做的事情
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        try {
            // The settings store is read on every resume, so a CallTel value stored while this
            // activity was in the background is picked up on return.
            if (hasCallTel()) {
                // Loads the page and shows the loading dialog only when a network is connected.
                showLoadingIfOnline(urlPrefix + "webControl");
            } else {
                // Without a CallTel value, this dialog cannot be dismissed with back or an outside
                // touch; the user must either open COF02010101 or leave through the back handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(stringLoader.translate("REC02010101_1"));
                builder.setMessage(stringLoader.translate("REC02010101_5"));
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setCancelable(false);
                builder.setPositiveButton(stringLoader.translate("setting"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        IMD02010102.this,
                                        COF02010101.class);
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(stringLoader.translate("REC02010101_4"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backButton.performClick();
                            }
                        }).show();
            }
        } catch (Exception e) {
        }
        // super.onResume sits after the try block, so it is reached even when building the dialog
        // throws.
        super.onResume();
    }

    /**
     * Scans every stored setting, and the last record whose key is "CallTel" wins. Example:
     * records [Lang=x, CallTel=119] set telNumber to "119" and return true.
     */
    public boolean hasCallTel() {
        List<Setting> settingList = settingsStore.listSettings();
        if (settingList.size() != 0) {
            for (int index = 0; index < settingList.size(); index++) {
                Setting record = settingList.get(index);
                if (record.getKey().equals("CallTel")) {
                    telNumber = record.getValue();
                }
            }
        }
        return !telNumber.equals("");
    }

}
