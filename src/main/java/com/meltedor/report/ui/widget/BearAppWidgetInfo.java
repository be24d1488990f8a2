/*
 * Drives a home-screen weather widget. onUpdate wires four tap targets to pending intents and
 * starts a one-off data fetch by BearAppWidgetWorker, while onEnabled, onDisabled and onDeleted
 * start and stop a 15-minute periodic run of the same worker. Taps come back as broadcasts to
 * onReceive, which refetches data, cycles the shown town through a cached JSON list, or toggles an
 * alert sound. The periodic and one-off jobs use separate unique work names, so cancelling or
 * replacing one never touches the other.
 */
package com.meltedor.report.ui.widget;

import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.RemoteViews;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearInitActivity;
import com.meltedor.report.R;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearTodayWeatherData;
import com.meltedor.report.utility.BearFunction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Implementation of App Widget functionality.
 */
public class BearAppWidgetInfo extends AppWidgetProvider {

    public  static String mAlarmKey="bear_appwidget_alarm";
    public  static String mServiceCloseKey="bear_appwidget_serciceclose";
    public static String mWeatherChangeKey="bear_appwidget_weatherchange";

    public Context mContext;
    JobScheduler mJobScheduler;
    int JOB_ID=68596674;
    int PeriodicTime=1000*60*15;

    /**
     * Static because each broadcast can reach a new receiver instance; the player started by one
     * tap must still be reachable to stop on the next. It is nulled again after stopping.
     */
    private static MediaPlayer mAlertMediaPlayer;
    /**
     * Toggle flag for the alert button. It also lives in the process, so it resets if the process
     * dies.
     */
    private static boolean isAlertPlaying = false;

    /**
     * Unique work name for the periodic refresh chain.
     */
    private static String doWorkTAG="bear_Widget_KeyWork";
    /**
     * Unique work name for the one-off refresh, kept apart so it does not replace the periodic
     * chain.
     */
    private static String doWorkOneTAG ="bear_Widget_KeyWorkOne";

    /**
     * Builds one RemoteViews with all click bindings and pushes it to every instance of this
     * provider through the ComponentName overload, then queues an immediate data fetch.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.bear_appwidget_info);

        // Explicit intent back to this provider, so the tap arrives in onReceive with the refresh
        // action.
        Intent openUpdateView = new Intent(context, BearAppWidgetInfo.class);
        openUpdateView.setAction(BearConfig.AppWidgetKeyRefresh);
        // FLAG_UPDATE_CURRENT lets a matching existing PendingIntent take this intent's extras.
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        int flags= PendingIntent.FLAG_UPDATE_CURRENT;

        flags|=PendingIntent.FLAG_IMMUTABLE;

        // Each PendingIntent here gets its own request code (7, 8, 4, 5), keeping them apart from
        // one another.
        PendingIntent pendingOpenUpdateViewIntent = PendingIntent.getBroadcast(context,7, openUpdateView,flags);
        views.setOnClickPendingIntent(R.id.ViewTownWeatherIcon, pendingOpenUpdateViewIntent);

        // Register an onClickListener
        Intent openWeatherView = new Intent(context, BearAppWidgetInfo.class);
        openWeatherView.setAction(BearConfig.AppWidgetKeyWidgetViewAction);

        PendingIntent pendingWeatherViewIntent = PendingIntent.getBroadcast(context,8, openWeatherView,flags);
        views.setOnClickPendingIntent(R.id.viewTown, pendingWeatherViewIntent);

        // Register an onClickListener for alarm
        Intent openAlarm = new Intent(context, BearAppWidgetInfo.class);
        openAlarm.setAction(BearConfig.AppWidgetKeyWidgetAlarm);

        PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(context,4, openAlarm,flags);
        views.setOnClickPendingIntent(R.id.view_fun4,pendingAlarmIntent);

        // Register an onClickListener for open main view
        Intent openMain = new Intent(context, BearInitActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP reuses an
        // existing BearInitActivity instead of stacking another one.
        openMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        openMain.putExtra(BearConfig.AppWidgetBundleFunTypeKey,"5");
        openMain.putExtra(BearConfig.AppWidgetBundleFunDataKey,"119App");

        PendingIntent pendingMainIntent =PendingIntent.getActivity(context,5, openMain,flags );
        views.setOnClickPendingIntent(R.id.view_fun5, pendingMainIntent);

        ComponentName componentName = new ComponentName(context, BearAppWidgetInfo.class);
        appWidgetManager.updateAppWidget(componentName, views);

        // Runs on every update so the widget fetches fresh data without waiting for the periodic
        // job.
        runOneDataUpdateTask(context);

    }

    /**
     * Runs when the first instance is placed. The cancel just before the enqueue means this always
     * starts a fresh 15-minute chain, which is WorkManager's minimum periodic interval.
     */
    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
        mContext=context;

