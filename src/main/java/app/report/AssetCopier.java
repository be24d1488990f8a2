/*
 * Copies one bundled asset into a directory only when no file of that name is there yet. If the
 * copy throws IOException, the partly written target is deleted and the same exception is rethrown
 * to the caller.
 */
package app.report;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AssetCopier{
    public static void copyAssetIfMissing(Context ctx, File outDir, String assetName) throws IOException {
        AssetManager assetManager = ctx.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            File outFile = new File(outDir.toString() + "/" + assetName);
            // 如果目标檔已存在，不做事
            if (outFile.exists()) {
                return;
            }
            in = assetManager.open(assetName);
            out = new FileOutputStream(outDir.toString() + "/" + assetName);
            copyStream(in, out);
        } catch (IOException e) {
            e.getMessage();
            // out is set only after FileOutputStream has created the target, so a failure inside
            // assetManager.open deletes nothing and only a partly written copy is removed.
            if (out != null) {
                new File(outDir.toString() + "/" + assetName).delete();
            }
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                // The flush runs before close so buffered bytes reach the file.
                out.flush();
                out.close();
            }
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 at end of stream, and write uses the count read rather than the buffer
        // length, so a short last chunk (say 300 of 1024 bytes) adds no stale bytes.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
