/*
 * Schedules, cancels and queries a WorkManager periodic job that runs GpsUpWorker under one unique
 * name. startUpGpsWork cancels that job and enqueues it again with network and battery
 * constraints, so each call replaces the previous schedule. isGpsUpWork reports whether the job is
 * waiting or running.
 */
package com.meltedor.report.utility;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.meltedor.report.BearAppActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 背景傳送GPS資料相關
 */
public class GpsUpFunction {
    /** Log */
    private final static String TAG = GpsUpFunction.class.getSimpleName();
    /** 更新GPS的唯一工作標籤 */
    private static final String _GpsUpWorkTag = "barApp::GpsUpload";

    /**
     * 開始背景更新GPS資料的工作
     *
     * @param min the min
     */
    public static void startUpGpsWork(int min) {
        try {
            stopUpGpsWork();

            int repSec = 15;
            // Intervals below 15 minutes, the WorkManager minimum for periodic work, are raised to
            // 15: 5 becomes 15, and 30 stays 30.
            if(min < repSec) min = repSec;

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED) // 必須有網路
                    .setRequiresBatteryNotLow(true) // 電池電量不低才執行
                    .setRequiresDeviceIdle(false) // 設備不需要空閒
                    .setRequiresCharging(false) // 不需要充電
                    .build();

            // 排定週期性工作
            PeriodicWorkRequest uploadWorkRequest = new PeriodicWorkRequest.Builder(GpsUpWorker.class, min, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .setInitialDelay(10, TimeUnit.SECONDS) // 延遲10秒，錯開同時執行
                    .build();

            // CANCEL_AND_REENQUEUE replaces any job still queued under this name.
            WorkManager.getInstance(BearAppActivity.getAppContext()).enqueueUniquePeriodicWork(
                    _GpsUpWorkTag,
                    ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                    uploadWorkRequest);
        } catch (Exception ex) {
            // Failures are logged and not rethrown.
            BearFunction.BearLog(TAG, ex.toString());
        }
    }

    /**
     * 停止更新GPS資料的工作
     */
    public static void stopUpGpsWork() {
        try {
            WorkManager.getInstance(BearAppActivity.getAppContext()).cancelUniqueWork(_GpsUpWorkTag);
        } catch (Exception ex) {
            BearFunction.BearLog(TAG, ex.toString());
        }
    }

    /**
     * 檢查是否有工作在執行中
     *
     * @return the it's on background work
     */
    public static boolean isGpsUpWork() {
        try {
            // get() blocks the calling thread until WorkManager returns the list.
            List<WorkInfo> workInfoList = WorkManager.getInstance(BearAppActivity.getAppContext())
                    .getWorkInfosForUniqueWork(GpsUpFunction._GpsUpWorkTag)
                    .get();

            for (WorkInfo workInfo : workInfoList) {
                WorkInfo.State state = workInfo.getState();
                // Cancelled, succeeded or failed entries are ignored, so after stopUpGpsWork this
                // returns false; an exception also leads to false.
                if (state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        } catch (Exception ex) {
            BearFunction.BearLog(TAG, ex.toString());
        }

        return false;
    }
}
