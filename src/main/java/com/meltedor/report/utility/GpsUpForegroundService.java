/*
 * Runs as a foreground service that records the device's last known location. onCreate creates the
 * notification channel, posts an ongoing notification with a stop action and takes a short wake
 * lock. It then starts a background handler thread that fetches a location at once and every ten
 * minutes after, and schedules a unique periodic GpsUpWorker job. Each fix is saved through
 * GpsUpStorage. The notification's stop button sends ACTION_STOP_SERVICE back to onStartCommand,
 * and onDestroy stops the thread, releases the wake lock, cancels the periodic job and removes the
 * notification.
 */
package com.meltedor.report.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * GPS上傳服務
 */
public class GpsUpForegroundService extends Service {
    /** log name*/
    private static final String TAG = GpsUpForegroundService.class.getSimpleName();
    /** 通知ID */
    public static final int NOTIFICATION_ID = 93331763;
    /** 通知頻道ID */
    private static final String CHANNEL_ID = "gps_channel";
    /** WakeLock標籤 */
    private static final String WAKELOCK_TAG = "BearApp::GpsWakeLock";
    /** 週期工作名稱 */
    private static final String PERIODIC_WORK_NAME = "GpsUpForegroundServicePeriodicWork";

    /** 處理器 */
    private Handler handler;
    /** 取定位Runnable */
    private Runnable fetchGpsRunnable;
    /** WakeLock */
    private PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) { return null; }

    /**
     * 服務創建
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // On Android 8.0 and later the channel must exist before startForeground is called, so
        // this order matters.
        createNotificationChannel();
        startForegroundServiceWithNotification();
        // The lock expires by itself after ten seconds, so it covers only startup, not the
        // repeating fetches.
        acquireWakeLock();

        // 使用 Handler 保持保留; on a thread of its own, since GpsUpLocationUtils blocks its caller
        // until the location callback, which arrives on the main thread.
        HandlerThread gpsThread = new HandlerThread(TAG);
        gpsThread.start();
        handler = new Handler(gpsThread.getLooper());
        fetchGpsRunnable = new Runnable() {
            @Override
            public void run() {
                // The first run happens right after post, and each run reschedules itself;
                // removeCallbacks in onDestroy breaks this chain.
                fetchOneGps();
                // repeat every 10 minutes
                handler.postDelayed(this, 10 * 60 * 1000);
            }
        };
        handler.post(fetchGpsRunnable);

        // 排定 WorkManager 
        PeriodicWorkRequest periodicWork =
                new PeriodicWorkRequest.Builder(GpsUpWorker.class, 10, TimeUnit.MINUTES)
                        .build();

        // This is a unique enqueue, so a new creation of the service keeps the existing periodic
        // job instead of adding another alongside the unique job in GpsUpFunction.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                PERIODIC_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, periodicWork);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 用 intent 檢查停止
        if (intent != null && "ACTION_STOP_SERVICE".equals(intent.getAction())) {
            // Removes the notification before stopping; onDestroy then does the rest of the
            // cleanup.
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        // After the system kills a sticky service, it recreates it with a null intent, which the
        // null check above lets through.
        return START_STICKY; // always try to keep running
    }

    /**
     * 取定位
     */
    private void fetchOneGps() {
        try {
            android.location.Location loc = GpsUpLocationUtils.getLastKnownLocation(getApplicationContext());
            // A null result is skipped, so the stored last location stays as it was.
            if (loc != null) {
                // 儲存上次位置
                GpsUpStorage.saveLastLocation(getApplicationContext(), loc.getLatitude(), loc.getLongitude());
            }
        } catch (Exception ex) {
            // Exceptions are logged and swallowed, so the runnable still reschedules itself.
            Log.e(TAG, "getLastKnownLocation exception", ex);
        }
    }

    /**
     * 建立通知頻道
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "GPS 定位服務",
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 開啟前景服務並建立通知
     */
    private void startForegroundServiceWithNotification() {
        // 按鈕動作 - 停止服務
        Intent stopIntent = new Intent(this, GpsUpForegroundService.class);
        stopIntent.setAction("ACTION_STOP_SERVICE");

        // Sends the stop intent to this service's onStartCommand; Android 12 and later require
        // FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
        PendingIntent pendingStopIntent = PendingIntent.getService(
                this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("GPS 定位中")
                .setContentText("螢幕關閉時仍在運作")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "停止", pendingStopIntent)
                .setOngoing(true);

        startForeground(NOTIFICATION_ID, builder.build());
    }

    /**
     * WakeLock
     */
    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG);
        wakeLock.acquire(10 * 1000L); // 10 seconds
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null && fetchGpsRunnable != null) {
                // The pending repeat is removed first, then quitSafely lets messages that are
                // already due finish before the thread's looper exits.
                handler.removeCallbacks(fetchGpsRunnable);
                handler.getLooper().quitSafely();
            }

            // The ten-second timeout may already have released the lock, so the isHeld check
            // avoids releasing it a second time.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }

            // Only this service's job is cancelled; the work GpsUpFunction schedules under its own
            // unique name keeps running.
            WorkManager.getInstance(this).cancelUniqueWork(PERIODIC_WORK_NAME);

            stopForeground(true);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(NOTIFICATION_ID);
        } catch (Exception ex) {
            // ignore
        }
    }
}
