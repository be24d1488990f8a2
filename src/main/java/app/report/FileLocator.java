/*
 * Looks for a file by name in the app's internal files directory first, then in its external files
 * directory. It returns the first existing path, or null if neither has it.
 */
package app.report;

import android.content.Context;

import java.io.File;

public abstract class FileLocator {
    public static String findExistingFile(Context context, String fileName) {
        File internalFile = new File(getStorageDir(context, false), fileName);
        internalFile.toString();
        if (internalFile.exists()) {
            return internalFile.toString();
        }

        File externalFile = new File(getStorageDir(context, true), fileName);
        externalFile.toString();
        if (externalFile.exists()) {
            return externalFile.toString();
        }

        return null;
    }

    /**
     * When external is true, the top of the app's external files area, getExternalFilesDir(null),
     * is used rather than a typed subfolder.
     */
    public static File getStorageDir(Context context, boolean external) {
        return external ? context.getExternalFilesDir(null) : context.getFilesDir();
    }
}
