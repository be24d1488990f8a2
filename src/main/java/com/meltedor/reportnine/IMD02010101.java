/*
 * Shows a server web page for the call number stored in the local settings. onCreate picks the
 * layout, builds the server base URL from the configured IP and port, and sets up the WebView and
 * back button. Each onResume reads the stored CallTel setting: if one is found it loads the
 * webControl page with a query built from that number, and otherwise it offers a dialog to open
 * the settings screen or leave. Back first walks the WebView's history before finishing the
 * activity. A progress dialog is opened with each load and closed when the page finishes.
 */
package com.meltedor.reportnine;

import app.report.ApiClient;
import app.report.LanguageStrings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.store.SettingDao;

import model.Setting;

import com.meltedor.reportnine.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import n.K;

public class IMD02010101 extends BaseActivity
{
    private COM02010201 appState;

    private ProgressDialog myProgressDialog = null;
    private WebView webView;
    private ImageButton backButton;
    private String baseUrl;
    /**
     * Holds the last CallTel value found in settings; an empty string means none has been found
     * yet.
     */
    private String callTel = "";
    
    private SettingDao settingsStore;
    
    private LanguageStrings stringLoader;
    
    private TextView titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.stringLoader = new LanguageStrings(this);
        
        appState = (COM02010201)getApplicationContext();
		if (appState.settings.isLargeScreen() == false)
		{
			setContentView(R.layout.imd02010501);
		}
		else
		{
			setContentView(R.layout.imd02010701);
		}
        

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.settingsStore = new SettingDao(this);

        this.baseUrl = "http://" + this.appState.settings.getServerIP() + ":" + this.appState.settings.getServerPort() + "/tyfdapp/";

        boolean debugMode = COM02010201.debugMode;
		this.initWebView();
		
    }


    
    
    private View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                // Walks back through pages visited inside the WebView first, and finishes with
                // RESULT_OK only when there is no history left.
                if (webView.canGoBack())
                {
                    webView.goBack();
                }
                else
                {
                    IMD02010101.this.setResult(RESULT_OK, null);
                    IMD02010101.this.finish();
                }
            }
            catch(Exception e){}
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The hardware back key is routed to the same logic as the on-screen back button.
            backButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume()
    {
    	try
     	{
     		// Runs on every resume, so coming back from the settings screen re-checks CallTel and
     		// loads the page once it is set.
     		if (this.hasCallTel())
     		{
     			loadPage(baseUrl + "webControl");
     		}
     		else
         	{
     	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
     	        builder.setTitle(this.getString(R.string.REC02010101_1));
     	        builder.setMessage(this.getString(R.string.REC02010101_5));
     	        builder.setIcon(android.R.drawable.ic_dialog_info);
     	        builder.setCancelable(false);
     	        builder.setPositiveButton(this.getString(R.string.setting),new DialogInterface.OnClickListener()
     	        {
 					@Override
 					public void onClick(DialogInterface arg0, int arg1)
 					{
 						Intent intent = new Intent(IMD02010101.this, COF02010101.class);
                          IMD02010101.this.startActivity(intent);
 					}
     	       });
     	        builder.setNegativeButton(this.getString(R.string.REC02010101_4),new DialogInterface.OnClickListener()
     	   {
 					@Override
 					public void onClick(DialogInterface arg0, int arg1)
 					{
 						// Declining goes through the back button's logic, which finishes the
 						// activity when the WebView has no history.
 						IMD02010101.this.backButton.performClick();
 					}
     	   }).show();
         	}
     	}
     	catch(Exception e)
     	{
     	}
     	super.onResume();
    }
    

    private void initWebView()
    {
        this.backButton = (ImageButton)this.findViewById(R.id.imgBtnBack);
        this.backButton.setOnClickListener(this.backClickListener);

        this.setProgressBarIndeterminateVisibility(true);
        this.webView = (WebView)this.findViewById(R.id.webview);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        // No caching, together with clearCache below, so each load fetches the page from the
        // server again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        this.webView.setWebViewClient(new WebViewClient()
        {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // The error code is turned into a message by ApiClient, and the WebView is hidden
                // so the failed page is not shown.
                Toast.makeText(IMD02010101.this.getApplicationContext(), ApiClient.getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();

                IMD02010101.this.webView.setVisibility(View.GONE);
            }

            public void onPageFinished(WebView view, String url)
            {
                myProgressDialog.dismiss();
            }
        });
        
        this.webView.clearCache(true);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                List<Setting> settings = new ArrayList<Setting>();
            }
        }).start();
        
        this.titleView = (TextView)this.findViewById(R.id.tvImd);
    }

    /**
     * Appends "?" unless the URL already ends with one, then adds the page, f and num pairs, where
     * num is callTel passed through K.en. For example, baseUrl + "webControl" becomes baseUrl +
     * "webControl?" followed by the joined query. An encoding failure is rethrown unchecked.
     */
    protected String buildUrl(String url)
    {
        if (!url.endsWith("?"))
        {
            url += "?";
        }

        List<Pair<String, String>> data = new LinkedList<Pair<String, String>>();
        data.add(new Pair<String, String>("page", "Tfqve7Vz8sjTOllavM2iqQ=="));
        data.add(new Pair<String, String>("f", "mEVGqirfmRhegb4W/rVjbA=="));
        data.add(new Pair<String, String>("num", K.en( this.callTel)));
        String joinedQuery;
        try
        {
            joinedQuery = ApiClient.buildQueryString(data);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
        return url + joinedQuery;
    }

    
    public boolean hasCallTel()
    {
    	// Scans every stored setting, and the last one with key CallTel wins. If none matches,
    	// callTel keeps whatever value it already had, so the result is false only while that
    	// value is empty.
    	boolean flag = true;
    	
    	List settings =settingsStore.listSettings();

    	if (settings.size()!= 0)
    	{
    		for (int i =0;i<settings.size();i++)
    		{
    			Setting s = (Setting)settings.get(i);
    			
    			if (s.getKey().equals("CallTel"))
    			{
    				this.callTel = s.getValue();
    			}
    		}
    	}
    	if (this.callTel.equals(""))
    	{
    		flag = false;
    	}

    	return flag;
    }
    
    public void loadPage(String url)
    {
    	
        if (this.webView != null)
        {
        	ConnectivityManager localConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();

        	// With no active connected network, only a toast is shown: the WebView stays as it was
        	// and no progress dialog opens.
        	if ( (localNetworkInfo == null) || (!localNetworkInfo.isConnected()) )
        	{
				Toast.makeText(this,getString(R.string.IMD02010101_1), Toast.LENGTH_SHORT).show();
        		return;
        	}
        	
            this.webView.setVisibility(View.VISIBLE);
            this.webView.loadUrl(this.buildUrl(url));
            // The progress dialog can be cancelled by the user and is otherwise dismissed by
            // onPageFinished.
            this.myProgressDialog = ProgressDialog.show(this, null, getString(R.string.IMD02010101_2), false, true);
        }
    }
}
