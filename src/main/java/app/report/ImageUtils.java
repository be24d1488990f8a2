/*
 * Static helpers that shrink and rotate photos. The two JPEG loaders first read only the image
 * bounds, pick a decoder sample size from a 480000-pixel budget, decode a subsampled bitmap,
 * rescale it with areaScale so its area lands on that budget, and return it as JPEG bytes at
 * quality 100. The file loader gets its sample size from powerOfTwoSampleSize, which builds on
 * computeSampleSize; the URI loader uses sampleSizeByArea instead. The rotate methods read the
 * EXIF Orientation tag and return a rotated copy, while fitSize and scale compute and apply target
 * dimensions.
 */
package app.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract with only static members, so it is used through the class and cannot be instantiated
 * directly.
 */
public abstract class ImageUtils {
    public static Bitmap scale(Bitmap bitmap, double newWidth, double newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis gets its own factor, so the aspect ratio is not kept: a 200x100 bitmap scaled
        // to 100x100 uses 0.5 across and 1.0 down.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private static int sampleSizeByArea(BitmapFactory.Options options, int minSideLength, int maxPixels) {
        double width = options.outWidth;
        double height = options.outHeight;
        if (maxPixels == -1) {
            return 1;
        }
        // Example: 4000x3000 is 12,000,000 pixels, /480000 = 25, and sqrt gives 5. An image under
        // the budget yields 0, which BitmapFactory treats like 1.
        return (int) Math.floor(Math.sqrt(width * height / maxPixels));
    }

