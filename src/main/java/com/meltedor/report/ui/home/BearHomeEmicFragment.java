/*
 * Runs a home screen with a weather header and town picker dialog, a scrolling message marquee, up
 * to three child widget cards and a grid of topic tiles, some of which show live values. BearApi
 * callbacks only parse responses into the shared view model and set its "update" flags. A
 * single-thread scheduled task then polls, finds the tagged text views in the topic grid, posts
 * their text to the main looper, marks each value synced and stops once isSyncSuccess returns
 * true. Location-based requests wait for a GPS fix, polled every 500 ms. onDestroyView drops the
 * binding and cancels the task and pending handler callbacks.
 */
package com.meltedor.report.ui.home;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.databinding.BearFragmentHomeEmicBinding;
import com.meltedor.report.entity.BearAddressData;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearHomeEmicViewModel;
import com.meltedor.report.entity.BearLeftMenuData;
import com.meltedor.report.entity.BearMarqueeData;
import com.meltedor.report.entity.BearMsgDialogFragmentList;
import com.meltedor.report.entity.BearShelterHospitalData;
import com.meltedor.report.entity.BearTodayRainData;
import com.meltedor.report.entity.BearTodayWeatherData;
import com.meltedor.report.entity.BearTownDialogAdapter;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearFixedScrollView;
import com.meltedor.report.utility.BearFunction;
import com.meltedor.report.utility.BearMarqueeTextViewLayout;
import com.meltedor.report.utility.BearNetworkUtil;
import com.meltedor.report.utility.BearUserAppSetData;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class BearHomeEmicFragment extends Fragment {
    private final static String TAG = BearHomeEmicFragment.class.getSimpleName();
    /**
     * Default sizes, in sp, for topic names and topic values; the value size is also reapplied to
     * short shelter and hospital names.
     */
    private static int mTopicNameTextSize = 20;
    private static int mTopicValueTextSize = 14;
    private BearMainActivity mActivity;
    /**
     * Self reference handed to the map and rain widget factories in ProcessWidgetCardView.
     */
    private BearHomeEmicFragment mFragment;
    /**
     * Holds the fetched data lists together with the update and sync flags that callbacks set and
     * TopicSettingValueTask reads; both threads share it.
     */
    public BearHomeEmicViewModel mBearHomeEmicViewModel = new BearHomeEmicViewModel();
    public BearFragmentHomeEmicBinding binding;
    /**
     * Built lazily, only once, in RefreshTownListConten and reused afterwards; only its list
     * adapter is replaced on later calls.
     */
    public Dialog TownDialog;
    /**
     * Animation taken from WeatherAnimation and started in SettingTodayWeather.
     */
    public AnimationDrawable mWeatherAnimation;

    /**
     * Row of message views rebuilt by SettingMarquee and placed inside mMarqueeRunMessage; the
     * scroll listener and auto-scroll step both check it for null first.
     */
    private LinearLayout mMarqueeLayout;
    private BearMarqueeTextViewLayout mMarqueeTextViewLayout;
    private BearFixedScrollView mMarqueeRunMessage;
    /**
     * Reset to 1 each time a new marquee scroll run is set up and handed to mMarqueeAutoScroll on
     * every tick.
     */
    private int mMarqueeAutoScrollXCount = 1;
    /**
     * The runnable and its handler are always replaced as a pair; the old runnable is removed from
     * the old handler first so two scroll chains never run at once.
     */
    private Runnable mMarqueeScrRunnable = null;
    private Handler mMarqueeScrHandler = null;
    /**
     * Current polling executor. Each scheduled run compares it with the pool that scheduled it, so
     * a run from a replaced or closed pool does nothing.
     */
    private ScheduledExecutorService mScheduledThreaPool = null;
    /**
     * Table filled by ProcessTopicView and searched by getTopicTextViewByTag and the polling task.
     */
    private TableLayout mViewTopic;

    private Handler mCheckGpsHandler = null;
    /**
     * Retry counter for the GPS wait; 200 retries at 500 ms each cap the wait at about 100
     * seconds.
     */
    private int mCheckGps = 0;

    /**
     * Waits for a location fix, reposting itself every 500 ms while there is no tracker or no
     * location and fewer than 200 tries have run. On a fix it starts the town, shelter/hospital
     * and one-hour rain lookups, refreshes the rain widget and restarts polling. If all 200 tries
     * pass without a fix, the loop simply ends and none of these requests are made.
     */
    final Runnable mCheckGpsRunnable = new Runnable() {
        @Override
        public void run() {
            if ((mActivity.mGpsTracker == null || mActivity.mGpsTracker.location == null) &&
                    mCheckGps < 200) {
                ++mCheckGps;
                mCheckGpsHandler.postDelayed(this, 500);
            } else {
                // The else branch is also reached when the retry limit runs out, so the fix is
                // checked again before anything uses the tracker.
                if (mActivity.mGpsTracker != null && mActivity.mGpsTracker.location != null) {
                    double latitude = mActivity.mGpsTracker.getLatitude();
                    double longitude = mActivity.mGpsTracker.getLongitude();
                    BearApi.getTownByGps(latitude, longitude, getTownNameCallback);
                    // The result lands in getGPSDATACallback, which caches it to a file for later
                    // offline use.
                    BearApi.getGPSDATA(latitude, longitude, getGPSDATACallback);
                    BearApi.getOneHourFcstRain(latitude, longitude, getOneHourFcstRainCallback); //取得一小時內降雨量
                    StartUpRainViewWidget();
                    // Polling is restarted after the requests are sent, because RunScheduledTask
                    // clears the sync flags so the values already on screen are written again once
                    // the new data arrives.
                    RunScheduledTask();
                }
            }
        }
    };
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = BearFragmentHomeEmicBinding.inflate(inflater, container, false);
        mFragment = this;
        // Assumes the host is a BearMainActivity; any other host makes this cast throw. Many later
        // methods read fields of this activity.
        mActivity = ((BearMainActivity) getActivity());
        ConstraintLayout rootView = binding.getRoot();
        // Tapping the weather header opens the town picker, but only once RefreshTownListConten
        // has built it.
        binding.ViewWeather.setOnClickListener(view -> {
            if(TownDialog != null) {
                TownDialog.show();
            }
        });
        binding.NestedSView.setFadingEdgeLength(0);
        mMarqueeRunMessage = binding.MarqueeRunMessage;
        // The listener restarts the marquee from the left whenever the scroll reaches the right
        // end.
        mMarqueeRunMessage.setScrollViewListener(mMarqueeScrChanged);
        mViewTopic = binding.ViewTopic;
        // Must run after mMarqueeRunMessage and mViewTopic are assigned, because the marquee and
        // topic grid builders use them directly.
        AllUIDataProcess();
        return rootView;
    }

    public void AllUIDataProcess() {
        // A Handler with no looper argument binds to the calling thread's looper, here the main
        // thread. The 300 ms delay means the first GPS check runs after ProcessTopicView below has
        // already built the grid synchronously.
        mCheckGpsHandler = new Handler();
        mCheckGpsHandler.postDelayed(mCheckGpsRunnable, 300);
        // Today's rain is fetched for all towns without location; the polling task later picks the
        // record matching the chosen town.
        BearApi.getTodayRain(getTodayRainCallback); //取得雨量資料
        RefreshTownListConten();
        CallMarqueeApi();
        ProcessWidgetCardView();
        ProcessTopicView();
    }

    public NestedScrollView getNestedScrollView() {
        return binding.NestedSView;
    }

    /**
     * Builds the dialog the first time, then rebuilds its list on every call. The GPS label always
     * comes first, followed by the user's saved towns in order. For example, a saved list of [A,
     * B] shows [GPS label, A, B]. An empty or missing town list leaves only the GPS entry.
     */
    public void RefreshTownListConten() {
        if(TownDialog == null) {
            // LAYOUT_INFLATER_SERVICE is a static constant on Context, read here through an
            // instance.
            LayoutInflater lnf = (LayoutInflater) mActivity.getSystemService(BearAppActivity.getAppContext().LAYOUT_INFLATER_SERVICE);
            View aforcastlayout = lnf.inflate(R.layout.bear_town_dialog, null, false);
            LinearLayout root_layout = (LinearLayout) aforcastlayout.findViewById(R.id.TownRoot_layout);

            // The 50/100 px margins are copied onto the inflated root only when its parent layout
            // produced margin-capable params.
            if (root_layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) root_layout.getLayoutParams();
                p.setMargins(50, 100, 50, 100);
                aforcastlayout.setLayoutParams(p);
            }

            TownDialog = new Dialog(mActivity);
            // The no-title feature has to be requested before setContentView, or the dialog window
            // rejects it.
            TownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            TownDialog.setContentView(aforcastlayout);
            TownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside do not close the dialog; only the title bar or the close icon
            // dismisses it.
            TownDialog.setCanceledOnTouchOutside(false);

            final LinearLayout title_lay = TownDialog.findViewById(R.id.TownTitle_layout);
            title_lay.setOnClickListener(view -> {
                TownDialog.dismiss();
            });

            final ImageView imgclose = TownDialog.findViewById(R.id.imgTownClose);
            imgclose.setOnClickListener(view -> {
                TownDialog.dismiss();
            });
        }

        ArrayList<String> TownListstr = new ArrayList<String>();
        TownListstr.add(mActivity.mConfigI18n.TownNameGps);
        if(mActivity.mUserRunData != null &&mActivity.mUserRunData.townList != null && mActivity.mUserRunData.townList.size() > 0) {
            mActivity.mUserRunData.townList.forEach(aTown -> {
                TownListstr.add(aTown);
            });
        }

        // A fresh adapter is made for each call, so the list always reflects the current town
        // list; the item listener is reattached with it.
        BearTownDialogAdapter TownDialogAdapter = new BearTownDialogAdapter(mActivity, R.layout.bear_towndialog_textview, TownListstr);
        ListView listTownView = TownDialog.findViewById(R.id.TownListView);
        listTownView.setOnItemClickListener(TownonItemClick);
        listTownView.setAdapter(TownDialogAdapter);
        TownDialogAdapter.notifyDataSetChanged();
    }

    //Task Moduleion
    public synchronized void CloseScheduledTask() {
        // Shares the fragment's monitor with RunScheduledTask and the task body. shutdown lets a
        // run already in progress finish but prevents any further runs, and clearing the field
        // makes the pool identity check in the next scheduled run fail.
        if(mScheduledThreaPool != null) {
            mScheduledThreaPool.shutdown();
            mScheduledThreaPool = null;
        }
    }

    public synchronized void RunScheduledTask() {
        // Closing first ensures at most one polling pool exists, so two tasks never write the same
        // views.
        CloseScheduledTask();
        // The counters and sync flags are cleared so every topic value is looked up and written
        // again by the new pool.
        mBearHomeEmicViewModel.syncedCount = 0;
        mBearHomeEmicViewModel.SyncAllFalse();
        final ScheduledExecutorService aPool = Executors.newScheduledThreadPool(1);
        mScheduledThreaPool = aPool;
        // The first run waits 1000 ms; each later run starts 800 ms after the previous one ends,
        // and the single thread means runs never overlap.
        mScheduledThreaPool.scheduleWithFixedDelay(() -> {
            // Inside a lambda, this still refers to the fragment, so the body holds the same
            // monitor as RunScheduledTask and CloseScheduledTask.
            synchronized (this) {
                if (mScheduledThreaPool == aPool) {
                    // Runs on the pool thread; the task itself posts every view change to the main
                    // looper.
                    TopicSettingValueTask.run();
                }
            }
        }, 1000, 800, TimeUnit.MILLISECONDS);
    }

    //Call API by User Action
    AdapterView.OnItemClickListener TownonItemClick = new AdapterView.OnItemClickListener(){
        // Handles a pick in the town dialog. The GPS entry goes back to location-based lookups,
        // while any other entry is applied directly as the town name, and in both cases the topic
        // values are refreshed through a restarted polling task.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            try {
                TownDialog.dismiss();
                // When offline, only a snackbar is shown; the dialog is already closed and none of
                // the flags or town data change.
                if(!BearNetworkUtil.isConnected(BearAppActivity.getAppContext())){
                    BearFunction.ShowSnackbar(getView(), mActivity.mConfigI18n.ErrorNetworkMessage);
                    return;
                }
                // Clearing these flags makes the polling task wait for fresh town, weather and
                // forecast data instead of writing values for the old town. isUpdateRainData stays
                // set, so the rain values are re-filtered from the already loaded all-town list
                // for the new town.
                mBearHomeEmicViewModel.isUpdateTownNameData = false;
                mBearHomeEmicViewModel.isUpdateWeatherData = false;
                mBearHomeEmicViewModel.isUpdateOneHourFcstRain = false;
                mBearHomeEmicViewModel.isSyncWeatherAQIData = false;
                mBearHomeEmicViewModel.isSyncWeatherWindData = false;
                mBearHomeEmicViewModel.isSyncWeatherUVData = false;
                mBearHomeEmicViewModel.isSyncRainHourData = false;
                mBearHomeEmicViewModel.isSyncRain24Data = false;
                mBearHomeEmicViewModel.isSyncRainTenData = false;
                mBearHomeEmicViewModel.isSyncOneHourFcstRain = false;

                String aTownStr = adapterView.getItemAtPosition(pos).toString().trim();
                if(mActivity.mConfigI18n.TownNameGps.equals(aTownStr)) {
                    // Clearing the saved name means getTownNameCallback falls back to the default
                    // town if the GPS lookup fails to yield a city and town.
                    mActivity.mUserRunData.setTownName("");
                    // Without a GPS tracker, the GPS check loop is started again and does the
                    // lookup once a fix arrives. Any exception in this handler is only logged.
                    if (mActivity.mGpsTracker == null) {
                        // Resetting the counter gives the loop a full 200 tries again, and
                        // removing pending posts first keeps only one loop running.
                        mCheckGps = 0;
                        mCheckGpsHandler.removeCallbacks(mCheckGpsRunnable);
                        mCheckGpsHandler.post(mCheckGpsRunnable);
                        return;
                    }
                    // Only the town and one-hour rain are requested here; the shelter/hospital
                    // data from the earlier GPS lookup is kept.
                    BearApi.getTownByGps(mActivity.mGpsTracker.getLatitude(), mActivity.mGpsTracker.getLongitude(), getTownNameCallback);
                    BearApi.getOneHourFcstRain(mActivity.mGpsTracker.getLatitude(), mActivity.mGpsTracker.getLongitude(), getOneHourFcstRainCallback); //取得一小時內降雨量
                    StartUpRainViewWidget();
                    RunScheduledTask();
                } else {
                    // The returned pair is used as longitude at index 0 and latitude at index 1,
                    // so {x, y} is sent as latitude y, longitude x. A null result skips the
                    // forecast request and the rain widget refresh.
                    double[] aLonLat = BearFunction.getCityTownGPS(aTownStr);
                    if(aLonLat != null) {
                        BearApi.getOneHourFcstRain(aLonLat[1], aLonLat[0], getOneHourFcstRainCallback); //取得一小時內降雨量
                        StartUpRainViewWidget();
                    }
                    // No lookup is needed for a listed town, so the name is set and marked ready
                    // at once before the news and weather refresh.
                    mActivity.mUserRunData.setTownName(aTownStr);
                    mBearHomeEmicViewModel.isUpdateTownNameData = true;
                    StartUpNewsViewWidget();
                    CallTodayWeatherApi();
                    RunScheduledTask();
                }
            } catch (Exception e) {
                // Any exception from the steps above is only logged; the dialog has already been
                // dismissed by then.
                Log.e("kestrel", "MainFragment-> TownonItemClick" + e.toString());
            }
        }
    };

    public BearApi.Callback getTodayRainCallback = new BearApi.Callback() {
        @Override
        public void callback(String value_string) {
            // The flag is set and the list emptied before parsing, so on an empty or failed
            // response the polling task sees an empty list and skips the rain values.
            mBearHomeEmicViewModel.isUpdateRainData = true;
            mBearHomeEmicViewModel.RainData = new ArrayList();
		    if (value_string == null || value_string.equals(""))return ;
            try {
                // Expects a Root object holding a Data array. A missing key makes getJSONObject or
                // getJSONArray throw, and the catch below logs it, leaving the empty list.
                JSONObject mainObj = (new JSONObject(value_string)).getJSONObject("Root");
                JSONArray jsonArray = mainObj.getJSONArray("Data");
                if (jsonArray == null||jsonArray.length()==0)return ;

                Type aType = new TypeToken<List<BearTodayRainData>>() {}.getType();
                // Gson builds the typed list; it is then stored through a raw ArrayList cast.
                mBearHomeEmicViewModel.RainData = ((ArrayList) ((new Gson()).fromJson(jsonArray.toString(), aType)));
            } catch (Exception e) {
                BearFunction.BearLog(TAG, "getTodayRainCallback: " + e.toString());
            }
        }
    };

    public BearApi.Callback getGPSDATACallback  = new BearApi.Callback() {
        @Override
        public void callback(String value_string) {
            try {
                // Set before anything else, so the polling task treats the data as ready even when
                // neither the response nor the cached file yields a list.
                mBearHomeEmicViewModel.isUpdateSlterHositData = true;
                // A non-empty response replaces the cached file; an empty or null one falls back
                // to the last cached copy, and an empty cache ends here.
                if(value_string != null && value_string.length() > 0) {
                    BearFunction.SaveStringToFile(value_string, BearConfig.SheltHospDataName,"");
                } else {
                    value_string = BearFunction.loadFileToString(BearConfig.SheltHospDataName,"");
                    if(value_string.equals(""))return;
                }
                if(value_string.length() == 0 ) return;
                // Expects the list under a top-level DATA array; its entries are later filtered by
                // ename for the shelter and hospital tiles.
                JSONArray jsonArray = (new JSONObject(value_string)).getJSONArray("DATA");
                Type aType = new TypeToken<List<BearShelterHospitalData>>() {}.getType();
                mBearHomeEmicViewModel.SlterHositData = ((ArrayList) ((new Gson()).fromJson(jsonArray.toString(), aType)));
            } catch (Exception e) {
                BearFunction.BearLog(TAG, "getGPSDATACallback: " + e.toString());
            }
        }
    };

    public BearApi.Callback getOneHourFcstRainCallback = new BearApi.Callback() {
        @Override
        public void callback(String value_string) {
            try {
                // Set first, so even a null or empty response lets the polling task write whatever
                // OneHourFcstRain currently holds.
                mBearHomeEmicViewModel.isUpdateOneHourFcstRain = true;
                if (value_string == null||value_string.length()==0) return ;
                JSONObject mainObj = (new JSONObject(value_string));
                // -1 stands in when HR1 is absent or not numeric; GetRainfallForecastText turns
                // whichever number it gets into the shown text.
                double Number = -1;
                if(mainObj.has("HR1") && BearFunction.isDouble(mainObj.getString("HR1"))) {
                    Number = Double.parseDouble(mainObj.getString("HR1"));
                }
                String aText = BearFunction.GetRainfallForecastText(Number, getContext());
                mBearHomeEmicViewModel.OneHourFcstRain = aText;
            } catch (Exception e) {
                // Any parse failure shows a dash in the forecast tile.
                mBearHomeEmicViewModel.OneHourFcstRain = "-";
                BearFunction.BearLog(TAG, "getOneHourFcstRainCallback: " + e.toString());
            }
        }
    };

    //進階Marquee
    BearFixedScrollView.ScrollViewListener mMarqueeScrChanged = new BearFixedScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(BearFixedScrollView scrollView, int x, int y, int oldx, int oldy) {
            try {
                // The furthest scroll offset is the child width minus the viewport width, for
                // example 1500 − 1080 = 420 px. When scrollX reaches it and is not 0, the current
                // scroll chain is stopped and a new one is made. The view scrolls smoothly back to
                // 0 and the chain resumes after 2 seconds. The non-zero check stops content that
                // never scrolls, whose maximum is 0 or below, from restarting itself.
                int childWidth = scrollView.getChildAt(0).getMeasuredWidth();
                int scrollViewWidth = scrollView.getMeasuredWidth();
                int childMaxX = childWidth - scrollViewWidth;
                //到最右側
                if(scrollView.getScrollX() != 0 && scrollView.getScrollX() == childMaxX) {
                    if(mMarqueeLayout != null) {
                        if(mMarqueeScrRunnable != null) {
                            // The old runnable is removed from the old handler before both are
                            // dropped, so the previous 10 ms chain stops.
                            mMarqueeScrHandler.removeCallbacks(mMarqueeScrRunnable);
                            mMarqueeScrRunnable = null;
                        }
                        if(mMarqueeScrHandler != null) {
                            mMarqueeScrHandler = null;
                        }

                        mMarqueeAutoScrollXCount = 1;
                        mMarqueeScrHandler = new Handler();
                        mMarqueeScrRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mMarqueeAutoScroll(mMarqueeAutoScrollXCount);
                                // Reposts itself every 10 ms; each tick moves the view 1 or 2 px
                                // through mMarqueeAutoScroll.
                                mMarqueeScrHandler.postDelayed(mMarqueeScrRunnable, 10);
                            }
                        };
                        mMarqueeLayout.clearAnimation();
                        mMarqueeLayout.invalidate();
                        mMarqueeRunMessage.clearAnimation();
                        mMarqueeRunMessage.invalidate(); // 呼叫viewGroup的重繪方法
                        mMarqueeRunMessage.smoothScrollTo(0, 0);
                        mMarqueeScrHandler.postDelayed(mMarqueeScrRunnable, 2000);
                    }
                }
            } catch (Exception e) {
                BearFunction.BearLog(TAG,"mMarqueeScrChanged:" + e.toString());
            }
        }
    };

    public BearApi.Callback getTownNameCallback  = new BearApi.Callback() {
        @Override
        public void callback(String value_string) {
            // Stays null when the response is null, empty or fails to parse, which sends the code
            // to the fallback branch below.
            BearAddressData mBearAddressData = null;
            try {
                if(value_string != null) {
                    if(value_string.length() > 0) {
                        mBearAddressData = (new Gson()).fromJson(value_string, BearAddressData.class);
                    }
                }
            } catch (Exception e) {
                BearFunction.BearLog(TAG,"getTownNameCallback:" + e.toString());
            }

            // City and town are trimmed and joined with nothing between them, for example "X " and
            // " Y" give "XY". This joined name is the key that weather locationName and rain
            // CITY+TOWN are compared with.
            if(mBearAddressData != null && mBearAddressData.City != null && mBearAddressData.Town != null &&
                    mBearAddressData.City.trim().length() > 0 && mBearAddressData.Town.trim().length() > 0) {
                mActivity.mUserRunData.setTownName(mBearAddressData.City.trim() + mBearAddressData.Town.trim());
                // The town is saved only when the lookup succeeded; the fallback below changes the
                // name in memory only.
                mActivity.mUserRunData.SaveAppSetData();
            } else {
                // An existing name is kept on failure; only an empty one is replaced by the
                // default town.
                if(mActivity.mUserRunData.townName.equals("")) {
                    mActivity.mUserRunData.setTownName(BearConfig.DefaultTownName);
                }
            }
            // Whatever the lookup result, the town is marked ready and news and weather are
            // reloaded for the current name.
            mBearHomeEmicViewModel.isUpdateTownNameData = true;
            StartUpNewsViewWidget();
            CallTodayWeatherApi();
        }
    };
    /**
     * Created when the fragment object is constructed; Glide listener callbacks post their file
     * work through it.
     */
    Handler mGlidehandler = new Handler();
    /**
     * Attached to each tile's icon area, whose parent is the tile's vertical layout. The
     * RelativeLayout child's tag is the topic id, and the last such child wins. It is matched
     * against mTopicData. Three special ids open dedicated activity actions; other topics go to
     * parameter handling, a full web view, or a general link.
     */
    View.OnClickListener TopicOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LinearLayout layout = ((LinearLayout) view.getParent());
            BearLeftMenuData.childrenItem aTopicSetItem = null;
            for(int ii = 0; ii < layout.getChildCount(); ii++) {
                View aView = layout.getChildAt(ii);
                if(aView instanceof RelativeLayout) {
                    String aID = (String) aView.getTag();
                    aTopicSetItem = mActivity.mTopicData.stream().filter(aTopicItem -> aTopicItem.id.equals(aID))
                            .findFirst().orElse(null);
                }
            }
            // An unknown id or an empty id does nothing.
            if(aTopicSetItem == null || aTopicSetItem.id.equals(""))return;
            if(aTopicSetItem.id.equals(BearConfig.TopicId119App)) {
                mActivity.Open119App();
                return;
            } else if(aTopicSetItem.id.equals(BearConfig.TopicIdAlarmSuond)) {
                mActivity.OpenAlarmDialog();
                return;
            } else if(aTopicSetItem.id.equals(BearConfig.TopicIdOfflineMap)) {
                mActivity.CheckOfflineMapEasymap();
                return;
            } else {
                // An empty link with a parameter object that declares fields is handled as
                // parameters rather than a URL.
                if(aTopicSetItem.link_url.trim().equals("") &&
                        aTopicSetItem.para != null &&
                        aTopicSetItem.para.getClass() != null &&
                        aTopicSetItem.para.getClass().getDeclaredFields() != null &&
                        aTopicSetItem.para.getClass().getDeclaredFields().length > 0) {
                    mActivity.TopicParaProcess(aTopicSetItem.para);
                    return;

                } else if(aTopicSetItem.link_url.trim().toLowerCase().contains(BearConfig.OpenFullWeb)) {
                    mActivity.OpenFullWebviewDialog(aTopicSetItem.link_url.trim());
                    return;
                }

                // For shelter and hospital tiles this link may have been rewritten by the polling
                // task to point at the map.
                if(!aTopicSetItem.link_url.equals("")) {
                    String aURL = aTopicSetItem.link_url;
                    mActivity.CheckOtherOrBearWeb(aURL, aTopicSetItem.name);
                }
            }
        }
    };

    /**
     * Runs on the polling thread and fills the topic values in four groups: weather (air, wind,
     * UV), rain (hour, 24 h, 10 min), shelter and hospital, and the one-hour forecast. A value is
     * written only when its data is marked updated, a matching record exists and its tagged view
     * is found. syncedCount and the flag change on this thread, while setText is posted to the
     * main looper. Values not yet found are retried on the next run.
     */
    private Runnable TopicSettingValueTask = new Runnable() {
        @Override
        public void run() {
            try {
                // With no grid, an empty grid or a hidden grid there is nothing to fill, so the
                // run ends early and polling continues.
                if (mViewTopic == null || mViewTopic.getChildCount() == 0 || mViewTopic.getVisibility() == View.GONE) {
                    return;
                }

                if(!mBearHomeEmicViewModel.isSyncWeatherAQIData ||
                        !mBearHomeEmicViewModel.isSyncWeatherWindData ||
                        !mBearHomeEmicViewModel.isSyncWeatherUVData) {
                    if(mBearHomeEmicViewModel.isUpdateTownNameData && mBearHomeEmicViewModel.isUpdateWeatherData &&
                            mBearHomeEmicViewModel.WeatherData != null && mBearHomeEmicViewModel.WeatherData.size() > 0) {
                        // Picks the first weather record whose locationName equals the saved town
                        // name; with no match nothing is written this run.
                        BearTodayWeatherData abearTodayWeatherData = mBearHomeEmicViewModel.WeatherData.stream()
                                .filter(aData -> (aData.locationName.equals(mActivity.mUserRunData.townName)))
                                .findFirst().orElse(null);
                        if(abearTodayWeatherData != null) {
                            if (!mBearHomeEmicViewModel.isSyncWeatherAQIData) {
                                // Level 4 returns the tagged TextView itself.
                                View aAirView = getTopicTextViewByTag(BearConfig.TopicIdAir, 4);
                                if(aAirView != null) {
                                    mBearHomeEmicViewModel.syncedCount++;
                                    mBearHomeEmicViewModel.isSyncWeatherAQIData = true;
                                    // View changes must happen on the main thread, so each setText
                                    // is posted to a handler on the main looper.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        ((TextView) aAirView).setText(abearTodayWeatherData.AQI);
                                    });
                                }
                            }
                            if (!mBearHomeEmicViewModel.isSyncWeatherWindData) {
                                View aWindView = getTopicTextViewByTag(BearConfig.TopicIdWind, 4);
                                if (aWindView != null) {
                                    mBearHomeEmicViewModel.syncedCount++;
                                    mBearHomeEmicViewModel.isSyncWeatherWindData = true;
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        ((TextView) aWindView).setText(abearTodayWeatherData.WS);
                                    });
                                }
                            }
                            if (!mBearHomeEmicViewModel.isSyncWeatherUVData) {
                                View aUVView = getTopicTextViewByTag(BearConfig.TopicIdUV, 4);
                                if (aUVView != null) {
                                    mBearHomeEmicViewModel.syncedCount++;
                                    mBearHomeEmicViewModel.isSyncWeatherUVData = true;
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        ((TextView) aUVView).setText(abearTodayWeatherData.UVI);
                                    });
                                }
                            }
                        }
                    }
                }



                if(!mBearHomeEmicViewModel.isSyncRain24Data || !mBearHomeEmicViewModel.isSyncRainHourData ||
                        !mBearHomeEmicViewModel.isSyncRainTenData) {
                    if (mBearHomeEmicViewModel.isUpdateTownNameData && mBearHomeEmicViewModel.isUpdateRainData &&
                            mBearHomeEmicViewModel.RainData != null && mBearHomeEmicViewModel.RainData.size() > 0) {
                        BearFunction.getCurrentTime(0);
                        // Records with an empty DATE are skipped, and CITY and TOWN are joined to
                        // match the saved name; for example CITY "A" and TOWN "B" match "AB".
                        BearTodayRainData abearTodayRainData = mBearHomeEmicViewModel.RainData.stream()
                                .filter(aData -> aData.DATE.equals("") == false && (aData.CITY + aData.TOWN).equals(mActivity.mUserRunData.townName))
                                .findFirst().orElse(null);
                        if(abearTodayRainData != null) {
                            if (!mBearHomeEmicViewModel.isSyncRainHourData) {
                                View aRainHourView = getTopicTextViewByTag(BearConfig.TopicIdRainHour, 4);
                                if (aRainHourView != null) {
                                    mBearHomeEmicViewModel.syncedCount++;
                                    mBearHomeEmicViewModel.isSyncRainHourData = true;
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        ((TextView) aRainHourView).setText(abearTodayRainData.H1 + " mm");
                                    });
                                }
                            }
                            if (!mBearHomeEmicViewModel.isSyncRain24Data) {
                                View aTodayView = getTopicTextViewByTag(BearConfig.TopicIdRain24, 4);
                                if (aTodayView != null) {
                                    mBearHomeEmicViewModel.syncedCount++;
                                    mBearHomeEmicViewModel.isSyncRain24Data = true;
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        ((TextView) aTodayView).setText(abearTodayRainData.H24 + " mm");
                                    });
                                }
                            }
                            if (!mBearHomeEmicViewModel.isSyncRainTenData) {
                                View aRainTenView = getTopicTextViewByTag(BearConfig.TopicIdRainTen, 4);
                                if (aRainTenView != null) {
                                    mBearHomeEmicViewModel.syncedCount++;
                                    mBearHomeEmicViewModel.isSyncRainTenData = true;
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        ((TextView) aRainTenView).setText(abearTodayRainData.M10 + " mm");
                                    });
                                }
                            }
                        }
                    }
                }

                if(!mBearHomeEmicViewModel.isSyncSlterData ||  !mBearHomeEmicViewModel.isSyncHositData) {
                    if (mBearHomeEmicViewModel.isUpdateSlterHositData && mBearHomeEmicViewModel.SlterHositData != null
                            && mBearHomeEmicViewModel.SlterHositData.size() > 0) {
                        if (!mBearHomeEmicViewModel.isSyncSlterData) {
                            // Takes the first record whose ename, uppercased, equals SHELTER, so
                            // the match ignores case.
                            BearShelterHospitalData aBearShelterHospitalData = mBearHomeEmicViewModel.SlterHositData.stream()
                                    .filter(aData -> aData.ename.toUpperCase().equals("SHELTER"))
                                    .findFirst().orElse(null);
                            if (aBearShelterHospitalData != null) {
                                View aSlterText3 = getTopicTextViewByTag(BearConfig.TopicIdShelter, 3);
                                View aSlterText4 = getTopicTextViewByTag(BearConfig.TopicIdShelter, 4);
                                // The shelter tile counts only when both its icon area (level 3)
                                // and its value text (level 4) are found.
                                if (aSlterText3 != null && aSlterText4 != null) {
                                    mBearHomeEmicViewModel.syncedCount++;
                                    mBearHomeEmicViewModel.isSyncSlterData = true;
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        ((TextView) aSlterText4).setText(aBearShelterHospitalData.name);
                                        // Names shorter than 10 characters use the normal value
                                        // size; a 12-character name, for example, drops to 8 sp
                                        // for shelters and 10 sp for hospitals below.
                                        if (aBearShelterHospitalData.name.length() < 10) {
                                            ((TextView) aSlterText4).setTextSize(mTopicValueTextSize);
                                        } else {
                                            ((TextView) aSlterText4).setTextSize(8);
                                        }
                                        BearLeftMenuData.childrenItem aTopicSetItem = mActivity.mTopicData.stream()
                                                .filter(aTopicItem -> aTopicItem.id.equals(BearConfig.TopicIdShelter))
                                                .findFirst().orElse(null);
                                        if (aTopicSetItem != null) {
                                            // The tile link becomes the map URL with openLayers
                                            // set to the name and pos set to "lon,lat", so a later
                                            // tap opens the map at that place.
                                            aTopicSetItem.link_url = BearConfig.MapUrl + "&openLayers=" + aBearShelterHospitalData.name + "&pos=" + aBearShelterHospitalData.lon + "," + aBearShelterHospitalData.lat;
                                        }
                                    });
                                }
                            }
                        }

                        if (!mBearHomeEmicViewModel.isSyncHositData) {
                            BearShelterHospitalData aBearShelterHospitalData = mBearHomeEmicViewModel.SlterHositData.stream()
                                    .filter(aData -> aData.ename.toUpperCase().equals("HOSPITAL"))
                                    .findFirst().orElse(null);
                            if (aBearShelterHospitalData != null) {
                                View aHositText3 = getTopicTextViewByTag(BearConfig.TopicIdHospital, 3);
                                View aHositText4 = getTopicTextViewByTag(BearConfig.TopicIdHospital, 4);
                                if(aHositText3 != null && aHositText4 != null) {
                                    mBearHomeEmicViewModel.syncedCount++;
                                    mBearHomeEmicViewModel.isSyncHositData = true;
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        ((TextView) aHositText4).setText(aBearShelterHospitalData.name);
                                        if (aBearShelterHospitalData.name.length() < 10) {
                                            ((TextView) aHositText4).setTextSize(mTopicValueTextSize);
                                        } else {
                                            ((TextView) aHositText4).setTextSize(10);
                                        }
                                        BearLeftMenuData.childrenItem aTopicSetItem = mActivity.mTopicData.stream()
                                                .filter(aTopicItem -> aTopicItem.id.equals(BearConfig.TopicIdHospital))
                                                .findFirst().orElse(null);
                                        if (aTopicSetItem != null) {
                                            aTopicSetItem.link_url = BearConfig.MapUrl + "&openLayers=" + aBearShelterHospitalData.name + "&pos=" + aBearShelterHospitalData.lon + "," + aBearShelterHospitalData.lat;
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                // Needs only the update flag; the text is read from the view model when the posted
                // block runs on the main thread.
                if (!mBearHomeEmicViewModel.isSyncOneHourFcstRain && mBearHomeEmicViewModel.isUpdateOneHourFcstRain) {
                    View aOneHourFcstRainView = getTopicTextViewByTag(BearConfig.TopicIdRainForeHour, 4);
                    if (aOneHourFcstRainView != null) {
                        mBearHomeEmicViewModel.syncedCount++;
                        mBearHomeEmicViewModel.isSyncOneHourFcstRain = true;
                        new Handler(Looper.getMainLooper()).post(() -> {
                            ((TextView) aOneHourFcstRainView).setText(mBearHomeEmicViewModel.OneHourFcstRain);
                        });
                    }
                }
                if (mBearHomeEmicViewModel.isSyncSuccess()) {
                    // Monitors in Java are reentrant, so closing from inside the synchronized run
                    // is allowed. The current run finishes, and no further runs start.
                    CloseScheduledTask();
                }
            } catch (Exception e) {
                // Flags set before an exception stay set; the rest are retried on the next run.
                BearFunction.BearLog(TAG,"TopicSettingValueTask:" + e.toString());
            }
        }
    };

    public void CallMarqueeApi(){
        // The cached file is used unless it is empty or the shared preference flag asks for
        // updated data, in which case the list is fetched with the user token.
        String MsgJson = BearFunction.loadFileToString(BearConfig.MarqueeDataName,"");
        if(MsgJson.equals("") || BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyUpdateDataJson).equals(BearConfig.PrefKeyUpdateDataJsonVal)) {
            BearApi.getMarquee(mActivity.mUserRunData.token, categoryId -> {
                // The callback's string is the response body, parsed the same way as the cached
                // copy.
                SettingMarquee(categoryId);
            });
        } else {
            SettingMarquee(MsgJson);
        }
    }

    public void SettingMarquee(String response){
        // The flag is set and the list emptied before parsing, so a null, empty or unparsable
        // response leaves no messages.
        mBearHomeEmicViewModel.isUpdateMarqueeData = true;
        mBearHomeEmicViewModel.MarqueeData = new ArrayList<BearMarqueeData>();
        if(response == null||response.equals("")) return;

        try {
            JSONArray jsonArray = (new JSONObject(response)).getJSONArray("DATA");
            // Any missing DATA key throws into the catch below, which keeps the old marquee views
            // in place.
            if (jsonArray == null||jsonArray.length()==0) return ;

            Type aType = new TypeToken<List<BearMarqueeData>>(){}.getType();
            mBearHomeEmicViewModel.MarqueeData = (ArrayList) (new Gson()).fromJson(jsonArray.toString(), aType);
            if(mBearHomeEmicViewModel.MarqueeData == null || mBearHomeEmicViewModel.MarqueeData.size() <= 0) return;
            // Old views are cleared only after a non-empty list parsed, so a failed refresh keeps
            // the current messages on screen.
            if(mMarqueeLayout != null) {
                mMarqueeLayout.clearAnimation();
                mMarqueeLayout.removeAllViews();
            }
            if (mMarqueeTextViewLayout != null) {
                mMarqueeTextViewLayout.clearAnimation();
                mMarqueeTextViewLayout.removeAllViews();
                mMarqueeTextViewLayout.invalidate(); // 呼叫viewGroup的重繪方法
                mMarqueeTextViewLayout = null;
            }
            // The scroll container is emptied so the new row becomes its only child.
            if (mMarqueeRunMessage != null) {
                mMarqueeRunMessage.clearAnimation();
                mMarqueeRunMessage.removeAllViews();
                mMarqueeRunMessage.invalidate(); // 呼叫viewGroup的重繪方法
            }
            //跑馬模式
            mMarqueeLayout = new LinearLayout(BearAppActivity.getAppContext());
            mMarqueeTextViewLayout = new BearMarqueeTextViewLayout(BearAppActivity.getAppContext());
            // Tapping the marquee opens a list dialog of all messages; an existing dialog with the
            // same tag is removed first so only one is shown.
            mMarqueeLayout.setOnClickListener(view -> {
                if(mBearHomeEmicViewModel.MarqueeData == null || mBearHomeEmicViewModel.MarqueeData.size() <= 0)
                    return;
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                Fragment prev = getChildFragmentManager().findFragmentByTag("MsgAlertListDialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog.
                BearMsgDialogFragmentList newFragment = BearMsgDialogFragmentList.newInstance(mActivity, mBearHomeEmicViewModel.MarqueeData);
                newFragment.show(ft, "MsgAlertListDialog");
            });
            // Collects all titles to decide below whether the text is long enough to scroll.
            String marqueeTextStr = "";
            for (int ii = 0; ii < mBearHomeEmicViewModel.MarqueeData.size(); ii++) {
                BearMarqueeData aMarquee = mBearHomeEmicViewModel.MarqueeData.get(ii);

                LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each message gets a 50 px left gap from the one before it.
                mainLayoutParams.setMargins(50, 0,0,0);
                LinearLayout mainLayout = new LinearLayout(BearAppActivity.getAppContext());
                mainLayout.setLayoutParams(mainLayoutParams);
                mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                mainLayout.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams messageTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView messageTextView = new TextView(BearAppActivity.getAppContext());
                messageTextView.setLayoutParams(messageTextViewParams);
                messageTextView.setTextSize(18);
                // The last title is padded with a run of wide spaces, leaving a blank stretch
                // before the scroll reaches its end and restarts.
                messageTextView.setText(aMarquee.title + ((ii == mBearHomeEmicViewModel.MarqueeData.size() -1)?"\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000":""));
                messageTextView.setTextColor(ContextCompat.getColor(BearAppActivity.getAppContext(), R.color.bear_run_message_txt));

                mainLayout.addView(messageTextView);
                marqueeTextStr += aMarquee.title;
                mMarqueeLayout.addView(mainLayout);
            }

            // The previous scroll chain is stopped before a new one is set up, so only one chain
            // ticks.
            if(mMarqueeLayout != null) {
                //停止前一次的跑馬捲動
                if(mMarqueeScrRunnable != null) {
                    mMarqueeScrHandler.removeCallbacks(mMarqueeScrRunnable);
                    mMarqueeScrRunnable = null;
                }
                if(mMarqueeScrHandler != null) {
                    mMarqueeScrHandler = null;
                }
                // Scrolling starts only when the joined titles exceed 20 characters. For example,
                // titles of 8 and 15 characters (23) start scrolling after 3 seconds, while 8 and
                // 10 (18) stay still.
                if(marqueeTextStr.length() > 20) {
                    mMarqueeAutoScrollXCount = 1;
                    mMarqueeScrHandler = new Handler();
                    mMarqueeScrRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mMarqueeAutoScroll(mMarqueeAutoScrollXCount);
                            mMarqueeScrHandler.postDelayed(mMarqueeScrRunnable, 10);
                        }
                    };
                    mMarqueeRunMessage.addView(mMarqueeLayout);
                    mMarqueeRunMessage.smoothScrollTo(0, 0);
                    mMarqueeScrHandler.postDelayed(mMarqueeScrRunnable, 3000);
                } else {
                    mMarqueeRunMessage.addView(mMarqueeLayout);
                }
            }
        } catch (Exception e) {
            BearFunction.BearLog(TAG, "SettingMarquee: " + e.toString());
        }
    }

    private void mMarqueeAutoScroll(int nLState) {
        // Each tick moves 2 px, about 200 px per second at 10 ms ticks. One device brand and
        // product pair moves 1 px, about 100 px per second.
        if(mMarqueeLayout != null) {
            //ASUS TW_A500CG 每次只捲動 1 像素
            if(Build.BRAND != null && Build.BRAND.toUpperCase().equals("ASUS") &&
                    Build.PRODUCT.toUpperCase().equals("TW_A500CG")) {
                mMarqueeRunMessage.smoothScrollTo(mMarqueeRunMessage.getScrollX() + 1, 0);
            } else {
                mMarqueeRunMessage.smoothScrollTo(mMarqueeRunMessage.getScrollX() + 2 , 0);
            }
        }
    }

    public void CallTodayWeatherApi() {
        // The cached file wins when it is not empty; only with no cache is the network used, and
        // that response is not saved here.
        String TodayWeatherStr = BearFunction.loadFileToString(BearConfig.TodayWeatherDataName,"");
        if(!TodayWeatherStr.equals("")) {
            SettingTodayWeather(TodayWeatherStr);
            return;
        }

        BearApi.getTodayWeather(new BearApi.Callback() {
            @Override
            public void callback(String value_string) {
                SettingTodayWeather(value_string);
            }
        });
    }

    public void SettingTodayWeather(String response){
        // The flag is set and the list emptied before parsing, so the polling task never waits
        // forever on weather even when the response is empty.
        mBearHomeEmicViewModel.isUpdateWeatherData = true;
        mBearHomeEmicViewModel.WeatherData = new ArrayList<BearTodayWeatherData>();
        if(response == null||response.equals("")) return;

        try {
            JSONObject mainObj = (new JSONObject(response)).getJSONObject("Root");
            JSONArray jsonArray = mainObj.getJSONArray("Data");
            if (jsonArray == null||jsonArray.length()==0) return ;

            Type aType2 = new TypeToken<List<BearTodayWeatherData>>(){}.getType();
            mBearHomeEmicViewModel.WeatherData = (ArrayList) (new Gson()).fromJson(jsonArray.toString(), aType2);
            if(mBearHomeEmicViewModel.WeatherData == null || mBearHomeEmicViewModel.WeatherData.size() <= 0) return;
            // Filters by the saved town name; with no match the header keeps its previous content.
            ArrayList<BearTodayWeatherData> n_society = (ArrayList) mBearHomeEmicViewModel.WeatherData.stream()
                    .filter(aData -> (aData.locationName.equals(mActivity.mUserRunData.townName)))
                    .collect(Collectors.toList());
            if (n_society == null || n_society.size() == 0) return;

            binding.TownViewName.setText(n_society.get(0).locationName);
            binding.TownViewTemperature.setText(n_society.get(0).T + "°");
            binding.TownViewTemperaturePoP.setText(n_society.get(0).PoP + "%");

            // A date that parses is shown as month and day plus the weekday from getWeekOfDate,
            // for example 3月05日 followed by the weekday text; otherwise the date field is cleared.
            Date dt = BearFunction.getDateTime(n_society.get(0).DATE);
            if(dt != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月dd日");
                String formattedDate = simpleDateFormat .format(dt);

                String todayInWeek = BearFunction.getWeekOfDate(dt);
                formattedDate = formattedDate + todayInWeek;
                binding.TownViewDate.setText(formattedDate);
            } else {
                binding.TownViewDate.setText("");
            }

            // A zero id hides the animation. Other ids are animation drawables, which are cast and
            // started; if one is not, the cast throws into the catch.
            int aResourceId = GetWatherIcon(n_society.get(0).Wx);
            if(aResourceId != 0) {
                binding.WeatherAnimation.setImageResource(aResourceId);
                binding.WeatherAnimation.setVisibility(View.VISIBLE);
                mWeatherAnimation = (AnimationDrawable) binding.WeatherAnimation.getDrawable();
                mWeatherAnimation.start();
            } else {
                binding.WeatherAnimation.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            BearFunction.BearLog(TAG, "SettingTodayWeather: " + e.toString());
        }
    }

    /**
     * Maps a numeric weather code to one of eight animations. A non-numeric code returns 0, which
     * hides the animation. For example "4" gives b, "18" gives f, and any unlisted number such as
     * "30", 0 or a negative gives e.
     */
    private int GetWatherIcon(String aWx_str)  {
        int a_resourceId = 0;
        if(BearFunction.isNumber(aWx_str)) {
            int wx_index = Integer.parseInt(aWx_str);
            switch(wx_index){
                case 1: a_resourceId = R.drawable.bear_anim_a_00;
                    break;
                case 2:
                case 3:
                case 24:
                case 25:
                case 26:
                    a_resourceId = R.drawable.bear_anim_d_00;
                    break;
                case 4:
                case 5:
                case 27:
                    a_resourceId = R.drawable.bear_anim_b_00;
                    break;
                case 6:
                case 7:
                case 28:
                    a_resourceId = R.drawable.bear_anim_c_00;
                    break;
                case 18:
                    a_resourceId = R.drawable.bear_anim_f_00;
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                case 29:
                case 31:
                case 33:
                case 35:
                    a_resourceId = R.drawable.bear_anim_g_00;
                    break;
                case 42:
                    a_resourceId = R.drawable.bear_anim_h_00;
                    break;
                default:
                    a_resourceId = R.drawable.bear_anim_e_00;
                    break;
            }
        }
        return a_resourceId;
    }
    //UI Module
    public void removeWidgetCareFramgnet(Fragment aWidgetFram) {
        // After the state is saved, a plain commit throws IllegalStateException, so
        // commitAllowingStateLoss is used then. Running the pending transactions right away makes
        // the slot free for the following adds.
        if (aWidgetFram != null) {
            if (getChildFragmentManager().isStateSaved()) {
                getChildFragmentManager().beginTransaction().remove(aWidgetFram).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().remove(aWidgetFram).commit();
            }
            getChildFragmentManager().executePendingTransactions();
        }
    }

    public void ProcessWidgetCardView() {
        // All three slots are emptied first so the cards are rebuilt from the user's widget list
        // in order.
        Fragment aWidgetCardA = getChildFragmentManager().findFragmentByTag("WidgetCard_A");
        Fragment aWidgetCardB = getChildFragmentManager().findFragmentByTag("WidgetCard_B");
        Fragment aWidgetCardC = getChildFragmentManager().findFragmentByTag("WidgetCard_C");
        removeWidgetCareFramgnet(aWidgetCardA);
        removeWidgetCareFramgnet(aWidgetCardB);
        removeWidgetCareFramgnet(aWidgetCardC);
        if (mActivity.mUserRunData.widgets.size() > 0) {
            binding.WidgetCardA.setVisibility(View.GONE);
            binding.WidgetCardB.setVisibility(View.GONE);
            binding.WidgetCardC.setVisibility(View.GONE);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Card height is half of what is left below the action bar, weather header and warning
            // area, minus 100. For example (2400 − 200 − 600 − 200) / 2 − 100 = 600, which the
            // next line raises to the 780 minimum.
            int aWidgetCard_height = ((displaymetrics.heightPixels - mActivity.getActionBarBottomHeight() - binding.ViewWeather.getLayoutParams().height - binding.ViewWarning.getLayoutParams().height) / 2) - 100;
            aWidgetCard_height = (aWidgetCard_height < 780)? 780: aWidgetCard_height;
            for (int ii = 0; ii < mActivity.mUserRunData.widgets.size(); ii++) {

                Fragment aWidgetFragment = null;
                BearUserAppSetData.Widget asetData = mActivity.mUserRunData.widgets.get(ii);
                // Index 0 creates the news widget, 1 the map widget and 2 the rain widget; any
                // other index creates nothing and is skipped.
                if (asetData.index == 0) {//新聞
                    aWidgetFragment = new BearWidgetNewsFragment();
                } else if(asetData.index == 1) {//地圖
                    aWidgetFragment = BearWidgetMapFragment.newInstance(mFragment);
                } else if(asetData.index == 2) {//降雨
                    aWidgetFragment = BearWidgetRainFragment.newInstance(mFragment);
                }

                if(aWidgetFragment != null) {
                    int aRainWidgetCard_height = aWidgetCard_height;
                    // The rain card is cut to 65 % unless the font size setting is "3" or "4"; for
                    // example 780 becomes 507.
                    if(asetData.index == 2 && (!mActivity.mUserRunData.fontsize.equals("3") && !mActivity.mUserRunData.fontsize.equals("4"))){
                        aRainWidgetCard_height = (int)(aWidgetCard_height * 0.65);
                    }
                    // Tags are read again on each pass because the previous add was executed
                    // immediately. Each fragment goes into the first free slot A, B, then C, and a
                    // fourth or later fragment is created but never added.
                    aWidgetCardA = getChildFragmentManager().findFragmentByTag("WidgetCard_A");
                    aWidgetCardB = getChildFragmentManager().findFragmentByTag("WidgetCard_B");
                    aWidgetCardC = getChildFragmentManager().findFragmentByTag("WidgetCard_C");
                    if (aWidgetCardA == null) {
                        if (getChildFragmentManager().isStateSaved()) {
                            getChildFragmentManager().beginTransaction().add(R.id.WidgetCard_A, aWidgetFragment, "WidgetCard_A").commitAllowingStateLoss();
                        } else {
                            getChildFragmentManager().beginTransaction().add(R.id.WidgetCard_A, aWidgetFragment, "WidgetCard_A").commit();
                        }
                        getChildFragmentManager().executePendingTransactions();
                        binding.WidgetCardA.getLayoutParams().height = aRainWidgetCard_height;
                        binding.WidgetCardA.setVisibility(View.VISIBLE);
                    } else
                    if (aWidgetCardB == null) {
                        if (getChildFragmentManager().isStateSaved()) {
                            getChildFragmentManager().beginTransaction().add(R.id.WidgetCard_B, aWidgetFragment, "WidgetCard_B").commitAllowingStateLoss();
                        } else {
                            getChildFragmentManager().beginTransaction().add(R.id.WidgetCard_B, aWidgetFragment, "WidgetCard_B").commit();
                        }
                        getChildFragmentManager().executePendingTransactions();
                        binding.WidgetCardB.getLayoutParams().height = aRainWidgetCard_height;
                        binding.WidgetCardB.setVisibility(View.VISIBLE);
                    } else
                    if (aWidgetCardC == null) {
                        if (getChildFragmentManager().isStateSaved()) {
                            getChildFragmentManager().beginTransaction().add(R.id.WidgetCard_C, aWidgetFragment, "WidgetCard_C").commitAllowingStateLoss();
                        } else {
                            getChildFragmentManager().beginTransaction().add(R.id.WidgetCard_C, aWidgetFragment, "WidgetCard_C").commit();
                        }
                        getChildFragmentManager().executePendingTransactions();
                        binding.WidgetCardC.getLayoutParams().height = aRainWidgetCard_height;
                        binding.WidgetCardC.setVisibility(View.VISIBLE);
                    }
                }
            }
            binding.ViewWidgetCard.setVisibility(View.VISIBLE);
        } else {
            binding.ViewWidgetCard.setVisibility(View.GONE);
            binding.WidgetCardA.setVisibility(View.GONE);
            binding.WidgetCardB.setVisibility(View.GONE);
            binding.WidgetCardC.setVisibility(View.GONE);
        }
        // Called after the cards are rebuilt, whichever branch ran.
        BearFunction.freedMemory();
    }

    public void ProcessTopicView() {
        // syncCount is rebuilt below by counting the tiles whose ids CheckSyncTopicID accepts.
        mBearHomeEmicViewModel.syncCount = 0;
        if (mViewTopic == null) {
            mViewTopic = binding.ViewTopic;
        }
        // The grid is cleared before rebuilding, so value views from an earlier build cannot be
        // found by the polling task.
        mViewTopic.removeAllViews();
        BearFunction.freedMemory();

        if (mActivity.mTopicData == null || mActivity.mTopicData.size() == 0) {
            mViewTopic.setVisibility(View.GONE);
            return;
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // A placeholder row is kept so the skipped-last-item case below always has a row to
        // attach.
        TableRow aTopicViewTableRow = new TableRow(BearAppActivity.getAppContext());
        int ii = 0;
        int randNumber = 1;
        for (BearLeftMenuData.childrenItem amItem : mActivity.mTopicData) {
            // Topics with asort −1 are hidden unless they are the offline map, 119 app or
            // walkie-talkie ids, which always show.
            if(amItem.asort == -1 &&
                    !amItem.id.equals(BearConfig.TopicIdOfflineMap) &&
                    !amItem.id.equals(BearConfig.TopicId119App) &&
                    !amItem.id.equals(BearConfig.TopicIdWalkieTalkieApp)){
                // A hidden last item would skip the row-closing check at the end of the loop, so
                // the partly filled row is attached here if it is not attached yet. For example,
                // with six topics and the sixth hidden, the row holding the fifth is added here.
                if (mViewTopic != null && aTopicViewTableRow != null &&
                        aTopicViewTableRow.getParent() == null && amItem == mActivity.mTopicData.get(mActivity.mTopicData.size() - 1)) {
                    mViewTopic.addView(aTopicViewTableRow);
                }
                continue;
            }
            //Sync Counter
            if(mBearHomeEmicViewModel.CheckSyncTopicID(amItem.id)){
                mBearHomeEmicViewModel.syncCount++;
            }
            // A new row starts every fourth shown item; weightSum 4 with a weight of 1 per cell
            // gives four equal columns.
            if(ii == 0){
                aTopicViewTableRow = new TableRow(BearAppActivity.getAppContext());
                aTopicViewTableRow.setLayoutParams(new TableRow.LayoutParams(displaymetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                aTopicViewTableRow.setPadding(0, 0, 0, 10);
                aTopicViewTableRow.setWeightSum(4);
                aTopicViewTableRow.setTag("Topic");
            }

            // Tiles that show a value get a smaller icon and a value TextView.
            Boolean isTopicGetValue = isTopicGetValue(amItem.id);
            LinearLayout aTopicNodeLayout = new LinearLayout(BearAppActivity.getAppContext());
            TableRow.LayoutParams aTopicLayoutParams = new TableRow.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT);
            aTopicLayoutParams.weight = 1f;
            aTopicLayoutParams.gravity = Gravity.TOP | Gravity.CENTER;
            aTopicLayoutParams.setMargins(0, 0, 0, 10);
            aTopicNodeLayout.setLayoutParams(aTopicLayoutParams);
            aTopicNodeLayout.setOrientation(LinearLayout.VERTICAL);

            // The icon area is a fifth of the screen width, for example 216 px on a 1080 px
            // screen. The bottom image is then 216 × 127 px and the icon 144 px with a value, or
            // 211 px without.
            TableRow.LayoutParams aImgLayoutParams = new TableRow.LayoutParams(displaymetrics.widthPixels / 5, displaymetrics.widthPixels / 5);
            RelativeLayout aIconLayout = new RelativeLayout(BearAppActivity.getAppContext());
            aImgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            aIconLayout.setLayoutParams(aImgLayoutParams);
            // The icon area carries the topic id so TopicOnClick can identify the tile; its child
            // nesting, row to cell layout to icon area to text, is the path getTopicTextViewByTag
            // walks.
            aIconLayout.setTag(amItem.id);
            aIconLayout.setOnClickListener(TopicOnClick);

            //偽底圖 涵蓋aTopicImg
            RelativeLayout.LayoutParams aTopicRandomLayoutParams = new RelativeLayout.LayoutParams(displaymetrics.widthPixels / 5, (int) (displaymetrics.widthPixels / 8.5));
            ImageView aImgBot = new ImageView(BearAppActivity.getAppContext());
            aTopicRandomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            aImgBot.setLayoutParams(aTopicRandomLayoutParams);

            //依序輪替 1~8 號底圖
            aImgBot.setImageDrawable(getTopicButtomBg(randNumber));
            aImgBot.setAlpha(0.7f);
            aIconLayout.addView(aImgBot);

            //主Icon
            int TopicWidth = 0;
            if(isTopicGetValue){
                TopicWidth = (int)(displaymetrics.widthPixels / 7.5);
            } else {
                TopicWidth = displaymetrics.widthPixels / 5 -5;
            }

            ImageView aTopicImg = new ImageView(BearAppActivity.getAppContext());
            RelativeLayout.LayoutParams aTopicImgLayoutParams = new RelativeLayout.LayoutParams(TopicWidth, TopicWidth);
            aTopicImgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            aTopicImg.setLayoutParams(aTopicImgLayoutParams);
            if(amItem.icon_url.trim().length() > 0 ) {
                // SVG icon URLs are requested as PNG by swapping the extension, in either case.
                String imgUrl = amItem.icon_url.replace(".svg",".png").replace(".SVG",".png");
                Glide.with(BearAppActivity.getAppContext())
                        .asBitmap()
                        .load(imgUrl)
                        .fitCenter()
                        .placeholder(R.drawable.bear_topic_default_img)
                        .error(R.drawable.bear_topic_default_img)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                if(imgUrl == null || imgUrl.trim().length() == 0) return false;
                                File aFile = BearFunction.getFile(BearFunction.getFileNameFromURL(imgUrl), BearConfig.TopicTempSaveDir);
                                if (aFile != null && aFile.exists()) {
                                    mGlidehandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Glide.with(BearAppActivity.getAppContext())
                                                    .asBitmap()
                                                    .load(Uri.fromFile(aFile))
                                                    .fitCenter()
                                                    .placeholder(R.drawable.bear_topic_default_img)
                                                    .error(R.drawable.bear_topic_default_img)
                                                    .into(aTopicImg);
                                        }
                                    });
                                    return true;
                                }
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                mGlidehandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BearFunction.SaveBitmap(resource, BearFunction.getFileNameFromURL(imgUrl), BearConfig.TopicTempSaveDir);
                                    }
                                });
                                return false;
                            }
                        })
                        .into(aTopicImg);
            } else {
                // Topics without an icon URL use a bundled image: dedicated ones for 119 and the
                // offline map, the default otherwise.
                if(amItem.id.equals(BearConfig.TopicId119App)) {
                    Glide.with(BearAppActivity.getAppContext()).asBitmap().load(Integer.valueOf(R.drawable.bear_topic_img_119)).fitCenter().into(aTopicImg);
                } else if(amItem.id.equals(BearConfig.TopicIdOfflineMap)) {
                    Glide.with(BearAppActivity.getAppContext()).asBitmap().load(Integer.valueOf(R.drawable.bear_topic_offlinemap)).fitCenter().into(aTopicImg);
                } else {
                    Glide.with(BearAppActivity.getAppContext()).asBitmap().load(Integer.valueOf(R.drawable.bear_topic_default_img)).fitCenter().into(aTopicImg);
                }
            }
            aIconLayout.addView(aTopicImg);

            //文字
            if(isTopicGetValue) {
                // The value text sits at the bottom of the icon area, two lines at most with an
                // ellipsis. It starts empty and carries the topic id so the polling task can find
                // it at level 4.
                RelativeLayout.LayoutParams aTopicValueLayoutParams = new RelativeLayout.LayoutParams(displaymetrics.widthPixels / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView aTopicValue = new TextView(BearAppActivity.getAppContext());

                aTopicValueLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                aTopicValueLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                aTopicValue.setLayoutParams(aTopicValueLayoutParams);

                aTopicValue.setTextColor(ContextCompat.getColor(BearAppActivity.getAppContext(), R.color.bear_emichome_topic_txt));
                aTopicValue.setTextSize(mTopicValueTextSize);
                aTopicValue.setEllipsize(TextUtils.TruncateAt.END);
                aTopicValue.setLines(2);
                aTopicValue.setPadding(4,2,4,4);
                aTopicValue.setGravity(Gravity.CENTER);
                aTopicValue.setText("");
                aTopicValue.setTag(amItem.id);
                aIconLayout.addView(aTopicValue);
            }
            aTopicNodeLayout.addView(aIconLayout);

            TextView aTopicName = new TextView(BearAppActivity.getAppContext());
                // The name label is a quarter of the screen width minus 40 px.
                TableRow.LayoutParams aTopicNameLayoutParams = new TableRow.LayoutParams(displaymetrics.widthPixels / 4 - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
                aTopicNameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                aTopicName.setShadowLayer(2, 2, 2, ContextCompat.getColor(BearAppActivity.getAppContext(), R.color.bear_emichome_topic_txtshadow));
                aTopicName.setLayoutParams(aTopicNameLayoutParams);
                aTopicName.setText(amItem.name);
                aTopicName.setGravity(Gravity.CENTER_HORIZONTAL);
                aTopicName.setTextColor(ContextCompat.getColor(BearAppActivity.getAppContext(), R.color.bear_emichome_topic_txt));
                aTopicName.setTextSize(mTopicNameTextSize);
            aTopicNodeLayout.addView(aTopicName);

            aTopicViewTableRow.addView(aTopicNodeLayout);

            ++ii;
            // A row is attached after four cells or at the last topic; for example nine shown
            // topics give rows of 4, 4 and 1.
            if (ii == 4 || amItem == mActivity.mTopicData.get(mActivity.mTopicData.size() - 1)) {
                mViewTopic.addView(aTopicViewTableRow);
                ii = 0;
            }
            // Background images cycle 1 to 8 over the shown tiles, then start again at 1.
            randNumber = (randNumber >= 8) ? 1:randNumber + 1;
        }

        mViewTopic.setVisibility(View.VISIBLE);
    }

    /**
     * Numbers 1 to 8 pick matching backgrounds; any other number falls back to the first.
     */
    private Drawable getTopicButtomBg(int randNumber) {
        int aResourceId = R.drawable.bear_emichome_topic_bg_1;
        switch(randNumber){
            case 1:
            default: aResourceId = R.drawable.bear_emichome_topic_bg_1; break;
            case 2: aResourceId = R.drawable.bear_emichome_topic_bg_2; break;
            case 3: aResourceId = R.drawable.bear_emichome_topic_bg_3; break;
            case 4: aResourceId = R.drawable.bear_emichome_topic_bg_4; break;
            case 5: aResourceId = R.drawable.bear_emichome_topic_bg_5; break;
            case 6: aResourceId = R.drawable.bear_emichome_topic_bg_6; break;
            case 7: aResourceId = R.drawable.bear_emichome_topic_bg_7; break;
            case 8: aResourceId = R.drawable.bear_emichome_topic_bg_8; break;
        }
        return BearAppActivity.getAppContext().getDrawable(aResourceId);
    }

    /**
     * True for the nine topic ids whose tiles show a live value filled by the polling task; these
     * are the tiles that get the smaller icon.
     */
    public boolean isTopicGetValue(String aID){
		if (aID.equals(BearConfig.TopicIdAir)) {
            return true;
		} else if (aID.equals(BearConfig.TopicIdRainHour)) {
            return true;
		} else if (aID.equals(BearConfig.TopicIdRain24)) {
            return true;
		} else if (aID.equals(BearConfig.TopicIdRainForeHour)) {
            return true;
		} else if (aID.equals(BearConfig.TopicIdWind)) {
            return true;
		} else if (aID.equals(BearConfig.TopicIdUV)) {
            return true;
		} else if (aID.equals(BearConfig.TopicIdHospital)) {
            return true;
		} else if (aID.equals(BearConfig.TopicIdShelter)) {
            return true;
		} else if (aID.equals(BearConfig.TopicIdRainTen)) {
            return true;
		} else
            return false;
    }


	/* level: 1,2,3,4,
	 * 1: TableRow, 2: LinearLayout, 3: RelativeLayout, 4: TextView
	 * */
    private View getTopicTextViewByTag(String aTAG, int level)
    {
        // Walks rows, then cell layouts, then icon areas, comparing only the icon areas' children
        // with the tag. On the first match, level 3 returns the icon area, 2 the cell layout and 1
        // the row; 4 or any other level returns the matched child. It returns null when nothing
        // matches or an exception is thrown.
        View aView = null;
        try {
            if (mViewTopic != null && mViewTopic.getChildCount() > 0) {
                TableRow aViewRow = null;
                LinearLayout aViewLinear = null;
                RelativeLayout aViewRelative = null;
                boolean isFindTopic = false;
                // isFindTopic carries the match out of each nested loop so the search stops at the
                // first hit.
                for (int aRow = 0; aRow < mViewTopic.getChildCount(); aRow++) {
                    //Row
                    if (mViewTopic.getChildAt(aRow) instanceof TableRow) {
                        aViewRow = (TableRow) mViewTopic.getChildAt(aRow);
                    } else {
                        aViewRow = null;
                    }
                    if (aViewRow != null && aViewRow.getChildCount() > 0) {
                        for (int rLinear = 0; rLinear < aViewRow.getChildCount(); rLinear++) {
                            if (aViewRow.getChildAt(rLinear) instanceof LinearLayout) {
                                aViewLinear = (LinearLayout) aViewRow.getChildAt(rLinear);
                            } else {
                                aViewLinear = null;
                            }

                            if (aViewLinear != null && aViewLinear.getChildCount() > 0) {
                                for (int rViewRelative = 0; rViewRelative < aViewLinear.getChildCount(); rViewRelative++) {
                                    if (aViewLinear.getChildAt(rViewRelative) instanceof RelativeLayout) {
                                        aViewRelative = (RelativeLayout) aViewLinear.getChildAt(rViewRelative);
                                    } else {
                                        aViewRelative = null;
                                    }
                                    if (aViewRelative != null && aViewRelative.getChildCount() > 0) {
                                        for (int tview = 0; tview < aViewRelative.getChildCount(); tview++) {
                                            if (aViewRelative.getChildAt(tview).getTag() != null && aViewRelative.getChildAt(tview).getTag().equals(aTAG)) {
                                                aView = aViewRelative.getChildAt(tview);
                                                isFindTopic = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (isFindTopic) {
                                        if (level == 3) {
                                            aView = aViewRelative;
                                        }
                                        break;
                                    }
                                }
                            }
                            if (isFindTopic) {
                                if (level == 2) {
                                    aView = aViewLinear;
                                }
                                break;
                            }
                        }
                    }
                    if (isFindTopic) {
                        if (level == 1) {
                            aView = aViewRow;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) { }
        return aView;
    }
	
    public void RefreshCustomizeUi() {
        // Widgets and topics are rebuilt, then polling restarts so the new empty value views get
        // filled.
        ProcessWidgetCardView();
        ProcessTopicView();
        RunScheduledTask();
    }

    public void RefreshNewsMapGenderTopic() {
        // Unlike RefreshCustomizeUi, the existing widget fragments are refreshed in place rather
        // than recreated.
        RefreshWidgetNewsMapGender();
        ProcessTopicView();
        RunScheduledTask();
    }

    public void RefreshWidgetNewsMapGender() {
        // Every child widget of a known type gets its own refresh call; other fragments are
        // ignored.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BearWidgetNewsFragment) {
                    ((BearWidgetNewsFragment)fragment).NewsRefresh();
                } else if (fragment instanceof BearWidgetMapFragment) {
                    ((BearWidgetMapFragment)fragment).DrawMyLcationMarker();
                } else if (fragment instanceof BearWidgetRainFragment) {
                    ((BearWidgetRainFragment)fragment).RainRefresh();
                }
            }
        }
    }

    public void StartUpNewsViewWidget() {
        // Only the first news widget found is refreshed. getChildFragmentManager throws once the
        // fragment is detached, and that exception is swallowed here.
        try {
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null && fragment instanceof BearWidgetNewsFragment) {
                            ((BearWidgetNewsFragment) fragment).NewsRefresh();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) { }
    }

    public void StartUpRainViewWidget() {
        // Only the first rain widget found is refreshed; exceptions, for example from a detached
        // fragment, are swallowed.
        try {
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null && fragment instanceof BearWidgetRainFragment) {
                            ((BearWidgetRainFragment) fragment).RainRefresh();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) { }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released after the view is gone; polling and both handler chains are
        // stopped so none of them touch destroyed views.
        binding = null;
        CloseScheduledTask();
        if (mMarqueeScrHandler != null && mMarqueeScrRunnable != null) {
            mMarqueeScrHandler.removeCallbacks(mMarqueeScrRunnable);
        }
        if (mCheckGpsHandler != null) {
            mCheckGpsHandler.removeCallbacks(mCheckGpsRunnable);
        }
    }
}
