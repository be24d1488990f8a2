package com.meltedor.report;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Google Play services' fused location provider for tests (Play services is not on the Robolectric
 * device): getLastLocation and getCurrentLocation answer the device's last known position from
 * LocationManager (set by the test through ShadowLocationManager), GPS first, then network.
 * Its other calls fail as on a device without Play services.
 */
@Implements(LocationServices.class)
public class ShadowFusedLocation {

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getLastLocation") || name.equals("getCurrentLocation")) {
                        return Tasks.forResult(lastKnown(context));
                    }
                    if (Task.class.isAssignableFrom(method.getReturnType())) {
                        return Tasks.forException(new UnsupportedOperationException(name));
                    }
                    if (name.equals("equals")) return proxy == args[0];
                    if (name.equals("hashCode")) return System.identityHashCode(proxy);
                    return name.equals("toString") ? "FusedLocationProviderClient(test)" : null;
                });
    }

    private static Location lastKnown(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