    /**
     * Rounds computeSampleSize's result up: to the next power of two up to 8, and to a multiple of
     * 8 above that.
     */
    public static int powerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxPixels);
        if (initialSize <= 8) {
            int sampleSize;
            // Doubles until it reaches initialSize, so 5 goes 1, 2, 4, 8 and returns 8.
            for (sampleSize = 1; sampleSize < initialSize; sampleSize <<= 1) {}
            return sampleSize;
        }
        // Adding 7 before the integer division rounds up: 13 becomes 20, and 20 / 8 * 8 = 16.
        initialSize += 7;
        return initialSize / 8 * 8;
    }

    // Returns {width, height, ratio}: unchanged if both sides are below maxSide,
    // otherwise scaled so the longer side equals maxSide.
    public static double[] fitSize(double width, double height, double maxSide) {
        double[] result = new double[3];
        // A side equal to maxSide takes the scaling branch with ratio 1. On this early return
        // result[2] stays 0.0, not 1.
        if (maxSide > width && maxSide > height) {
            result[0] = width;
            result[1] = height;
            return result;
        }
        double ratio;
        double newWidth;
        double newHeight;
        // The longer side decides the ratio: 4000x3000 with maxSide 1000 gives ratio 0.25 and
        // 1000x750.
        if (width >= height) {
            ratio = maxSide / width;
            newWidth = maxSide;
            newHeight = height * ratio;
        } else {
            ratio = maxSide / height;
            newWidth = width * ratio;
            newHeight = maxSide;
        }
        result[0] = newWidth;
        result[1] = newHeight;
        result[2] = ratio;
        return result;
    }

    public static byte[] loadScaledJpeg(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode fills only outWidth and outHeight, which the
        // sample size needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For 4000x3000, computeSampleSize returns 5 and the power-of-two rounding makes it 8.
        options.inSampleSize = powerOfTwoSampleSize(options, -1, 480000);
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;
        options.inTempStorage = new byte[16384];
        ByteArrayOutputStream output = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(path);
            // A real decode resets outWidth and outHeight to the subsampled bitmap's size, which
            // the next line uses.
            Bitmap decoded = BitmapFactory.decodeFileDescriptor(input.getFD(), null, options);
            // Continuing the example: 500x375 is 187500 pixels, and sqrt(480000 / 187500) = 1.6,
            // so the bitmap is enlarged to 800x600.
            double scale = areaScale(options.outWidth * options.outHeight, 480000);
            Bitmap scaled = Bitmap.createScaledBitmap(decoded,
                    (int) (options.outWidth * scale),
                    (int) (options.outHeight * scale), true);
            output = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // Both bitmaps are recycled only after compress has written the bytes.
            decoded.recycle();
            scaled.recycle();
            return output.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {}
            System.gc();
        }
        // Reached only after an exception. Closing a ByteArrayOutputStream has no effect, so
        // whatever it holds can still be read.
        return output == null ? null : output.toByteArray();
    }

    public static byte[] loadScaledJpegFromUri(Uri uri, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ByteArrayOutputStream output = null;
        InputStream input = null;
        try {
            // This stream serves only the bounds pass; the full decode below opens its own
            // descriptor, since the stream has already been read.
            input = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {}
        BitmapFactory.decodeStream(input, null, options);
        // Uses the floored area ratio without power-of-two rounding, so 4000x3000 asks for a
        // sample size of 5.
        options.inSampleSize = sampleSizeByArea(options, -1, 480000);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inTempStorage = new byte[16384];
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            Bitmap decoded = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            double scale = areaScale(options.outWidth * options.outHeight, 480000);
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, (int) (options.outWidth * scale),
                    (int) (options.outHeight * scale), true);
            output = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, output);
            decoded.recycle();
            scaled.recycle();
            return output.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (descriptor != null) {
                    descriptor.close();
                }
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {}
            System.gc();
        }
        return output == null ? null : output.toByteArray();
    }

    // Linear scale factor that brings the pixel count down to maxPixels.
    private static double areaScale(int pixels, int maxPixels) {
        // The square root turns an area ratio into a per-side factor: 187500 pixels with maxPixels
        // 480000 gives 1.6, so the result can be above 1.
        return Math.sqrt((double) maxPixels / pixels);
    }

    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxPixels) {
        double width = options.outWidth;
        double height = options.outHeight;
        int lowerBound;
        if (maxPixels == -1) {
            lowerBound = 1;
        } else {
            // lowerBound is the smallest factor that meets the pixel budget, rounded up: 4000x3000
            // with 480000 gives ceil(5) = 5.
            lowerBound = (int) Math.ceil(Math.sqrt(width * height / maxPixels));
        }
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            double side = minSideLength;
            // upperBound is the largest factor that still keeps both sides at least minSideLength;
            // 128 when no minimum is given.
            upperBound = (int) Math.min(Math.floor(width / side), Math.floor(height / side));
        }
        // With no minimum side, this returns 1 only if both limits are -1; otherwise lowerBound
        // wins, so 4000x3000 with (-1, 480000) returns 5.
        if (upperBound >= lowerBound) {
            if (maxPixels == -1 && minSideLength == -1) {
                return 1;
            }
            if (minSideLength != -1) {
                return upperBound;
            }
        }
        return lowerBound;
    }

    public static Bitmap rotateByExif(String path, Bitmap bitmap) {
        try {
            // A missing tag reads as 1, the normal orientation, which maps to 0 degrees.
            int orientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
            int degrees = exifToDegrees(orientation);
            Matrix matrix = new Matrix();
            if (orientation != 0) {
                matrix.preRotate(degrees);
            }
            // Always returns a new bitmap and leaves the input untouched; a 90 or 270 degree turn
            // swaps width and height.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            // Any failure, such as an unreadable file, gives null instead of the unrotated bitmap.
            return null;
        }
    }

    public static Bitmap rotateByExifUri(Uri uri, Context context, Bitmap bitmap) {
        Bitmap rotated = null;
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            int orientation = new ExifInterface(descriptor.getFileDescriptor()).getAttributeInt("Orientation", 1);
            int degrees = exifToDegrees(orientation);
            Matrix matrix = new Matrix();
            if (orientation != 0) {
                matrix.preRotate(degrees);
            }
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return rotated;
        } catch (Exception e) {
            // rotated is assigned only by the last step of the try, so this returns null.
            return rotated;
        } finally {
            try {
                if (descriptor != null) {
                    descriptor.close();
                }
            } catch (IOException e) {}
        }
    }

    /**
     * Maps the EXIF values for clockwise rotation (6, 3, 8) to degrees. Any other value, mirrored
     * ones included, gives 0.
     */
    public static int exifToDegrees(int orientation) {
        if (orientation == 6) {
            return 90;
        }
        if (orientation == 3) {
            return 180;
        }
        if (orientation == 8) {
            return 270;
        }
        return 0;
    }
}
