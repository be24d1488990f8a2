/*
 * Wraps the Fused Location Provider. Building the object registers a callback and, when both
 * location permissions are granted, requests high-accuracy updates right away. Each update goes
 * through onLocationChanged, which stores the latest Location with its latitude, longitude,
 * accuracy, altitude, speed and bearing in fields, then passes it to an optional
 * OnGpsChangeListener. The getters read those stored fields, so they keep showing the last fix
 * until a new one arrives. The distance and bearing helpers either call Location or compute a
 * haversine distance, and showSettingsAlert opens a dialog that leads to the system location
 * settings.
 */
package com.meltedor.report.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

/**
 * 獲取定位資訊
 */
public class BearLocationServices{
    /** 定位最小微調時間 */
    private static final long MIN_INTERVAL_TIME = 100;
    /** 定位最大微調時間 */
    private static final long MAX_INTERVAL_TIME = 100;
    /** 定位更新最小時間 Google Fused Location API */
    private static final long MIN_FASTEST_TIME = 3000;
    /** log name */
    private final static String TAG = "BearGpsTracker";
    /** mContext */
    private final Context mContext;
    /** location */
    public Location location;
    /** latitude */
    double latitude = 0.0;
    /** longitude */
    double longitude = 0.0;
    /** 可用 */
    boolean canGetLocation = false;
    /** 精度 */
    float accuracy = 0.0f;
    /** 高度 */
    double alltitude = 0.0;
    /** 速度 */
    float speed = 0.0f;
    /** 方向 */
    float bearing = 0.0f;
    /** 定位更新回傳用 */
    public LocationCallback mLocationCallback;
    /** 定位參數 */
    public LocationRequest mLocationRequest;
    /** listener */
    public OnGpsChangeListener mGpsChangeListener;

