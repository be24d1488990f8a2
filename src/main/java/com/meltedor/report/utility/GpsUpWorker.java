/*
 * Runs as a WorkManager job that reports the device position with the push token. It takes the
 * last known fix and caches it, or falls back to the cached position, then sends only when both a
 * position and a token exist; any exception asks WorkManager to retry.
 */
package com.meltedor.report.utility;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.meltedor.report.entity.BearConfig;

/**
 * 背景傳送GPS: 取最後位置 (沒有時用上次傳送的位置), 與推播token一起送到伺服器
 */
public class GpsUpWorker extends Worker {

    private static final String TAG = GpsUpWorker.class.getSimpleName();

    public GpsUpWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            double lat;
            double lon;
            Location loc = GpsUpLocationUtils.getLastKnownLocation(context);
            if (loc != null) {
                lat = loc.getLatitude();
                lon = loc.getLongitude();
                // Saved so a later run without a fix still has this position to send.
                GpsUpStorage.saveLastLocation(context, lat, lon);
            } else {
                lat = GpsUpStorage.getLastLatitude(context);
                lon = GpsUpStorage.getLastLongitude(context);
            }
            String deviceToken = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyPushToken);
            // && binds before ||, so the send is skipped when both coordinates are 0 (no position)
            // or the token is empty; returning success here means no retry.
            if (lat == 0 && lon == 0 || BearFunction.isEmpty(deviceToken)) {
                return Result.success();
            }
            BearApi.PushNotifyGpsToken(deviceToken, String.valueOf(lat), String.valueOf(lon));
            return Result.success();
        } catch (Exception ex) {
            BearFunction.BearLog(TAG, "doWork: " + ex.toString());
            // Retry makes WorkManager run doWork again later, so a failed send is repeated.
            return Result.retry();
        }
    }
}
