/*
 * Edits the user's name and phone and five emergency contacts (name, phone, address), stored as
 * key/value rows through SettingDao, and lets each contact carry a photo taken by camera or picked
 * from the gallery. onCreate chooses a layout, then bindViews wires views, loads rows through
 * init, shows saved photos and attaches filters and change watchers that reveal Save. A photo tap
 * sets pictureIndex, opens a dialog, checks permissions and starts the camera or picker.
 * onActivityResult copies the result into an app file, stores its path under pic1 to pic5 and
 * redraws. pictureIndex, photoUri and photoPath carry this state between those steps.
 */
package com.meltedor.reportnine;

import app.report.ImageUtils;
import app.report.LanguageStrings;
import app.report.ThumbnailLoader;
import app.store.SettingDao;

import com.meltedor.reportnine.BaseActivity;

import crypto.CryptoUtil;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import model.Setting;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity state is shared across callbacks that run at different times: a thumbnail tap, a dialog
 * button, a permission result and an activity result all read or write the same photo fields, so
 * each step depends on the previous one having set them in this same instance.
 */
public class COF02010101 extends BaseActivity {
	/**
	 * Obtained in onCreate by casting the application context; it supplies the large-screen flag
	 * and the pic1 to pic5 preferences that hold photo paths.
	 */
	private COM02010201 app;
	
	// 添加界面元素引用
    private TextView systemSettingLabel;    // 系統設定標籤   
    private TextView userInfoLabel;         // 使用者資料標籤
    private TextView nameLabel;             // 姓名標籤
    private TextView mobileNumberLabel;     // 行動電話標籤    
    private TextView emergencyLabel;        // 緊急聯絡人標籤
    private TextView name1Label;            // 姓名1標籤
    private TextView name2Label;            // 姓名2標籤
    private TextView name3Label;            // 姓名3標籤
    private TextView mobileNumber1Label;    // 行動電話1標籤    
    private TextView mobileNumber2Label;    // 行動電話2標籤
    private TextView mobileNumber3Label;    // 行動電話3標籤
    private TextView editPositionLabel;     // 編輯欄位標籤
	private ImageButton backButton;         // 返回按鈕
    private Button saveButton;              // 儲存按鈕
    private EditText callNameInput;         // 更改姓名輸入框
    private EditText callTelInput;          // 更改行動電話輸入框
    private EditText emCallName1Input;      // 更改聯絡人姓名1輸入框
    private EditText callTel1Input;         // 更改聯絡人行動電話1輸入框
    private EditText address1Input;         // 更改聯絡人地址1輸入框
    private EditText emCallName2Input;      // 更改聯絡人姓名2輸入框
    private EditText callTel2Input;         // 更改聯絡人行動電話2輸入框
    private EditText address2Input;         // 更改聯絡人地址2輸入框
    private EditText emCallName3Input;      // 更改聯絡人姓名3輸入框
    private EditText callTel3Input;         // 更改聯絡人行動電話3輸入框
    private EditText address3Input;         // 更改聯絡人地址3輸入框
    private EditText emCallName4Input;      // 更改聯絡人姓名4輸入框
    private EditText callTel4Input;         // 更改聯絡人行動電話4輸入框
    private EditText address4Input;         // 更改聯絡人地址4輸入框
    private EditText emCallName5Input;      // 更改聯絡人姓名5輸入框
    private EditText callTel5Input;         // 更改聯絡人行動電話5輸入框
    private EditText address5Input;         // 更改聯絡人地址5輸入框
    
	private LanguageStrings stringLoader;
    private ThumbnailLoader fileHelper;  
	/**
	 * Created in onCreate before bindViews runs, because init reads and seeds rows through it; it
	 * is closed again in onPause.
	 */
	private SettingDao profileStore=null;
    /**
     * Read from the "returnMPG" extra; when true, Back starts MPG02010101 instead of returning
     * RESULT_OK to the caller.
     */
    private boolean returnToMpg = false;
    private int pendingIndex = 0;
    /**
     * Holds whichever bitmap was decoded last; showPicture, showPhotoDialog and refreshPhotoView
     * each overwrite it, so it is not tied to any one contact.
     */
    private Bitmap photoBitmap;
    /**
     * Assigned only inside showPhotoDialog; refreshPhotoView writes into it, so a photo result is
     * expected to follow a dialog opened in this same activity instance.
     */
    private ImageView previewImageView;
    /**
     * Set as a side effect of createPhotoFile; after a copy it names the destination file, which
     * is then stored in preferences and decoded by refreshPhotoView.
     */
    private String photoPath;	// file's absolute path
    /**
     * Source of the image to copy: the camera output URI made by createPhotoUri, or the URI the
     * gallery returns in the result intent.
     */
    public Uri photoUri;	// output
    private ImageView picture1View = null;
    private ImageView picture2View = null;
    private ImageView picture3View = null;
    private ImageView picture4View = null;
    private ImageView picture5View = null;
    /**
     * Set to "1" by refreshPhotoView once a new photo has been shown.
     */
    private String photoSaved;
    /**
     * Which contact (1 to 5) a photo action targets; it starts at 0, and every switch on it then
     * matches no case, so nothing is drawn or saved.
     */
    private int pictureIndex=0;   
    
	/**
	 * Writes every field back in one pass, one updateSettingValue call per key; the keys are the
	 * same 17 that init seeds and reads, so a key renamed here must be renamed there too.
	 */
	private View.OnClickListener saveClickListener=new View.OnClickListener()
    {
    	public void onClick(View v)
    	{        		
    		// Each value is the field's current text, so a cleared field is stored as an empty
    		// string rather than skipped.
    		profileStore.updateSettingValue("CallName", callNameInput.getText().toString());        			
    		profileStore.updateSettingValue("CallTel", callTelInput.getText().toString());
    		profileStore.updateSettingValue("EmCallName1", emCallName1Input.getText().toString());        			
    		profileStore.updateSettingValue("CallTel1", callTel1Input.getText().toString());    
    		profileStore.updateSettingValue("EmCallName2", emCallName2Input.getText().toString());        			
    		profileStore.updateSettingValue("CallTel2", callTel2Input.getText().toString());  
    		profileStore.updateSettingValue("EmCallName3", emCallName3Input.getText().toString());        			
    		profileStore.updateSettingValue("CallTel3", callTel3Input.getText().toString());  
    		profileStore.updateSettingValue("EmCallName4", emCallName4Input.getText().toString());        			
    		profileStore.updateSettingValue("CallTel4", callTel4Input.getText().toString());  
    		profileStore.updateSettingValue("EmCallName5", emCallName5Input.getText().toString());        			
    		profileStore.updateSettingValue("CallTel5", callTel5Input.getText().toString());  
    		profileStore.updateSettingValue("Address1", address1Input.getText().toString());        			
    		profileStore.updateSettingValue("Address2", address2Input.getText().toString());  
    		profileStore.updateSettingValue("Address3", address3Input.getText().toString());        			
    		profileStore.updateSettingValue("Address4", address4Input.getText().toString());  
    		profileStore.updateSettingValue("Address5", address5Input.getText().toString());
    		// The toast is shown after all seventeen writes have been issued.
    		Toast.makeText(COF02010101.this, getString(R.string.COF02010101_1), Toast.LENGTH_SHORT).show();
    		// Save stays hidden until the next text change, when the watcher from addSaveWatcher
    		// shows it again.
    		saveButton.setVisibility(View.GONE);  
    		// The clicked view's window token identifies the window whose soft keyboard should
    		// close.
    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    	}
    };
    