    /**
     * 建構子
     *
     * @param context the context
     */
    public BearLocationServices(Context context) {
        mContext = context;
        // The callback must exist before startLocationUpdates runs, because it is passed to
        // requestLocationUpdates and later to removeLocationUpdates; it hands only the most recent
        // fix of each result batch to onLocationChanged.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                    onLocationChanged(locationResult.getLastLocation());
            }
        };

        // Updates start as soon as the object is built, so the caller should already hold the
        // location permissions; otherwise canGetLocation stays false and startLocationUpdates must
        // be called again once they are granted.
        startLocationUpdates();
    }

    @SuppressLint("RestrictedApi")
    public void startLocationUpdates() {
        // Both fine and coarse permissions must be granted; with only one of them, no request is
        // made and canGetLocation is set false.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // canGetLocation reflects only this permission check, not whether a fix has arrived
            // yet.
            canGetLocation = true;

            // 建立Location Request參數
            /*
             setFastestInterval
             Google Fused Location API(最佳的定位提供者) 可以用來合併位置信息
             他會每隔一段時間透過所有提供者來提供位置資訊，包含Wi-Fi網路、基地台、和GPS etc
             因為有其他應用可能會同時使用API，所以利用FastestInterval來控制最快更新速度
             fusedLocationProviderClient就會用它設置的值來觸發onLocationChanged
             */
            mLocationRequest = LocationRequest.create()
                    // 定位更新間隔
                    .setInterval(MAX_INTERVAL_TIME).setFastestInterval(MIN_FASTEST_TIME)
                    // 精準度
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setMaxWaitTime(MAX_INTERVAL_TIME);

            // 定位參數
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            final LocationSettingsRequest locationSettingsRequest = builder.build();
            // 定位客戶端
            SettingsClient settingsClient = LocationServices.getSettingsClient(mContext);
            // The task this returns is not observed, so updates are requested below whatever the
            // settings check reports; showSettingsAlert is the separate path to the settings
            // screen.
            settingsClient.checkLocationSettings(locationSettingsRequest);

            FusedLocationProviderClient fusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(mContext);
            // Callbacks arrive on the looper of the thread that calls this method, so calling it
            // from the main thread puts onLocationChanged on the main thread.
            fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());
        } else {
            canGetLocation = false;
        }
    }

    /**
     * 停止定位
     */
    public void stopUsingGPS() {
        // Removal uses the same callback instance registered in startLocationUpdates; the stored
        // location and fields are left as they were, so the getters keep returning the last fix.
        if(mContext != null && LocationServices.getFusedLocationProviderClient(mContext) != null) {
            LocationServices.getFusedLocationProviderClient(mContext).removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * 到手機設定，去開啟GPS
     */
    public void showSettingsAlert() {
        // mContext has to be able to host a dialog, such as an Activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // 設定對話框標題
        alertDialog.setTitle("GPS 設定");

        // 設定對話框訊息
        alertDialog.setMessage("GPS功能未啟用，請開啟GPS定位功能");

        // 設定正面按鈕的文字與click事件
        alertDialog.setPositiveButton("設定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location source settings; nothing here restarts updates when
                // the user comes back.
                mContext.startActivity(intent);
            }
        });

        // 設定負面按鈕的文字與click事件
        alertDialog.setNegativeButton("關閉", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // 顯示對話盒
        alertDialog.show();
    }

    /**
     * 定位是否可用
     */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * 取得緯度
     */
    public double getLatitude() {
        try {
            // Returns 0.0 until the first non-null fix is stored, and again after a null Location
            // is delivered, even though the latitude field keeps its previous value.
            if (location == null) {
                return 0.0;
            }

            // return latitude
            return latitude;
        }catch (Exception ex) {}

        return 0.0;
    }

    /**
     * 取得經度
     */
    public double getLongitude() {
        try {
            // Same rule as getLatitude: 0.0 while no fix is held.
            if (location == null) {
                return 0.0;
            }

            // return longitude
            return longitude;
        }catch (Exception ex) {}

        return 0.0;
    }

    /**
     * 取得精度
     */
    public double getAccuracy() {
        // Unlike latitude and longitude, this and the following values are returned even when
        // location is null, so after a null update they still show the last fix (or 0 before any
        // fix).
        return accuracy;
    }

    /**
     * 取得高度
     */
    public double getAlltitude() {
        return alltitude;
    }

    /**
     * 取得速率
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * 取得方向
     */
    public float getBearing() {
        return bearing;
    }

    /**
     * 取得兩點間距離
     *
     * @param lattitude1 the lattitude 1
     * @param longitude1 the longitude 1
     * @param lattitude2 the lattitude 2
     * @param longitude2 the longitude 2
     * @return the float [ ]
     */
    public float[] distanceBetween(double lattitude1, double longitude1,
                                   double lattitude2, double longitude2) {
        // Location.distanceBetween fills these with the distance in meters, the initial bearing
        // and the final bearing; all three stay -1 when no fix has been received yet, even though
        // both endpoints come from the arguments.
        float[] results = new float[]{-1, -1, -1};

        try {
            if (location != null) {
                Location.distanceBetween(lattitude1, longitude1, lattitude2, longitude2, results);
            }
        }catch (Exception e){
            BearFunction.BearLog(TAG, "distanceBetween:" + e.toString());
        }

        return results;
    }

    /**
     * 取得兩點間直線角度
     *
     * @param dest the dest
     * @return the float
     */
    public float bearingTo(Location dest) {
        if (location != null) {
            // Initial bearing in degrees from the last fix to dest, or -1 when no fix is held.
            return location.bearingTo(dest);
        }

        return -1;
    }

    /**
     * 計算兩點間距離
     *
     * @param dest 目的地
     * @return 回傳值 结果/公尺 float
     */
    public float distanceTo(Location dest) {
        if (location != null) {
            // Distance in meters from the last fix to dest, or -1 when no fix is held.
            return location.distanceTo(dest);
        }

        return -1;
    }

    /**
     * 根據兩組經緯度計算距離
     *
     * @param lat1 lat 1
     * @param lng1 lng 1
     * @param lat2 lat 2
     * @param lng2 lng 2
     * @return 結果/公尺 int，失敗回傳 -1
     */
    public int getDistance(double lat1, double lng1, double lat2, double lng2) {
        // Equatorial Earth radius in meters; the haversine angle below, in radians, is scaled by
        // it.
        int EARTH_RADIUS = 6378137;
        try {
            double radLat1 = toRadians(lat1);
            double radLat2 = toRadians(lat2);
            double a = radLat1 - radLat2;
            double b = toRadians(lng1) - toRadians(lng2);
            // Haversine central angle, where a is the latitude difference and b the longitude
            // difference in radians. Example: (0,0) to (0,1) gives a = 0, b ≈ -0.017453,
            // sin(b/2)^2 ≈ 7.615e-5 and s ≈ 0.017453 rad; times 6378137 that is ≈ 111319.5,
            // returned as 111319 after truncation.
            double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                    + Math.cos(radLat1) * Math.cos(radLat2)
                    * Math.pow(Math.sin(b / 2), 2)));
            s = s * EARTH_RADIUS;
            return (int) s;
        } catch (Exception e) {
            // Only a thrown exception yields -1; NaN inputs do not throw, and casting NaN to int
            // gives 0.
            return -1;
        }
    }

    /**
     * To radians double.
     *
     * @param d the d
     * @return the double
     */
    public double toRadians(double d) {
        // Degrees to radians: 180 becomes π and 90 becomes about 1.5708.
        return d * Math.PI / 180.0;
    }

    /**
     * On location changed.
     *
     * @param location gps
     *                 the location
     */
    public void onLocationChanged(Location location) {
        // The location is stored even when it is null, which makes getLatitude and getLongitude
        // return 0.0, while the other stored values keep the previous fix.
        this.location = location;

        if(location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getAccuracy();
            alltitude = location.getAltitude();
            speed = location.getSpeed();
            bearing = location.getBearing();
        }

        // 自己設的listener
        if(this.mGpsChangeListener != null) {
            // The listener gets the same possibly null Location and runs on the thread that
            // delivered the update.
            mGpsChangeListener.onGpsChange(this.location);
        }
    }

    /**
     * 設gps變動 listener
     *
     * @param listener the listener
     */
    public void setOnGpsChangeListener(OnGpsChangeListener listener) {
        mGpsChangeListener = listener;
    }

    /**
     * 定位變動的自定義listener
     */
    public interface OnGpsChangeListener {
        /**
         * 定位變動
         *
         * @param location gps
         *                 the location
         */
        void onGpsChange(Location location);
    }
}
