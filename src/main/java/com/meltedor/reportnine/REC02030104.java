/*
 * Shows a portrait map screen that repeatedly fetches vehicle positions for one customer number
 * and draws them as markers. onCreate decrypts the server address and customer number from the
 * launching intent, picks a layout by screen size and asks for the map asynchronously. onResume
 * looks up the CallTel setting: if it has a value, a repeating VehicleLocationTask starts; if not,
 * a dialog offers the settings screen or going back. Each task run posts an encrypted request,
 * parses the decrypted reply into vehicle entries and hands them to showVehicles on the UI thread,
 * which redraws all markers. onPause stops the timer.
 */
package com.meltedor.reportnine;

import app.report.ApiClient;
import app.report.AppHelper;
import app.report.LanguageStrings;
import app.report.RepeatingTimer;
import app.report.ResourceArrays;
import app.report.XmlParser;
import app.store.SettingDao;
import model.CarInfo;
import model.Setting;
import com.meltedor.reportnine.BaseActivity;
import crypto.CryptoUtil;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class REC02030104 extends BaseActivity {
    private COM02010201 appContext;
    private LanguageStrings stringLoader;
    
    /**
     * Decrypted from the "ip" extra in onCreate; every request made by VehicleLocationTask is
     * posted to this address.
     */
    private String serverIp;
    private String latitude = "24.9834423";
    private String longitude = "121.5393954";
    private ProgressDialog progressDialog = null;
    private GoogleMap map;
    /**
     * Zoom for the next camera move, recomputed on each showVehicles call: from defaultZoom while
     * keepZoom is true, from the live camera otherwise.
     */
    private float currentZoom = 0;
    private boolean keepZoom = true;
    private float defaultZoom = 19;
    private SettingDao settingsStore;
    /**
     * Created on the first onResume that finds a CallTel number, then reused on later resumes with
     * a fresh task.
     */
    private RepeatingTimer scheduler;
    private ImageButton backButton;
    /**
     * Set by hasCallTel from the CallTel setting and sent, encrypted, as the tel parameter.
     */
    private String callTelNumber;
    /**
     * Decrypted from the "csno" extra and sent, encrypted, as the csno parameter.
     */
    private String csNumber;
    
    /**
     * Until onMapReady runs, map stays null and showVehicles draws nothing, so a timer tick before
     * that point has no effect; an exception here, such as a missing fragment, is swallowed and
     * leaves map null.
     */
    private void loadMap(){
        try{
            SupportMapFragment fragment =  
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            fragment.getMapAsync(new OnMapReadyCallback(){
                @Override
                public void onMapReady(GoogleMap m) {
                    map = m;
                    if (map==null) {
                        longitude = "";
                        latitude = "";
                    }
                }});
        }catch(Exception ex){}
    }
    
    /**
     * The on-screen back button and the hardware back key (through performClick) both use this
     * listener, so both return RESULT_OK with no data and close the screen.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            setResult(RESULT_OK, null);
            finish();
        }
    };
    
    private void setupBackButton(){
        backButton = findViewById(R.id.imgBtnBack);
        backButton.setOnClickListener(backClickListener);
        setProgressBarIndeterminateVisibility(true);
    }
    
    /**
     * Scans every setting and keeps the value of the last row whose key is CallTel; returns true
     * only for a non-empty value. If no such row has ever been read, callTelNumber is null, the
     * equals call throws and the catch leaves the result false.
     */
    public boolean hasCallTel(){
        boolean has = false;
		try {
            List<Setting> list = settingsStore.listSettings();
            if(list.size()!=0){
                for(int i=0;i<list.size();i++){
                    Setting s = list.get(i);
                    if(s.getKey().equals("CallTel")) 
                        callTelNumber = s.getValue();
                }
            }
            if(!callTelNumber.equals(""))
               has = true;
        } catch (Exception e) {
		}
		return has;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        stringLoader = new LanguageStrings(this);
		
        appContext = (COM02010201) getApplicationContext();
        
        Intent intent = getIntent();
        String encryptedIp = "";
        if(intent != null)
            encryptedIp = intent.getStringExtra("ip");
        
        // A missing or empty "ip" extra asks for the activity to finish.
        if(encryptedIp == null || encryptedIp.equals(""))
            finish();
            
        String ip = CryptoUtil.de(encryptedIp);    
        if(ip.equals(""))
            finish();
        
        serverIp = ip;
        
        settingsStore = new SettingDao(this);
       
        // The large-screen flag from the application settings picks between the two layouts.
        if(appContext.settings.isLargeScreen())
           setContentView(R.layout.rec02030704);
           else
           setContentView(R.layout.rec02030507);

        View padding = findViewById(R.id.padding);
        // From API 35 the insets are applied by hand: the padding view takes the status bar height
        // and the root view gets bottom padding equal to the navigation bar. Earlier versions hide
        // the padding view.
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

        Bundle bundle = getIntent().getExtras();
        csNumber = CryptoUtil.de(bundle.getString("csno"));
        if(csNumber==null || csNumber.equals(""))
            finish();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupBackButton();

        // Runs after setContentView, because the map fragment is looked up in the inflated layout.
        loadMap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    
    // The refresh stops while the screen is away; onResume starts it again.
    @Override
    protected void onPause() {
        if (scheduler != null) {
            scheduler.stop();
        }
        super.onPause();
    }

    @Override
	protected void onResume() {
		try{
		// hasCallTel runs on every resume, including the return from the settings screen started
		// with request code 810, so a CallTel number set while away is picked up.
		if(hasCallTel()){
			if (scheduler != null) {
                scheduler.setTask(new VehicleLocationTask());
                scheduler.setPeriod(ResourceArrays.timerIntervalCheck);
                scheduler.start();
            } else {
                scheduler = new RepeatingTimer();
                scheduler.setTask(new VehicleLocationTask());
                scheduler.setPeriod(ResourceArrays.timerIntervalCheck);
                scheduler.start();
            }
		}else{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.REC02010101_1));
            alert.setMessage(getString(R.string.REC02010101_5));
            alert.setIcon(android.R.drawable.ic_dialog_info);
            // The dialog cannot be dismissed by touch or back, so the user must choose the
            // settings screen or leaving.
            alert.setCancelable(false);
            alert.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent= new Intent(REC02030104.this, COF02010101.class);
                    startActivityForResult(intent, 810);
                }
            });
            alert.setNegativeButton(getString(R.string.REC02010101_4), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    backButton.performClick(); // Return to previous Activity
                }
            });
            alert.show();    
		}
		}catch(Exception ex){}
		super.onResume();
	}

    // Fetches vehicle locations from the server and shows them on the map
    private class VehicleLocationTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer's thread, so the network call happens off the UI thread. Each
            // parameter value is encrypted on its own: the fixed value carloc, the caller number
            // and the customer number.
            try{
                List<Pair<String, String>> params = new ArrayList();
                params.add(new Pair<String, String>("data", CryptoUtil.en("carloc")));
                params.add(new Pair<String, String>("tel", CryptoUtil.en(callTelNumber)));
                params.add(new Pair<String, String>("csno", CryptoUtil.en(csNumber)));
                // The server reply is decrypted first; the resulting text is parsed as UTF-8 XML
                // into the entry list.
                final String result = CryptoUtil.de(ApiClient.postEncrypted(serverIp, params));
                List items = XmlParser.parseCarInfos(
                    new ByteArrayInputStream(result.getBytes("UTF-8")), "vehicle");
                // Map calls must run on the main thread, so drawing is posted there. A network,
                // decryption or parse failure is swallowed and this run draws nothing.
                runOnUiThread(new Runnable(){
		    @Override
			public void run() {
			  showVehicles(items);
			}});
            }catch(Exception ex){}
        }
    }
    
    /**
     * Clears all markers, then adds one per entry and moves the camera to each in turn, so the
     * view ends on the last entry. Example: with entries at 25.0,121.5 and 25.1,121.6 and keepZoom
     * true, the camera ends centred on 25.1,121.6 at zoom 19.
     */
    public void showVehicles(List list){
        try{
            if(map==null) return;
            
            map.clear();
            if(keepZoom)
               currentZoom = defaultZoom;
            else
               currentZoom = map.getCameraPosition().zoom;  
               
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            for (Object obj : list) {   
                try {
                CarInfo info = (CarInfo)obj;
                String lat = info.getLatitude();
			    String lon = info.getLongitude();
                // Longitude is passed before latitude here.
                MarkerOptions options = AppHelper.createMarkerOptions(
                    info.getName(), info.getStatus(), info.getUpdateTime(),
                    lon, lat, info.getId(),
                    this, 18);
                map.addMarker(options);
			    // The marker is already added, so if a coordinate fails to parse, only this
			    // entry's camera move is skipped and the loop goes on to the next entry.
			    map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)), currentZoom));   
                } catch (Exception e) {}
			 }
         }catch(Exception ex){}
    }
}
