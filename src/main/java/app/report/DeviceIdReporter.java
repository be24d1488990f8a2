/*
 * Reads Settings.Secure.ANDROID_ID and saves it through setDeviceToken on the application's
 * settings. The cast needs a COM02010201 application, and exceptions from the read or save are
 * swallowed.
 */
package app.report;

import android.content.Context;
import android.provider.Settings;

import com.meltedor.reportnine.COM02010201;

public abstract class DeviceIdReporter{
    public static void reportDeviceId(Context ctx){
        COM02010201.AppSettings settings = ((COM02010201) ctx.getApplicationContext()).settings;
        String id = "";
        try {
            id = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            settings.setDeviceToken(id);
        } catch (Exception e) {

        }
    }
}
