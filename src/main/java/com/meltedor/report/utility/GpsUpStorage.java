/*
 * Persists one latitude/longitude pair in a private preferences file and reads it back; values are
 * narrowed to float on save, so the getters return doubles carrying only float precision.
 */
package com.meltedor.report.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class GpsUpStorage {
    private static final String PREF = "GpsPrefKey";
    private static final String KEY_LAT = "uplat";
    private static final String KEY_LNG = "uplng";

    public static void saveLastLocation(Context ctx, double lat, double lng) {
        SharedPreferences p = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but the getters see the new values at once.
        p.edit()
                .putFloat(KEY_LAT, (float)lat)
                .putFloat(KEY_LNG, (float)lng)
                .apply();
    }

    public static double getLastLatitude(Context ctx) {
        // Gives 0 when nothing has been saved, so an empty store reads as 0,0.
        return ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getFloat(KEY_LAT, 0f);
    }

    public static double getLastLongitude(Context ctx) {
        return ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getFloat(KEY_LNG, 0f);
    }
}
