/*
 * Runs the app's start screen: it shows the version and a seasonal background, records an init
 * flag, and then gates the rest of startup on location plus storage or media permissions for the
 * running Android level. When those are already held, a network check picks between downloading
 * data and going straight on. Otherwise one of three permission launchers asks for them, and its
 * result leads on to downloading, to an optional background-location prompt, or to an explanation
 * dialog with a route to the system settings page. Downloading starts three requests whose
 * callbacks bump a shared counter. A handler polls that counter every 200 ms and, once it reaches
 * three, forwards the launch extras to BearMainActivity and finishes this screen.
 */
package com.meltedor.report;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meltedor.report.databinding.BearActivityInitBinding;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearFunction;
import com.meltedor.report.utility.BearUserAppSetData;

import java.util.HashMap;

public class BearInitActivity extends AppCompatActivity {

    /**
     * Self-reference set in onCreate before checkPermission runs; the permission helpers and
     * launcher lambdas use it as their Context.
     */
    private BearInitActivity mActivity;
    private BearActivityInitBinding binding;

    private static final String TAG="BearInitActivity";

    private static final int REQUEST_FINE_LOCATION_PERMISSION = 1;
    private static final int REQUEST_BACKGROUND_LOCATION_PERMISSION = 2;

    /**
     * Number of download callbacks the poll waits for. It must equal the number of BearApi calls
     * in DownloadDataRunMain (three), or the poll keeps rescheduling itself and never calls
     * CallRunMain.
     */
    private static int mDownloadEndNumber=3;
    /**
     * Built during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper. onDestroy clears every runnable queued on it.
     */
    private Handler mCheckDownloadHandler=new Handler();
    /**
     * Completed-download count. DownloadDataRunMain resets it to 0, and each of the three save
     * callbacks adds one.
     */
    private int mDownloadCurretnNumber=0;
    private int mAlertMaxNubmer=0;
    /**
     * Request code for returning from the settings page opened by the general permission dialog;
     * openAppSettings uses it when t is 0.
     */
    private int REQUEST_CODE_APP_SETTINGS = 963174;
    /**
     * Request code for returning from the settings page opened by the background-location dialog;
     * openAppSettings uses it for any t other than 0.
     */
    private int REQUEST_CODE_APP_SETTINGS_GPS = 974111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns on automatic Firebase Cloud Messaging token generation each time this screen is
        // created.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        this.mActivity=this;
        this.binding = BearActivityInitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // These calls need the window and the inflated root, so they come after setContentView.
        BearFunction.applyFullscreenWithLightNavigation(getWindow(), getWindow().getDecorView());
        BearFunction.setupEdgeToEdge(getWindow(), binding.getRoot());

