/*
 * Lets the user attach one photo or video to a case, taken with the camera or picked from the
 * device, and then upload it. Camera and picker results come back through onActivityResult. It
 * copies the media into the app's external files folder, which sets imagePath, and shows a
 * preview. For video it also wakes a single background worker that transcodes the copy into a temp
 * file with FFmpegKit. The upload button opens a confirm dialog that writes an upload record with
 * status "0". An UploadTask thread then sends the photo or compressed video and marks the record
 * "1" or "2". The fields imagePath, tempImagePath, tempVideoPath, mediaType, mediaUri and
 * canCapture carry state between these steps and threads, so the order of calls matters.
 */
package com.meltedor.reportnine;

import app.report.ApiClient;
import app.report.ImageUtils;
import app.report.LanguageStrings;
import app.store.SettingDao;
import app.store.UploadDao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.meltedor.reportnine.BaseActivity;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;

import app.data.Setting;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.crypto.CryptoUtil;

public class REC02030101 extends BaseActivity {

    /**
     * Application object cast from the application context; its settings decide between the
     * large-screen and normal layouts in onCreate, showTipPopup and showGiveUpDialog.
     */
    private COM02010201 app;
    LanguageStrings stringLoader;
    ProgressDialog progressDialog = null;
    /**
     * imagePath holds the absolute path of the last local copy made by createMediaFile, and a
     * non-empty value is what lets the upload dialog open. mediaType is "1" for a photo and "2"
     * for a video. tempImagePath and tempVideoPath point at the compressed files that are actually
     * uploaded.
     */
    String imagePath, tempImagePath, uploadUrl, caseNo, mediaType, tempVideoPath;
    /**
     * Filled from the stored CallName setting in onCreate; checkCallInfo blocks every capture
     * action while it or callTel is empty.
     */
    private String callName = "";
    /**
     * Filled from the stored CallTel setting; it is appended to upload URLs and becomes part of
     * every uploaded file name, for example "<timestamp>_555.jpg".
     */
    private String callTel = "";
    /**
     * Cleared by onActivityResult, so returning from the camera or picker does not show the
     * call-info prompt again in onResume. Once cleared it stays false for the rest of this
     * activity's life.
     */
    private boolean checkSettingsOnResume = true;

    private LinearLayout takePictureButton, videoButton, loadPictureButton, uploadPictureButton;
    private VideoView videoView; // 處理影片檔案
    private ImageView imageView;
    private ImageButton backButton;
    private TextView casePhotoList;
    public Uri mediaUri;
    private SettingDao store;
    private UploadDao uploadRecords;

    /**
     * Saturation-zero colour filter laid over button backgrounds to make them look disabled;
     * clearing it with setColorFilter(null) restores their colour.
     */
    private ColorMatrixColorFilter grayFilter;

    /**
     * One worker and one thread per activity: a Thread cannot be started twice, so
     * onActivityResult starts it for the first video and calls worker.resume() for later ones.
     */
    CompressWorker worker = new CompressWorker();
    Thread workerThread = new Thread(worker);
    /**
     * False while compressVideo runs; the take-picture, video, load and upload handlers all check
     * it and ignore clicks until transcoding ends.
     */
    private boolean canCapture = true;
    private boolean cancelled = false;
    private final int unsetValue = -1;

    /**
     * Static, so the size of the last prepared video stays visible to other classes after this
     * activity is gone.
     */
    public static int videoWidth;
    public static int videoHeight;

