/*
 * Checks what the manifest's application class set up when Robolectric created it. The application
 * is the very object returned by the static accessors and stored in the library's appContext
 * field. The preferences file holds the start marker, and the settings object carries the device's
 * ANDROID_ID as both device id and token.
 */
package com.meltedor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.meltedor.reportnine.COM02010201;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsThroughTheLibraryApplication() {
        BearAppActivity app = (BearAppActivity) RuntimeEnvironment.getApplication();
        // assertSame compares identity, so a second instance made during start would fail here,
        // even if it were equal.
        assertSame(app, BearAppActivity.getInstance());
        assertSame(app, BearAppActivity.getAppContext());
        assertSame(app, COM02010201.appContext);
        // AppSettings.load() ran on the preferences file and wrote its start marker there.
        assertEquals("2w", app.getSharedPreferences("NfaUtilityParam.pref", Context.MODE_PRIVATE).getString("t", null));
        // DeviceIdReporter handed ANDROID_ID to the settings that onCreate made.
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertNotNull(app.settings);
        // The id and the token both come from the same ANDROID_ID value.
        assertEquals(id, app.settings.getDeviceId());
        assertEquals(id, app.settings.getDeviceToken());
    }
}