        binding.txtLanguage.setText(BearFunction.getLanguageText(""));
        String nowVersion= "Ver "+BuildConfig.VERSION_NAME;
        binding.txtVerson.setText(nowVersion);
        int bgImg= BearFunction.GetSeasonbg();
        // The bitmap loads through the application context, so the request follows the
        // application's lifecycle rather than this activity's. When the load finishes, the image
        // becomes the container's background.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(BearAppActivity.getAppContext())
                .asBitmap()
                .load(bgImg)
                .fitCenter();
        requestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                binding.container.setBackground(new BitmapDrawable(getResources(), resource));
            }

            // Left empty, so a background that was already set stays on the container when Glide
            // clears the load.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        // Writes the init flag as "1" on every launch, before any permission check, so it is
        // recorded whatever the permission outcome is.
        HashMap<String, String> values=new HashMap<>();
        values.put(BearConfig.SharedPrefKeyInit,"1");
        BearFunction.SharedPrefWrite(values);

        // checkPermission returns true only when everything was already held. When it returns
        // false, it has already launched a request, and that launcher's callback drives the rest
        // of startup. Those later paths call DownloadDataRunMain directly, without this network
        // check and, on this branch, without the background-location prompt.
        if(checkPermission()){
            BearApi.isNetworkCheck(new BearApi.Callback() {
                @Override
                public void callback(String res) {
                    // Only the exact string "1" leads to the downloads. null or any other reply
                    // skips them and opens the main screen at once.
                    if(res!=null && res.equals("1")){
                        DownloadDataRunMain();
                    }else{
                        CallRunMain();
                    }

                }
            });
        }
    }

    /**
     * The topic response is written to its file only if BearFunction.isTopicData accepts it. The
     * counter goes up either way, so a rejected response still counts toward the three
     * completions.
     */
    public BearApi.Callback SaveTopicCallback=new BearApi.Callback() {
        @Override
        public void callback(String res) {
            if(BearFunction.isTopicData(res)){ BearFunction.SaveStringToFile(res, BearConfig.TopicDataName,"");}
            mDownloadCurretnNumber++;
        }
    };
    /**
     * A non-empty marquee response is saved. An empty one is dropped but still counted, so the
     * poll can finish.
     */
    public BearApi.Callback SaveMarqueeCallback=new BearApi.Callback() {
        @Override
        public void callback(String res) {
            if(res.length()>0){ BearFunction.SaveStringToFile(res, BearConfig.MarqueeDataName,"");}
            mDownloadCurretnNumber++;
        }
    };
    /**
     * Works the same way as the marquee callback, using the today-weather file name.
     */
    public BearApi.Callback SaveTodayWeatherCallback=new BearApi.Callback() {
        @Override
        public void callback(String res) {
            if(res.length()>0){ BearFunction.SaveStringToFile(res, BearConfig.TodayWeatherDataName,"");}
            mDownloadCurretnNumber++;
        }
    };

    /**
     * Takes info_type from the stored app set data and falls back to "1" when it is null. It
     * starts all three downloads and then polls until each callback has reported. The dialog,
     * launcher and settings-return paths can all call this method, and every call resets the
     * counter to 0.
     */
    public void DownloadDataRunMain(){
        BearUserAppSetData userAppSetData=new BearUserAppSetData();
        userAppSetData.getAppSetData();

        String info_type="1";
        if(userAppSetData.info_type!=null){ info_type=userAppSetData.info_type; }

        mDownloadCurretnNumber=0;
        // Topic and marquee requests send the token read from shared preferences; the weather
        // request takes no token.
        BearApi.getUserTopic(BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyToken),info_type,SaveTopicCallback);
        BearApi.getMarquee(BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyToken),SaveMarqueeCallback);
        BearApi.getTodayWeather(SaveTodayWeatherCallback);

        // 每 200ms 檢查一次，三項下載都完成後才進入主畫面
        mCheckDownloadHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mDownloadCurretnNumber<mDownloadEndNumber){
                    mCheckDownloadHandler.postDelayed(this,200);
                }else{
                    CallRunMain();
                }
            }
        });
    }

    /**
     * Copies each string extra from the launching intent (AR-open location and title, widget
     * function, push-message tab and url) onto an intent for BearMainActivity. An extra that is
     * missing, empty or whitespace-only becomes "". A non-blank value is passed on untrimmed, so a
     * title of "  " becomes "" while " Park " keeps its spaces.
     */
    private void CallRunMain(){
        String lat= (getIntent().getStringExtra(BearConfig.OtherArOpenLatitudeTag)!=null)?getIntent().getStringExtra(BearConfig.OtherArOpenLatitudeTag):"";
        if(lat!=null && lat.trim().length()>0){} else{ lat="";}

        String lng= (getIntent().getStringExtra(BearConfig.OtherArOpenLongitudeTag)!=null)?getIntent().getStringExtra(BearConfig.OtherArOpenLongitudeTag):"";
        if(lng!=null && lng.trim().length()>0){} else{ lng="";}

        String txt= (getIntent().getStringExtra(BearConfig.OtherArOpenTitleTag)!=null)?getIntent().getStringExtra(BearConfig.OtherArOpenTitleTag):"";
        if(txt!=null && txt.trim().length()>0){} else{ txt="";}

        String maxnumber= (getIntent().getStringExtra(BearConfig.OtherArOpenMaxnumberTag)!=null)?getIntent().getStringExtra(BearConfig.OtherArOpenMaxnumberTag):"";
        if(maxnumber!=null && maxnumber.trim().length()>0){} else{ maxnumber="";}

        String opentype= (getIntent().getStringExtra(BearConfig.OtherArOpenPeopleTag)!=null)?getIntent().getStringExtra(BearConfig.OtherArOpenPeopleTag):"";
        if(opentype!=null && opentype.trim().length()>0){} else{ opentype="";}


        String opt_fun= (getIntent().getStringExtra(BearConfig.AppWidgetBundleFunTypeKey)!=null)?getIntent().getStringExtra(BearConfig.AppWidgetBundleFunTypeKey):"";
        if(opt_fun!=null && opt_fun.trim().length()>0){} else{ opt_fun="";}

        String opt_fun_data= (getIntent().getStringExtra(BearConfig.AppWidgetBundleFunDataKey)!=null)?getIntent().getStringExtra(BearConfig.AppWidgetBundleFunDataKey):"";
        if(opt_fun_data!=null && opt_fun_data.trim().length()>0){} else{ opt_fun_data="";}



        String tab= (getIntent().getStringExtra(BearConfig.FcmDataTabTag)!=null)?getIntent().getStringExtra(BearConfig.FcmDataTabTag):"";
        if(tab!=null && tab.trim().length()>0){} else{ tab="";}
        String url= (getIntent().getStringExtra(BearConfig.FcmDataUrlTag)!=null)?getIntent().getStringExtra(BearConfig.FcmDataUrlTag):"";
        if(url!=null && url.trim().length()>0){} else{ url="";}


        Intent intent = new Intent(this, BearMainActivity.class);

        intent.putExtra(BearConfig.FcmDataTabTag,tab);
        intent.putExtra(BearConfig.FcmDataUrlTag,url);

        intent.putExtra(BearConfig.OtherArOpenLatitudeTag,lat);
        intent.putExtra(BearConfig.OtherArOpenLongitudeTag,lng);
        intent.putExtra(BearConfig.OtherArOpenTitleTag,txt);
        intent.putExtra(BearConfig.OtherArOpenMaxnumberTag,maxnumber);
        intent.putExtra(BearConfig.OtherArOpenPeopleTag,opentype);

        intent.putExtra(BearConfig.AppWidgetBundleFunTypeKey,opt_fun);
        intent.putExtra(BearConfig.AppWidgetBundleFunDataKey,opt_fun_data);

        // With CLEAR_TOP, an existing BearMainActivity in the task has the activities above it
        // cleared. finish() then drops this start screen so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Reads the background-location opt-out from the private "LoginBgGps" preferences. It stays
     * false until the user presses the disable button in the background-location dialog.
     */
    public boolean isDisableBgGpsPermiss() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginBgGps", MODE_PRIVATE);
        return sharedPreferences.getBoolean("IsCloseBgGps", false);
    }
    /**
     * commit() writes synchronously, so the opt-out is stored before the disable button goes on to
     * DownloadDataRunMain.
     */
    public void disableBgGpsPermiss() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginBgGps", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IsCloseBgGps", true);
        editor.commit(); // 保存设置
    }

    /**
     * Decides from the device's API level which permissions must already be held. On 32 and below:
     * fine and coarse location plus external read and write. On 33: both locations plus media
     * video and images. On 34 and above: both locations plus either video and images together or
     * the user-selected visual media grant alone. Background location is never part of this check.
     */
    private boolean isAppPermissGarnted(){
        // 检查应用权限
        boolean permission_location0=false;
        boolean permission_location1=false;
        boolean permission_file_read_8_12=false;
        boolean permission_file_write_8_12=false;
        boolean permission_file_read_13=false;
        boolean permission_file_read_write_14=false;
        boolean permission_file_part_14=false;

        int sdkVersion = Build.VERSION.SDK_INT;
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permission_location0=true;
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permission_location1=true;
        }
        //-----------------------------------
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permission_file_read_8_12=true;
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permission_file_write_8_12=true;
        }
        //-----------------------------------
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
            permission_file_read_13=true;
        }
        //-----------------------------------
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            permission_file_read_write_14=true;
        }
        // ---- 部分檔案
        if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
            permission_file_part_14=true;
        }

        // 確認所有權限是否都獲得
        boolean permissionGarnted_BUILD_UPSIDE_DOWN_CAKE = (permission_location0 && permission_location1 && permission_file_read_8_12 && permission_file_write_8_12);
        boolean permissionGarnted_BUILD_TIRAMISU = (permission_location0 && permission_location1 && permission_file_read_13 && permission_file_read_write_14);
        boolean permissionGarnted_BUILD_UPSIDE_DOWN_CAKE14 = (permission_location0 && permission_location1 && ((permission_file_read_13 && permission_file_read_write_14) || permission_file_part_14)) ;

        // ------------------------------------------------------------------------------
        boolean permissAllGarnted=false;
        // The three branches cover every API level, because S_V2, TIRAMISU and UPSIDE_DOWN_CAKE
        // are 32, 33 and 34.
        if (sdkVersion <= Build.VERSION_CODES.S_V2){
            if(!permissionGarnted_BUILD_UPSIDE_DOWN_CAKE){ permissAllGarnted=false;}else{permissAllGarnted=true;}
        } else if(sdkVersion == Build.VERSION_CODES.TIRAMISU){
            if(!permissionGarnted_BUILD_TIRAMISU){permissAllGarnted=false;}else{permissAllGarnted=true;}
        } else if(sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            if(!permissionGarnted_BUILD_UPSIDE_DOWN_CAKE14){permissAllGarnted=false;}else{permissAllGarnted=true;}
        }

        return permissAllGarnted;
    }

    /**
     * Used on API 32 and below. Launchers are registered as field initializers because androidx
     * requires registration before the activity is started. getOrDefault turns a permission
     * missing from the result map into false.
     */
    private final ActivityResultLauncher<String[]> requestMorePermLauncher0 = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // Handle Permission granted/rejected
                        Boolean fineLocationGranted = result.getOrDefault( Manifest.permission.ACCESS_FINE_LOCATION, false);
                        Boolean coarseLocationGranted = result.getOrDefault( Manifest.permission.ACCESS_COARSE_LOCATION,false);
                        Boolean permission_file_read_8_12 = result.getOrDefault( Manifest.permission.READ_EXTERNAL_STORAGE,false);
                        Boolean permission_file_write_8_12 = result.getOrDefault( Manifest.permission.WRITE_EXTERNAL_STORAGE,false);

                        // 確認所有權限是否都獲得
                        boolean permissionGarnted_BUILD_UPSIDE_DOWN_CAKE = ( fineLocationGranted && coarseLocationGranted && permission_file_read_8_12 && permission_file_write_8_12);

                        // With everything granted, the background-location prompt appears only
                        // when the user has not opted out, the device is API 29 or higher, and the
                        // permission is not yet held. The return then skips downloading until that
                        // prompt is resolved.
                        if (permissionGarnted_BUILD_UPSIDE_DOWN_CAKE) {  // 已獲得所有權限，可以執行後續動作
                            // 檢查背景GPS 權限
                            if (!isDisableBgGpsPermiss()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        // 請求 ACCESS_BACKGROUND_LOCATION 权限
                                        showPermissionExplanationDialogBgGps();
                                        return;
                                    }
                                }
                            }
                            DownloadDataRunMain();
                        } else {  // 沒有獲得權限，顯示提示訊息
                            showPermissionExplanationDialog();
                        }
                    });

    /**
     * Used on API 33. It follows the same flow as the first launcher, but the media video and
     * images grants stand in for the external-storage pair.
     */
    private final ActivityResultLauncher<String[]> requestMorePermLauncher1 = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // Handle Permission granted/rejected
                        Boolean fineLocationGranted = result.getOrDefault( Manifest.permission.ACCESS_FINE_LOCATION, false);
                        Boolean coarseLocationGranted = result.getOrDefault( Manifest.permission.ACCESS_COARSE_LOCATION,false);
                        Boolean permission_file_read_video_13 = result.getOrDefault( Manifest.permission.READ_MEDIA_VIDEO,false);
                        Boolean permission_file_read_img_13 = result.getOrDefault( Manifest.permission.READ_MEDIA_IMAGES,false);

                        // 確認所有權限是否都獲得
                        boolean permissionGarnted_BUILD_UPSIDE_DOWN_CAKE = ( fineLocationGranted && coarseLocationGranted && permission_file_read_video_13 && permission_file_read_img_13);

                        if (permissionGarnted_BUILD_UPSIDE_DOWN_CAKE) {  // 已獲得所有權限，可以執行後續動作
                            // 檢查背景GPS 權限
                            if (!isDisableBgGpsPermiss()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        // 請求 ACCESS_BACKGROUND_LOCATION 权限
                                        showPermissionExplanationDialogBgGps();
                                        return;
                                    }
                                }
                            }
                            DownloadDataRunMain();
                        } else {  // 沒有獲得權限，顯示提示訊息
                            showPermissionExplanationDialog();
                        }
                    });

    /**
     * Used on API 34 and above. A user-selected visual media grant alone satisfies the media part,
     * so fine and coarse location plus partial photo access is enough to proceed.
     */
    private final ActivityResultLauncher<String[]> requestMorePermLauncher2 = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // Handle Permission granted/rejected
                        Boolean fineLocationGranted = result.getOrDefault( Manifest.permission.ACCESS_FINE_LOCATION, false);
                        Boolean coarseLocationGranted = result.getOrDefault( Manifest.permission.ACCESS_COARSE_LOCATION,false);
                        Boolean permission_file_read_write_video_14 = result.getOrDefault( Manifest.permission.READ_MEDIA_VIDEO,false);
                        Boolean permission_file_read_write_img_14 = result.getOrDefault( Manifest.permission.READ_MEDIA_IMAGES,false);
                        Boolean permission_file_part_14 = result.getOrDefault( Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,false);

                        // 確認所有權限是否都獲得
                        boolean permissionGarnted_BUILD_UPSIDE_DOWN_CAKE = ( fineLocationGranted && coarseLocationGranted && ((permission_file_read_write_video_14 && permission_file_read_write_img_14) || permission_file_part_14) );

                        if (permissionGarnted_BUILD_UPSIDE_DOWN_CAKE) {  // 已獲得所有權限，可以執行後續動作
                            // 檢查背景GPS 權限
                            if (!isDisableBgGpsPermiss()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        // 請求 ACCESS_BACKGROUND_LOCATION 权限
                                        showPermissionExplanationDialogBgGps();
                                        return;
                                    }
                                }
                            }
                            DownloadDataRunMain();
                        } else {  // 沒有獲得權限，顯示提示訊息
                            showPermissionExplanationDialog();
                        }
                    });
    /**
     * Handles the background-location request. A denial shows the background dialog again, so
     * startup waits until the user grants it, opts out, or goes to settings.
     */
    private final ActivityResultLauncher<String[]> requestMorePermLauncherBgGps = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                boolean backgroundLocationGranted = result.getOrDefault(Manifest.permission.ACCESS_BACKGROUND_LOCATION, false);
                if (!backgroundLocationGranted) {  // 沒有獲得權限，顯示提示訊息
                    showPermissionExplanationDialogBgGps();
                }else{
                    DownloadDataRunMain();
                }
            });

    /**
     * Launches the launcher that matches the API level, with the same permission set that
     * isAppPermissGarnted checks, but only when something is missing. The returned value is the
     * state before the launch, so false means a request is now pending.
     */
    private boolean checkPermission(){
        boolean permissionGarnted = isAppPermissGarnted();

        int sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion <= Build.VERSION_CODES.S_V2){
            if(!permissionGarnted){
                requestMorePermLauncher0.launch(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE });
            }
        } else if(sdkVersion == Build.VERSION_CODES.TIRAMISU){
            if(!permissionGarnted){
                requestMorePermLauncher1.launch(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES });
            }
        } else if(sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            if(!permissionGarnted){
                requestMorePermLauncher2.launch(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
            }
        }

        return permissionGarnted;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Removes a pending poll so that a screen destroyed mid-download cannot later start
     * BearMainActivity.
     */
    @Override
    protected void onDestroy() {
        mCheckDownloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Handles denied permissions. Confirm re-runs checkPermission, and the settings button opens
     * the app settings page with request code 0, which onActivityResult checks again on return.
     */
    private void showPermissionExplanationDialog() {
        String title = getString(R.string.bear_permission_require_txt);
        String message = getString(R.string.bear_permission_require_msg);
        String btn_sure = getString(R.string.bear_btn_sure);
        String btn_setting = getString(R.string.bear_title_setting);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(btn_sure, (dialog, which) -> { // 跳回程式，再確認權限
                    // Calling it re-launches the request while permissions are missing; once they
                    // are granted, this path continues to the downloads.
                    boolean permissAllGarnted = checkPermission();
                    if (permissAllGarnted) { DownloadDataRunMain(); }
                    dialog.dismiss();
                })
                .setNeutralButton(btn_setting, (dialog, which) -> { // 開啟設定頁面
                    openAppSettings(0);
                    dialog.dismiss();
                })
                .show();
        // getButton only returns the buttons after show(), so the colours are set afterwards.
        // Touching outside the dialog does not dismiss it.
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#0080FF")); // 設定按钮文本颜色为蓝色
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0080FF")); // 設定按钮文本颜色为蓝色
        alertDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Asks about background location and offers three choices: request it now, stop asking for
     * good and continue, or open the app settings page.
     */
    private void showPermissionExplanationDialogBgGps() {
        String title = getString(R.string.bear_permission_require_txt);
        String message = getString(R.string.bear_permission_require_msggps);
        String btn_sure = getString(R.string.bear_btn_sure);
        String btn_disable= getString(R.string.bear_disable_txt);
        String btn_setting = getString(R.string.bear_title_setting);

        LayoutInflater inflater = getLayoutInflater();
        // The message goes into a custom layout's text view instead of setMessage.
        View customView = inflater.inflate(R.layout.bear_diglog_permission, null);
        AppCompatTextView txtMsg= customView.findViewById(R.id.txtAlertDialogMsg);
        txtMsg.setText(message);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(customView)
                .setTitle(title)
                .setPositiveButton(btn_sure, (dialog, which) -> { // 跳回程式，再確認權限
                    dialog.dismiss();
                    // The result arrives in the background-location launcher, which either shows
                    // this dialog again or starts the downloads.
                    requestMorePermLauncherBgGps.launch(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
                })
                .setNegativeButton(btn_disable, (dialog, which) -> { // 不請求GPS權限
                    // Saves the opt-out so that later launches skip this prompt, then continues
                    // straight to the downloads.
                    disableBgGpsPermiss();
                    DownloadDataRunMain();
                    dialog.dismiss();
                })
                .setNeutralButton(btn_setting, (dialog, which) -> { // 開啟設定頁面
                    openAppSettings(1);
                    dialog.dismiss();
                })
                .show();
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#0080FF")); // 設定按钮文本颜色为蓝色
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#0080FF")); // 設定按钮文本颜色为蓝色
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0080FF")); // 設定按钮文本颜色为蓝色
        alertDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Opens the system details page for this package. t chooses which request code
     * onActivityResult will see. If starting the page throws, the exception is swallowed, the
     * dialog has already closed, and no result comes back.
     */
    private void openAppSettings(int t) {
        try{
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, ((t==0)?REQUEST_CODE_APP_SETTINGS:REQUEST_CODE_APP_SETTINGS_GPS) ); // 權限設定開放
        }catch(Exception ex){}
    }

    /**
     * resultCode is ignored, because the settings page returns whatever the user did there. Each
     * branch re-checks the actual permission state instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings screen. If permissions are still missing, the explanation dialog
        // is shown, and its confirm button launches the request.
        if (requestCode == REQUEST_CODE_APP_SETTINGS) {
            boolean permissAllGarnted = isAppPermissGarnted(); // 權限確認
            if (!permissAllGarnted) {
                showPermissionExplanationDialog();// 顯示提示訊息
            } else { // 已獲得所有權限，可以執行後續動作
                DownloadDataRunMain();
            }
        } else if(requestCode == REQUEST_CODE_APP_SETTINGS_GPS) {
            // Returning from the background dialog's settings visit tests only fine and coarse
            // location; background location itself is not checked here.
            boolean bgGps_garnted=true;
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                bgGps_garnted=false;
            }
            if (bgGps_garnted) {
                // 已獲得所有權限，可以執行後續動作
                DownloadDataRunMain();
            }else{
                // The return value is unused. When permissions are missing, the launched request's
                // callback continues startup.
                boolean permissAllGarnted = checkPermission();
            }
        }
    }
}
