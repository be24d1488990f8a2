/*
 * Applies a stored language and region to each activity extending this class before its views are
 * created, by wrapping the base context in one whose configuration carries that locale.
 */
package com.meltedor.reportnine;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // The cast throws ClassCastException unless the application object is a COM02010201.
        COM02010201 globalVariable = (COM02010201) newBase.getApplicationContext();
        String sLanguage = globalVariable.getPreference("languageCode");
        String sCountry = globalVariable.getPreference("region");
        // A toast showing both values appears every time an activity attaches.
        Toast.makeText(newBase, "設定" + sLanguage + "," + sCountry, Toast.LENGTH_SHORT).show();
        Locale locale = new Locale(sLanguage, sCountry, "");
        // setDefault changes the locale for the whole process, not only this activity.
        Locale.setDefault(locale);
        Configuration config = newBase.getResources().getConfiguration();
        config.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(config));

    }

}
