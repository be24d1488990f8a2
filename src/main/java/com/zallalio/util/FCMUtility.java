/*
 * Stores the device's Settings.Secure ANDROID_ID as the device token on the application's settings
 * object. The application context must be a COM02010201, or the cast throws ClassCastException
 * before the try block.
 */
package com.zallalio.util;

import android.content.Context;
import android.provider.Settings;

import com.meltedor.reportnine.COM02010201;

import java.io.IOException;

public class FCMUtility {
    public static void register(Context context, String regId) throws IOException {
        COM02010201 appMain = (COM02010201) context.getApplicationContext();

        COM02010201.AppSettings systemset = appMain.settings;
        // Any failure while reading or storing the ID is rethrown wrapped in an IOException, so
        // callers handle one checked type.
        try {
            systemset.setDeviceToken(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new IOException(e);
        }
    }
}