    /**
     * Builds a timestamped file under the app-specific Pictures/AppReport119 folder for type 1
     * (IMG_*.jpg) or DCIM/AppReport119 for type 2 (VID_*.mp4), and records its path in imagePath
     * as a side effect. It returns null for any other type or when the folder cannot be created.
     * The file itself is not created here; callers open a stream on it.
     */
    private File createMediaFile(int type) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File publicDirectory = null;
        if (type == 1) {
            publicDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AppReport119");
        } else if (type == 2) {
            publicDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "AppReport119");
        } else {
            return null;
        }
        if (!publicDirectory.exists()) {
            if (!publicDirectory.mkdirs()) {
                return null;
            }
        }

        File mediaFile = null;
        if (type == 1) {
            mediaFile = new File(publicDirectory.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            imagePath = mediaFile.getAbsolutePath();
        } else if (type == 2) {
            mediaFile = new File(publicDirectory.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
            imagePath = mediaFile.getAbsolutePath();
        }


        return mediaFile;
    }

    /**
     * Created without an explicit Looper while the activity is constructed, so it is bound to the
     * main thread and runnables posted to it, such as afterUploadRunnable, can touch views.
     */
    Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(REC02030101.this, msg.getData().getString("MESSAGE"), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Background loop that runs compressVideo once each time it is resumed. The paused and stopped
     * flags are read and written under lock, so resume() and stop(), called from the UI thread,
     * can wake the worker when it is blocked in wait().
     */
    private class CompressWorker implements Runnable {


        private Object lock = new Object();
        private boolean paused = false;
        private boolean stopped = false;

        public CompressWorker() {
        }

        public void pause() {
            synchronized (lock) {
                paused = true;
            }
        }

        public void resume() {
            synchronized (lock) {
                paused = false;
                lock.notifyAll();
            }
        }

        private void stop() {
            synchronized (lock) {
                stopped = true;
                paused = false;
                lock.notifyAll();
            }
        }

        /**
         * Each pass first marks itself paused, transcodes the current imagePath, then blocks until
         * resume() or stop() clears paused. The first start() therefore produces exactly one
         * compression, and every later resume() produces one more. stop() also clears paused so a
         * blocked worker wakes, sees stopped and leaves the loop.
         */
        @Override
        public void run() {
            while (!stopped) {
                try {
                    pause();
                    compressVideo();
                } catch (Exception ignored) {
                }
                synchronized (lock) {
                    while (paused) {
                        try {
                            lock.wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the worker thread and reads imagePath, so copyMediaToFile(2) must already have
     * pointed imagePath at the local video copy. While FFmpeg runs, canCapture is false, the four
     * buttons are grayed on the UI thread and the tip popup is shown. Afterwards everything is
     * restored. Any throwable is swallowed, which leaves tempVideoPath set to the planned output
     * path.
     */
    private void compressVideo() {
        try {
            // 將影片轉檔後存入暫存資料夾
            File tempDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AppReport119Temp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // Millisecond timestamp, so each transcoding run writes a new temp file name in the
            // AppReport119Temp folder.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
            tempVideoPath = tempDir.getPath() + File.separator + timeStamp + ".mp4";

            canCapture = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takePictureButton.getBackground().setColorFilter(grayFilter);
                    videoButton.getBackground().setColorFilter(grayFilter);
                    loadPictureButton.getBackground().setColorFilter(grayFilter);
                    uploadPictureButton.getBackground().setColorFilter(grayFilter);
                    showTipPopup();
                }
            });
            // Both paths are wrapped as FileProvider content URIs, and FFmpegKitConfig turns them
            // into read and write parameters that FFmpegKit opens through the content resolver
            // instead of raw paths.
            Uri contentUri = FileProvider.getUriForFile(
                    this, "com.meltedor.reportnine.fileprovider", new File(imagePath));
            Uri contentUri2 = FileProvider.getUriForFile(
                    this, "com.meltedor.reportnine.fileprovider", new File(tempVideoPath));
            // Re-encodes to H.264 with the ultrafast preset and CRF 24, and to AAC audio at 44100
            // Hz, 2 channels and 96 kbit/s. The frame is scaled to 480x360 with a 4:3 aspect, and
            // -y overwrites an existing output file.
            FFmpegSession session = FFmpegKit.execute("-y -i " + FFmpegKitConfig.getSafParameterForRead(this, contentUri) + " -strict experimental " +
                    "-vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k" +
                    " -s 480x360 -aspect 4:3 " + FFmpegKitConfig.getSafParameterForWrite(this, contentUri2));
            // A failed session clears tempVideoPath, and the upload dialog then skips the video
            // because it requires a non-empty tempVideoPath.
            if (!ReturnCode.isSuccess(session.getReturnCode())) {
                tempVideoPath = null;
            }

            canCapture = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takePictureButton.getBackground().setColorFilter(null);
                    videoButton.getBackground().setColorFilter(null);
                    loadPictureButton.getBackground().setColorFilter(null);
                    uploadPictureButton.getBackground().setColorFilter(null);
                    tipPopup.dismiss();
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Looks up the views, builds the gray filter and wires the back, upload, camera, video and
     * load buttons; onCreate calls it last, after callName, callTel and caseNo are known.
     */
    private void initViews() {
        casePhotoList = findViewById(R.id.tvCasePhotoList);

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        grayFilter = new ColorMatrixColorFilter(colorMatrix);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        uploadRecords = new UploadDao(this);

        imageView = findViewById(R.id.imageView1);

        backButton = findViewById(R.id.imgBtnBack);
        // Stops video playback first when a video is showing, then goes to REC02020101 with the
        // case number re-encrypted by CryptoUtil and a fromUpload flag. The tip popup is dismissed
        // before finish() so its window is not left attached to a finished activity. onKeyDown and
        // afterUploadRunnable reuse this path through performClick.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaType != null && mediaType.equals("2")) {
                    videoView.stopPlayback();
                }
                Intent it = new Intent(REC02030101.this, REC02020101.class);
                it.putExtra("csno", CryptoUtil.en(caseNo));
                it.putExtra("fromUpload", true);
                if (tipPopup != null && tipPopup.isShowing())
                    tipPopup.dismiss();
                startActivity(it);
                finish();
            }
        });

        uploadPictureButton = findViewById(R.id.imgBtnUploadPicture);
        // Opens the confirm-upload dialog only when no transcoding is running and a local media
        // copy exists; resetImage clears imagePath, so a cancelled capture leaves this button
        // inert.
        uploadPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCapture) {
                    // 檢查圖檔路徑
                    if (imagePath != null && !imagePath.equals("")) {
                        showGiveUpDialog();
                    }
                }
            }
        });
        // The upload button starts gray and stays so until onActivityResult receives a photo;
        // resetImage grays it again.
        uploadPictureButton.getBackground().setColorFilter(grayFilter);

        takePictureButton = findViewById(R.id.imgBtnTakePicture);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canCapture) {
                    return;
                }
                if (!checkCallInfo()) {
                    return;
                }
                // Taking a photo clears the gray filter on the video and load buttons. The upload
                // button stays gray until a result arrives.
                canCapture = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoButton.getBackground().setColorFilter(null);
                        loadPictureButton.getBackground().setColorFilter(null);
                    }
                });
                // The target URI comes from MediaStore on Android 10 and later, or from
                // FileProvider on older versions, where createMediaFile also sets imagePath.
                mediaUri = createMediaUri(1);
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Every camera app that can handle the intent is granted read and write access to
                // the target URI, because the app that ends up running cannot write a content URI
                // it has no grant for. The flags on the intent cover the same need.
                for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY)) {
                    final String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, mediaUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                it.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
                startActivityForResult(it, 411);
            }
        });
        videoButton = findViewById(R.id.imgBtnVideo);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canCapture) {
                    return;
                }
                if (!checkCallInfo()) {
                    return;
                }
                // Same flow as the photo button, but the result arrives under request code 413 and
                // goes to the transcoding worker.
                mediaUri = createMediaUri(2);
                Intent it = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY)) {
                    final String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, mediaUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                it.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
                // 設定儲存的影片的品質
                it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // The duration limit is given in seconds, so recordings stop after 15 seconds.
                it.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                startActivityForResult(it, 413);
            }
        });
        videoView = findViewById(R.id.videoView1);

        loadPictureButton = findViewById(R.id.imgBtnLoadPicture);
        // Opens the small Photo/Video menu above the button; picking an entry there launches the
        // system picker.
        loadPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCapture) {
                    if (!checkCallInfo()) {
                        return;
                    }
                    openPopupWindow_Load(v);
                }
            }
        });

        // 取得系統語系
        Locale currentLocale = getResources().getConfiguration().getLocales().get(0);
        String language = currentLocale.getLanguage();
        String country = currentLocale.getCountry();

        if (language.equals("zh")) {
            country.equals("TW");
        }
    }

    /**
     * Position 0 is the photo entry and position 1 the video entry, matching the order of
     * menuArray in openPopupWindow_Load. Any other position is ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
            if (arg2 == 0) {
                dismissLoadPopup();
                launchPicker("image");
            } else if (arg2 == 1) {
                dismissLoadPopup();
                launchPicker("video");
            }
        }
    };


    /**
     * On Android 10 and later it inserts a pending MediaStore row with a timestamped name, MIME
     * type and RELATIVE_PATH, and returns that row's URI for the camera to write into. Types other
     * than 1 or 2 return null there. On older versions it wraps a file from createMediaFile with
     * FileProvider instead.
     */
    private Uri createMediaUri(int type) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
            if (type == 1) {
                String uniqueFileNameImg = "IMG_" + timeStamp + ".jpg";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.TITLE, uniqueFileNameImg);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, uniqueFileNameImg);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                // DATE_EXPIRES is in seconds: at 1,000,000,000,000 ms the value is
                // (1,000,000,000,000 + 86,400,000) / 1000 = 1,000,086,400, one day ahead.
                values.put(MediaStore.Images.ImageColumns.DATE_EXPIRES, (System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) / 1000);

                // Photos land in Pictures/AppReport119 and videos in DCIM/AppReport119 (see the
                // video branch) on shared storage; onActivityResult later copies them into
                // app-specific folders with the same names.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/AppReport119/");
                uri = getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
            } else if (type == 2) {
                String uniqueFileNameVideo = "VID_" + timeStamp + ".mp4";
                ContentValues values2 = new ContentValues();
                values2.put(MediaStore.Video.VideoColumns.TITLE, uniqueFileNameVideo);
                values2.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, uniqueFileNameVideo);
                values2.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                values2.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                values2.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values2.put(MediaStore.Video.VideoColumns.DATE_EXPIRES, (System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) / 1000);

                values2.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/AppReport119/");
                uri = getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values2);
            }
        } else {
            // Before Android 10 the camera writes straight into the app-specific file, and
            // imagePath already points at it before the result arrives.
            uri = FileProvider.getUriForFile(this, "com.meltedor.reportnine.fileprovider", createMediaFile(type));
        }
        return uri;
    }

    /**
     * Walks the tree and deletes only files; directories, including f itself, are kept, so the
     * temp folder remains for the next write.
     */
    public void deleteRecursively(File f) {
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else {
                for (File f2 : f.listFiles()) {
                    deleteRecursively(f2);
                }
            }
        }
    }

    private View loadMenuView;
    private PopupWindow loadPopup;
    private ListView menuList;

    /**
     * 開啟PopupView
     *
     * @param v 傳入觸發此method的 View物件
     */
    public void openPopupWindow_Load(View v) {

        // A new menu view, list and popup are inflated on every call, and dismissLoadPopup drops
        // the reference afterwards.
        loadMenuView = getLayoutInflater().inflate(R.layout.rec02030504, null);

        menuList = loadMenuView.findViewById(R.id.lvMenuList);

        String[] menuArray = new String[]{getString(R.string.PHOTO), getString(R.string.VIDEO)};

        List<String> menuArrayList = Arrays.asList(menuArray);
        MenuListAdapter adapter = new MenuListAdapter(this, menuArrayList);

        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(itemClickListener);

        // WRAP_CONTENT lets the popup size itself to the list of two entries.
        loadPopup = new PopupWindow(loadMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Measuring with zero (unspecified) specs gives the popup's natural height before it is
        // shown, so the offset below can use it.
        loadMenuView.measure(0, 0);
        int view_H = loadMenuView.getMeasuredHeight();

        // 設置PopupWindow是否獲得焦點，默認為false
        loadPopup.setFocusable(true);
        // 設置是否點擊外部關閉PopupWindow，默認為false
        loadPopup.setOutsideTouchable(true);
        // A non-null background is what lets setOutsideTouchable dismiss the popup on older
        // platform versions.
        loadPopup.setBackgroundDrawable(new BitmapDrawable());
        // showAsDropDown anchors below the button. With a 120 px button and a 200 px popup the y
        // offset is -120 - 200 - 200 = -520: it first moves to the button's top edge, then one
        // popup height puts the popup's bottom there, and a second height lifts it one more popup
        // height above the button.
        loadPopup.showAsDropDown(v, 0,
                -v.getHeight() - view_H - view_H);
    }

    /**
     * Nulling the field after dismiss makes a second call harmless.
     */
    public void dismissLoadPopup() {
        if (loadPopup != null) {
            loadPopup.dismiss();
            loadPopup = null;
        }
    }

    private PopupWindow tipPopup;
    private View tipView;

    /**
     * Shows a non-focusable hint while transcoding runs, so it takes no input; compressVideo
     * dismisses it afterwards. The root view id matches the layout chosen in onCreate, and posting
     * to that view defers showAtLocation until the view is attached.
     */
    public void showTipPopup() {

        tipView = getLayoutInflater().inflate(R.layout.rec02030503, null);

        tipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 設置PopupWindow是否獲得焦點，默認為false
        tipPopup.setFocusable(false);
        // 設置是否點擊外部關閉PopupWindow，默認為false
        tipPopup.setOutsideTouchable(true);

        if (app.settings.isLargeScreen()) {
            // 待父視圖配置完成後顯示 tipPopup
            findViewById(R.id.rec02030701).post(new Runnable() {
                @Override
                public void run() {
                    tipPopup.showAtLocation((View) findViewById(R.id.rec02030701), Gravity.CENTER, 0, 15);
                }
            });

        } else {// 待父視圖配置完成後顯示 tipPopup
            findViewById(R.id.rec02030501).post(new Runnable() {
                @Override
                public void run() {
                    tipPopup.showAtLocation((View) findViewById(R.id.rec02030501), Gravity.CENTER, 0, 15);
                }
            });
        }
    }

    /**
     * Called on a cancelled or failed camera or picker result. It grays the upload button and
     * clears imagePath, so the upload button does nothing until new media arrives.
     */
    public void resetImage() {
        uploadPictureButton.getBackground().setColorFilter(grayFilter);
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        imagePath = null;
        imageView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Rotated preview bitmap of the current photo; saveCompressedBitmap scales it for upload and
     * afterUploadRunnable recycles it.
     */
    Bitmap bitmap;

    /**
     * Loads a scaled JPEG from mediaUri through ImageUtils, decodes it and rotates it by its EXIF
     * data. The result is both displayed and kept in the bitmap field for later upload. Setting
     * mediaType "1" routes the upload dialog, back button and cleanup to the photo branch.
     */
    public void showSelectedImage() {
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        byte[] compressedImage = ImageUtils.loadScaledJpegFromUri(mediaUri, this);
        bitmap = compressedImage == null ? null : BitmapFactory.decodeByteArray(compressedImage, 0, compressedImage.length);
        Bitmap rotatedBitmap = ImageUtils.rotateByExifUri(mediaUri, this, bitmap);
        bitmap = rotatedBitmap;
        imageView.setImageBitmap(rotatedBitmap);
        imageView.setBackgroundColor(Color.parseColor("#00000000"));
        mediaType = "1";
    }

    /**
     * Plays the video at mediaUri in the VideoView and records its size once the player is
     * prepared. Setting mediaType "2" makes the back button stop playback and the upload dialog
     * use tempVideoPath.
     */
    public void showSelectedVideo() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 在這裡處理影片準備完成後的邏輯

                // 獲取影片的寬度和高度
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();

            }
        });
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(mediaUri);
        MediaController mediaController = new MediaController(this);
        // The controller is attached but hidden, so the video plays without visible transport
        // controls.
        mediaController.setVisibility(View.INVISIBLE);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.start();
        mediaType = "2";
    }

    /**
     * Sends one media file for a case on its own thread and updates the upload record keyed by
     * case number and timestamp to "1" on success or "2" on failure. Server-specific behaviour is
     * chosen by whether uploadUrl contains "119nfaapp" or "tpfdapp".
     */
    private class UploadTask implements Runnable {
        private String csNo;
        private String timestamp;
        private String filePath;
        private String fileName;

        public UploadTask(String csNo, String timestamp, String filePath, String fileName) {
            this.csNo = csNo;
            this.timestamp = timestamp;
            this.filePath = filePath;
            this.fileName = fileName;
        }

        /**
         * Builds the query string and, for the two matched servers, the same values as headers. It
         * shows a progress dialog on the UI thread and uploads with the method that fits the
         * server. Any exception marks the record "2", dismisses the progress dialog and shows a
         * toast.
         */
        @Override
        public void run() {
            ApiClient uploadFile = new ApiClient();
            try {
                Map<String, String> headers = new HashMap<String, String>();

                List<String> formDataFields = new ArrayList<>();
                List<String> sizeCheckFields = new ArrayList<>();

                // Name and phone are URL-encoded into the query only when non-empty; the case
                // number and file name are appended as they are.
                String afterUrl = "";
                if (!callName.equals("")) {
                    afterUrl += "&name=" + URLEncoder.encode(callName, "UTF-8");
                    if (uploadUrl.contains("119nfaapp") || uploadUrl.contains("tpfdapp")) {
                        headers.put("name", callName);
                    }
                }
                if (!callTel.equals("")) {
                    afterUrl += "&telephonenum=" + URLEncoder.encode(callTel, "UTF-8");
                    if (uploadUrl.contains("119nfaapp") || uploadUrl.contains("tpfdapp")) {
                        headers.put("telephonenum", callTel);
                    }
                }
                String response_fileSize = "";

                // With callName "A" and callTel "555" this gives uploadUrl +
                // "?a=a&name=A&telephonenum=555&cs_no=" + csNo; the "a=a" pair lets every later
                // parameter start with "&".
                String url = uploadUrl + "?a=a" + afterUrl + "&cs_no=" + csNo;
                if (uploadUrl.contains("119nfaapp") || uploadUrl.contains("tpfdapp")) {
                    headers.put("a", "a");
                    headers.put("cs_no", csNo);
                }
                // For photos the two matched servers also get the byte size of the compressed file
                // in the URL; other servers get only the file name.
                if (mediaType.equals("1")) {
                    if (uploadUrl.contains("119nfaapp") || uploadUrl.contains("tpfdapp")) {
                        File responseFile = new File(filePath);
                        String fileSize = String.valueOf(responseFile.length());
                        url += "&fileName=" + fileName + "&fileSize=" + fileSize;
                    } else {
                        url += "&fileName=" + fileName;
                    }

                } else if (mediaType.equals("2")) {
                    // For a video sent to other servers, a first request with checkSize=check
                    // returns a value that is passed on to the upload call.
                    url += "&fileName=" + fileName;
                    if (!uploadUrl.contains("119nfaapp") && !uploadUrl.contains("tpfdapp")) {
                        response_fileSize = ApiClient.postEncrypted(url + "&checkSize=check", sizeCheckFields);
                    } else {
                        headers.put("fileName", fileName);
                        if (uploadUrl.contains("tpfdapp")) {
                            // For tpfdapp servers the video goes to UploadMulti instead of
                            // UploadServlet, and response_fileSize is fixed at "0" for both
                            // matched servers.
                            url = url.replace("UploadServlet", "UploadMulti");
                        }
                        response_fileSize = "0";
                    }
                    File responseFile = new File(filePath);
                    String fileSize = String.valueOf(responseFile.length());
                    url += "&fileSize=" + fileSize;
                    if (uploadUrl.contains("119nfaapp") || uploadUrl.contains("tpfdapp")) {
                        headers.put("fileSize", fileSize);
                    }
                }

                // ProgressDialog.show must run on the UI thread; it is modal and not cancelable,
                // so the user waits until the result dialog replaces it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = ProgressDialog.show(REC02030101.this, null, getString(R.string.REC02030101_4), false, false);
                    }
                });

                headers.toString();

                Map<String, String> response_;
                // The two matched servers use uploadFile with the activity as context; other
                // servers get a freshly fetched cipher key first and then uploadFormData.
                if (uploadUrl.contains("119nfaapp") || uploadUrl.contains("tpfdapp")) {
                    response_ = uploadFile.uploadFile(REC02030101.this, url, filePath, fileName, formDataFields, response_fileSize, mediaType);
                } else {
                    // uploadFormData encrypts a photo with the session key, so it is fetched first (as REC02030102 does).
                    ApiClient.cipherKey = ApiClient.fetchCipherKey(uploadUrl);
                    response_ = uploadFile.uploadFormData(url, filePath, fileName, formDataFields, response_fileSize, mediaType, REC02030101.this);
                }

                String alertMessage;
                // Only an ERRMSG entry that is present and empty counts as success: a missing key
                // or any non-empty message shows the failure text and marks the record "2".
                if (response_.get("ERRMSG") == null || response_.get("ERRMSG") != null && !response_.get("ERRMSG").equals("")) {
                    alertMessage = getString(R.string.REC02030101_6);
                    // 更新狀態為失敗
                    uploadRecords.updateUploadStatus(csNo, timestamp, "2");
                } else {
                    alertMessage = getString(R.string.REC02030101_5);
                    // 更新狀態為成功
                    uploadRecords.updateUploadStatus(csNo, timestamp, "1");
                }
                final String message = alertMessage;
                // The result dialog cannot be cancelled, so its OK button is the only way on; it
                // posts afterUploadRunnable to the main-thread handler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        AlertDialog.Builder afterAlert = new AlertDialog.Builder(REC02030101.this);
                        afterAlert.setTitle(getString(R.string.REC02030101_7));
                        afterAlert.setMessage(message);
                        afterAlert.setIcon(android.R.drawable.ic_dialog_info);
                        afterAlert.setCancelable(false);
                        afterAlert.setPositiveButton(getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                toastHandler.post(afterUploadRunnable);
                                            }
                                        })
                                .show();
                    }
                });
            } catch (Exception ignored) {
                // Reached when building the request or the upload throws; nothing returns the user
                // to the case screen on this path.
                uploadRecords.updateUploadStatus(csNo, timestamp, "2");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(REC02030101.this, getString(R.string.REC02030101_6), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Runs on the main thread after the result dialog is confirmed. It empties the temp folder,
     * clears the preview and path state of the current media type, and leaves through the back
     * button's handler.
     */
    Runnable afterUploadRunnable = new Runnable() { // 定義更新 UI 的 Runnable
        @Override
        public void run() {
            File tempDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AppReport119Temp");
            deleteRecursively(tempDir);
            if (mediaType.equals("1")) {
                tempImagePath = null;
                imageView.setImageBitmap(null);
                bitmap.recycle();
                bitmap = null;
            } else if (mediaType.equals("2")) {
                tempVideoPath = null;
            }
            backButton.performClick();
        }
    };

    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Returns false and shows a non-cancelable dialog when the stored caller name or phone is
     * missing or empty; its Settings button opens COF02010101 and its Close button only dismisses.
     * Camera, video and picker actions call this first, and onResume calls it until the first
     * activity result arrives.
     */
    private boolean checkCallInfo() {
        if ((callName == null || callName.equals("")) || (callTel == null || callTel.equals(""))) {
            AlertDialog.Builder afterAlert = new AlertDialog.Builder(REC02030101.this);
            afterAlert.setTitle(getString(R.string.REC02030101_8));
            afterAlert.setMessage(getString(R.string.REC02030101_11));
            afterAlert.setIcon(android.R.drawable.ic_dialog_info);
            afterAlert.setCancelable(false);
            afterAlert.setPositiveButton(getString(R.string.setting),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog1, int i) {
                                    Intent it = new Intent(REC02030101.this, COF02010101.class);
                                    startActivity(it);
                                }
                            })
                    .setNegativeButton(getString(R.string.close),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog1, int i) {

                                }
                            })
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Routes camera and picker results by request code: 411 and 412 are photos, 413 and 414 are
     * videos, and 410 finishes with RESULT_OK. Cancelled or other result codes call resetImage.
     * Exceptions, including the IllegalStateException thrown by copyMediaToFile, are swallowed, so
     * a failed copy leaves no preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Set before onResume runs, because onActivityResult is delivered before the activity
            // resumes.
            checkSettingsOnResume = false;
            if (resultCode == Activity.RESULT_CANCELED) { // 使用者取消
                resetImage();
            } else if (resultCode == Activity.RESULT_OK) { // 成功 // 有檔案
                switch (requestCode) {
                    case 410:
                        // 將結果傳回上一層級
                        setResult(Activity.RESULT_OK, null);
                        finish();
                        break;
                    case 411: // 拍照回傳
                        // The camera wrote to mediaUri; copyMediaToFile(1) makes a local JPEG copy
                        // and points imagePath at it, while the preview still reads mediaUri.
                        copyMediaToFile(1);
                        uploadPictureButton.getBackground().setColorFilter(null);
                        showSelectedImage();
                        break;
                    case 412: // 選擇檔案回傳
                        // 取得檔案的 Uri
                        mediaUri = data.getData();
                        copyMediaToFile(1);
                        uploadPictureButton.getBackground().setColorFilter(null);
                        showSelectedImage();
                        break;
                    case 413: // 錄影回傳
                        // The copy must exist before the worker runs, because compressVideo
                        // transcodes whatever imagePath points at; the worker is started on first
                        // use and resumed afterwards.
                        copyMediaToFile(2);
                        if (!workerThread.isAlive()) {
                            workerThread.start();
                        } else {
                            worker.resume();
                        }
                        showSelectedVideo();
                        break;
                    case 414: // 選擇影片回傳
                        // 取得檔案的 Uri
                        mediaUri = data.getData();
                        copyMediaToFile(2);
                        if (!workerThread.isAlive()) {
                            workerThread.start();
                        } else {
                            worker.resume();
                        }
                        showSelectedVideo();

                        break;
                }
            } else {
                resetImage();
            }
        } catch (Exception ignored) {
        }
        // The superclass is called after the switch even when finish() has already run for code
        // 410.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Picks the layout by screen size, clears the temp folder and decrypts the case number from
     * the "uploadNo" extra. It then sets the upload URL, loads the caller's name and phone from
     * SettingDao and wires the views. initViews must come last because its handlers read these
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stringLoader = new LanguageStrings(this);
        app = (COM02010201) getApplicationContext();

        if (app.settings.isLargeScreen()) {
            setContentView(R.layout.rec02030701);
        } else {
            setContentView(R.layout.rec02030501);
        }

        View padding = findViewById(R.id.padding);

        // 適配不同行動裝置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On Android 15 and later the window draws edge-to-edge, so the padding view is sized
            // to the status-bar inset and the root gets bottom padding equal to the navigation-bar
            // inset. Returning the insets unchanged leaves them for other listeners.
            ViewCompat.setOnApplyWindowInsetsListener(
                    getWindow().getDecorView(),
                    (view, windowInsets) -> {
                        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                        Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                        ViewGroup.LayoutParams params = padding.getLayoutParams();
                        params.height = systemBarsInsets.top;
                        padding.setLayoutParams(params);
                        view.setPadding(0, 0, 0, insets.bottom);
                        return windowInsets;
                    }
            );
        } else {
            padding.setVisibility(View.GONE);
        }

        // 清空暫存資料夾
        File tempDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AppReport119Temp");
        // Removes compressed files left by an earlier session so the folder holds only files from
        // this screen.
        deleteRecursively(tempDir);

        Bundle bundle = getIntent().getExtras();

        String uploadNo = bundle.getString("uploadNo");

        uploadNo = CryptoUtil.de(uploadNo);

        // 上傳網址
        uploadUrl = "http://" + app.settings.getServerIP() + ":" + app.settings.getServerPort() + "/tyfdapp/UploadServlet";
        if (COM02010201.readyFlag) {
            uploadUrl = "http://upload-test.example/119nfaapp/UploadServlet/";
        }
        if (COM02010201.busyFlag) {
            uploadUrl = "https://upload-api.example/119nfaapp/UploadServlet";
        }
        // This assignment sets the URL that UploadTask uses and whose "119nfaapp" or "tpfdapp"
        // substrings select the upload protocol.
        uploadUrl = ServerConfig.uploadServletUrl;

        caseNo = uploadNo;

        store = new SettingDao(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 讀取叫案人及來電號碼
        List<Setting> settings = store.listSettings();
        // Scans every stored setting and keeps the values named CallName and CallTel; if none
        // exist, both fields stay empty and checkCallInfo will prompt.
        if (settings.size() != 0) {
            for (int i = 0; i < settings.size(); i++) {
                Setting setting = settings.get(i);
                if (setting.getName().equals("CallName")) {
                    callName = setting.getValue();
                } else if (setting.getName().equals("CallTel")) {
                    callTel = setting.getValue();
                }
            }
        }
        initViews();
    }

    /**
     * The hardware back key takes the same route as the on-screen back button, returning to
     * REC02020101 instead of simply finishing; returning true stops the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 攔截返回鍵
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
            return true; // 返回 true 表示已处理返回事件
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The settings store is read only in onCreate, so closing it on pause does not affect
        // later steps here.
        store.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Wakes the worker if it is waiting so its loop can exit; a transcoding run already in
        // progress finishes first.
        worker.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Done before super.onResume, so the prompt appears whenever the screen comes back without
        // a media result, such as after returning from the settings screen.
        if (checkSettingsOnResume) {
            checkCallInfo();
        }
        super.onResume();
    }

    /**
     * Request code 412 brings a photo back to onActivityResult and 414 a video; any other
     * mediaType launches nothing. A missing picker app and any other failure show different
     * toasts.
     */
    protected void launchPicker(String mediaType) {
        try {

            Intent chooserIntent = createPickIntent(mediaType);

            if (mediaType.equals("image")) {
                startActivityForResult(chooserIntent, 412);
            } else if (mediaType.equals("video")) {
                startActivityForResult(chooserIntent, 414);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(REC02030101.this, getString(R.string.REC02030101_9), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(REC02030101.this, getString(R.string.REC02030101_10), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fits the bitmap within 800 px through ImageUtils, scales it, and writes it as a quality-100
     * JPEG into the temp folder under a millisecond timestamp. The path goes into tempImagePath,
     * which the upload dialog checks before starting UploadTask. I/O errors are swallowed.
     */
    private void saveCompressedBitmap(Bitmap originalBitmap) {
        FileOutputStream fos = null;
        try {
            /* 儲存暫存圖檔 */
            File tempDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AppReport119Temp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // 縮放圖檔
            double[] originalSize = ImageUtils.fitSize(originalBitmap.getWidth(), originalBitmap.getHeight(), 800.0);
            Bitmap compressBitmap = ImageUtils.scale(originalBitmap, originalSize[0], originalSize[1]);

            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
            tempImagePath = tempDir.getPath() + File.separator + timeStamp + ".jpg";
            fos = new FileOutputStream(tempImagePath);
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException ignored) {

        } catch (IOException ignored) {

        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {

            }
        }
    }

    public static Intent createPickIntent(String mediaType) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        if (mediaType.equals("image")) {
            intent.setType("image/*");
        } else if (mediaType.equals("video")) {
            intent.setType("video/*");
        }
        return intent;
    }

    /**
     * Streams the content at mediaUri into a new file from createMediaFile(type), which also
     * updates imagePath to that copy. On an IOException it clears imagePath and rethrows as
     * IllegalStateException. The finally block closes all three resources again, and closing them
     * twice is harmless for these streams.
     */
    public void copyMediaToFile(int type) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // 打開 InputStream 以讀取選取的檔案
            parcelFileDescriptor = getContentResolver().openFileDescriptor(mediaUri, "r");
            // 創建一個緩衝流以提高讀取性能
            inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            outputStream = new BufferedOutputStream(new FileOutputStream(createMediaFile(type)));

            // 從 InputStream 讀取數據並寫入到緩衝流中並設置緩衝區大小
            byte[] buffer = new byte[10 * 1024]; // 10 KB緩衝區
            int length;
            // Copies in chunks of at most 10240 bytes: a 25,600-byte file typically takes three
            // writes of 10240, 10240 and 5120 bytes before read returns -1.
            while ((length = bufferedInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            parcelFileDescriptor.close();
            bufferedInputStream.close();
            outputStream.close();
        } catch (IOException e) {
            imagePath = null;
            throw new IllegalStateException(e);
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Confirm-upload dialog with a transparent window. The large-screen and normal branches differ
     * only in the layout they inflate. Confirming creates one upload record and one UploadTask
     * thread; each branch dismisses the dialog after its work, even when it threw.
     */
    public void showGiveUpDialog() {

        final Dialog dialog = new Dialog(REC02030101.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory;
        if (app.settings.isLargeScreen()) {
            factory = LayoutInflater.from(REC02030101.this);
            final View textEntryView = factory.inflate(R.layout.item_config_texttablet, null);

            TextView title = textEntryView.findViewById(R.id.txttitle);
            TextView message = textEntryView.findViewById(R.id.txtmessage);
            Button submitBtn = textEntryView.findViewById(R.id.btnok);
            Button cancelBtn = textEntryView.findViewById(R.id.btncancel);

            title.setText(getString(R.string.title_give_up));
            message.setText(getString(R.string.message_give_up));
            submitBtn.setText(getString(R.string.REC02030101_12));
            submitBtn.setBackgroundResource(R.drawable.bg_dashgap_all_shadow2);
            submitBtn.setTextColor(Color.WHITE);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // One second-resolution timestamp serves as the record key in UploadDao
                        // and as the file-name prefix, so record and uploaded name match.
                        if (imagePath != null && !imagePath.equals("")) { // 圖檔路徑
                            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                            String timestamp = df.format(new Date());
                            // A photo needs the preview bitmap, because the uploaded file is a
                            // scaled copy of it rather than the file at imagePath, which is stored
                            // in the record instead.
                            if (mediaType.equals("1") && bitmap != null) {
                                String fileName = timestamp + "_" + callTel + ".jpg";
                                saveCompressedBitmap(bitmap);
                                if (tempImagePath != null && !tempImagePath.equals("")) {
                                    // 寫入上傳資料表
                                    uploadRecords.insertUpload(caseNo, timestamp, mediaType, imagePath, "0", fileName);
                                    // 上傳
                                    UploadTask uploadTask = new UploadTask(caseNo, timestamp, tempImagePath, fileName);
                                    new Thread(uploadTask).start(); // 在背景执行上傳任务
                                }
                            } else if (mediaType.equals("2")) {
                                String fileName = timestamp + "_" + callTel + ".mp4";
                                // A video is sent only when ApiClient accepts its length and the
                                // worker has produced tempVideoPath; otherwise a length warning
                                // appears or nothing happens.
                                if (ApiClient.isShortVideo(REC02030101.this, mediaUri)) {
                                    if (tempVideoPath != null && !tempVideoPath.equals("")) {
                                        // 寫入上傳資料表
                                        uploadRecords.insertUpload(caseNo, timestamp, mediaType, imagePath, "0", fileName);
                                        // 上傳
                                        UploadTask uploadTask = new UploadTask(caseNo, timestamp, tempVideoPath, fileName);
                                        new Thread(uploadTask).start(); // 在背景执行上傳任务
                                    }
                                } else { // 影片長度不符
                                    AlertDialog.Builder afterAlert = new AlertDialog.Builder(REC02030101.this);
                                    afterAlert.setTitle(getString(R.string.REC02030101_1));
                                    afterAlert.setMessage(getString(R.string.REC02030101_2));
                                    afterAlert.setIcon(android.R.drawable.ic_dialog_info);
                                    afterAlert.setCancelable(false);
                                    afterAlert.setPositiveButton(getString(R.string.ok),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog1, int i) {
                                                        }
                                                    })
                                            .show();
                                }
                            }
                        }
                    } catch (Exception ignored) {

                    }
                    dialog.dismiss();
                }
            });
            cancelBtn.setText(getString(R.string.REC02030101_3));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(textEntryView);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        } else {
            // Same flow as the large-screen branch, using the normal-size dialog layout.
            factory = LayoutInflater.from(REC02030101.this);
            final View textEntryView = factory.inflate(R.layout.item_config_text, null);

            TextView title = textEntryView.findViewById(R.id.txttitle);
            TextView message = textEntryView.findViewById(R.id.txtmessage);
            Button submitBtn = textEntryView.findViewById(R.id.btnok);
            Button cancelBtn = textEntryView.findViewById(R.id.btncancel);

            title.setText(getString(R.string.title_give_up));
            message.setText(getString(R.string.message_give_up));
            submitBtn.setText(getString(R.string.REC02030101_12));
            submitBtn.setBackgroundResource(R.drawable.bg_dashgap_all_shadow2);
            submitBtn.setTextColor(Color.WHITE);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (imagePath != null && !imagePath.equals("")) { // 圖檔路徑
                            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                            String timestamp = df.format(new Date());

                            if (mediaType.equals("1") && bitmap != null) {

                                String fileName = timestamp + "_" + callTel + ".jpg";
                                saveCompressedBitmap(bitmap);
                                if (tempImagePath != null && !tempImagePath.equals("")) {
                                    // 寫入上傳資料表
                                    uploadRecords.insertUpload(caseNo, timestamp, mediaType, imagePath, "0", fileName);
                                    // 上傳
                                    UploadTask uploadTask = new UploadTask(caseNo, timestamp, tempImagePath, fileName);
                                    new Thread(uploadTask).start(); // 在背景执行上傳任务
                                }

                            } else if (mediaType.equals("2")) {
                                String fileName = timestamp + "_" + callTel + ".mp4";
                                if (ApiClient.isShortVideo(REC02030101.this, mediaUri)) {
                                    if (tempVideoPath != null && !tempVideoPath.equals("")) {
                                        // 寫入上傳資料表
                                        uploadRecords.insertUpload(caseNo, timestamp, mediaType, imagePath, "0", fileName);
                                        // 上傳
                                        UploadTask uploadTask = new UploadTask(caseNo, timestamp, tempVideoPath, fileName);
                                        new Thread(uploadTask).start(); // 在背景执行上傳任务
                                    }
                                } else { // 影片長度不符
                                    AlertDialog.Builder afterAlert = new AlertDialog.Builder(REC02030101.this);
                                    afterAlert.setTitle(getString(R.string.REC02030101_1));
                                    afterAlert.setMessage(getString(R.string.REC02030101_2));
                                    afterAlert.setIcon(android.R.drawable.ic_dialog_info);
                                    afterAlert.setCancelable(false);
                                    afterAlert.setPositiveButton(getString(R.string.ok),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog1, int i) {

                                                        }
                                                    })
                                            .show();

                                }


                            }
                        }
                    } catch (Exception ignored) {

                    }
                    dialog.dismiss();
                }
            });
            cancelBtn.setText(getString(R.string.REC02030101_3));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(textEntryView);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }
}
