/*
 * Builds 100 by 100 thumbnails for image or video files and caches them by path as soft
 * references, so the garbage collector can reclaim them under memory pressure. loadBitmap returns
 * a cached bitmap at once. Otherwise it returns null, decodes on a new thread after a half-second
 * pause, and hands the result, which may be null, to the ImageCallback through a Handler on the
 * caller's looper. The worker threads and the caller share the map, so each get and put is
 * synchronized on it.
 */
package com.zallalio.util;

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

import app.report.ImageUtils;

public class AsyncImageFileLoader {
    private static String TAG = "AsyncImageFileLoader";
    
    //值為軟引用的HashMap
    private HashMap<String, SoftReference<Bitmap>> imageCache = 
        new HashMap<String, SoftReference<Bitmap>>();
    
    public Bitmap loadBitmap(final String path, final String filetype, final String position, final ImageCallback imageCallback) 
    {
        //顯示快取圖片
        SoftReference<Bitmap> softReference;
        synchronized (imageCache)
        {
            softReference = imageCache.get(path);
        }
        // A soft reference that has been cleared counts as a miss, and the bitmap is decoded
        // again.
        if (softReference != null) 
        {
            Bitmap bitmap = softReference.get();
            if (bitmap != null)
                return bitmap;
        }
        
        //建立Resolver
        final Handler resolver = new Handler(Looper.myLooper()) 
        {          
            @Override
            public void handleMessage(Message msg) 
            {
                // The Handler is bound to Looper.myLooper(), so loadBitmap must be called from a
                // thread that has a looper, such as the main thread. This callback then runs on
                // that thread with the bitmap and the caller's position, so results can be matched
                // to requests.
                imageCallback.imageCallback((Bitmap) msg.obj, position);
            }
        };
        
        //建立執行緒(耗時操作)
        new Thread() 
        {
            @Override
            public void run() 
            {
                try 
                {
                    // Each uncached request waits 500 ms before decoding; an interrupt only cuts
                    // the wait short and decoding still happens.
                    Thread.sleep(500);
                }
                catch (InterruptedException e) 
                {
                    e.printStackTrace();
                }

                Bitmap bitmap = null;
                // The value "1" selects the JPEG path, which decodes a scaled copy through
                // ImageUtils and rotates it by its EXIF data; any other value takes the video path
                // and gets a MINI_KIND frame thumbnail.
                if(filetype.equals("1"))
                {
                    try {
                        bitmap = BitmapFactory.decodeByteArray(ImageUtils.loadScaledJpeg(path), 0, ImageUtils.loadScaledJpeg(path).length);
                        bitmap = ImageUtils.rotateByExif(path, bitmap);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                }
                // Only non-null results are cached, so a failed decode is tried again on the next
                // request for that path; the null is still delivered to the callback.
                if (bitmap != null)
                {
                    bitmap = scaleImg(bitmap, 100, 100);
                    synchronized (imageCache)
                    {
                        imageCache.put(path, new SoftReference<Bitmap>(bitmap));
                    }
                }
                Message message = resolver.obtainMessage(0, bitmap); 
                resolver.sendMessage(message);
            } 
        }.start();
        
        return null;
    }

    /**
     * Scales each axis on its own to exactly newWidth by newHeigth without keeping the aspect
     * ratio: a 400 by 200 bitmap gets factors 0.25 and 0.5, which gives 100 by 100.
     */
    protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeigth) 
    {   
        // 圖片源   
        Bitmap bitmap = bm;   
        // 圖片原始地寬高   
        int width = bitmap.getWidth();   
        int height = bitmap.getHeight();   
        // 需要調整的大小   
        int newWidth2 = newWidth;   
        int newHeight2 = newHeigth;   
        // 圖片調整矩阵   
        Matrix matrix = new Matrix();   
        float scaleWidth = ((float) newWidth2 / width);   
        float scaleHeight = ((float) newHeight2 / height);   
        matrix.postScale(scaleWidth, scaleHeight);// 調整寬和高   
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, 
            matrix, true);   
    }

    
    //圖片回調
    public interface ImageCallback 
    {
        /**
         * Called only for requests that missed the cache, on the looper thread of whoever called
         * loadBitmap.
         */
        public void imageCallback(Bitmap bitmap, String position);
    }
}
