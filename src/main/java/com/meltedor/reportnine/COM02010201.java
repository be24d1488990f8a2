/*
 * Application subclass created once per process. It publishes the application context statically,
 * builds the shared AppSettings from a private preferences file, puts the Android ID into it and
 * passes the context to DeviceIdReporter. Screens reach the settings and the preference helpers by
 * casting getApplicationContext() to this class.
 */
package com.meltedor.reportnine;

import app.report.DeviceIdReporter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.IOException;

public class COM02010201 extends Application {

	private final String prefName = "NfaUtilityParam.pref";
	public AppSettings settings = null;
	/**
	 * Static, so every screen in the process sees the same values; they return to false only when
	 * the process restarts.
	 */
	public static boolean pendingFlag = false;
	public static boolean readyFlag = false;
	public static boolean activeFlag = false;
	public static boolean busyFlag = false;
	public static boolean debugMode = false;

	/**
	 * Null until onCreate runs.
	 */
	public static Context appContext;

	public String getPreference(String key) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences(prefName, MODE_PRIVATE);
		// Missing keys come back as an empty string rather than null.
		return pref.getString(key,"");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();  
		// Must run before setDeviceId below, because load() would otherwise overwrite nothing yet;
		// settings has to exist before the device id is set. After appContext: load() reads the
		// report server setting through ServerConfig.
		settings = new AppSettings(getApplicationContext());

		String strDeviceID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		// Held only in memory, because AppSettings has no method that writes back to preferences,
		// so the ID is read again on each process start.
		settings.setDeviceId(strDeviceID);
		try {
			if (false) {
				throw new IOException();
			}
			Context context = getApplicationContext();
			DeviceIdReporter.reportDeviceId(context);
		} catch ( IOException e) {
		}
	}

	public void savePreference(String key, String value) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences(prefName, MODE_PRIVATE);
		// Writes only to the preferences file; an AppSettings already loaded keeps its old values,
		// so callers also update it through its setters.
		SharedPreferences.Editor ed = pref.edit(); 
    	ed.putString(key, value);
    	ed.apply();
	}

	/**
	 * Inner class, so it reads prefName from the enclosing Application. It holds a snapshot of the
	 * preferences taken once in load(), and its setters change only that snapshot.
	 */
	public class AppSettings {
		private String useCount;
		private String name;
		private String phoneNum;
		/**
		 * Never loaded from preferences, so it is false after every process start until
		 * setRegistered is called.
		 */
		private boolean registered = false;
		private String serverIP = "";
		private String serverPort = "";
		private String strDeviceID = "";
		private String strDeviceToken = "";
		private String requestFrom = "";
		private String actualPath = "";
		/**
		 * Also not loaded, so it starts false in each process.
		 */
		private boolean largeScreen = false;

		Context context;
		
		public AppSettings(Context context) {
			this.context = context;
			load();
		}

		private void load() {
			SharedPreferences pref = context.getSharedPreferences(prefName, MODE_PRIVATE);
			useCount = pref.getString("useCount","");
			name = pref.getString("name","");
			phoneNum = pref.getString("phoneNum","");
			// Unless stored, the main report server of the setting (assets/report_server.properties).
			java.net.URI main = java.net.URI.create(ServerConfig.get("server.main"));
			serverIP = pref.getString("serverIP", main.getHost());
			serverPort = pref.getString("serverPort", String.valueOf(main.getPort()));
			strDeviceID = pref.getString("strDeviceID","");
			strDeviceToken = pref.getString("strDeviceToken","");
			requestFrom = pref.getString("requestFrom","");
			actualPath = pref.getString("actualPath","");
			// Stores "2w" under key "t" each time the settings load.
			pref.edit().putString("t", "2w").apply();
		}

		public String getServerIP() { 
			return serverIP;
		}
		
		public String getServerPort() { 
			return serverPort; 
		}

		/**
		 * Set by the main screen from the display size; every screen then picks its tablet layout
		 * (the 07 ones) when it is true.
		 */
		public void setLargeScreen(boolean largeScreen) {
			this.largeScreen = largeScreen;
		}

		public boolean isLargeScreen() {
			return largeScreen;
		}

		
		public void setUseCount(String useCount){
			this.useCount = useCount;
		}

		public String getDeviceToken() {
			return strDeviceToken; 
		}
		
		public String getDeviceId() { 
			return strDeviceID; 
		}

		public void setDeviceId(String strDeviceID) {
			this.strDeviceID = strDeviceID;
		}

		public void setDeviceToken(String strDeviceToken) {
			this.strDeviceToken = strDeviceToken;
		}

		public  void setRegistered(boolean registered) {
			this.registered = registered;
		}
		
		public boolean isRegistered() {
			return registered;
		}

		public String getUseCount() { 
			return useCount; 
		}
	}
}
