/*
 * Lists the locally stored calls and keeps their case status in step with the server while the
 * activity is in front. Once a "CallTel" setting exists, onResume starts a RepeatingTimer that
 * runs RefreshTask every ResourceArrays.timerInterval. Each run queries the server through
 * uploadCaseInfo for calls not yet in status "2" or "3", writes the answers into the CallList rows
 * matched by CallDate, and then rebuilds the list adapter on the UI thread. onPause stops the
 * timer and closes the settings and call stores. Tapping a row in status "1" or "2" opens
 * REC02020101 for that case and ends this activity.
 */
package com.meltedor.reportnine;

import app.report.ApiClient;
import app.report.LanguageStrings;
import app.report.RepeatingTimer;
import app.report.ResourceArrays;
import app.report.XmlParser;

import app.store.CallDao;
import app.store.FireDeptDao;
import app.store.SettingDao;

import model.CallRecord;
import model.CityInfo;
import model.ResultRecord;
import model.Setting;

import com.meltedor.reportnine.BaseActivity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import crypto.CryptoUtil;

/**
 雲端案件資訊
 */
public class REC02010101 extends BaseActivity {
    private COM02010201 app;
    private ListView listView;
    /**
     * Replaced on every RefreshTask run; no adapter is set on the list until the first run
     * completes.
     */
    ReportListAdapter caseAdapter;
    private CallDao caseStore;
    private FireDeptDao telStore;
    private SettingDao settingsStore;
    /**
     * Written by RefreshTask for each call that has no status yet; holds the city looked up from
     * that call's city code.
     */
    private CityInfo currentTel;
    private ImageButton backButton;
    /**
     * Raw list from caseStore.listCalls, reloaded at the end of each RefreshTask run and handed to
     * the new adapter.
     */
    private List caseList;
    private RepeatingTimer scheduler;
    private LanguageStrings stringLoader;
    private String telNumber = "";
    private TextView emptyText;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss", Locale.US);
    private long dayMillis = 86400000L;
    private long hourMillis = 3600000L;
    private long minuteMillis = 60000L;
    private long secondMillis = 1000L;
    /**
     * Endpoint of the latest post in uploadCaseInfo; it is reassigned before each post, so no
     * value carries over between calls.
     */
    private String backupUrl;


