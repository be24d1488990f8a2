/*
 * Provides 100×100 thumbnails for image or video paths. A cached bitmap is returned at once;
 * otherwise null is returned, and a background thread decodes, scales and caches the thumbnail,
 * then delivers it through the callback on the calling thread's Looper. Cache entries are soft
 * references keyed by path, so the garbage collector may clear them and the next request decodes
 * again.
 */
package app.report;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ThumbnailLoader {
    /**
     * Written from worker threads and read on the caller's thread, always while holding its own lock.
     */
    private HashMap thumbnailCache = new HashMap();

    public interface ThumbnailCallback {
        void onThumbnailLoaded(Bitmap thumbnail, String tag);
    }

    /**
     * type "1" takes the ImageUtils JPEG path, and any other value uses
     * ThumbnailUtils.createVideoThumbnail.
     */
    public Bitmap loadThumbnail(final String fileName, final String type, final String tag, final ThumbnailCallback callback) {
        SoftReference softRef;
        synchronized (thumbnailCache) {
            softRef = (SoftReference) thumbnailCache.get(fileName);
        }
        if (softRef != null)
        {
            Bitmap cachedThumb = (Bitmap) softRef.get();
            // A cache hit can still be empty, because the worker caches a reference even to a null
            // thumbnail and the GC may clear it. Both cases fall through to a new load.
            if (cachedThumb != null) {
                return cachedThumb;
            }
        }
        // Looper.myLooper() is the calling thread's looper, so the caller must be a looper thread
        // such as the main thread, and the callback runs back there.
        final Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                callback.onThumbnailLoaded((Bitmap) msg.obj, tag);
            }
        };
        // Nothing tracks loads in progress, so two calls for the same path before the first
        // completes each start a thread.
        Thread thumbThread = new Thread() {
            public void run() {
                // The worker waits 500 ms before decoding; an interrupt only ends the wait early.
                try { sleep(500); } catch (InterruptedException ex) { }
                Bitmap thumb = null;
                if (type.equals("1")){
                    try {
                        thumb = BitmapFactory.decodeByteArray(ImageUtils.loadScaledJpeg(fileName) ,0,ImageUtils.loadScaledJpeg(fileName).length);
                        // Rotate thumbnail if necessary
                        thumb = ImageUtils.rotateByExif(fileName, thumb);
                    }
                    catch (Exception e){}
                }else {
                    thumb = ThumbnailUtils.createVideoThumbnail(fileName, MediaStore.Video.Thumbnails.MINI_KIND);
                }
                // A failed decode leaves thumb null; the callback then receives null.
                final Bitmap scaledThumb = thumb == null ? null : scaleBitmap(thumb, 100, 100);
                synchronized (thumbnailCache) {
                    thumbnailCache.put(fileName, new SoftReference(scaledThumb));
                }

                Message msg = handler.obtainMessage(0, scaledThumb);
                handler.sendMessage(msg);
            }
        };
        thumbThread.start();
        // Null here means the thumbnail will arrive later through the callback.
        return null;
    }

    /**
     * Each axis is scaled on its own, so aspect ratio is not kept: a 400×200 bitmap gets factors
     * 0.25 and 0.5 and comes out 100×100, with filtering on.
     */
    protected Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
