package com.meltedor.reportnine;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The report server setting, read at run time from assets/report_server.properties (shared with
 * the report server): where uploads go, and what n.K reads for the cipher key, the verification
 * code and the server table. It points at this machine.
 */
public class ServerConfig {

    private static final String SETTING = "report_server.properties";
    private static Properties setting;

    public static String uploadServletUrl = get("upload.url");
    public static String uploadURL = uploadServletUrl;

    /** The value named in the setting, "" when it has none (or before the app has started). */
    public static synchronized String get(String name) {
        if (setting == null) {
            Context context = COM02010201.appContext;
            if (context == null) {
                return "";
            }
            Properties p = new Properties();
            try (InputStream in = context.getAssets().open(SETTING)) {
                p.load(in);
            } catch (IOException e) {
                // No setting: every value is empty.
            }
            setting = p;
        }
        return setting.getProperty(name, "");
    }
}