    /**
     * 初始化控制項
     */
    private void initViews() {
        backButton = findViewById(R.id.imgBtnBack);
        backButton.setOnClickListener(backClickListener);
        listView = findViewById(R.id.lvCaseRecord);
        emptyText = findViewById(R.id.tvReportCaseRecord);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView arg0, View view,
                                int arg2, long arg3) {
            // Takes the case number and status from the tapped row's own text views rather than
            // from caseList, so it acts on what the row shows.
            String str = ((TextView) view
                    .findViewById(R.id.tvCsno)).getText()
                    .toString();
            String status = ((TextView) view.findViewById(R.id.tvStatus))
                    .getText().toString();
            // String.matches needs the whole text to match, so only a status of exactly "1" or "2"
            // opens the case; "3", "" or "12" are ignored.
            if (status.matches("[1-2]{1}")) {
                Intent intent = new Intent(REC02010101.this,
                        REC02020101.class);
                // The case number goes through CryptoUtil.en, and REC02020101 reads it back with
                // CryptoUtil.de; fromUpload false keeps that screen's upload button hidden.
                intent.putExtra("csno", CryptoUtil.en(str));
                intent.putExtra("fromUpload", false);
                startActivityForResult(intent, 410);
                // This activity finishes right after starting REC02020101, so that screen's back
                // button starts a new case list rather than returning here.
                runOnUiThread(new Runnable() {
                    public void run() {
                        finish();
                    }
                });
            }
        }
    };

    /**
     * The last "CallTel" record wins, and telNumber keeps its old value when none is found. Any
     * exception from the store yields false, which onResume treats as no value.
     */
    public boolean hasCallTel() {
        boolean booFlag = false;
        try {
            List<Setting> settingList = settingsStore.listSettings();
            if (settingList.size() != 0) {
                for (int index = 0; index < settingList.size(); index++) {
                    Setting record = settingList.get(index);
                    if (record.getKey().equals("CallTel")) {
                        telNumber = record.getValue();
                    }
                }
            }
            if (!telNumber.equals(""))
                booFlag = true;
        } catch (Exception e) {
        }

        return booFlag;
    }

    /**
     * 返回上一頁
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back always opens MPG02010101 as a new activity instead of returning to whatever
            // started this one, then finishes.
            Intent intent = new Intent(REC02010101.this, MPG02010101.class);
            startActivity(intent);
            runOnUiThread(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK leaves the list as it is. Result code 810 is passed on to this activity's
        // caller and ends it, so an 810 unwinds each activity in the chain that handles it this
        // way.
        if (resultCode == RESULT_OK) {
        } else if (resultCode == 810) {
            setResult(810, null);
            finish();
        }
    }

    /**
     * 活動生命週期開始
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stringLoader = new LanguageStrings(this);
        app = (COM02010201) this.getApplicationContext();
        if (app.settings.isLargeScreen()) {
            setContentView(R.layout.rec02010701);
        } else {
            setContentView(R.layout.rec02010501);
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

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        settingsStore = new SettingDao(this);
        caseStore = new CallDao(this);
        telStore = new FireDeptDao(this);

        // Only a one-time notice: the activity still opens with an empty list, and RefreshTask
        // later builds the adapter from whatever calls exist.
        if (caseStore.listCalls().size() == 0) {
            Toast.makeText(this, R.string.nocase, Toast.LENGTH_LONG).show();
        }

        // 初始化
        initViews();
    }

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
     * 重載點選Back鍵時的行為
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (true) {// 是否要攔截back事件
                    backButton.performClick();// 要做的事情
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 停止計時排程
     */
    @Override
    protected void onPause() {
        // No refresh runs while the activity is paused; onResume sets up a new task and restarts
        // the timer.
        if (scheduler != null) {
            scheduler.stop();
        }
        settingsStore.close();
        caseStore.close();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the adapter built by the latest RefreshTask run.
        caseAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 開始計時排程
     */
    @Override
    protected void onResume() {
        try {
            if (hasCallTel()) {
                // One RepeatingTimer is kept for the activity's life and given a new RefreshTask
                // on each resume; both branches set the task and period before start.
                if (scheduler != null) {
                    scheduler.setTask(new RefreshTask());
                    scheduler.setPeriod(ResourceArrays.timerInterval);
                    scheduler.start();
                } else {
                    scheduler = new RepeatingTimer();
                    scheduler.setTask(new RefreshTask());
                    scheduler.setPeriod(ResourceArrays.timerInterval);
                    scheduler.start();
                }
            } else {
                // The same non-cancelable choice as in IMD02010102, but settings are opened for a
                // result with code 810, and the texts come from Android string resources.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(REC02010101.this
                        .getString(R.string.REC02010101_1));
                builder.setMessage(REC02010101.this
                        .getString(R.string.REC02010101_5));
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setCancelable(false);
                builder.setPositiveButton(REC02010101.this
                        .getString(R.string.setting),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        REC02010101.this,
                                        COF02010101.class);
                                // Request code 810 starts COF02010101; onActivityResult here
                                // reacts to result code 810, not to this request code.
                                startActivityForResult(intent, 810);
                            }
                        });
                builder.setNegativeButton(REC02010101.this
                                .getString(R.string.REC02010101_4),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backButton.performClick();
                            }
                        }).show();
            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    /**
     * 向伺服器查詢來電狀態與案件資訊並更新資料庫
     *
     * @param cityTelInfo 縣市資訊
     * @param rptime      來電時間
     * @param isBackup    是否先查詢來電狀態
     */
    private void uploadCaseInfo(CityInfo cityTelInfo, String rptime, boolean isBackup) {
        // Stays "back3" only when the fallback chain reaches the last endpoint; every other branch
        // overwrites it before the reply is parsed.
        String whichRound = "back3";
        // With isBackup, the telstat step can end the method before the case query: when all
        // replies are empty, when the result is other than "true", or when the case number is
        // blank. Exceptions in that step are dropped, and the case query still runs.
        try {
            if (isBackup) {
                try {

                    // Without activeFlag, the city's "main" endpoint from ApiClient is used; with
                    // it, the configured server's /tyfdapp/ServletApp is used.
                    if (!COM02010201.activeFlag) {
                        backupUrl = ApiClient.getEndpointBase(cityTelInfo.getCityCode(), "main");
                    } else {
                        backupUrl = "http://" + app.settings.getServerIP() + ":" + app.settings.getServerPort()
                                + "/tyfdapp/ServletApp";
                    }
                    List<Pair<String, String>> nameValuePairList = new ArrayList<Pair<String, String>>();
                    nameValuePairList.add(new Pair<String, String>("data", CryptoUtil.en("telstat")));
                    nameValuePairList.add(new Pair<String, String>("tel", CryptoUtil.en(telNumber)));
                    nameValuePairList.add(new Pair<String, String>("rpt", CryptoUtil.en(rptime)));
                    String returnS = CryptoUtil.de(ResourceArrays.postEncrypted(backupUrl, nameValuePairList));
                    // Include remote backups
                    if (!COM02010201.activeFlag && COM02010201.pendingFlag) {
                        if (returnS.equals("")) {
                            backupUrl = ApiClient.getEndpointBase(cityTelInfo.getCityCode(), "back1");
                            returnS = CryptoUtil.de(ResourceArrays.postEncrypted(
                                    backupUrl, nameValuePairList));
                            if (returnS.equals("")) {
                                backupUrl = ApiClient.getEndpointBase(cityTelInfo.getCityCode(), "back2");
                                returnS = CryptoUtil.de(ResourceArrays.postEncrypted(
                                        backupUrl, nameValuePairList));
                                if (returnS.equals("")) {
                                    backupUrl = ApiClient.getEndpointBase(cityTelInfo.getCityCode(), "back3");
                                    returnS = CryptoUtil.de(ResourceArrays.postEncrypted(
                                            backupUrl, nameValuePairList));
                                    if (returnS.equals("")) {
                                        return;
                                    }
                                    app.savePreference("backup", "back3");
                                } else {
                                    app.savePreference("backup", "back2");
                                    whichRound = "back2";
                                }
                            } else {
                                app.savePreference("backup", "back1");
                                whichRound = "back1";
                            }
                        } else {
                            app.savePreference("backup", "main");
                            whichRound = "main";
                        }
                    } else {
                        // No fallback here: only the first reply is used, and whichRound is
                        // "main".
                        whichRound = "main";
                    }

                    // Parsed under the "rsp" element; a null or empty list skips the block and
                    // goes straight on to the case query.
                    List<ResultRecord> parsedList = XmlParser.parseResultRecords(
                            new ByteArrayInputStream(returnS
                                    .getBytes("UTF-8")), "rsp");
                    if (parsedList != null && parsedList.size() > 0) {
                        // Only a first result of "true" marks whichRound as the working endpoint
                        // and records the call's city code and name.
                        if (parsedList.get(0).getResult().equals("true")) {
                            app.savePreference("backup", whichRound);
                            ContentValues values = new ContentValues();
                            values.put("Incominglinecity", cityTelInfo.getCityCode());
                            values.put("CityNme", cityTelInfo.getCityName());
                            // A case number that is null, empty or a single space counts as none.
                            // The row then gets Status "3" and the method ends, and RefreshTask
                            // skips status "3" from then on.
                            if (parsedList.get(0).getCaseNo() != null
                                    && !parsedList.get(0).getCaseNo().equals("")
                                    && !parsedList.get(0).getCaseNo().equals(" ")) {
                                values.put("CaseNo", parsedList.get(0).getCaseNo());
                                // Rows are matched by CallDate equal to rptime, so rptime serves
                                // as the key of the CallList row.
                                caseStore.updateCall("CallList", values,
                                        "CallDate=?", new String[]{rptime});
                            } else {
                                values.put("Status", "3");
                                caseStore.updateCall("CallList", values,
                                        "CallDate=?", new String[]{rptime});
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                } catch (Exception ex) {
                }

            }
            // Case query endpoint: the configured server when activeFlag is set. Otherwise, under
            // pendingFlag, the city endpoint named by the saved "backup" preference; failing both,
            // the city's "main".
            if (COM02010201.activeFlag) {
                backupUrl = "http://" + app.settings.getServerIP() + ":" + app.settings.getServerPort()
                        + "/tyfdapp/ServletApp";
            } else {
				if (COM02010201.pendingFlag) {
					backupUrl = ApiClient.getEndpointBase(cityTelInfo.getCityCode(), app.getPreference("backup"));
				} else {
					backupUrl = ApiClient.getEndpointBase(cityTelInfo.getCityCode(), "main");
				}
            }
            String deviceID = app.settings.getDeviceId();
            List<Pair<String, String>> nameValuePairList = new ArrayList<Pair<String, String>>();
            nameValuePairList.add(new Pair<String, String>("data", CryptoUtil.en("caseinfo")));
            nameValuePairList.add(new Pair<String, String>("tel", CryptoUtil.en(telNumber)));
            nameValuePairList.add(new Pair<String, String>("rptime", CryptoUtil.en(rptime)));
            nameValuePairList.add(new Pair<String, String>("deviceid", CryptoUtil.en(deviceID)));
            String returnS = CryptoUtil.de(ResourceArrays.postEncrypted(backupUrl, nameValuePairList));
            // Only the first record under "groups" is used. Its Status, CaseNo and MapUrl
            // overwrite the row, including the Status that later RefreshTask runs filter on.
            List<CallRecord> parsedList = XmlParser.parseCallRecords(
                    new ByteArrayInputStream(returnS
                            .getBytes("UTF-8")), "groups");
            if (parsedList != null && parsedList.size() > 0) {
                ContentValues values = new ContentValues();
                values.put("Status", parsedList.get(0).getStatus());
                values.put("CaseNo", parsedList.get(0).getCaseNo());
                values.put("MapUrl", parsedList.get(0).getMapUrl());
                caseStore.updateCall("CallList", values, "CallDate=?",
                        new String[]{rptime});
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 定時查詢案件狀態並更新列表
     */
    private class RefreshTask extends TimerTask {
        /**
         * Views are touched only inside runOnUiThread; the database reads and server posts happen
         * in the timer's run.
         */
        public void run() {
            List<CallRecord> calls = caseStore.listCalls();
            // An exception from any record ends the loop for the remaining records, but the list
            // below is still reloaded.
            try {
                for (CallRecord record : calls) {
                    // Rows in status "2" or "3" are finished and skipped; anything else, including
                    // null, is checked.
                    if (record.getStatus() == null
                            || (!record.getStatus().equals("2") && !record.getStatus().equals("3"))) {

                        // With no status yet, the call is looked up by the city it came from. With
                        // activeFlag, only that city is queried; otherwise each related city from
                        // FireDeptDao is queried too, with the call's own city appended last.
                        if (record.getStatus() == null || record.getStatus().equals("")) {
                            currentTel = telStore.findByCityCode(record.getCityCode());
                            if (COM02010201.activeFlag) {
                                uploadCaseInfo(currentTel, record.getCallDate(), true);
                            } else {
                                List<CityInfo> tels = telStore.listByCityCodes(currentTel.getRelatedCityCodes());
                                tels.add(currentTel);
                                for (CityInfo city : tels) {
                                    uploadCaseInfo(city, record.getCallDate(), true);
                                }
                            }
                        } else if (record.getIncomingCity() != null
                                && record.getIncomingCity().length() > 1) {
                            CityInfo cityTelInfo = telStore.findByCityCode(record
                                    .getIncomingCity());

                            uploadCaseInfo(cityTelInfo, record.getCallDate(), false);
                        }
                    }
                }
            } catch (Exception ex) {
            }
            // notify Data is changed
            caseList = caseStore.listCalls();
            runOnUiThread(new Runnable() {
                public void run() {

                    // The first visible row is captured before the adapter is replaced and
                    // restored after, so a refresh does not jump the list back to the top.
                    int position = listView.getFirstVisiblePosition();
                    caseAdapter = new ReportListAdapter(
                            REC02010101.this, caseList,
                            app.settings.isLargeScreen());
                    listView.setAdapter(caseAdapter);
                    listView.setSelection(position);
                    // The listener is set again on each refresh, so taps work from the first run
                    // on.
                    listView.setOnItemClickListener(itemClickListener);
                }
            });

        }

    }
}
