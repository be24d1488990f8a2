/*
 * Stand-in of com.arthenica.ffmpegkit.FFmpegKitConfig (FFmpegKit 6.0-2, which Maven Central does
 * not serve), for this build: only the members the app calls. See README, "Stand-ins (stubs/)".
 */
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.net.Uri;

public class FFmpegKitConfig {

    static Context context;

    /** The argument FFmpeg reads a content Uri from: here the Uri itself. */
    public static String getSafParameterForRead(Context context, Uri uri) {
        FFmpegKitConfig.context = context.getApplicationContext();
        return uri.toString();
    }

    /** The argument FFmpeg writes a content Uri to: here the Uri itself. */
    public static String getSafParameterForWrite(Context context, Uri uri) {
        FFmpegKitConfig.context = context.getApplicationContext();
        return uri.toString();
    }
}
