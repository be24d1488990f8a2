/*
 * Splash screen that fixes the app locale, shows an image for one second, then opens MPG02010101
 * and finishes. attachBaseContext chooses the language before any resource is loaded and stores it
 * as preferences. Each onResume runs a chain of device checks, and the first one that fires closes
 * every activity in the task and exits the process, in most cases after a toast. An emulator check
 * then runs separately after the chain.
 */
package com.meltedor.reportnine;

import app.report.DeviceChecks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Locale;
import java.util.Properties;

public class WEL02010101 extends AppCompatActivity {
    private LinearLayout rootLayout = null;
    private ImageView splashImage;

    /**
     * Runs in onCreate after the delayed navigation is posted; the post fires a second later, so
     * splashImage is already set when navigateToMain hides it.
     */
    private void setupWindow(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        splashImage = findViewById(R.id.ivWelcome);
        // Returning false leaves touches unconsumed, so they pass on as if no listener were set.
        splashImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
    
    private Runnable navigateRunnable = new Runnable() {
		@Override
		public void run() {
			navigateToMain();
		}
	};
	
	/**
	 * The Handler was created on the main thread, so this already runs there, and runOnUiThread
	 * runs the block at once.
	 */
	public void navigateToMain(){
		splashImage.setVisibility(View.GONE);
        runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(WEL02010101.this, MPG02010101.class);
                startActivity(intent);
                finish();
            }
        });
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
        Locale locale = newBase.getResources().getConfiguration().getLocales().get(0);
        String code = locale .getLanguage();
        String countryCode = locale.getCountry();
        
        COM02010201 appContext = (COM02010201) newBase.getApplicationContext();
        if(code.equals("") || code.toLowerCase().contains("zh")){
            code = "zh"; countryCode = "TW";
        }
        appContext.savePreference("languageCode", code);
        appContext.savePreference("region", countryCode);

        Locale currentLocale = new Locale.Builder().setLanguage(code).setRegion(countryCode).build();
        Locale.setDefault(currentLocale);
        Configuration configuration = newBase.getResources().getConfiguration();
        configuration.setLocale(currentLocale);

        // The edited configuration takes effect only through the new context that is handed to
        // super.
        Context context = newBase.createConfigurationContext(configuration);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wel02010501);

        View padding = findViewById(R.id.padding);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View decorView = getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView, (view, insets) -> {

                Insets bar = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                int statusH = statusInsets.top;

                padding.getLayoutParams().height = statusH;
                padding.requestLayout();

                view.setPadding(0, 0, 0, bar.bottom);
                return insets;
            });
        }else{
            padding.setVisibility(View.GONE);
        }

        Handler handler = new Handler();
        // Navigation is posted 1000 ms ahead, so the splash shows for about one second. The
        // environment checks in onResume can end the process before then.
        handler.postDelayed(navigateRunnable, 1000);
        setupWindow();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    // Exits the app when the device fails any of the environment checks
    @Override
    protected void onResume() {
        super.onResume();
        // The checks run in this order and only the first match acts. The proxy and suspicious-app
        // branches exit without a message.
        if(DeviceChecks.isProxyConfigured()){
            finishAffinity();
            System.exit(0);
        }else if(DeviceChecks.containsSuspiciousApp(this)){
            finishAffinity();
            System.exit(0);
        }else if(Settings.Secure.getInt(getContentResolver(), "development_settings_enabled" , 0) == 1) {
            // The literal keeps backslash-u sequences, and Properties.load turns them into
            // characters, producing the toast text. The developer-options and ADB branches share
            // one text, the two debugger branches share another and the two root branches share a
            // third.
            Properties properties = new Properties();
            try {properties.load(new StringReader(
                "key=\\u8acb\\u95dc\\u9589\\u958b\\u767c\\u8005\\u6a21\\u5f0f\\u5f8c\\u518d\\u4f7f\\u7528"));}
            catch (IOException e) {}
            Toast.makeText(this, properties.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
        }else if(Settings.Secure.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1) {
            Properties properties = new Properties();
            try {properties.load(new StringReader(
                "key=\\u8acb\\u95dc\\u9589\\u958b\\u767c\\u8005\\u6a21\\u5f0f\\u5f8c\\u518d\\u4f7f\\u7528"));}
            catch (IOException e) {}
            Toast.makeText(this, properties.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
        }else if(android.os.Debug.waitingForDebugger()){
            Properties properties = new Properties();
            try {properties.load(new StringReader(
                "key=\\u8acb\\u95dc\\u9589\\u5075\\u932f\\u6a21\\u5f0f\\u5f8c\\u518d\\u4f7f\\u7528"));}
            catch (IOException e) {}
            Toast.makeText(this, properties.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
        }else if(android.os.Debug.isDebuggerConnected()){
            Properties properties = new Properties();
            try {properties.load(new StringReader(
                "key=\\u8acb\\u95dc\\u9589\\u5075\\u932f\\u6a21\\u5f0f\\u5f8c\\u518d\\u4f7f\\u7528"));}
            catch (IOException e) {}
            Toast.makeText(this, properties.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
        }else if(DeviceChecks.isRooted()){
            Properties properties = new Properties();
            try {properties.load(new StringReader(
                "key=\\u7981\\u6b62\\u4f7f\\u7528\\u65bcRooted\\u88dd\\u7f6e"));}
            catch (IOException e) {}
            Toast.makeText(this, properties.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
        }else{
            // Asks the which tool for su; any output line counts as su being present. If the
            // command cannot run, the IOException is swallowed and the check passes.
            try {
                String[] cmds = {"/system/xbin/which", "su"};
                Process process = Runtime.getRuntime().exec(cmds);
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                try {
                if (in.readLine() != null) {
                    Properties properties = new Properties();
                    try {properties.load(new StringReader(
                        "key=\\u7981\\u6b62\\u4f7f\\u7528\\u65bcRooted\\u88dd\\u7f6e"));}
                    catch (IOException e) {}
                    Toast.makeText(this, properties.getProperty("key"), Toast.LENGTH_SHORT).show();
                    finishAffinity();
                    System.exit(0);
                }
                } finally {
                    // The reader and the process are released whether or not a line was read.
                    in.close();
                    process.destroy();
                }
            } catch (IOException e) {}
        }

        // This check sits outside the else-if chain, so it still runs when every check above
        // passes.
        if(DeviceChecks.isEmulator()){
            Properties properties = new Properties();
            try {properties.load(new StringReader(
                "key=\\u7981\\u6b62\\u4f7f\\u7528\\u65bc\\u6a21\\u64ec\\u5668"));}
            catch (IOException e) {}
            Toast.makeText(this, properties.getProperty("key"), Toast.LENGTH_SHORT).show();
            finishAffinity();
            System.exit(0);
        }
    }
}
