package app.base;

import android.util.Log;

/** Writes a debug line to the log. */
public class LogHelper {

    private static final String TAG = "reportnine";

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
