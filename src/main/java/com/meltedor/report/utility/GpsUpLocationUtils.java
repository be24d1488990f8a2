/*
 * Blocks the calling thread for up to ten seconds while the fused location provider fetches a
 * fresh balanced-power fix, then returns that fix or null. The task's success and failure
 * listeners both release a one-count latch, so the waiting thread resumes as soon as either fires.
 */
package com.meltedor.report.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GpsUpLocationUtils {
    private static final String TAG = "GpsUpLocationUtils";

    @SuppressLint("MissingPermission")
    public static Location getLastKnownLocation(Context ctx) {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(ctx);
        // One-element array so the listener lambda can write a result that the enclosing method
        // reads back; it stays null on timeout, on failure or when the provider delivers a null
        // location.
        final Location[] resultLocation = new Location[1];
        final CountDownLatch latch = new CountDownLatch(1);

        try {
            Task<Location> task = fusedLocationClient.getCurrentLocation(
                    Priority.PRIORITY_BALANCED_POWER_ACCURACY, null);
            task.addOnSuccessListener(loc -> {
                if (loc != null) {
                    resultLocation[0] = loc;
                }
                latch.countDown();
            });
            task.addOnFailureListener(e -> {
                Log.e(TAG, "取得位置失敗", e);
                latch.countDown();
            });
            // The await result is ignored, so a timeout just returns whatever was set so far;
            // listeners added without an executor run on the main thread, so calling this from the
            // main thread keeps them from running and yields null after the full ten seconds.
            latch.await(10, TimeUnit.SECONDS); // 最多 10 秒
        } catch (Exception e) {
            Log.e(TAG, "getLastKnownLocation exception", e);
        }

        return resultLocation[0];
    }
}
