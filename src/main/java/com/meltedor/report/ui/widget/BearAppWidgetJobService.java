/*
 * Refreshes a home-screen widget in the background: it gets a GPS fix, fetches a marquee, nearby
 * shelter and hospital data, the town and today's weather, and pushes each result into the widget
 * with partial RemoteViews updates. A job start loads the user settings, posts a foreground
 * notification and runs a GPS countdown whose finish starts the network calls. Each API callback
 * increments a shared download counter, and a second countdown polls that counter to drop the
 * notification and stop the service. Intents sent to onStartCommand cycle the shown town's
 * weather, toggle an alarm sound or close the service.
 */
package com.meltedor.report.ui.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.RemoteViews;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearInitActivity;
import com.meltedor.report.R;
import com.meltedor.report.entity.BearAddressData;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearMarqueeData;
import com.meltedor.report.entity.BearShelterHospitalData;
import com.meltedor.report.entity.BearTodayWeatherData;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearFunction;
import com.meltedor.report.utility.BearLocationServices;
import com.meltedor.report.utility.BearNetworkUtil;
import com.meltedor.report.utility.BearUserAppSetData;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class BearAppWidgetJobService extends JobService {
    public static final String COLLECTION_VIEW_ACTION = "com.sampleuser.test.COLLECTION_VIEW_ACTION";
    /**
     * Used both to create the channel and to build the notification, so the two must stay the
     * same.
     */
    private static String mCHANNEL_ID = "BearAppWidget3276";
    /**
     * Number of counted API callbacks on the GPS path: marquee, GPS data, town by GPS and today's
     * weather. Without a fix only marquee and weather are counted (2), so the checker never
     * reaches 4 and instead ends on its 20 s timeout.
     */
    private static int mDownloadEndNumber = 4;
    private CountDownTimer mCheckSyncCountDown, mCountDown,mGPSCountDown;
    private BearLocationServices mGpsTracker = null;
    /**
     * GPS polling runs for 20000 ms with a tick every 2000 ms, so the tracker is read at most
     * about ten times before the network phase starts anyway.
     */
    long countDownIntervalGPS = 2000,millisInFutureGPS = 20000;
    /**
     * Index 0 holds latitude and index 1 holds longitude; 0.0 in either slot means there is no fix
     * yet.
     */
    private Double[] mLatlon = new Double[2];
    /**
     * Reset to false before the GPS calls and set to true only when getTownByGps returns a
     * non-blank city and town; SettingTodayWeather uses it to choose which town to show.
     */
    Boolean isGpsPosition = false;
    BearUserAppSetData mUserRunData = null;
    /**
     * Incremented inside each API callback and read by the CheckApiDownloadEnd poller; it is reset
     * only in onStartJob.
     */
    private int mDownloadCurretnNumber = 0;
    /**
     * Holds the last parsed weather list for all towns, so weather-change intents can switch towns
     * without another network call.
     */
    ArrayList<BearTodayWeatherData>  mWeatherData;
    int mWeatherCurrentIndex = 0;
    /**
     * Null means the alarm is off; onStartCommand uses this null check as the toggle state.
     */
    private MediaPlayer mAlertMediaPlayer = null;
    @Override
    public boolean onStartJob(JobParameters params) {
        // Both counters are reset so that a new run does not start with the previous run's town
        // index or download count.
        mWeatherCurrentIndex = 0;
        mDownloadCurretnNumber = 0;
        // Both fine and coarse location must be granted; otherwise nothing runs, but the job is
        // still reported as ongoing.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&  ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ) {
            try {
                // The settings object must be filled before updateWidget, because the later
                // callbacks read its token, townList, townName and gender icon.
                mUserRunData= new BearUserAppSetData();
                mUserRunData.getAppSetData();
                // Promotes the service to the foreground before the long GPS and network phase.
                this.showNotification("小工具","小工具資訊更新中...");
                updateWidget();
            } catch (Exception ignored) {

            }
        }
        // Returning true tells the scheduler that the work goes on asynchronously after this
        // method returns.
        return true; // 返回 true 表示工作尚未完成
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (mCheckSyncCountDown != null) {
            mCheckSyncCountDown.cancel();
            mCheckSyncCountDown = null;
        }
        DisabledMediaPlayer();
        clearNotification();
        DisableCountDown();
        DisabledGps();
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent category selects the action; intents without one of the three known
        // categories do nothing except return START_STICKY.
        if(intent !=null && intent.hasCategory(BearAppWidgetInfo.mWeatherChangeKey)){
            this.showNotification("小工具","天氣更新");
            //天氣變更
            if(mUserRunData != null && mUserRunData.townList !=null && mUserRunData.townList.size() > 0 && mWeatherData !=null && mWeatherData.size() > 0) {
                // Cycles through the list: with 3 towns the index moves 0 to 1 to 2 and then wraps
                // back to 0.
                if(mWeatherCurrentIndex < 0 || mWeatherCurrentIndex == (mUserRunData.townList.size() -1)){
                    mWeatherCurrentIndex = 0 ;
                }else{
                    mWeatherCurrentIndex ++ ;
                }

                String townName = mUserRunData.townList.get(mWeatherCurrentIndex);
                // Only the first entry whose locationName equals the selected town is shown; if
                // none matches, the widget keeps its current weather.
                ArrayList<BearTodayWeatherData> mUserWeatherData = (ArrayList<BearTodayWeatherData>) mWeatherData.stream()
                        .filter(
                                p -> p.locationName.equals(townName)
                        )
                        .collect(Collectors.toList());

                if(mUserWeatherData  !=null && mUserWeatherData.size() !=0)
                    UpdateWeatherView(mUserWeatherData.get(0));
            }
            clearNotification();
        }else if(intent !=null && intent.hasCategory(BearAppWidgetInfo.mAlarmKey)){
            this.showNotification("小工具","警鈴");
            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
            // With no player, the alarm is started and the icon shows as open; otherwise the
            // running sound is stopped and released and the icon shows as closed.
            if(mAlertMediaPlayer ==null) {
                mAlertMediaPlayer = MediaPlayer.create(BearAppActivity.getAppContext(), R.raw.alert);
                BearFunction.OpenAlarmSound(mAlertMediaPlayer);
                views.setImageViewResource(R.id.im_fun4, R.drawable.bear_alarm_open);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
                ComponentName thisWidget = new ComponentName(getBaseContext(), BearAppWidgetInfo.class);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
            }else{
                //停止鈴聲
                DisabledMediaPlayer();
                views.setImageViewResource(R.id.im_fun4,R.drawable.bear_alarm_close);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
                ComponentName thisWidget = new ComponentName(getBaseContext(), BearAppWidgetInfo.class);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
            }
            // The notification is kept while the alarm rings and removed once the player is null,
            // which also happens after a stop.
            if(mAlertMediaPlayer == null)
                clearNotification();
        }else if(intent !=null && intent.hasCategory(BearAppWidgetInfo.mServiceCloseKey)){
            this.showNotification("小工具","關閉");
            // Closing releases the alarm player and then removes the notification and stops the
            // service through clearNotification.
            DisabledMediaPlayer();
            clearNotification();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCheckSyncCountDown != null) {
            mCheckSyncCountDown.cancel();
            mCheckSyncCountDown = null;
        }
        DisabledMediaPlayer();
        clearNotification();
        DisableCountDown();
        DisabledGps();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Posts a silent notification and makes the service foreground with it. Any failure, such as a
     * refused foreground start, is swallowed, so callers continue without a notification.
     */
    private void showNotification(String header, String body) {
        try {
            // Creating a channel again with the same ID does not add a second channel; the header
            // becomes the channel name and the body becomes the notification title.
            NotificationChannel serviceChannel = new NotificationChannel(
                    mCHANNEL_ID,
                    header,
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);

            Notification notification = new NotificationCompat.Builder(this, mCHANNEL_ID)
                    .setSmallIcon(R.drawable.baer_notify_icon)
                    .setSilent(true)
                    .setAutoCancel(true)
                    .setContentTitle(body)
                    .setContentText("")
                    .build();
            // Replaces the flags set by the builder with lights plus auto-cancel.
            notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14 (API level 34) 以上必須指定 FOREGROUND_SERVICE_TYPE
                // 必須與 AndroidManifest.xml 中的 foregroundServiceType 一致
                startForeground(BearConfig.AppWidgetNotificationID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            }else{
                startForeground(BearConfig.AppWidgetNotificationID, notification);
            }
        } catch (Exception ignored) {
            // 捕捉其他可能的例外
        }
    }

    /**
     * Clears any earlier timers and tracker first, so a repeated start does not leave two GPS
     * countdowns writing to mLatlon at the same time.
     */
    private void updateWidget() {
        DisableCountDown();
        DisabledGps();
        // Shows a loading text in the time slot until onFinish writes the real HH:mm time.
        UpdataTime("讀取中");
        // The tracker is created only if GPS is on; with no tracker the ticks do nothing and the
        // countdown runs its full 20 s before falling back to the default town.
        if(BearFunction.isOpenGps())
            mGpsTracker = new BearLocationServices(BearAppActivity.getAppContext());
        mLatlon[0] = 0.0d;
        mLatlon[1] = 0.0d;
        mGPSCountDown = new CountDownTimer(millisInFutureGPS, countDownIntervalGPS) {

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    if (mGpsTracker != null) {
                        double latitude = mGpsTracker.getLatitude();
                        double longitude = mGpsTracker.getLongitude();
                        // An exact 0.0 in either coordinate is treated as no fix. The first fix
                        // with both values non-zero stops the tracker and ends the wait early by
                        // calling onFinish directly.
                        if(latitude !=0d && longitude !=0d) {
                            mLatlon[0] = latitude;
                            mLatlon[1] = longitude;
                            DisabledGps();
                            mGPSCountDown.onFinish();
                        }

                    }
                }catch (Exception ignored){

                }
            }

            @Override
            public void onFinish() {
                // The download poller starts before any request is sent, so its 20 s limit covers
                // the whole network phase.
                CheckApiDownloadEnd();
                DisabledGps();
                if(BearNetworkUtil.isConnected(getApplicationContext())) {
                    // Each callback increments the shared counter before parsing, so a response
                    // that fails to parse still counts toward completion.
                    BearApi.getMarquee(mUserRunData.token,result -> {
                        mDownloadCurretnNumber = mDownloadCurretnNumber +1;
                        SettingMarquee(result);
                    });
                    isGpsPosition = false;
                    if (mLatlon[0] !=0D && mLatlon[1] !=0D) {
                        //要把避難所,醫院的名稱與訊息,取出後,放置在下方
                        //取得現在定位的角落名稱,並撈取此角落的天氣
                        BearApi.getGPSDATA(mLatlon[0], mLatlon[1], result -> {
                            mDownloadCurretnNumber = mDownloadCurretnNumber +1;
                            SettingHospitalShelter(result);
                        });
                        // The town lookup drives the weather request: a resolved City+Town
                        // (trimmed and joined with no separator) is used, otherwise the default
                        // town is used.
                        BearApi.getTownByGps(mLatlon[0], mLatlon[1], result -> {
                            try {
                                mDownloadCurretnNumber = mDownloadCurretnNumber +1;
                                BearAddressData aGpsTownName = null;
                                if(result !=null && result.length() >0){
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<BearAddressData>() {}.getType();
                                    aGpsTownName = gson.fromJson(result,
                                            type);
                                }

                                if(aGpsTownName != null && aGpsTownName.City != null && aGpsTownName.Town !=null
                                        && aGpsTownName.City.trim().length()>0 && aGpsTownName.Town.trim().length()>0){
                                    isGpsPosition = true;

                                    // Weather is requested only after the town is known, so on
                                    // this path the weather callback always comes after the town
                                    // callback.
                                    GetTownInfoData(aGpsTownName.City.trim() + aGpsTownName.Town.trim());
                                }else{
                                    GetTownInfoData(BearConfig.DefaultTownName);
                                }
                            }catch (Exception ignored){}
                        });
                    }else{
                        GetTownInfoData(BearConfig.DefaultTownName);
                    }
                    // Writes the gender avatar and the current time right away, while the API
                    // responses are still pending.
                    RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
                    views.setImageViewResource(R.id.imRole, mUserRunData.getGenderIconCircle());
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                    views.setTextViewText(R.id.topTimeContent, currentDateandTime);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
                    ComponentName thisWidget = new ComponentName(getBaseContext(), BearAppWidgetInfo.class);
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
                }else{
                    // With no network no request is sent, so the counter stays at 0 and the
                    // notification is removed only when the poller's 20 s runs out.
                    AlertErrorMeg();
                }
                // Called both after a natural finish and after the early call from onTick;
                // cancelling and nulling here prevents a later second onFinish.
                mGPSCountDown.cancel();
                mGPSCountDown = null;
            }
        }.start();
    }
    //檢查網路呼叫下載是否全部結束
    private void CheckApiDownloadEnd(){
        // Any earlier poller is replaced so that only one countdown watches the counter.
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
        mCountDown = new CountDownTimer(20000, 500) { //每隔 500毫秒檢查一次
            @Override
            public void onTick(long millisUntilFinished) {
                // When all four callbacks have arrived, the timer is stopped and finished at once
                // instead of waiting out the rest of the 20 s.
                if(mDownloadCurretnNumber >= mDownloadEndNumber){
                    cancel();
                    mCountDown.onFinish();
                }
            }
            @Override
            public void onFinish() {
                // The same exit runs whether all downloads ended or the 20 s ran out; it removes
                // the notification and stops the service.
                clearNotification();

            }
        }.start();
    }
    //警告訊息不能連通外網
    private void AlertErrorMeg(){
        // Only the time and marquee views are replaced; partiallyUpdateAppWidget keeps the rest of
        // the widget as it was.
        RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        views.setTextViewText(R.id.topTimeContent, currentDateandTime);
        views.setTextViewText(R.id.centerMarqueeContent,"目前無法連接網路!!");
        views.setTextColor(R.id.centerMarqueeContent,getColor(R.color.bear_appwidget_texterror));
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
        ComponentName thisWidget = new ComponentName(getBaseContext(), BearAppWidgetInfo.class);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
    }

    private void clearNotification(){
        try {
            // Drops foreground state and removes the notification, cancels it by ID as well, and
            // then stops the service. Errors are ignored, so a failed stop leaves the service
            // running.
            stopForeground(true);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.cancel(BearConfig.AppWidgetNotificationID);
            stopSelf();
        } catch (Exception ignored) {

        }
    }

    /**
     * Stops the download poller and the GPS countdown; callers use it before starting a new run
     * and on teardown.
     */
    private void DisableCountDown(){
        if(mCountDown !=null){
            mCountDown.cancel();
            mCountDown = null;
        }
        if(mGPSCountDown !=null){
            mGPSCountDown.cancel();
            mGPSCountDown = null;
        }
    }

    private void DisabledGps(){
        if(mGpsTracker !=null) {
            mGpsTracker.stopUsingGPS();
            mGpsTracker = null;
        }
    }

    /**
     * Stop must come before release, and nulling the field afterwards returns the alarm toggle to
     * its off state.
     */
    private void DisabledMediaPlayer(){
        if(mAlertMediaPlayer !=null){
            mAlertMediaPlayer.stop();
            mAlertMediaPlayer.release();
            mAlertMediaPlayer = null;
        }
    }

    /**
     * 透過鄉鎮名稱呼叫api取得相關天氣資訊
     * @param Town
     */
    public void GetTownInfoData(final String Town){
        // The town is not sent with the request; the full weather list is fetched, and the town is
        // only used to filter it in SettingTodayWeather.
        BearApi.getTodayWeather(result -> {
            mDownloadCurretnNumber = mDownloadCurretnNumber +1;
            SettingTodayWeather(result,Town);
        });
    }

    /**
     * A blank or whitespace-only argument is replaced with the current HH:mm time; any other text
     * is shown as given.
     */
    public void UpdataTime(String atime){
        String finalX = atime;
        if(atime.trim().length() == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            finalX = currentDateandTime;
        }
        RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
        views.setTextViewText(R.id.topTimeContent, finalX);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
        ComponentName thisWidget = new ComponentName(getBaseContext(), BearAppWidgetInfo.class);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
    }

    public void SettingMarquee(String response){
        // A null or empty response, an empty DATA array or a parse error leaves the marquee
        // unchanged.
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonArray = jsonObj.getJSONArray("DATA");
                if (jsonArray == null || jsonArray.length() == 0) {
                    return ;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<BearMarqueeData>>() {}.getType();
                ArrayList<BearMarqueeData> dataArrayList
                        = gson.fromJson((new JSONArray(jsonArray.toString())).toString(),
                        type);
                if(dataArrayList != null && dataArrayList.size() != 0){
                    String finalString = "";
                    for (int i = 0; i < dataArrayList.size(); i++) {
                        finalString += (i > 0 ? "　　" : "") + dataArrayList.get(i).title;
                    }

                    RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
                    views.setTextViewText(R.id.centerMarqueeContent, finalString);
                    // Resets the text colour to normal, undoing the error colour that
                    // AlertErrorMeg may have set.
                    views.setTextColor(R.id.centerMarqueeContent,getColor(R.color.bear_appwidget_text));
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
                    ComponentName thisWidget = new ComponentName(getBaseContext(), BearAppWidgetInfo.class);
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * 置入避難所與醫院
     * @param response
     */
    public void SettingHospitalShelter(String response){
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonArray = jsonObj.getJSONArray("DATA");
                if (jsonArray == null || jsonArray.length() == 0) {
                    return ;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<BearShelterHospitalData>>() {}.getType();
                ArrayList<BearShelterHospitalData> dataArrayList
                        = gson.fromJson((new JSONArray(jsonArray.toString())).toString(),
                        type);
                // Only the first entry of each type is used, and ename is upper-cased before
                // comparing, so "shelter" and "Shelter" both match SHELTER.
                if(dataArrayList == null ||  dataArrayList.size() == 0){
                    return ;
                }else {
                   //match 避難所與醫院 shelter  hospital
                    BearShelterHospitalData shelterHospitalData = dataArrayList.stream()
                            .filter(p -> p.ename.toUpperCase().equals("SHELTER"))
                            .findFirst()
                            .orElse(null);
                    BearShelterHospitalData hospitalHospitalData = dataArrayList.stream()
                            .filter(p -> p.ename.toUpperCase().equals("HOSPITAL"))
                            .findFirst()
                            .orElse(null);
                    BearShelterHospitalData policeShelterHospitalData = dataArrayList.stream()
                            .filter(p -> p.ename.toUpperCase().equals("POLICE_SHELTER"))
                            .findFirst()
                            .orElse(null);
                    RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);

                    // Slot 1 is the hospital, slot 2 the police shelter and slot 3 the shelter; a
                    // slot with no match keeps its earlier text and click action.
                    if(hospitalHospitalData !=null){
                        views.setTextViewText(R.id.tv_fun1, hospitalHospitalData.name);
                        views.setOnClickPendingIntent(R.id.view_fun1,
                                CreateFunctionPendingIntent(1,"1","/home/map?openLayers=@"+ hospitalHospitalData.lon +"@"+hospitalHospitalData.lat));
                    }
                    if(policeShelterHospitalData !=null){
                        views.setTextViewText(R.id.tv_fun2, policeShelterHospitalData.name);
                        views.setOnClickPendingIntent(R.id.view_fun2,
                                CreateFunctionPendingIntent(2,"2","/home/map?openLayers=@"+ policeShelterHospitalData.lon +"@"+policeShelterHospitalData.lat));
                    }
                    if(shelterHospitalData !=null){
                        views.setTextViewText(R.id.tv_fun3, shelterHospitalData.name);
                        views.setOnClickPendingIntent(R.id.view_fun3,
                                CreateFunctionPendingIntent(3, "3","/home/map?openLayers=@"+ shelterHospitalData.lon +"@"+shelterHospitalData.lat));
                    }
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
                    ComponentName thisWidget = new ComponentName(getBaseContext(), BearAppWidgetInfo.class);
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 鄉鎮天氣
     * @param response
     * @param aTown
     */
    public void SettingTodayWeather(String response, String aTown){

        // The cached list is emptied first, so a failed or empty response also disables town
        // switching in onStartCommand.
        mWeatherData = new ArrayList<>();
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                // Weather uses a different shape from the other responses: the list is read from
                // Root.Data instead of DATA.
                jsonObj = jsonObj.getJSONObject("Root");
                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                if (jsonArray == null || jsonArray.length() == 0) {
                    return ;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<BearTodayWeatherData>>() {}.getType();
                ArrayList<BearTodayWeatherData> dataArrayList
                        = gson.fromJson((new JSONArray(jsonArray.toString())).toString(),
                        type);

                //抓取天氣
                if(dataArrayList != null && dataArrayList.size()>0){

                    mWeatherData = dataArrayList;

                    //設定與取得鄉鎮也需要自動存在
                    if(isGpsPosition){
                        if(mUserRunData.townList !=null && !mUserRunData.townList.contains(aTown))
                            mUserRunData.townList.add(0, aTown);
                    }else{
                        //非gps選取範圍,讀取使用者資料設定鄉鎮,若無則使用傳入的鄉鎮
                        if(mUserRunData !=null && mUserRunData.townName !=null&& !mUserRunData.townName.trim().equals("")){
                            aTown = mUserRunData.townName;
                            if(!mUserRunData.townList.contains(aTown))
                                mUserRunData.townList.add(0, aTown);
                        }else{
                            //這段是確保第一個取得天氣的象限必存在於城鎮下拉選單
                            if(mUserRunData.townList !=null && !mUserRunData.townList.contains(aTown)){
                                mUserRunData.townList.add(0, aTown);
                            }
                        }
                    }
                    String townName = aTown;
                    ArrayList<BearTodayWeatherData> mUserWeatherData = (ArrayList<BearTodayWeatherData>) mWeatherData.stream()
                            .filter(
                                    p -> p.locationName.equals(townName)
                            )
                            .collect(Collectors.toList());
                    // If no weather entry matches the chosen town, the list is still cached but
                    // the widget is not updated.
                    if(mUserWeatherData ==null || mUserWeatherData.size() ==0)  return ;

                    UpdateWeatherView(mUserWeatherData.get(0)) ;
                }


            } catch (Exception e) {
            }
        }
    }

    /**
     * 刷新天氣顯示
     * @param itemData
     */
    private void UpdateWeatherView(BearTodayWeatherData itemData){
        // Fills the town name, weather text and temperature with °C appended; a date that does not
        // parse leaves the date view blank.
        if(itemData == null) return ;

        RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
        views.setTextViewText(R.id.tvTownName, itemData.locationName);
        views.setTextViewText(R.id.tvTownWeather, itemData.WxTxt2);
        views.setTextViewText(R.id.tvTownTemperature, itemData.T+"°C");
        Date date = BearFunction.getDateTime(itemData.DATE);
        views.setTextViewText(R.id.tvTownTime,  date !=null ?
                new SimpleDateFormat("M月dd日").format(date) +BearFunction.getWeekOfDate(date) : "");


        int getWatherIcon = BearFunction.GetWatherIcon(itemData.Wx) ;
        // A zero resource ID is skipped, so an unknown weather code keeps the previous icon.
        if(getWatherIcon !=0)
            views.setImageViewResource(R.id.imTownWeatherIcon, getWatherIcon);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
        ComponentName thisWidget = new ComponentName(getBaseContext(), BearAppWidgetInfo.class);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
    }
    /**
     * The request code is the slot number, so the three slots get separate PendingIntents and
     * FLAG_UPDATE_CURRENT on one slot does not replace the extras of another. The activity gets
     * the type and map path as extras and starts in a new task with the activities above it
     * cleared.
     */
    private PendingIntent CreateFunctionPendingIntent(int position,String funType,String funData){
        Intent functionIntent = new Intent(getBaseContext(), BearInitActivity.class);
        functionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
        functionIntent.putExtra(BearConfig.AppWidgetBundleFunTypeKey, funType);
        functionIntent.putExtra(BearConfig.AppWidgetBundleFunDataKey,funData);
        return PendingIntent.getActivity(getBaseContext(), position, functionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    }
}
