/*
 * Help screen that shows a bundled HTML usage guide in a WebView, picking the traditional-Chinese
 * page for zh-TW locales and the English page otherwise. The layout depends on registration state.
 * The incoming useCount and haveGoUseExplain extras decide whether the user may leave with back or
 * must press confirm, which marks the guide as seen and opens COF02010101 in place of this screen.
 */
package com.meltedor.reportnine;

import app.report.LanguageStrings;

import com.meltedor.reportnine.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Locale;

public class HLP02010101 extends BaseActivity {
	
	private ImageButton backButton;
	private WebView helpWebView;
	private TextView explainText;
	private Button confirmButton;
	private COM02010201 app = null;
	private String useCount;
	private boolean haveGoUseExplain;
	private LanguageStrings stringLoader;
	String language;
	String country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		stringLoader = new LanguageStrings(this);
		app = (COM02010201) getApplicationContext();
		
		// Reads the in-memory flag, which is false after each process start until something sets
		// it.
		if( app.settings.isRegistered() ) {
			setContentView(R.layout.hlp02010701);
		} else {
			setContentView(R.layout.hlp02010501);
		}

		View pad = findViewById(R.id.padding);
		// On Android 15 and later the padding view is sized to the status-bar height and the root
		// gets bottom padding for the navigation bar; earlier versions hide the spacer instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (view, insets) -> {
				int topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
				Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

				ViewGroup.LayoutParams lp = pad.getLayoutParams();
				lp.height = topInset;
				pad.setLayoutParams(lp);
				view.setPadding(0, 0, 0, nav.bottom);
				return insets;
			});
		} else {
			pad.setVisibility(View.GONE);
		}

		Bundle receivedData = getIntent().getExtras();
		// getExtras() returns null when the intent has none, and a missing useCount stays null,
		// which makes the equals calls in setupViews throw; starters must always pass both extras.
		useCount = receivedData.getString("useCount");
		haveGoUseExplain = receivedData.getBoolean("haveGoUseExplain");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//豎屏
		setupViews();
	}
	
	private void setupViews() {
		backButton = findViewById(R.id.imgBtnBack);
		backButton.setOnClickListener(backListener);
		confirmButton = findViewById(R.id.ivConfirm);
		confirmButton.setOnClickListener(confirmListener);

		helpWebView = findViewById(R.id.useHelpWeb);
		WebSettings settings=helpWebView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		//啟動JavaScript
		settings.setJavaScriptEnabled(true);
		helpWebView.setWebChromeClient(new WebChromeClient());

		/*** 取得系統語系並轉換成相對應的語系  ***********************************************/
		Locale locale = null;
		Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
		locale = mConfiguration.getLocales().get(0);
		language = locale.getLanguage();
		country = locale.getCountry();

		String strCurrentLanguage="";
		// Only the exact pair zh plus TW gets the Chinese page, so zh-CN or zh-HK fall through to
		// English.
		if(language.equals("zh") && country.equals("TW")){
			strCurrentLanguage = "CHT";
		}else{
			strCurrentLanguage = "ENG";
		}

		if(strCurrentLanguage.equals("CHT")) {
			helpWebView.loadUrl("file:///android_asset/userhelppage.html");
		} else {
			helpWebView.loadUrl("file:///android_asset/userhelppageEN.html");
		}
		// Back is offered once the guide has been confirmed before (useCount not "" and not "0",
		// e.g. "1") or when opened from the explain path; on first use ("" or "0") only confirm is
		// shown.
		if(((!useCount.equals("")) && (!useCount.equals("0"))) || haveGoUseExplain){
			backButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
		} else {
			backButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
		}
		explainText = findViewById(R.id.tvUseexplain);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Returns RESULT_OK with no data to a caller that started this screen for a result.
			setResult(Activity.RESULT_OK, null);
			finish();
		}
	};
	
	private View.OnClickListener confirmListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Updates both the stored preference and the in-memory settings so later visits, in
			// this process or a new one, see "1" and offer back.
			app.savePreference("useCount", "1");
			app.settings.setUseCount("1");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();  
			// Flag read by COF02010101 when it starts.
			bundle.putBoolean("returnMPG", true);
			intent.putExtras(bundle);
			intent.setClass(HLP02010101.this, COF02010101.class);
			startActivity(intent);
			finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Reuses the back button's listener when leaving is allowed; on first use the key is
			// consumed and does nothing, so confirm is the only way out.
			if(((!useCount.equals("")) && (!useCount.equals("0"))) || haveGoUseExplain){
				backButton.performClick();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
		
	}
}
