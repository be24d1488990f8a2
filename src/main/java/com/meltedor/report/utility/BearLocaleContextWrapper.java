/*
 * Switches the app's language: changeLang builds a copy of the context's configuration set to one
 * locale and returns a wrapped context made from it, to use in place of the original.
 */
package com.meltedor.report.utility;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import com.meltedor.report.entity.BearConfig;

import java.util.Locale;

/**
 * 依語系代號 (BearConfig.Locale*) 換成該語系的Context; 空值或不存在時用預設語系 zh-TW
 */
public class BearLocaleContextWrapper extends ContextWrapper {

    public BearLocaleContextWrapper(Context base) {
        super(base);
    }

    public static Context changeLang(Context context, String lang) {
        // Null, blank or the LocaleEmpty code all fall back to LocaleDefault.
        String aLang = (lang == null || lang.trim().isEmpty() || lang.equals(BearConfig.LocaleEmpty)) ? BearConfig.LocaleDefault : lang;
        Locale locale = Locale.forLanguageTag(aLang);
        // This also changes the process-wide default locale, so formatting outside this context
        // follows it too.
        Locale.setDefault(locale);
        // The configuration is copied so that the base context's own configuration stays
        // unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return new BearLocaleContextWrapper(context.createConfigurationContext(configuration));
    }
}
