/*
 * Shows a web page, such as a map, whose URL arrives encrypted in the "mapUrl" extra. onCreate
 * picks the layout, handles window insets, decrypts the URL and calls initWebView. initWebView
 * configures the WebView and hands the URL to loadMap. loadMap loads the page only when a network
 * connection is active and shows a progress dialog that onPageFinished dismisses. A load error
 * shows ApiClient's message for the error code and hides the WebView. Back, by key or button,
 * finishes with RESULT_OK and no data.
 */
package com.meltedor.reportnine;

import app.report.ApiClient;
import app.report.LanguageStrings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.meltedor.reportnine.BaseActivity;

import crypto.CryptoUtil;

public class REC02030103 extends BaseActivity {
	private String mapUrl;
	private WebView webView;
	private ImageButton backButton;
	private ProgressDialog progressDialog = null;
	private COM02010201 appContext;
	private LanguageStrings stringLoader;

	private OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			 setResult(RESULT_OK,null);
			 finish();
		}
	};

	private void initWebView() {
		backButton = findViewById(R.id.imgBtnBack);
		backButton.setOnClickListener(backListener);

		setProgressBarIndeterminateVisibility(true);

		webView = findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebViewClient(new WebViewClient() { 
			public void onPageFinished(WebView view, String url) { 
				// progressDialog exists only if loadMap found a connection. Without one no page
				// loads, so this callback does not run.
				progressDialog.dismiss();
			}
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), ApiClient.getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();
				webView.setVisibility(View.GONE);
			}
		});
		// The true argument also clears the disk cache, which together with LOAD_NO_CACHE makes
		// each visit fetch the page fresh.
		webView.clearCache(true);
		loadMap(mapUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stringLoader = new LanguageStrings(this);
		appContext=(COM02010201) getApplicationContext();
		if(appContext.settings.isLargeScreen())	
			setContentView(R.layout.rec02030703);
		else
			setContentView(R.layout.rec02030506);


		final View padding = findViewById(R.id.padding);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (view, insets) -> {
				Insets navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
				int statusBarHeight = (insets.getInsets(WindowInsetsCompat.Type.statusBars())).top;
				padding.getLayoutParams().height = statusBarHeight;
				padding.requestLayout();
				view.setPadding(0, 0, 0, navigationBarInsets.bottom);
				return insets;
			});
		}else{
            padding.setVisibility(View.GONE);
        }

		Bundle bundle = getIntent().getExtras();
		mapUrl=CryptoUtil.de(bundle.getString("mapUrl"));

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initWebView();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {   
			backButton.performClick();	
			return true;
		}   
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * Does nothing while webView is null. Without an active connected network it only shows a
	 * toast and loads nothing.
	 */
	public void loadMap(String mapUrl){
		if (webView != null) {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo active = manager.getActiveNetworkInfo();
			if (active != null && active.isConnected()) {
				   
				webView.loadUrl(mapUrl);
				// The last argument makes the dialog cancelable, so the user can dismiss it with
				// back before the page finishes.
				progressDialog = ProgressDialog.show(REC02030103.this, null,getString(R.string.IMD02010101_2), false, true); 
		
			} else {
				Toast.makeText(this, getString(R.string.IMD02010101_1), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
