/*
 * Shows a web page inside a dialog, and puts an error panel in its place when the main page fails
 * to load. newInstance stores the host activity, the user token and the page address in static
 * fields shared by every instance; the address is built by appending the token to a fixed address.
 * onCreateView configures the WebView, loads that address and fades it in. Tapping the error text
 * hides the panel and loads the same address again.
 */
package com.meltedor.report.entity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;

/**
 * 純內嵌網頁DialogFragment
 */
public class BearWebviewDialogFragment extends DialogFragment
{
    private static final String TAG = "BearWebviewDialogFragment";
    private WebView dialogWebview = null;
    private ConstraintLayout mWebErrorView = null;
    /**
     * These fields are static, so the latest newInstance call decides what every instance loads,
     * and the values are not restored after recreation.
     */
    private static BearMainActivity mActivity;
    private static String mUserToken;
    private static String mWebURL;

    public BearWebviewDialogFragment()
    {

    }

    public static BearWebviewDialogFragment newInstance(BearMainActivity aActivity, String aUserToken)
    {
        BearWebviewDialogFragment frag = new BearWebviewDialogFragment();
        mActivity = aActivity;
        mUserToken = aUserToken;
        mWebURL = "https://bear.emic.gov.tw/MY/#/socailNotify&sP_USR_SN=" + aUserToken;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.bear_webview_alertdialog, container, false);

        dialogWebview = view.findViewById(R.id.dialogWebview);
        mWebErrorView = view.findViewById(R.id.ViewDialogWeberror);
        // The error panel starts hidden and is shown only by onReceivedError below.
        mWebErrorView.setVisibility(View.GONE);
        TextView txtWebError = view.findViewById(R.id.txtDialogWeberror);
        // Retry swaps the two views back and reloads mWebURL from the start.
        txtWebError.setOnClickListener(v -> {
            mWebErrorView.setVisibility(View.GONE);
            dialogWebview.setVisibility(View.VISIBLE);
            dialogWebview.loadUrl(mWebURL);
        });

        WebSettings webSettings = dialogWebview.getSettings();
        webSettings.setSupportMultipleWindows(false);//禁止內部處理多個視窗，以打開新的視窗
        webSettings.setDomStorageEnabled(true);// 啟用DOM存儲API
        webSettings.setDatabaseEnabled(true);// 啟用資料庫存儲API
        // File and content access and DOM storage are allowed; mixed content follows the browser's
        // compatibility rules, so plain http scripts are not loaded into the https page.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(true);// 設定寬viewport標記點的支援，以及輔助的功能特性
        webSettings.setSupportZoom(true);// 設置是否支援變焦
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 覆蓋快取使用方式 例如 LOAD_DEFAULT, LOAD_CACHE_ELSE_NETWORK, LOAD_NO_CACHE, LOAD_CACHE_ONLY
        webSettings.setLoadWithOverviewMode(true);// 設置 WebView 的以正常windows scale
        webSettings.setJavaScriptEnabled(true);// 啟用WebView執行Javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);// 禁止Javascript自動開啟視窗
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 僅允許相容的混合內容
        // The view is drawn through a hardware layer, which the fade-in animation below then runs
        // on.
        dialogWebview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        dialogWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                // Failures of images, scripts or frames inside the page are ignored. Only a failed
                // main document replaces the page with the error panel.
                if (!request.isForMainFrame())
                {
                    return;
                }
                dialogWebview.setVisibility(View.GONE);
                mWebErrorView.setVisibility(View.VISIBLE);
            }
        });
        dialogWebview.loadUrl(mWebURL);
        // Fades the page in from fully transparent to opaque over 1000 ms.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);
        dialogWebview.startAnimation(animation);
        dialogWebview.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent background lets the layout's own background show, and the window wraps its
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.bear_webview_alertdialog);
        return dialog;
    }
}
