/*
 * Shows the photos and videos stored by UploadDao for one case number and lets the user open each
 * one. The case number arrives through CryptoUtil in the "csno" extra, together with a
 * "fromUpload" flag that alone decides whether the upload button shows. Tapping an entry whose
 * existence marker is not "N" opens REC02030102 for a result, and a RESULT_OK reply to that
 * request reloads the list under the upload number it returns. Back always starts REC02010101 and
 * ends this activity. A result code 810 from a child is passed on to this activity's caller.
 */
package com.meltedor.reportnine;

import app.report.LanguageStrings;
import app.report.RepeatingTimer;

import app.store.UploadDao;

import com.meltedor.reportnine.BaseActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import crypto.CryptoUtil;

/**
 * 案件相片影片
 */

public class REC02020101 extends BaseActivity {

    private ImageView uploadButton;
    private ListView photoList;
    private ImageButton backButton;
    private COM02010201 app;
    private UploadDao photoStore;
    /**
     * Both start as the decoded "csno" extra, but only caseNo is replaced by onActivityResult. So
     * the upload button keeps sending csNo, while list reloads and item taps use caseNo.
     */
    private String csNo, caseNo;
    /**
     * False when the extra is missing, because Bundle.getBoolean defaults to false.
     */
    private boolean fromUpload;
    private RepeatingTimer scheduler;
    private LanguageStrings stringLoader;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss", Locale.US);
    private long dayMillis = 86400000L;
    private long hourMillis = 3600000L;
    private long minuteMillis = 60000L;
    private long secondMillis = 1000L;

    /**
     * 初始化控制項
     */
    private void initViews() {
        backButton = findViewById(R.id.imgBtnBack);
        backButton.setOnClickListener(backListener);
        photoList = findViewById(R.id.lvCasePhoto);
        // photoStore and caseNo must be set before this runs; onCreate assigns both before calling
        // initViews.
        List fileList = photoStore.findByUploadNo(caseNo);
        photoList.setAdapter(new MediaListAdapter(REC02020101.this, fileList,
                app.settings.isLargeScreen(), photoList));
        photoList.setOnItemClickListener(itemClickListener);
        uploadButton = findViewById(R.id.ivUpload);
        uploadButton.setOnClickListener(uploadListener);
        // Only a screen opened with fromUpload true shows the upload button; REC02010101 opens
        // this screen with false.
        if (fromUpload) {
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            uploadButton.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener uploadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(REC02020101.this,
                    REC02030101.class);
            // Passes csNo on as "uploadNo" and then finishes, so REC02030101 takes this screen's
            // place.
            intent.putExtra("uploadNo", CryptoUtil.en(csNo));
            startActivity(intent);
            runOnUiThread(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }
    };
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(REC02020101.this,
                    REC02010101.class);
            startActivity(intent);
            runOnUiThread(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView arg0, View view,
                                int arg2, long arg3) {

            // All three values come from text views in the tapped row, so the adapter must fill
            // txtuploadTimeOri, txttype and txtExist.
            String uploadTimeStr = ((TextView) view
                    .findViewById(R.id.txtuploadTimeOri)).getText()
                    .toString();

            String typeStr = ((TextView) view.findViewById(R.id.txttype))
                    .getText().toString();
            String existStr = ((TextView) view.findViewById(R.id.txtExist))
                    .getText().toString();

            // An existence marker of "N" shows a toast instead of opening the viewer; any other
            // text, even an empty one, opens it.
            if (existStr.equals("N")) {
                Toast.makeText(REC02020101.this,
                        REC02020101.this.getString(R.string.REC02020101_1),
                        Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(REC02020101.this,
                        REC02030102.class);
                // UploadNo carries caseNo, which can differ from csNo after a 415 result.
                intent.putExtra("UploadNo", CryptoUtil.en(caseNo));
                intent.putExtra("UploadTime", CryptoUtil.en(uploadTimeStr));
                intent.putExtra("type", CryptoUtil.en(typeStr));
                // Request code 415 is what onActivityResult checks before reloading the list.
                startActivityForResult(intent, 415);
            }

        }
    };

    /**
     * 建立menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * 重新檢查點選back按鍵時的行為
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed and sent through backButton, so it opens REC02010101
                // instead of just closing this screen.
                if (true) {// 是否要攔截back事件
                    backButton.performClick();// 要做的事情
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request 415 reloads; data must carry an "uploadNo" extra, which
        // replaces caseNo.
        if (resultCode == RESULT_OK) {
            if (requestCode == 415) {
                caseNo = CryptoUtil.de(data.getExtras().getString(
                        "uploadNo"));
                List fileList = photoStore
                        .findByUploadNo(caseNo);
                photoList.setAdapter(new MediaListAdapter(REC02020101.this,
                        fileList, app.settings.isLargeScreen(), photoList));
                photoList.setOnItemClickListener(itemClickListener);
            }
        } else if (resultCode == 810) {
            setResult(810, null);
            finish();
        }

    }

    /**
     * 活動生命週期 開始
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stringLoader = new LanguageStrings(this);
        app = (COM02010201) this.getApplicationContext();
        if (app.settings.isLargeScreen()) {
            setContentView(R.layout.rec02020701);
        } else {
            setContentView(R.layout.rec02020501);
        }

        // 處理沉浸式 padding
        View paddingView = findViewById(R.id.padding);

        // 在 Android 15+ 中給 status bar 留空間，並延伸背景到 navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View decorView = getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
                // 取得 Navigation Bar 的 bottom inset
                Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // 設定 decorView 的 padding 到底部，讓內容不被 navigation bar 蓋住
                v.setPadding(0, 0, 0, navBarInsets.bottom);
                // 取得 Status Bar 的 top inset
                Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // 在 padding view 上設定 padding 的高度，以便在 status bar 下方留空間
                ViewGroup.LayoutParams params = paddingView.getLayoutParams();
                params.height = statusBarInsets.top;
                paddingView.setLayoutParams(params);
                return insets;
            });
        } else {
            // 若裝置低於 Android 15，隱藏 padding view
            paddingView.setVisibility(View.GONE);
        }

        // Relies on the starting intent having extras with a "csno" string; caseNo starts equal to
        // csNo.
        Bundle extras = getIntent().getExtras();
        csNo = CryptoUtil.de(extras.getString("csno"));
        fromUpload = extras.getBoolean("fromUpload");
        caseNo = csNo;

        photoStore = new UploadDao(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
    }

    /**
     * 停止排程
     */
    @Override
    protected void onPause() {
        if (scheduler != null) {
            scheduler.stop();
        }
        photoStore.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 權限設定
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles request code 100 only; an empty grantResults array, as when the request is
        // interrupted, changes nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    // The first denied permission sends the user back to the case list and stops;
                    // the views are rebuilt only when every result is granted.
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        // Permission not granted, return to the case list
                        Intent intent = new Intent(REC02020101.this,
                                REC02010101.class);
                        startActivity(intent);
                        // Checks only WRITE_EXTERNAL_STORAGE, whichever permission was denied.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Permission denied permanently, open settings to manually enable
                            openAppSettings();
                        }
                        return;
                    }
                }
                // All permissions granted, initialize the views
                initViews();
            }
        }
    }

    private void openAppSettings() {

        // Opens the system details screen for this app, addressed by a package: URI built from
        // getPackageName; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
