/*
 * Refreshes the app's home-screen widget as background work. doWork loads the user's settings into
 * mUserRunData and, only when both location permissions are granted, asks for the last known
 * location; its listener passes coordinates (or 0.0 when none) to updateWidget. updateWidget fires
 * asynchronous API calls for the marquee, nearby hospital and shelters, the town name and then
 * today's weather. Each callback builds its own RemoteViews and merges it into every placed widget
 * with a partial update, so each one changes only its own views and leaves the rest as they were.
 * The isGpsPosition flag and the town list in mUserRunData carry state from the town lookup into
 * the weather step.
 */
package com.meltedor.report.ui.widget;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class BearAppWidgetWorker extends Worker {
    //region === 全域變數 ===
    private static String mCHANNEL_ID = "BearAppWidget3276";
    /**
     * Replaced by an empty list at the start of every SettingTodayWeather call, then by the parsed
     * weather entries once parsing succeeds.
     */
    ArrayList<BearTodayWeatherData> mWeatherData;
    private Context _context;
    private FusedLocationProviderClient fusedLocationClient;
    private BearLocationServices mGpsTracker;
    /**
     * Reset to false in updateWidget and set true only when the town lookup returns a non-blank
     * City and Town; SettingTodayWeather reads it to decide which town goes to the front of the
     * list.
     */
    Boolean isGpsPosition=false;
    /**
     * Loaded in doWork before any location or network step. Its token is sent with the marquee
     * request, and its town list is changed in place by SettingTodayWeather.
     */
    BearUserAppSetData mUserRunData = null;
    //endregion

    public BearAppWidgetWorker(Context context, WorkerParameters params) {
        super(context, params);
        _context = context;
        this.fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Any exception is swallowed and Result.success() is still returned. doWork does not wait
        // for the location or API callbacks, so the widget updates happen after it has returned.
        try {
            // 取得app設定資料
            mUserRunData = new BearUserAppSetData();
            mUserRunData.getAppSetData();

            startGetLocation();
        } catch (Exception e) {

        }
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }

    private void startGetLocation(){
        try {
            // Fine and coarse permissions must both be granted. Otherwise nothing is requested and
            // the widget is left unchanged.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 權限已允許_取得位置
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(_context);
                // With a non-null location the coordinates go to updateWidget. With a null
                // location updateWidget gets 0.0 coordinates, so the default town is used.
                fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                    if (location != null) {
                        // 取得經緯度
                        updateWidget(location.getLatitude(),location.getLongitude());
                    }else{
                        // 使用預設地址
                        updateWidget(0.0d,0.0d);
                    }
                });
            }
        }catch (Exception ex ){
        }
    }

    /**
     * 關閉Gps
     */
    private void DisabledGps() {
        if (mGpsTracker!=null){
            mGpsTracker.stopUsingGPS();
            mGpsTracker=null;
        }
    }

    // Creates an instance of ForegroundInfo which can be used to update the
    // ongoing notification.
    private ForegroundInfo createForegroundInfo(String aTitle,String aText) {
        // The notification is built and also posted by sendNotification. The same object is
        // wrapped here with BearConfig.AppWidgetNotificationID.
        Notification notification=sendNotification(aTitle,aText);
        // From Android Q the foreground service types must be declared, and data sync plus
        // location are combined here. Older versions take only the id and notification.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
            return new ForegroundInfo(BearConfig.AppWidgetNotificationID, notification,ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC | ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        else
            return new ForegroundInfo(BearConfig.AppWidgetNotificationID, notification);
    }

    private Notification sendNotification(String aTitle,String aText) {
        // 啟動畫面種類
        Intent setPostion= new Intent(getApplicationContext(), BearInitActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK makes a
        // tap open BearInitActivity in a fresh task.
        setPostion.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent=PendingIntent.getActivity(getApplicationContext(),0,setPostion,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mm = new NotificationCompat.Builder(getApplicationContext(),mCHANNEL_ID)
                .setSmallIcon(R.drawable.baer_notify_icon)
                .setContentTitle(aTitle)
                .setContentText(aText)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                ;
        // Channels exist only from Android O. The channel is created on every call and named with
        // the notification title, so "小工具" becomes the channel name when called from
        // getForegroundInfoAsync.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            mm.setChannelId(mCHANNEL_ID);
            // 設定 Channel 可以讓 Notification 顯示
            NotificationChannel channel = new NotificationChannel(mCHANNEL_ID, aTitle, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
        Notification notice=mm.build();
        // 設定識別號碼
        mNotificationManager.notify(101,notice);
        return notice;
    }


    @NonNull
    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        // The future is completed before it is returned, so WorkManager gets the foreground info
        // at once.
        final SettableFuture<ForegroundInfo> mm = SettableFuture.create();
        ForegroundInfo mForegroundInfo = createForegroundInfo("小工具","資料更新中...");
        mm.set(mForegroundInfo);
        return mm;
    }


    //region === AppWidget ===
    private void updateWidget(double aLat,double aLon) {
        // 顯示讀取中
        UpdataTime("讀取中");


        // 檢查網路狀態
       if (BearNetworkUtil.isConnected(getApplicationContext())) {
           // The marquee request runs separately from the location-based requests, and its result
           // only touches the marquee text view.
           BearApi.getMarquee(mUserRunData.token,(response)->{
               // 設定跑馬燈
               SettingMarquee(response);
           });

           isGpsPosition=false;
           // Both coordinates must be non-zero. A null location arrives as (0.0, 0.0), and a point
           // such as (0.0, 121.5) also falls to the default town without any hospital or shelter
           // lookup.
           if(aLat!=0.0d&&aLon!=0.0d) {
               BearApi.getGPSDATA(aLat,aLon, (response)->{
                   // 設定醫院和避難所
                   SettingHospitalShelter(response);
               });

               // 撈取地址
               BearApi.getTownByGps(aLat,aLon, (response)->{
                   // Any parse failure is swallowed, so in that case neither the located town nor
                   // the default town is passed on and no weather request is made.
                   try {
                       BearAddressData addressData = null;
                       if(response!=null&&response.length()>0){
                           addressData= new Gson().fromJson(response, BearAddressData.class);
                       }

                       if(addressData!=null&&addressData.City!=null&&addressData.Town!=null&&addressData.City.trim().length()>0&&addressData.Town.trim().length()>0){
                           isGpsPosition=true;
                           // City and town are joined without a separator, as trimmed strings.
                           // This combined name is later matched against the town list and the
                           // weather entries' locationName.
                           GetTownInfoData(addressData.City.trim()+addressData.Town.trim());
                       }else{
                           // 使用預設地址
                           GetTownInfoData(BearConfig.DefaultTownName);
                       }
                   }catch (Exception ex){

                   }
               });
           }else{
               // 使用預設地址
               GetTownInfoData(BearConfig.DefaultTownName);
           }

           // 性別
           RemoteViews mViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
           // 設定性別顯示
           mViews.setImageViewResource(R.id.imRole, mUserRunData.getGenderIconCircle());

           // 設定時間
           String clockTime=new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
           // This clock time overwrites the "讀取中" text set at the start once these views are
           // merged, while the API results arrive later through their own callbacks.
           mViews.setTextViewText(R.id.topTimeContent, clockTime);
           // 提交更新
           AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
           // The partial update merges these views into every placed instance of
           // BearAppWidgetInfo.
           appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), BearAppWidgetInfo.class)), mViews);
       }else{
           // Without a connection no request is made. Only the clock and an error line are shown.
           AlertErrorMeg();
       }
    }
    //endregion

    //region === 錯誤呈現 ===
    /**
     * 沒網路
     */
    private void AlertErrorMeg() {
        RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
        String clockTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        views.setTextViewText(R.id.topTimeContent, clockTime);
        views.setTextViewText(R.id.centerMarqueeContent,"目前無法連接網路!!");
        // The marquee view is coloured with the error colour here. SettingMarquee sets the normal
        // colour again on its next success.
        views.setTextColor(R.id.centerMarqueeContent,_context.getColor(R.color.bear_appwidget_texterror));
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(_context);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(_context, BearAppWidgetInfo.class)), views);
    }
    //endregion

    //region === 天氣 ===
    public void GetTownInfoData(String aTown) {
        // 撈取天氣資料
        BearApi.getTodayWeather((response)->{
            // The town name is captured by the callback, so the weather list is matched against
            // the town chosen before the request was made.
            SettingTodayWeather(response,aTown);
        });

    }
    //endregion

    //region === 時間 ===
    public void  UpdataTime(String aTime){
        String tempTime=aTime;
        // A blank argument means "show the current time". Any other text, such as the loading
        // label, is shown as given in the clock slot.
        if(tempTime.trim().length()==0){
            tempTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        }
        RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
        views.setTextViewText(R.id.topTimeContent, tempTime);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(_context);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(_context, BearAppWidgetInfo.class)), views);
    }
    //endregion

    //region === 跑馬燈 ===
    public void SettingMarquee(String response){
        // An empty or null response leaves the previous marquee text on the widget.
        if(response==null||response.equals("")){
            return;
        }

        try {
            JSONArray target = new JSONObject(response).getJSONArray("DATA");
            if (target == null || target.length() == 0) return;
            Gson gson = new Gson();
            ArrayList<BearMarqueeData> dataList = gson.fromJson(target.toString(), new TypeToken<List<BearMarqueeData>>() {
            }.getType());

            if (dataList == null && dataList.size() == 0) {
                return;
            }
            String contxt="";
            for(int i=0;i<dataList.size();i++){
                contxt+=(i>0?"　　":"")+dataList.get(i).title;
            }

            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
            views.setTextViewText(R.id.centerMarqueeContent,contxt);
            // The normal text colour is set again because a previous AlertErrorMeg may have left
            // the marquee in the error colour.
            views.setTextColor(R.id.centerMarqueeContent,_context.getColor(R.color.bear_appwidget_text));
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(_context);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(_context, BearAppWidgetInfo.class)), views);
        }catch (Exception ex){


        }
    }

    //endregion

    //region === 設定醫院和避難所 ===
    public void SettingHospitalShelter(String response){
        if(response==null||response.equals("")){
            return;
        }

        try {
            JSONArray target = new JSONObject(response).getJSONArray("DATA");
            if (target == null || target.length() == 0) return;
            Gson gson = new Gson();
            Type type = new TypeToken<List<BearShelterHospitalData>>() {
            }.getType();
            ArrayList<BearShelterHospitalData> dataList = gson.fromJson(target.toString(), type);

            BearShelterHospitalData Shelter,Hospital,PoliceShelter;
            // 把避難所找出來
            Shelter= dataList.stream().filter(p -> p.ename.toUpperCase().equals("SHELTER")).findFirst().orElse(null);
            // 把醫院找出來
            Hospital= dataList.stream().filter(p -> p.ename.toUpperCase().equals("HOSPITAL")).findFirst().orElse(null);
            // 把警察收容所找出來
            PoliceShelter= dataList.stream().filter(p -> p.ename.toUpperCase().equals("POLICE_SHELTER")).findFirst().orElse(null);

            // 設定文字和點擊功能
            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);
            // Slot 1 shows the hospital, slot 2 the police shelter and slot 3 the shelter. A
            // missing category leaves that slot's previous text and click target in place.
            if(Hospital!=null) {
                views.setTextViewText(R.id.tv_fun1, Hospital.name);
                views.setOnClickPendingIntent(R.id.view_fun1, CreateFunctionPendingIntent(1, "1", "/map?openLayers=@" + Hospital.lon + "@" + Hospital.lat));
            }
            if(PoliceShelter!=null) {
                views.setTextViewText(R.id.tv_fun2, PoliceShelter.name);
                views.setOnClickPendingIntent(R.id.view_fun2, CreateFunctionPendingIntent(2, "2", "/map?openLayers=@" + PoliceShelter.lon + "@" + PoliceShelter.lat));
            }
            if(Shelter!=null) {
                views.setTextViewText(R.id.tv_fun3, Shelter.name);
                views.setOnClickPendingIntent(R.id.view_fun3, CreateFunctionPendingIntent(3, "3", "/map?openLayers=@" + Shelter.lon + "@" + Shelter.lat));
            }
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(_context);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(_context, BearAppWidgetInfo.class)), views);
        }catch (Exception ex){

        }
    }
    //endregion

    //region === 取出今日天氣,並且使用增加移除縣市功能 ===
    public void SettingTodayWeather(String response,String aTown){
        mWeatherData =new ArrayList<>();
        if(response==null||response.equals("")){
            return;
        }

        try {
            // Weather entries are read from Root.Data, unlike the other responses, which use a
            // top-level DATA array.
            JSONArray target = new JSONObject(response).getJSONObject("Root").getJSONArray("Data");
            if (target == null || target.length() == 0) return;
            Gson gson = new Gson();
            ArrayList<BearTodayWeatherData> dataList = gson.fromJson(target.toString(), new TypeToken<List<BearTodayWeatherData>>() {
            }.getType());

            mWeatherData =dataList;
            if(dataList!=null&&dataList.size()>0){
                // 開始設定要顯示幾個縣市天氣
                if(isGpsPosition){
                    // 如果是從GPS定位來的就把定位的縣市加入
                    if(mUserRunData.townList!=null&&!mUserRunData.townList.contains(aTown)){
                        mUserRunData.townList.add(0,aTown);
                    }
                }else{
                    if(mUserRunData!=null&&mUserRunData.townName!=null&&!mUserRunData.townName.trim().equals("")) {
                        String addTownName = mUserRunData.townName;
                        // 從手動選擇地址來
                        if(!mUserRunData.townList.contains(addTownName)){
                            mUserRunData.townList.add(0,addTownName);
                        }
                    }else {
                        // 一開始沒GPS就把定位加入
                        if(mUserRunData.townList!=null&&!mUserRunData.townList.contains(aTown)){
                            mUserRunData.townList.add(0,aTown);
                        }
                    }

                }

                // showList keeps the order of the weather data, not the town list. Its first entry
                // is therefore the first weather row whose town is in the list, not necessarily
                // the town just added at the front.
                ArrayList<BearTodayWeatherData> showList = (ArrayList<BearTodayWeatherData>) mWeatherData.stream().filter(p -> mUserRunData.townList.contains(p.locationName)).collect(Collectors.toList());
                if (showList != null && showList.size() != 0) {
                    // 把資料存到檔案
                    BearFunction.SaveStringToFile(new Gson().toJson(showList),BearConfig.AppWidgetWeatherDataName,"");
                    // 呈現第一筆資料
                    UpdateWeatherView(showList.get(0));
                }



            }

        }catch (Exception ex){

        }
    }

    /**
     * 顯示天氣
     */
    private void UpdateWeatherView(BearTodayWeatherData itemData) {
        if (itemData == null) return;

        // 把顯示的縣市寫入SharedPreferences
        HashMap<String,String> mData = new HashMap<String,String>();
        // The town being shown is stored under BearConfig.AppWidgetSharedPrefKeyWeatherTown so
        // other code can tell which entry the widget currently displays.
        mData.put(BearConfig.AppWidgetSharedPrefKeyWeatherTown,itemData.locationName);
        BearFunction.SharedPrefWrite(mData);

        RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.bear_appwidget_info);

        views.setTextViewText(R.id.tvTownName, itemData.locationName);
        views.setTextViewText(R.id.tvTownWeather, itemData.WxTxt2);
        views.setTextViewText(R.id.tvTownTemperature, itemData.T + "°C");
        Date aDate = BearFunction.getDateTime(itemData.DATE);
        String sTime ="";
        // If the date cannot be parsed the date line is set to an empty string. Otherwise it shows
        // the month and day, such as "3月05日", followed by the weekday text.
        if(aDate!=null){
            sTime = new SimpleDateFormat("M月dd日").format(aDate)+BearFunction.getWeekOfDate(aDate);
        }
        views.setTextViewText(R.id.tvTownTime, sTime);
        int imgResource=BearFunction.GetWatherIcon(itemData.Wx);
        // A zero resource means no icon was found for this weather code, so the previous icon is
        // kept.
        if(imgResource!=0) {
            views.setImageViewResource(R.id.imTownWeatherIcon, imgResource);
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(_context);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(_context, BearAppWidgetInfo.class)), views);
    }

    /**
     * 產生功能PendingIntent
     */
    private PendingIntent CreateFunctionPendingIntent(int aRequestCode,String aBundleFunTypeValue, String aBundleFunDataValue){
        String aBundleFunTypeKey=BearConfig.AppWidgetBundleFunTypeKey;
        String aBundleFunDataKey=BearConfig.AppWidgetBundleFunDataKey;
        Intent appFunction = new Intent(_context, BearInitActivity.class);
        // CLEAR_TOP brings an existing BearInitActivity forward and drops the activities above it.
        // The two extras tell it which widget function was tapped and what data it carries.
        appFunction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appFunction.putExtra(aBundleFunTypeKey, aBundleFunTypeValue);
        appFunction.putExtra(aBundleFunDataKey, aBundleFunDataValue);
        // Extras do not count when Android matches PendingIntents. With FLAG_UPDATE_CURRENT the
        // distinct request codes 1, 2 and 3 stop the three buttons from sharing one intent and all
        // opening the last location.
        return PendingIntent.getActivity(_context, aRequestCode, appFunction, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
    }
    //endregion
}
