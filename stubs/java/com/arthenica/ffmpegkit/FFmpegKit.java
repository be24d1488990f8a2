/*
 * Stand-in of com.arthenica.ffmpegkit.FFmpegKit (FFmpegKit 6.0-2, which Maven Central does not
 * serve), for this build. It runs no FFmpeg: execute copies the input ("-i <uri>") to the output
 * (the last argument) unchanged, so the app goes on with the video as it was taken; the session's
 * return code tells whether the copy was written.
 * See README, "Stand-ins (stubs/)".
 */
package com.arthenica.ffmpegkit;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

public class FFmpegKit {

    public static FFmpegSession execute(String command) {
        String[] args = command.trim().split("\\s+");
        String input = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("-i")) {
                input = args[i + 1];
            }
        }
        if (input == null || FFmpegKitConfig.context == null) {
            return new FFmpegSession(new ReturnCode(1));
        }
        ContentResolver resolver = FFmpegKitConfig.context.getContentResolver();
        try (InputStream in = resolver.openInputStream(Uri.parse(input));
             OutputStream out = resolver.openOutputStream(Uri.parse(args[args.length - 1]))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Like a failed FFmpeg run: no output file.
            return new FFmpegSession(new ReturnCode(1));
        }
        return new FFmpegSession(new ReturnCode(ReturnCode.SUCCESS));
    }
}
