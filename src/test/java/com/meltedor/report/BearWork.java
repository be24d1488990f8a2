package com.meltedor.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WorkManager for tests, as its test helper sets it up (work-testing is not served here): a fresh
 * WorkManager over an in-memory database for this test's application, whose own tasks (enqueue,
 * scheduling) run at once on the calling thread and whose workers run on a background thread while
 * the test idles the main looper. Its schedulers are the real ones; the
 * greedy scheduler starts work once its delay has passed on the main looper's clock and its
 * constraints are met by the device state the test sets (network, battery).
 */
public final class BearWork {

    private static ExecutorService workers;

    private BearWork() {
    }

    public static void init() {
        Application app = RuntimeEnvironment.getApplication();
        if (workers != null) workers.shutdownNow();
        workers = Executors.newSingleThreadExecutor();
        Configuration configuration = new Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG)
                .setExecutor(workers)
                .setTaskExecutor(new SynchronousExecutor())
                // the test's process is the app's own
                .setDefaultProcessName(Application.getProcessName())
                .build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** A validated network and a battery that is not low, the device state work constraints ask. */
    public static void deviceOnlineCharged() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }
}
