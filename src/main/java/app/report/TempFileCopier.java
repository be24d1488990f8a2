/*
 * Makes a temporary copy of a file under the app's external Pictures directory, in folder
 * AppReport119Temp. The bytes are run through a CryptoUtil call before writing. The two methods
 * share the same path building and return rule and differ only in calling enf or enf2 with a
 * caller key.
 */
package app.report;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import crypto.CryptoUtil;

public abstract class TempFileCopier {
    // Writes the file, passed through CryptoUtil, as "<name>_tmp.<ext>" into the temp folder and returns that path
    public static String copyToTemp(String path, Context context){
        // Is "" if anything throws; otherwise the planned path is returned, even when a missing
        // source means no copy was written.
        String result = "";
        try {
            String folder = "AppReport119Temp";
            File sdCard = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder);
            // Worked example: "/a/b/photo.v1.jpg" gives name "photo.v1.jpg", extension "v1.jpg"
            // (split at the first dot) and target ".../AppReport119Temp/photo_tmp.v1.jpg". A name
            // with no dot makes substring(0, -1) throw, and the result is "".
            String fileNameWithExtension = path.substring(path.lastIndexOf("/") + 1);
            String fileExtension = fileNameWithExtension.substring(fileNameWithExtension.indexOf(".") + 1);
            String fileName = fileNameWithExtension.substring(0, fileNameWithExtension.indexOf(".")) + "_tmp";
            String[] filePathParts = {sdCard.getPath(),File.separator,fileName,".",fileExtension};
            result = String.join("", filePathParts);
            File source = new File(path);
            File target = new File(result);
            if (source.exists() && source.isFile()) {
                if (!target.getParentFile().exists())
                    target.getParentFile().mkdirs();
                // createNewFile does nothing if the target exists, and FileOutputStream then
                // truncates it, so an earlier temp copy is overwritten.
                target.createNewFile();
                OutputStream out = new FileOutputStream(target);
                // The whole source is read into one array sized from its length, so memory use
                // equals the file size.
                int in = (int) source.length();
                byte[] datain = new byte[in];
                BufferedInputStream inBuf = new BufferedInputStream(new FileInputStream(source));
                inBuf.read(datain, 0, datain.length);
                inBuf.close();
                byte[] dataout = CryptoUtil.enf(datain);
                // The written length comes from what enf returns, not from the source size.
                out.write(dataout, 0, dataout.length);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Follows the same path rule and return value as copyToTemp; the only difference is that the
     * bytes go through CryptoUtil.enf2 together with the caller's key.
     */
    public static String copyToTempWithKey(String path, Context context, String key){
        String result = "";
        try {
            String folder = "AppReport119Temp";
            File sdCard = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder);
            String fileNameWithExtension = path.substring(path.lastIndexOf("/") + 1);
            String fileExtension = fileNameWithExtension.substring(fileNameWithExtension.indexOf(".") + 1);
            String fileName = fileNameWithExtension.substring(0, fileNameWithExtension.indexOf(".")) + "_tmp";
            String[] filePathParts = {sdCard.getPath(),File.separator,fileName,".",fileExtension};
            result = String.join("", filePathParts);
            File source = new File(path);
            File target = new File(result);
            if (source.exists() && source.isFile()) {
                if (!target.getParentFile().exists())
                    target.getParentFile().mkdirs();
                target.createNewFile();
                OutputStream out = new FileOutputStream(target);
                int in = (int) source.length();
                byte[] datain = new byte[in];
                BufferedInputStream inBuf = new BufferedInputStream(new FileInputStream(source));
                inBuf.read(datain, 0, datain.length);
                inBuf.close();
                // key is passed straight to enf2 with the bytes, unchecked here.
                byte[] dataout = CryptoUtil.enf2(key, datain);
                out.write(dataout, 0, dataout.length);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
}