        WorkManager.getInstance(context).cancelUniqueWork(doWorkTAG);
        //a. Schedule Tasks
        PeriodicWorkRequest backgroundWorkRequest = new PeriodicWorkRequest.Builder(BearAppWidgetWorker.class,
                15/*repeat interval*/, TimeUnit.MINUTES/*repeat interval time unit*/)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(doWorkTAG,ExistingPeriodicWorkPolicy.UPDATE,backgroundWorkRequest);

    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context);
        //b. Cancel Tasks
        WorkManager.getInstance(context).cancelUniqueWork(doWorkTAG);

    }


    /**
     * Also cancels the periodic job once no instances remain. This covers the case where
     * onDisabled is not what ends the last widget.
     */
    @Override
    public void onDeleted(Context context,int[] appWidgetIds) {
        // Enter relevant functionality for when a widget is deleted
        super.onDeleted(context,appWidgetIds);
        //b. Cancel Tasks
        int[] remainingIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, BearAppWidgetInfo.class));
        // A null or empty id list means the deleted widget was the last one.
        if (remainingIds == null || remainingIds.length == 0)
         WorkManager.getInstance(context).cancelUniqueWork(doWorkTAG);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts to onUpdate, onEnabled and
        // similar. The custom actions below are then matched by action string.
        super.onReceive(context, intent);
        if (BearConfig.AppWidgetKeyRefresh.equals(intent.getAction())) {
            runOneDataUpdateTask(context);

            PeriodicWorkRequest backgroundWorkRequest = new PeriodicWorkRequest.Builder(BearAppWidgetWorker.class,
                    15/*repeat interval*/, TimeUnit.MINUTES/*repeat interval time unit*/)
                    .build();
            // KEEP leaves a running periodic chain untouched, so repeated refresh taps only
            // recreate it if it had gone missing.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(doWorkTAG,ExistingPeriodicWorkPolicy.KEEP,backgroundWorkRequest);

        }else if (BearConfig.AppWidgetKeyWidgetViewAction.equals(intent.getAction())) {
            List<BearTodayWeatherData> BearWWJSONARR = GetWeatherData();
            // Cycling needs at least two towns; with one town or no cached data, the tap does
            // nothing.
            if (BearWWJSONARR != null && BearWWJSONARR.size()>1) {
                String lastTownName = BearFunction.SharedPrefGetValue(BearConfig.AppWidgetSharedPrefKeyWeatherTown);
                // Defaults to the first town, which is used when nothing was saved or the saved
                // name is not in the list.
                BearTodayWeatherData bearWeather = BearWWJSONARR.get(0);

                // Advance to the town after the last shown one, wrapping around
                if (BearWWJSONARR.size() > 1 && lastTownName != null) {
                    for (int i = 0; i < BearWWJSONARR.size(); i++) {
                        BearTodayWeatherData mBearWeather = BearWWJSONARR.get(i);
                        if (mBearWeather.locationName.equals(lastTownName)) {
                            // With towns [A, B, C] and last shown B, i = 1 and the next town is C.
                            // With last shown C, i + 1 = 3 is not below 3, so it wraps to A.
                            if ((i + 1) < BearWWJSONARR.size())
                                bearWeather = BearWWJSONARR.get(i + 1);
                            else
                                bearWeather = BearWWJSONARR.get(0);
                            break;
                        }
                    }
                }
                HashMap<String,String> hashMap=new HashMap<>();
                // Saves the chosen town so the next tap advances from it.
                hashMap.put(BearConfig.AppWidgetSharedPrefKeyWeatherTown,bearWeather.locationName);
                //儲存SharedPref鍵值
                BearFunction.SharedPrefWrite(hashMap);

                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.bear_appwidget_info);
                remoteViews.setTextViewText(R.id.tvTownName, bearWeather.locationName);
                remoteViews.setTextViewText(R.id.tvTownWeather, bearWeather.WxTxt2);
                remoteViews.setTextViewText(R.id.tvTownTemperature, bearWeather.T + "°C");
                // If DATE does not parse, the date line is cleared to empty text.
                Date fmtTime = BearFunction.getDateTime(bearWeather.DATE);
                String txtDate = "";
                if (fmtTime != null) {
                    // Month and day, for example 3月05日, followed by the weekday text from
                    // getWeekOfDate.
                    SimpleDateFormat sdfMMDD = new SimpleDateFormat("M月dd日");
                    txtDate = sdfMMDD.format(fmtTime) + BearFunction.getWeekOfDate(fmtTime);
                }
                remoteViews.setTextViewText(R.id.tvTownTime, txtDate);
                // An id of 0 means no icon matched, so the current icon is left as it is.
                int imgID = BearFunction.GetWatherIcon(bearWeather.Wx);
                if (imgID != 0)
                    remoteViews.setImageViewResource(R.id.imTownWeatherIcon, imgID);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, BearAppWidgetInfo.class);
                // A partial update merges only the fields set here, so the click bindings from
                // onUpdate stay in place.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
            }
        }else if (BearConfig.AppWidgetKeyWidgetAlarm.equals(intent.getAction())){
            // Construct the RemoteViews object
            RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.bear_appwidget_info);

            // Each alarm tap flips between playing and stopped and swaps the button icon to match.
            if (!isAlertPlaying) {
                isAlertPlaying = true;
                //Play sound
                mAlertMediaPlayer = MediaPlayer.create(BearAppActivity.getAppContext(), R.raw.alert);
                BearFunction.OpenAlarmSound(mAlertMediaPlayer);
                views.setImageViewResource(R.id.im_fun4,R.drawable.bear_alarm_open);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, BearAppWidgetInfo.class);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);
            } else {
                isAlertPlaying = false;
                DisabledMediaPlayer();
                views.setImageViewResource(R.id.im_fun4,R.drawable.bear_alarm_close);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, BearAppWidgetInfo.class);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);
            }
        }

    }

    /**
     * Reads the cached weather file the worker is expected to fill. Returns null for a missing or
     * blank file, an empty JSON array, or any parse error, so callers only need a null and size
     * check.
     */
    public List<BearTodayWeatherData> GetWeatherData(){
        try {
            String jsonStrWR = BearFunction.loadFileToString(BearConfig.AppWidgetWeatherDataName, "");
            if (jsonStrWR == null || jsonStrWR.trim().equals(""))
                return null;

            // Parsing with JSONArray first rejects content that is not an array before Gson maps
            // it.
            JSONArray jArray = new JSONArray(jsonStrWR);
            if (jArray.length() == 0)
                return null;
            Gson gson = new Gson();
            // The TypeToken keeps the generic List element type, which Gson would otherwise lose
            // to erasure.
            List<BearTodayWeatherData> BWJSONARR = gson.fromJson(jArray.toString(), new TypeToken<List<BearTodayWeatherData>>() {}.getType());
            return BWJSONARR;
        }
        catch(Exception ex){
        }
        return null;
    }

    /**
     * Stops and releases the player and drops the reference, so the next alarm tap creates a new
     * one.
     */
    private void DisabledMediaPlayer() {
        if (mAlertMediaPlayer != null) {
            mAlertMediaPlayer.stop();
            mAlertMediaPlayer.release();
            mAlertMediaPlayer = null;
        }
    }


    /**
     * Queues one immediate worker run that waits for a network connection. Cancelling first makes
     * the KEEP enqueue always place this new request, because cancelled work no longer blocks it.
     * Exceptions are swallowed so widget callbacks continue.
     */
    private void runOneDataUpdateTask(Context context){
        try {
            WorkManager.getInstance(context).cancelUniqueWork(doWorkOneTAG);
            Constraints constraints = new Constraints.Builder()
                    .setRequiresCharging(false)
                    .setRequiresBatteryNotLow(false)
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            OneTimeWorkRequest backgroundOneWorkRequest = new OneTimeWorkRequest.Builder(BearAppWidgetWorker.class)
                    .setConstraints(constraints)
                    .build();
            WorkManager.getInstance(context).enqueueUniqueWork(doWorkOneTAG,ExistingWorkPolicy.KEEP,backgroundOneWorkRequest);

        }catch(Exception ex){}
    }
}