	/**
	 * Handles both the on-screen back button and the hardware Back key, since onKeyDown forwards
	 * Back here through performClick.
	 */
	private View.OnClickListener backClickListener=new View.OnClickListener() {		
		@Override
		public void onClick(View arg0) 
		{
			// When the screen was opened with returnMPG, the next screen is started explicitly
			// before this one closes, instead of handing a result back.
			if (returnToMpg) 
			{
			    Intent intent = new Intent(COF02010101.this, MPG02010101.class);
			    startActivity(intent);
			    // onClick already runs on the UI thread, and runOnUiThread then runs the Runnable
			    // at once, so finish happens right after startActivity.
			    runOnUiThread(new Runnable() 
			    {
	                public void run() 
	                {
	                    finish();  // 完成當前Activity
	                }
	            });
			}
			else
			{
				// The result carries no data intent; the caller only learns that the screen closed
				// with RESULT_OK.
				setResult(RESULT_OK, null);						
				finish();				
			}
			// finish only schedules the close, so the clicked view's window token is still valid
			// for hiding the keyboard afterwards.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
            imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
		}
	};
    //輸入過濾器
    InputFilter alphanumericFilter = new InputFilter() 
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Order matters: in "a b-" the space is met before the hyphen, so the chunk is dropped
            // rather than becoming "-".
            for (int i = start; i < end; i++) {
                if (source.charAt(i) == '-') {
                    // 遇到連字號時只保留連字號
                    return "-";
                }
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    // 如果輸入的字符不是字母或數字，返回空字符串
                    return "";
                }
            }
            // 如果都是字母或數字，返回null（表示不做修改）
            return null;
        }
    };

    /**
     * Looks only at the inserted text, not at what is already in the field; if the pattern finds
     * one matching character anywhere in it, the whole insertion is dropped, otherwise null keeps
     * it unchanged.
     */
    InputFilter symbolFilter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        	String regEx = "[`~\"!@#$%^&amp;*()+=|_{}':;',\\\\[\\\\].&lt;&gt;/?~！@#￥%……&amp;*（）——+|{}【】‘；：”“’。，、？]";
            // The pattern is compiled again on every call, that is, on every edit to a field that
            // uses this filter.
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(source.toString());
            // find() needs only one match, so a single listed character anywhere in a long paste
            // rejects all of it.
            if (m.find()) return "";
            return null;
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Order matters here: the layout must be set before any findViewById, and profileStore
		// must exist before bindViews, because bindViews calls init.
		super.onCreate(savedInstanceState);
        stringLoader = new LanguageStrings(this);  
		// The cast requires the application class to be COM02010201; any other application class
		// throws ClassCastException here.
		app = (COM02010201) getApplicationContext();		
        fileHelper = new ThumbnailLoader();
		
		// Both layouts are expected to define every view id that bindViews and the insets code
		// look up, because those lookups are not null-checked.
		if (app.settings.isLargeScreen())
	    {			    	
		    setContentView(R.layout.cof02010701);
	    }		    
	    else
	    {		    	
		    setContentView(R.layout.cof02010501);
	    }
		 // The padding view acts as a spacer at the top of the layout; it is sized to the status
		 // bar below or hidden on older releases.
		 View padding = findViewById(R.id.padding);
	        
	        // On API 35 and above, the listener sets the spacer's height to the status bar inset
	        // and pads the decor view's bottom by the navigation bar inset, so content sits
	        // between the two bars; below API 35 the spacer is simply removed from layout.
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) 
	        {
	        	ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> 
	        	{
	        	    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
	        	    int statusBarHeight2 = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
	        	    padding.getLayoutParams().height = statusBarHeight2;
	        	    // requestLayout is needed because changing LayoutParams.height alone does not
	        	    // trigger a new measure pass.
	        	    padding.requestLayout();
	        	    v.setPadding(0, 0, 0, systemBars.bottom);
	        	    // The insets are returned unconsumed, so child views still receive them.
	        	    return insets;
	        	});
	        }           
	        else
	        {
	            padding.setVisibility(View.GONE);
	        }           
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		profileStore=new SettingDao(this);
		
		// With no extras, returnToMpg keeps its default false; Bundle.getBoolean also yields false
		// when the key is absent.
		Bundle extras = getIntent().getExtras();
        if (extras != null) 
        {
            returnToMpg = extras.getBoolean("returnMPG");
        }		
		// Called last because it needs the layout, app and profileStore that the lines above set
		// up.
		bindViews();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {        
        // Routing Back through the button keeps one exit path, including the returnMPG branch and
        // the keyboard hiding.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
            // 返回键被按下
        	backButton.performClick();
            return true; // 攔截事件，不繼續處理
        }
        return super.onKeyDown(keyCode, event);
    }
	// 設置輸入過濾
	private void setInputFilters()
	{
		// setFilters replaces any filters the layout declared. Filters run in array order, so
		// LengthFilter trims first and alphanumericFilter then sees the trimmed text: pasting
		// twelve letters into an empty name field keeps ten. Names and addresses get both filters
		// (10 and 100 characters); phone fields only get the 10-character limit, so their content
		// is not restricted here. Addresses therefore accept no spaces or punctuation other than a
		// lone hyphen.
		callNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), alphanumericFilter});
        callTelInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        emCallName1Input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10), alphanumericFilter });
        callTel1Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        emCallName2Input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10), alphanumericFilter });
        callTel2Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        emCallName3Input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10), alphanumericFilter });
        callTel3Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        emCallName4Input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10), alphanumericFilter });
        callTel4Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        emCallName5Input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10), alphanumericFilter });
        callTel5Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        address1Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), alphanumericFilter});
        address2Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), alphanumericFilter});
        address3Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), alphanumericFilter});
        address4Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), alphanumericFilter});
        address5Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), alphanumericFilter});
        // 為所有的EditText設置文本變化監聽器
        addSaveWatcher(callNameInput);
        // Each watched field reveals Save on any change; the watchers are attached only after init
        // has set the stored text, so loading values does not show Save.
        addSaveWatcher(callTelInput);
        addSaveWatcher(emCallName1Input);
		addSaveWatcher(callTel1Input);
		addSaveWatcher(emCallName2Input);
		addSaveWatcher(callTel2Input);
		addSaveWatcher(emCallName3Input);
		addSaveWatcher(callTel3Input);
		addSaveWatcher(emCallName4Input);
		addSaveWatcher(callTel4Input);
		addSaveWatcher(emCallName5Input);
		addSaveWatcher(callTel5Input);
		addSaveWatcher(address1Input);
        addSaveWatcher(address2Input);
		addSaveWatcher(address3Input);
		addSaveWatcher(address4Input);
		addSaveWatcher(address5Input);
	}
	/**
     * 檢查相機權限並請求相關必要權限。
     * 
     * 此方法會檢查應用程式是否已擁有相機權限及存取多媒體檔案的權限：
     * 1. 在 Android 12L (API 32) 及以下版本中，另外檢查 WRITE_EXTERNAL_STORAGE 與 READ_EXTERNAL_STORAGE 權限。
     * 2. 在 Android 13 (API 33) 及以上版本中，只檢查 CAMERA 權限。
     * 
     * 如果權限未授予，將會向使用者請求這些權限。
     * 如果使用者之前拒絕過這些權限，將先透過對話框說明，再重新請求。
     */
    private void requestCameraPermission() 
    {
        // The version checks below split on API 33: before it, the camera path also needs both
        // storage permissions; from it on, only CAMERA is checked.
        int sdkInt = Build.VERSION.SDK_INT;

        boolean cameraPermissionGranted =
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;

        boolean storagePermissionGranted = false;
        if (sdkInt < Build.VERSION_CODES.TIRAMISU) 
        { // Android 12L 及以下
            boolean writePermissionGranted =
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean readPermissionGranted =
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            storagePermissionGranted = writePermissionGranted && readPermissionGranted;
        }
        else 
        { // Android 13+
            // Marking storage as granted on API 33 and above lets the single condition below
            // depend only on CAMERA for those versions.
            storagePermissionGranted = true; // 拍照不需額外存儲許可
        }if (cameraPermissionGranted && (sdkInt >= Build.VERSION_CODES.TIRAMISU || storagePermissionGranted)) 
        {
            launchCamera();  // 权限满足，启动相机
        }
        else 
        {
            // Android reports a rationale as needed only after the user has denied a request
            // without choosing not to be asked again, so this is false on the very first request.
            boolean shouldShowRationale = false;
            if (sdkInt < Build.VERSION_CODES.TIRAMISU) 
            {
                shouldShowRationale =
                        shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            // 若需要顯示解釋的權限或用戶曾拒絕過，顯示一個dialog
            if (shouldShowRationale || shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.permission))
                        .setMessage(R.string.permission2)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) 
                            {
                                // 重新嘗試請求權限
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) 
                                {
                                    // Request code 100 must match REQUEST_CAMERA_PERMISSION in
                                    // onRequestPermissionsResult, which starts the camera on a
                                    // full grant.
                                    requestPermissions(new String[] {
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE }, 100);
                                } 
                                else 
                                {
                                    requestPermissions(new String[] {
                                        Manifest.permission.CAMERA }, 100);
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.AppUtility_3), new DialogInterface.OnClickListener() 
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) 
                            {							    	
                                // 用戶選擇取消，可按需顯示相關提示
                            }
                        });
                // The negative button only closes the dialog, so no request is made and the camera
                // is not started.
                builder.create().show();
            }else 
            {
                // 第一次請求或用戶選擇「不再詢問」後，直接請求權限
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) 
                {
                    // On a first request, or once Android stops showing the prompt, this call goes
                    // straight to the system; if the user previously chose not to be asked again,
                    // the result comes back denied without a prompt and the result handler decides
                    // whether to open settings.
                    requestPermissions(new String[] {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE }, 100);
                }else
                {
                    requestPermissions(new String[] {
                        Manifest.permission.CAMERA }, 100);
                }
            }
        }
    }
    
    /**
     * Chooses which media permission to check by API level and, once access is available, opens
     * the gallery picker; request code 200 routes the grant result to the media branch of
     * onRequestPermissionsResult.
     */
    private void requestMediaPermission() {
        int sdkInt = Build.VERSION.SDK_INT;

        boolean permissionGranted;
        // Android 14+ (API 34) 需特別住意部分授權情境
        if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && 
            ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) !=
            PackageManager.PERMISSION_GRANTED) 
        {
            permissionGranted = false;
        }else if (sdkInt >= Build.VERSION_CODES.TIRAMISU)
        { // Android 13+ (API 33)
            permissionGranted = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_IMAGES) ==
                PackageManager.PERMISSION_GRANTED;
        }
        else 
        { // Android 12L 及以下
            // Before API 33 both storage permissions must be held; one alone is not enough.
            permissionGranted = 
                ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        if (permissionGranted) 
        {
            // 已有权限，直接启动Intent选择媒体
            launchPicker("image");
        }
        else 
        {
        	 boolean shouldShowRationale = false;
        	 // The rationale check mirrors the version split of the grant check, so the dialog
        	 // appears when Android would explain any of the permissions involved.
        	 if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) 
        	 {
                 shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                         || shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
             }
             else if (sdkInt >= Build.VERSION_CODES.TIRAMISU) 
             {
                 shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
             }
             else 
             {
                 shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                         || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
             }
        	 if (shouldShowRationale) 
        	 {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.permission))
				       .setMessage(R.string.permission3)
				       .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				           @Override
				           public void onClick(DialogInterface dialog, int which) {
				        	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			                    {
			                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
			                        {
			                            // On API 34 and above both image permissions are requested
			                            // together, so the system dialog can offer full or partial
			                            // access.
			                            ActivityCompat.requestPermissions(COF02010101.this, 
			                            		new String[]{
			                            			Manifest.permission.READ_MEDIA_IMAGES,
			                            			Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, 200);
			                        }
			                        else 
			                        {
			                            ActivityCompat.requestPermissions(COF02010101.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 200);
			                        }		                    	
			                    }
			                    else
			                    {				                    	
			                    	 // Request code 200 must match REQUEST_MEDIA_PERMISSION in
			                    	 // onRequestPermissionsResult.
			                    	 ActivityCompat.requestPermissions(COF02010101.this,new String[]{
			                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
			                            Manifest.permission.READ_EXTERNAL_STORAGE
			                        }, 200);
			                    }
				           }
				       })
				       .setNegativeButton(getString(R.string.AppUtility_3), new DialogInterface.OnClickListener() {
				           @Override
				           public void onClick(DialogInterface dialog, int which) {			            	
				           }
				       });
				// As in the camera flow, the negative button only closes the dialog and nothing
				// further is requested.
				builder.create().show();
			}
        	 else 
             {
                 // 第一次請求或用戶選擇「不再詢問」後，直接請求權限
                 if (sdkInt >= Build.VERSION_CODES.TIRAMISU)
                 {
                     // This repeats the dialog's request choices for the case where no explanation
                     // is shown first.
                     if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                     {
                         ActivityCompat.requestPermissions(COF02010101.this, 
                         		new String[]{
                         			Manifest.permission.READ_MEDIA_IMAGES,
                         			Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, 200);
                     }
                     else 
                     {
                         ActivityCompat.requestPermissions(COF02010101.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 200);
                     }		                    	
                 }
                 else
                 {				                    	
                 	 ActivityCompat.requestPermissions(COF02010101.this,new String[]{
                         Manifest.permission.WRITE_EXTERNAL_STORAGE,
                         Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                 }
             }    }
    }
    /**
     * Builds a new dialog on each tap showing the current photo of contact pictureIndex, with
     * buttons leading to the camera or gallery permission flows. Neither button closes the dialog,
     * so when a result arrives refreshPhotoView updates this preview along with the thumbnail.
     */
    private void showPhotoDialog() 
    {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 使用已提供的布局文件
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_config_image, null);                        
        // Stored in a field so that refreshPhotoView can later put the new photo into this
        // dialog's preview.
        previewImageView = dialogView.findViewById(R.id.ivempic);
        
        String pictureId = "";
        // The preference value for the current index goes through CryptoUtil.de before use; for an
        // index outside 1 to 5, pictureId stays "".
        switch(pictureIndex) 
        {
            case 1: pictureId = CryptoUtil.de(app.getPreference("pic1")); break;
            case 2: pictureId = CryptoUtil.de(app.getPreference("pic2")); break;
            case 3: pictureId = CryptoUtil.de(app.getPreference("pic3")); break;
            case 4: pictureId = CryptoUtil.de(app.getPreference("pic4")); break;
            case 5: pictureId = CryptoUtil.de(app.getPreference("pic5")); break;
        }
        
        // An empty stored path or a path whose file is gone both fall back to the contact's
        // default image; with an index outside 1 to 5, no image is set at all.
        if (pictureId.equals("") || !fileExists(pictureId))
        { 
        	switch (pictureIndex) 
            {
                case 1: previewImageView.setImageResource(R.drawable.contact_1); break;
                case 2: previewImageView.setImageResource(R.drawable.contact_2); break;
                case 3: previewImageView.setImageResource(R.drawable.contact_3); break;
                case 4: previewImageView.setImageResource(R.drawable.contact_4); break;
                case 5: previewImageView.setImageResource(R.drawable.contact_5); break;                
            }
        }
        else 
        {
	        // 照片已經儲存在檔案系統中，讀取並顯示
            byte[] bytedata = ImageUtils.loadScaledJpeg(pictureId);
    		// This code gets the bitmap itself
        	photoBitmap = bytedata == null ? null : BitmapFactory.decodeByteArray(bytedata, 0, bytedata.length);            
    		// rotateByExif receives the file path as well as the bitmap, so the rotation comes
    		// from that file's metadata.
    		photoBitmap = ImageUtils.rotateByExif(pictureId,photoBitmap);
            previewImageView.setImageBitmap(photoBitmap);
        	// The transparent background keeps the layout's placeholder color from showing around
        	// the decoded photo.
        	previewImageView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // 設置兩個按鈕功能
        Button btnCamera = dialogView.findViewById(R.id.btncamera);        
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                // 打開相機拍攝照片
            	requestCameraPermission();
            }
        });
        
        Button btnGallery = dialogView.findViewById(R.id.btngallery);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                // 從相冊選擇照片
            	requestMediaPermission();
            }
        });
        
        // 設置dialog的內容
        dialog.setContentView(dialogView);        
        // 設置dialog的背景為透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        // 顯示dialog
        dialog.show();
    }
    /**
     * 引導使用者到應用程式設定頁，讓其手動開啟所需權限
     */
    private void openAppSettings() 
    {
        // Used only when a permission result is judged permanently denied. It opens this package's
        // system details page, built from a "package" URI with the current package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task rather than stacking it
        // on this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
	/**
	 * Order matters: views and listeners are bound first, then init loads text, showPicture draws
	 * saved photos, and setInputFilters runs last, so neither the loaded text nor the watchers
	 * interfere with each other.
	 */
	private void bindViews()
	{		
		systemSettingLabel = findViewById(R.id.tvSystemSetting);        
        userInfoLabel = findViewById(R.id.txtUserInfo);        
        nameLabel  = findViewById(R.id.txtName);
        mobileNumberLabel  = findViewById(R.id.txtMobileNumber);
        emergencyLabel  = findViewById(R.id.txtEmergency);
        name1Label  = findViewById(R.id.txtName1);
        name2Label  = findViewById(R.id.txtName2);
        name3Label  = findViewById(R.id.txtName3); 
        mobileNumber1Label  = findViewById(R.id.txtMobileNumber1);
        mobileNumber2Label  = findViewById(R.id.txtMobileNumber2);
        mobileNumber3Label  = findViewById(R.id.txtMobileNumber3);       
        editPositionLabel  = findViewById(R.id.txtEditPosition);
		// The back button is bound first because onKeyDown clicks it and needs it to be non-null.
		backButton=findViewById(R.id.imgBtnBack);        
		backButton.setOnClickListener(backClickListener);		
		saveButton=findViewById(R.id.imgBtnSave);
		saveButton.setOnClickListener(saveClickListener);    	
		// Save starts hidden; only a text change after loading reveals it.
		saveButton.setVisibility(View.GONE);				
		callNameInput=findViewById(R.id.editCallName);		
		callTelInput=findViewById(R.id.editCallTel);		
		emCallName1Input=findViewById(R.id.editEmCallName1);		
		callTel1Input=findViewById(R.id.editCallTel1);
		address1Input=findViewById(R.id.editAddress1);
        // Each of the five thumbnails sets pictureIndex before opening the dialog, because the
        // dialog, the permission callbacks and the activity results all read it to decide which
        // contact they affect.
        picture1View=findViewById(R.id.ivpic1);
        picture1View.setOnClickListener(new View.OnClickListener() 
        {
		    @Override
		    public void onClick(View v) 
		    {		    	
		    	pictureIndex=1;
		        showPhotoDialog();
		    }
		});      
        emCallName2Input=findViewById(R.id.editEmCallName2);		
		callTel2Input=findViewById(R.id.editCallTel2);
		address2Input=findViewById(R.id.editAddress2);
        picture2View=findViewById(R.id.ivpic2);
        picture2View.setOnClickListener(new View.OnClickListener() 
        {
		    @Override
		    public void onClick(View v) 
		    {
		    	pictureIndex=2;
		        showPhotoDialog();
		    }
		});

        emCallName3Input=findViewById(R.id.editEmCallName3);		
		callTel3Input=findViewById(R.id.editCallTel3);
		address3Input=findViewById(R.id.editAddress3);
        picture3View=findViewById(R.id.ivpic3);
        picture3View.setOnClickListener(new View.OnClickListener() 
        {
		    @Override
		    public void onClick(View v) 
		    {
		    	pictureIndex=3;
		        showPhotoDialog();
		    }
		});
        
        emCallName4Input=findViewById(R.id.editEmCallName4);		
		callTel4Input=findViewById(R.id.editCallTel4);
		address4Input=findViewById(R.id.editAddress4);
        picture4View=findViewById(R.id.ivpic4);
        picture4View.setOnClickListener(new View.OnClickListener() 
        {
		    @Override
		    public void onClick(View v) 
		    {
		    	pictureIndex=4;
		        showPhotoDialog();
		    }
		});
        

        emCallName5Input=findViewById(R.id.editEmCallName5);		
		callTel5Input=findViewById(R.id.editCallTel5);
		address5Input=findViewById(R.id.editAddress5);
        picture5View=findViewById(R.id.ivpic5);
        picture5View.setOnClickListener(new View.OnClickListener() 
        {
		    @Override
		    public void onClick(View v) 
		    {
		    	pictureIndex=5;
		        showPhotoDialog();
		    }
		});
        
        // Only the first locale in the configuration's list is considered.
        Configuration config = getResources().getConfiguration();
        // 獲取當前的 Locale
        Locale locale = config.getLocales().get(0);
        String currentLanguage = locale.getLanguage();
        String currentCountry = locale.getCountry();
        
        // Any locale other than zh-TW counts as ENG: for example zh-CN and en-US both get ENG, and
        // only zh-TW gets CHT.
        String languageFlag = currentLanguage.equals("zh") && currentCountry.equals("TW") 
            ? "CHT" 
            : "ENG";
        
        // 使用switch语句进行多条件判断
        switch(languageFlag) {
            case "CHT":            	
                break;
            case "ENG":
            	// For ENG only, the mobile number label is set to 15sp; CHT keeps the size from
            	// the layout.
            	mobileNumberLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                break;            
        }

        // init runs before setInputFilters, so stored values are placed into the fields without
        // passing through the filters and without firing Save watchers.
        init();
        // Each preference goes through CryptoUtil.de; showPicture leaves a thumbnail untouched
        // when the result is empty or names a missing file, so the layout's default image remains.
        String pic1Path = CryptoUtil.de(app.getPreference("pic1"));
        String pic2Path = CryptoUtil.de(app.getPreference("pic2"));
        String pic3Path = CryptoUtil.de(app.getPreference("pic3"));
        String pic4Path = CryptoUtil.de(app.getPreference("pic4"));
        String pic5Path = CryptoUtil.de(app.getPreference("pic5"));
        showPicture(pic1Path,1);
    	showPicture(pic2Path,2);
    	showPicture(pic3Path,3);
    	showPicture(pic4Path,4);
    	showPicture(pic5Path,5);
        setInputFilters();
	}
	/**
	 * Loads all setting rows into the fields, or seeds the table when it is empty. Seeding inserts
	 * 17 rows whose second argument is the key used everywhere else in this activity, all with
	 * empty values; in that case the fields keep the layout's initial text.
	 */
	private void init()
	{		
		List<Setting> setting=profileStore.listSettings();        
		// Seeding happens only when the list is completely empty; a table that already has some
		// rows is read as is and is never topped up with missing keys.
		if(setting.size()==0)
		{			
			profileStore.insertSetting("姓名","CallName","");			
			profileStore.insertSetting("行動電話","CallTel","");			
			profileStore.insertSetting("緊急聯絡人姓名1","EmCallName1","");
			profileStore.insertSetting("緊急聯絡人行動電話1","CallTel1","");
			profileStore.insertSetting("緊急聯絡人地址1","Address1","");
			profileStore.insertSetting("緊急聯絡人姓名2","EmCallName2","");
			profileStore.insertSetting("緊急聯絡人行動電話2","CallTel2","");
			profileStore.insertSetting("緊急聯絡人地址2","Address2","");
			profileStore.insertSetting("緊急聯絡人姓名3","EmCallName3","");
			profileStore.insertSetting("緊急聯絡人行動電話3","CallTel3","");
			profileStore.insertSetting("緊急聯絡人地址3","Address3","");
			profileStore.insertSetting("緊急聯絡人姓名4","EmCallName4","");
			profileStore.insertSetting("緊急聯絡人行動電話4","CallTel4","");
			profileStore.insertSetting("緊急聯絡人地址4","Address4","");
			profileStore.insertSetting("緊急聯絡人姓名5","EmCallName5","");
			profileStore.insertSetting("緊急聯絡人行動電話5","CallTel5","");
			profileStore.insertSetting("緊急聯絡人地址5","Address5","");
		}
		else
		{
		    // Each row is matched by key to its field; unknown keys are ignored, and if a key
		    // appears twice the later row's value wins because it is set last.
		    for(int i=0;i<setting.size();i++)
		    {
		    	Setting set=setting.get(i);
		    	
		    	if(set.getKey().equals("CallName") )
		    	{
				   	callNameInput.setText(set.getValue());
		    	}
		    	else if(set.getKey().equals("CallTel") )
		    	{
		    		callTelInput.setText(set.getValue());
		    	}
		    	else if(set.getKey().equals("EmCallName1") )
		    	{
		    		emCallName1Input.setText(set.getValue());      		
		    	}
		    	else if(set.getKey().equals("CallTel1") )
		    	{
		    		callTel1Input.setText(set.getValue());      		
		    	}
		    	else if(set.getKey().equals("EmCallName2") )
		    	{
		    		emCallName2Input.setText(set.getValue());       		
		    	}
		    	else if(set.getKey().equals("CallTel2") )
		    	{
		    		callTel2Input.setText(set.getValue());      		
		    	}
		    	else if(set.getKey().equals("EmCallName3") )
		    	{
		    		emCallName3Input.setText(set.getValue());       		
		    	}
		    	else if(set.getKey().equals("CallTel3") )
		    	{
		    		callTel3Input.setText(set.getValue());      		
		    	}
		    	else if(set.getKey().equals("EmCallName4") )
		    	{
		    		emCallName4Input.setText(set.getValue());       		
		    	}
		    	else if(set.getKey().equals("CallTel4") )
		    	{
		    		callTel4Input.setText(set.getValue());      		
		    	}
		    	else if(set.getKey().equals("EmCallName5") )
		    	{
		    		emCallName5Input.setText(set.getValue());       		
		    	}
		    	else if(set.getKey().equals("CallTel5") )
		    	{
		    		callTel5Input.setText(set.getValue());      		
		    	}
		    	else if(set.getKey().equals("Address1") )
		    	{
		    		address1Input.setText(set.getValue());       		
		    	}
		    	else if(set.getKey().equals("Address2") )
		    	{
		    		address2Input.setText(set.getValue());      		
		    	}
		    	else if(set.getKey().equals("Address3") )
		    	{
		    		address3Input.setText(set.getValue());       		
		    	}
		    	else if(set.getKey().equals("Address4") )
		    	{
		    		address4Input.setText(set.getValue());      		
		    	}
		    	else if(set.getKey().equals("Address5") )
		    	{
		    		address5Input.setText(set.getValue());       		
		    	}
		    }   		    
		}        
	}	
	/**
	 * Both request codes end in the same handler: 100 for the camera and 200 for media. An empty
	 * grantResults array, which Android delivers when the request is interrupted, falls through
	 * both branches and nothing happens.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These local constants must equal the literal codes passed to requestPermissions in the
        // two request methods.
        final int REQUEST_CAMERA_PERMISSION = 100;
        if (requestCode == REQUEST_CAMERA_PERMISSION) 
        {
            if (grantResults.length > 0) 
            {
                // A single denial among the returned results blocks the action, matching how the
                // request methods need every permission they asked for.
                boolean allGranted = true;
                for (int result : grantResults) 
                {
                    if (result != PackageManager.PERMISSION_GRANTED) 
                    {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) 
                {
                    // 所有相机必要权限已授予，启动相机
                    launchCamera();
                } 
                else 
                {
                    // 权限未完全授予，再次检查是否永久拒绝
                    boolean permanentlyDenied = true;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) 
                    {
                        boolean cameraRationale = 
                                ActivityCompat.shouldShowRequestPermissionRationale(COF02010101.this, Manifest.permission.CAMERA);
                        boolean writeRationale =
                                ActivityCompat.shouldShowRequestPermissionRationale(COF02010101.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean readRationale =
                                ActivityCompat.shouldShowRequestPermissionRationale(COF02010101.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        // 若所有权限仍允许请求，则视为尚未永久拒绝
                        if (cameraRationale && writeRationale && readRationale) {
                            permanentlyDenied = false;
                        }
                    }
                    else 
                    {
                        boolean cameraRationale =
                                ActivityCompat.shouldShowRequestPermissionRationale(COF02010101.this, Manifest.permission.CAMERA);
                        if (cameraRationale) 
                        {
                            permanentlyDenied = false;
                        }
                    }
                    if (permanentlyDenied) 
                    {
                        // 权限被永久拒绝，引导用户前往设定页面
                    	openAppSettings();
                    }
                    // 如果不是永久拒絕，可在此处提示用户需要相机权限才能使用拍照功能
                }
            }
        }
        final int REQUEST_MEDIA_PERMISSION = 200;
        if (requestCode == REQUEST_MEDIA_PERMISSION) 
        {
            if (grantResults.length > 0) 
            {
                boolean allGranted = true;
                for (int result : grantResults) 
                {
                    if (result != PackageManager.PERMISSION_GRANTED) 
                    {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) 
                {
                    // 權限已授予，開啟媒體選擇；可根據需要傳入不同種類參數（"image" 或 "video"）
                    launchPicker("image");
                } 
                else
                {
                    // 權限未完全授予，再次檢查是否永久拒絕
                    boolean permanentlyDenied = false;
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) 
                    {
                        boolean readVisuRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                        if (!readVisuRationale) 
                        {
                        	permanentlyDenied = true;
                        }
                    }
                    // This test is not chained to the API 34 test above, so on API 34 and above
                    // both image permissions are checked, and either one lacking a rationale marks
                    // the denial as permanent.
                    if (sdkInt >= Build.VERSION_CODES.TIRAMISU) 
                    {
                        boolean readImageRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
                        if (!readImageRationale) 
                        {
                        	permanentlyDenied = true;
                        }
                    }
                    else 
                    {   
                        boolean writeRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean readRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                        // Before API 33, missing a rationale for either storage permission is
                        // enough to count as permanent.
                        if (!writeRationale || !readRationale) {
                            permanentlyDenied = true;
                        }
                    }
                    if (permanentlyDenied) 
                    {
                        // 權限永久拒絕，引導使用者前往設定
                    	openAppSettings();
                    }
                    // 否則可在此提示用戶必須允許權限才能使用相簿功能
                }
            }
        }
    }
	/**
	 * Request code for the camera intent started by launchCamera; onActivityResult matches on it.
	 */
	private static final int REQUEST_TAKE_PHOTO = 411;
	/**
	 * Request code for the gallery picker started by launchPicker; onActivityResult matches on it.
	 */
	private static final int REQUEST_CODE = 412;
	/**
	 * Makes a timestamped destination file under the app's external files area and records its
	 * absolute path in photoPath. Type 1 gives IMG_yyyyMMdd_HHmmss.jpg in a subfolder of Pictures,
	 * type 2 gives VID_yyyyMMdd_HHmmss.mp4 in a subfolder of DCIM, and any other type returns null
	 * without touching photoPath.
	 */
	private File createPhotoFile(int pickType) {
	    // The timestamp has one-second resolution, so two files of the same type made within the
	    // same second get the same name.
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	    if (pickType == 1) {
	        // 建立目錄，若目錄不存在則建立其所有父目錄及自身
	        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AppReport119");
	        // mkdirs also creates missing parent folders; if it fails, null is returned and
	        // photoPath keeps its earlier value.
	        if (!storageDir.exists()) {
	            if (!storageDir.mkdirs()) {
	                return null;
	            }
	        }
	        File image = new File(storageDir.getPath() + File.separator + "IMG_" 
	                + timeStamp + ".jpg");
	        // photoPath is updated before returning, so the caller and later steps read the new
	        // file's path from the field rather than from the return value.
	        photoPath = image.getAbsolutePath();
	        return image;
	    } else if (pickType == 2) {
	        // 建立影片存放目錄，若目錄不存在則建立
	        File videoDir = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "AppReport119");
	        if (!videoDir.exists()) {
	            if (!videoDir.mkdirs()) {
	                return null;
	            }
	        }
	        File video = new File(videoDir.getPath() + File.separator + "VID_" 
	                + timeStamp + ".mp4");
	        photoPath = video.getAbsolutePath();
	        return video;
	    }
	    return null;
	}
   /**
    * Returns true only when the path names an existing file or directory. A null path makes the
    * File constructor throw NullPointerException, which is caught and reported as false.
    */
   public boolean fileExists(String path) {
        try {
            File file = new File(path);
            // 檢查文件是否存在
            if(!file.exists()) {
                return false;
            }
        } catch(Exception ex) {
            return false;
        }
        return true;
    }
	/**
	 * Only afterTextChanged acts, and any change, including a programmatic setText, reveals Save;
	 * this is why watchers are attached only after init has filled the fields.
	 */
	private void addSaveWatcher(EditText editText) 
    {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) 
            {                
                saveButton.setVisibility(View.VISIBLE);
            }
        });
    }
	@Override
	protected void onPause() 
	{
		// The settings store is closed each time the activity leaves the foreground, before the
		// superclass handles the pause.
		profileStore.close();
		super.onPause();
	}	
	/**
	 * Decodes the file at photoPath, which holds the copy just made, applies its orientation
	 * metadata, and shows it both in the thumbnail chosen by pictureIndex and in the dialog
	 * preview. previewImageView must already be set by showPhotoDialog.
	 */
	public void refreshPhotoView() 
	{
		byte[] bytedata = ImageUtils.loadScaledJpeg(photoPath);
		// This code gets the bitmap itself
    	photoBitmap = bytedata == null ? null : BitmapFactory.decodeByteArray(bytedata, 0, bytedata.length);
    	photoBitmap = ImageUtils.rotateByExif(photoPath,photoBitmap);
    	switch(pictureIndex) {
	        case 1:
	        	picture1View.setImageBitmap(photoBitmap);
	        	picture1View.setBackgroundColor(Color.parseColor("#00000000"));
	            break;
	        case 2:	        	
	        	picture2View.setImageBitmap(photoBitmap);
	        	picture2View.setBackgroundColor(Color.parseColor("#00000000"));
	            break;
	        case 3:
	        	picture3View.setImageBitmap(photoBitmap);
	        	picture3View.setBackgroundColor(Color.parseColor("#00000000"));
	            break;
	        case 4:
	        	picture4View.setImageBitmap(photoBitmap);
	        	picture4View.setBackgroundColor(Color.parseColor("#00000000"));
	            break;
	        case 5:
	        	picture5View.setImageBitmap(photoBitmap);
	        	picture5View.setBackgroundColor(Color.parseColor("#00000000"));
	            break;	            
    	}
		// This line runs for every index, including one that matched no thumbnail case.
		previewImageView.setImageBitmap(photoBitmap);
		photoSaved="1";
		
	}
	/**
	 * Prepares an output URI, grants read and write access on it to every activity that can handle
	 * the capture intent, and starts the camera with EXTRA_OUTPUT pointing there; the camera
	 * therefore writes the full image to photoUri, and onActivityResult later copies it into an
	 * app file.
	 */
	public void launchCamera()
	{
        int pickType = 1;
        // Before Android 10 this also creates the target file and sets photoPath, but the later
        // copy calls createPhotoFile again and replaces photoPath with the copy's path.
        photoUri = createPhotoUri(pickType);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // Explicit grants per package cover camera apps that do not pick up the URI permission
        // from the intent flags alone.
        for (ResolveInfo resolveInfo : resInfoList) {
            grantUriPermission(resolveInfo.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Flag for write-permission and read-permission to the other app
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The result arrives in onActivityResult under REQUEST_TAKE_PHOTO, where photoUri is
        // expected to still hold this URI.
        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);	
	}
	/**
	 * Copies the bytes behind photoUri into a new file from createPhotoFile(pickType), which also
	 * moves photoPath to that file. If createPhotoFile returns null, opening the output stream
	 * throws NullPointerException, which is not an IOException and so reaches the caller
	 * unwrapped.
	 */
	public void copyPictureToFile(int pickType) 
	{
	    ParcelFileDescriptor parcelFileDescriptor = null;
	    FileInputStream fileInputStream = null;
	    BufferedInputStream bufferedInputStream = null;
	    BufferedOutputStream bufferedOutputStream = null;
	    // An IOException partway through ends the copy and is rethrown unchecked, so the caller
	    // does not save the path. Whatever was written stays in the file, and photoPath still
	    // names that file.
	    try 
	    {
	        // 以 "r" 模式獲得儲存傳入 media URI 的 FileDescriptor
	        parcelFileDescriptor = getContentResolver().openFileDescriptor(photoUri, "r");
	        // 建立 FileInputStream 以讀取 FileDescriptor 內容
	        fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
	        // Reads are buffered over the descriptor obtained from the content resolver in
	        // read-only mode.
	        bufferedInputStream = new BufferedInputStream(fileInputStream);	        
	        // 取得檔案目標位置，根據 pickType 判斷目錄
	        File outputFile = createPhotoFile(pickType);
	        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
	        // Each read fills up to 10240 bytes and exactly the number read is written, so a short
	        // final chunk is not padded; the loop stops when read returns -1.
	        int size = 10240;	        
	        // 迴圈讀取並寫入檔案輸出流
	        byte[] buf = new byte[size];
	        int bytesRead;
	        while ((bytesRead = bufferedInputStream.read(buf)) != -1) 
	        {
	            bufferedOutputStream.write(buf, 0, bytesRead);
	        }
	    } catch (IOException e) {
	        // 根據需要紀錄或處理例外
	        throw new RuntimeException(e);
	    } finally {
	        try {
	            if (parcelFileDescriptor != null)
	                parcelFileDescriptor.close();
	            if (bufferedInputStream != null)
	                bufferedInputStream.close();
	            // Closing the buffered output stream flushes its remaining bytes; the file is
	            // complete only after this close.
	            if (bufferedOutputStream != null)
	                bufferedOutputStream.close();
	        } catch (IOException e) {
	            // 根據需要紀錄或處理例外
	        }
	    }
	}
	/**
	 * Before Android 10 this returns a FileProvider URI for a new app file; getUriForFile needs a
	 * provider declared with this exact authority. From Android 10 on, it inserts a MediaStore row
	 * on the primary external volume and returns that row's URI. Any other pickType, or a failed
	 * insert, leaves the result null.
	 */
	private Uri createPhotoUri(int pickType) {
        Uri resultUri = null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)
            resultUri = FileProvider.getUriForFile(this, "com.meltedor.reportnine.fileprovider", createPhotoFile(pickType));
        else {
            // This timestamp has no underscore, unlike the one in createPhotoFile, so the two
            // naming schemes differ.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
            if (pickType == 1) {
                String photoName = "IMG_" + timeStamp + ".jpg";
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.TITLE, photoName);
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, photoName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // DATE_ADDED, DATE_MODIFIED and DATE_EXPIRES are given in seconds, while
                // DATE_TAKEN is given in milliseconds.
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                // The expiry is set one day after creation.
                contentValues.put(MediaStore.MediaColumns.DATE_EXPIRES, (System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) / 1000);
                // RELATIVE_PATH places the entry in a subfolder of Pictures; the video branch
                // below uses DCIM instead.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/AppReport119/");                                    
                resultUri = getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
            } else if (pickType == 2) {
                String videoName = "VID_" + timeStamp + ".mp4";
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.TITLE, videoName);
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, videoName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                contentValues.put(MediaStore.MediaColumns.DATE_EXPIRES, (System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) / 1000);
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/AppReport119/");
                resultUri = getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
            }
        }
        return resultUri;
    }
	/**
	 * Draws the file at pathPicture into thumbnail pictureType when the path is non-empty and the
	 * file exists; otherwise the thumbnail is left as it is. pathPicture must not be null, since
	 * equals is called on it, and a type outside 1 to 5 decodes the file but shows it nowhere.
	 */
	public void showPicture(String pathPicture, int pictureType) 
	{				
		if (!pathPicture.equals("") && fileExists(pathPicture)) 
        {
        	// 照片已經儲存在檔案系統中，讀取並顯示
        	byte[] bytedata = ImageUtils.loadScaledJpeg(pathPicture);

        	// This code gets the bitmap itself
        	photoBitmap = bytedata == null ? null : BitmapFactory.decodeByteArray(bytedata, 0, bytedata.length);
        	photoBitmap = ImageUtils.rotateByExif(pathPicture,photoBitmap);
        	if (pictureType == 1)
        	{
        		picture1View.setImageBitmap(photoBitmap);
            	picture1View.setBackgroundColor(Color.parseColor("#00000000"));              	
        	}
        	else if (pictureType == 2)
        	{        		
    			picture2View.setImageBitmap(photoBitmap);
            	picture2View.setBackgroundColor(Color.parseColor("#00000000"));                	
        	}
        	else if (pictureType == 3)
        	{        		
            	picture3View.setImageBitmap(photoBitmap);
            	picture3View.setBackgroundColor(Color.parseColor("#00000000"));               
        	} 
        	else if (pictureType == 4)
        	{       			            
            	picture4View.setImageBitmap(photoBitmap);
            	picture4View.setBackgroundColor(Color.parseColor("#00000000"));                
        	}     
        	else if (pictureType == 5)
        	{
        		picture5View.setImageBitmap(photoBitmap); 
        		picture5View.setBackgroundColor(Color.parseColor("#00000000"));
        	} 
        }
	}
	/**
	 * Only RESULT_OK results are acted on; cancelled or other results fall through with no change
	 * to the files, preferences or views.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    if (resultCode == RESULT_CANCELED)
	    {
	        // 如需處理取消狀態，可依需求實作
	    }
	    else if (resultCode != RESULT_OK)
	    {
	        // 如有需要可處理非 OK 狀態的情況
	    }
	    else
	    {
	        switch (requestCode)
	        {
	            // Gallery result: the picked URI replaces photoUri before copying, so a null data
	            // intent throws here and ends with the toast.
	            case REQUEST_CODE:
	                // Any exception ends this branch with a short message. Steps that already ran
	                // stay in effect, such as the copied file and the saved path.
	                try 
	                {
	                    photoUri = data.getData();
	                    // The copy comes before the switch, so the path saved into the preference
	                    // is the new copy's path that createPhotoFile put into photoPath.
	                    copyPictureToFile(1);
	                    switch (pictureIndex) {
		        	        case 1:
		        	        	// The stored value passes through CryptoUtil.en; bindViews and
		        	        	// showPhotoDialog read it back through CryptoUtil.de.
		        	        	app.savePreference("pic1", CryptoUtil.en(photoPath));
		        	            break;
		        	        case 2:	        	
		        	        	app.savePreference("pic2", CryptoUtil.en(photoPath));
		        	            break;
		        	        case 3:
		        	        	app.savePreference("pic3", CryptoUtil.en(photoPath));
		        	            break;
		        	        case 4:
		        	        	app.savePreference("pic4", CryptoUtil.en(photoPath));
		        	            break;
		        	        case 5:
		        	        	app.savePreference("pic5", CryptoUtil.en(photoPath));
		        	            break;
		        	    }
	                    refreshPhotoView();
	                }
	                catch (Exception e)
	                {
	                    // A copy failure, a missing URI or any error while saving or drawing all
	                    // end with this same message.
	                    Toast.makeText(COF02010101.this, getString(R.string.REC02030101_10), Toast.LENGTH_SHORT).show();
	                }
	                break;
	            // Camera result: photoUri still holds the output URI set in launchCamera, and the
	            // camera has written the image there, so the copy reads from that URI.
	            case REQUEST_TAKE_PHOTO:
	            	try 
	                {
	                	// Type 1 makes the copy a .jpg in the Pictures subfolder, matching the
	                	// gallery case.
	                	copyPictureToFile(1);
	                	switch (pictureIndex) {
		        	        case 1:
		        	        	app.savePreference("pic1", CryptoUtil.en(photoPath));
		        	            break;
		        	        case 2:	        	
		        	        	app.savePreference("pic2", CryptoUtil.en(photoPath));
		        	            break;
		        	        case 3:
		        	        	app.savePreference("pic3", CryptoUtil.en(photoPath));
		        	            break;
		        	        case 4:
		        	        	app.savePreference("pic4", CryptoUtil.en(photoPath));
		        	            break;
		        	        case 5:
		        	        	app.savePreference("pic5", CryptoUtil.en(photoPath));
		        	            break;
		        	    }
	                	refreshPhotoView();
	                }
	                catch (Exception e)
	                {
	                    Toast.makeText(COF02010101.this, getString(R.string.REC02030101_10), Toast.LENGTH_SHORT).show();
	                }
	            	break;
	            // Result code 410 ends this screen with RESULT_OK and no data.
	            case 410:
	                try
	                {
	                    setResult(RESULT_OK, null);
	                    finish();
	                }
	                catch (Exception e)
	                {
	                    
	                }
	                break;
	            default:
	                break;
	        }
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
	public static Intent createPickIntent(String pickType)
    {
        // 建立一個 ACTION_PICK Intent，選取多媒體後返回
        Intent picIntent = new Intent(Intent.ACTION_PICK);
        
        // 判斷選擇類型，並設定 Intent 的 MIME 類型
        if (pickType.equals("image"))
        {
            picIntent.setType("image/*");
        }
        else if (pickType.equals("video"))
        {
            picIntent.setType("video/*");
        }
        
        return picIntent;
    }
	/**
	 * Starts the picker under REQUEST_CODE; any exception while starting it, for example when no
	 * activity can handle the intent, is swallowed, so the tap then has no visible effect.
	 */
	protected void launchPicker(String pickType) {
		    try {
		        Intent pictureIntent = createPickIntent(pickType);
		        startActivityForResult(pictureIntent, REQUEST_CODE);
		    } 
		    catch (Exception e) 
		    {
		        // 根据需要进行异常处理
		    }
		}
}
