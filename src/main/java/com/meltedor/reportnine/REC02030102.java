/*
 * Shows one stored upload record, either a photo (type "1") or a video (type "2"), and lets the
 * user send it again. onCreate decrypts the record keys from the intent and loads the record, and
 * initViews then displays it. For a video that has not been uploaded yet, initViews also converts
 * it with FFmpegKit on a worker thread. The re-upload dialog prepares a temp copy, either a scaled
 * JPEG or the converted mp4, and hands it to UploadTask on a worker thread. UploadTask posts the
 * file through ApiClient, stores status "1" or "2" and shows the result. Confirming that result
 * runs cleanupTask, which empties the temp folder and leaves through backListener.
 */
package com.meltedor.reportnine;

import app.report.ApiClient;
import app.report.ImageUtils;
import app.report.LanguageStrings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import app.store.SettingDao;
import app.store.UploadDao;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;

import model.Setting;
import model.UploadRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import crypto.CryptoUtil;

public class REC02030102 extends BaseActivity {
	private ImageButton backButton;
	private VideoView videoView;
	private ImageView photoView, reUploadButton, replayView;
	private TextView showPhotoText;
	/**
	 * filePath is the record's own file. photoPath and videoPath are the temp copies made by
	 * savePhotoFile and convertVideo and read later by the upload thread. uploadType is "1" for a
	 * photo and "2" for a video.
	 */
	private String filePath, photoPath, videoPath, uploadUrl, uploadType;
	private boolean videoConverted = false;
	/**
	 * bitmap is decoded only for a re-upload and recycled by cleanupTask, while cachedBitmap is
	 * the displayed image recycled in onDestroy.
	 */
	private Bitmap bitmap;
	private View popupView;
	private PopupWindow popupWindow;
	private Bitmap cachedBitmap=null;
    /**
     * Created on the UI thread by UploadTask just before the network call, and dismissed when the
     * result or an error arrives.
     */
    private ProgressDialog progressDialog = null;
	private COM02010201 appContext;
	private UploadDao uploadRecordStore;
 	private SettingDao dataHelper;
	private UploadRecord uploadRecord;
	private LanguageStrings stringLoader;

	/**
	 * Asks for confirmation first. Only the positive button prepares the file and starts an
	 * upload, and the negative button does nothing.
	 */
	private View.OnClickListener reUploadListener = new View.OnClickListener() {
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(REC02030102.this);
			builder.setTitle(getString(R.string.title_give_up));
			builder.setMessage(getString(R.string.message_give_up));
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setCancelable(false);

			builder.setPositiveButton(getString(R.string.REC02030101_12), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try{
						if (uploadType.equals("1")){
							// loadScaledJpeg is called twice, once for the bytes and once for
							// their length. The result is then rotated by its EXIF data so the
							// uploaded image matches what is shown.
							bitmap = BitmapFactory.decodeByteArray(ImageUtils.loadScaledJpeg(uploadRecord.getFilePath()), 0, ImageUtils.loadScaledJpeg(uploadRecord.getFilePath()).length);
							bitmap=ImageUtils.rotateByExif(uploadRecord.getFilePath(),bitmap);
							// savePhotoFile sets photoPath, or sets it to null on an I/O error, in
							// which case the check below skips the upload without a message.
							savePhotoFile(uploadRecord.getFilePath(), bitmap);
							if(photoPath!=null && !photoPath.equals("")){
								UploadTask task = new UploadTask(uploadRecord.getUploadNo(), uploadRecord.getUploadTime(), photoPath,uploadRecord.getFileName());
								new Thread(task).start();
							}
						}
						if (uploadType.equals("2")){
							// videoConverted is true only after FFmpegKit.execute reports success.
							// Before that, or after a failed conversion, the user gets a dialog
							// instead of an upload.
							if (videoConverted && videoPath!=null && !videoPath.equals("")){
								// This outer thread only starts a second thread that runs the
								// task, so the dialog callback returns at once.
								Thread thread = new Thread(new Runnable() {
									@Override
									public void run() {
			
										UploadTask task = new UploadTask(uploadRecord.getUploadNo(), uploadRecord.getUploadTime(), videoPath,uploadRecord.getFileName());
										new Thread(task).start();
									}
								});
					             thread.start();
							} else{
								AlertDialog.Builder builder = new AlertDialog.Builder(REC02030102.this);
								builder.setTitle(getString(R.string.REC02030101_1));
								builder.setMessage(getString(R.string.REC02030102_2));
								builder.setIcon(android.R.drawable.ic_dialog_info);
								builder.setCancelable(false);
								builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
							}
						}
					}catch(Exception E){
						// Any exception from decoding, rotating or saving ends here with the
						// failure toast, and the stored status is left unchanged.
						Toast.makeText(REC02030102.this, getString(R.string.REC02030101_6), Toast.LENGTH_SHORT).show();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.REC02030101_3), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	};
	private View.OnClickListener replayListener = new View.OnClickListener() {
		public void onClick(View v) {
			// A VideoView that has reached completion starts again from the beginning on start().
			replayView.setVisibility(View.GONE);
			videoView.start();
		}
	};
	
	/**
	 * Shared by the on-screen button, the hardware back key and cleanupTask, so every exit returns
	 * the encrypted upload number as RESULT_OK.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {

			if(uploadType.equals("2"))
				videoView.stopPlayback();
			if (popupWindow != null && popupWindow.isShowing())
				popupWindow.dismiss();
			 Intent intent = new Intent();
	         intent.putExtra("uploadNo",CryptoUtil.en(uploadRecord.getUploadNo()));
	         setResult(RESULT_OK,intent);
			 finish();
		}
	};
	
	/**
	 * Needs uploadRecord and uploadType, so onCreate calls it only after both are set.
	 */
	private void initViews() {
		showPhotoText = findViewById(R.id.tvShowPhoto);
		backButton = findViewById(R.id.imgBtnBack);
		backButton.setOnClickListener(backListener);
		reUploadButton = (ImageView)findViewById(R.id.imgBtnReUpload);
		reUploadButton.setOnClickListener(reUploadListener);
		replayView=(ImageView)findViewById(R.id.imgShowReplay);
		replayView.setOnClickListener(replayListener);

		// Status "1" is what UploadTask stores after a successful upload, so a sent record offers
		// no re-upload.
		if (uploadRecord.getUploadStatus().equals("1"))
			reUploadButton.setVisibility(View.GONE);
		
		photoView = findViewById(R.id.imgShowView);
		videoView = findViewById(R.id.videoView1);
		filePath = uploadRecord.getFilePath();

		if (uploadType.equals("1")){
			photoView.setVisibility(View.VISIBLE);
			replayView.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			try{
				 cachedBitmap = BitmapFactory.decodeByteArray(ImageUtils.loadScaledJpeg(filePath), 0, ImageUtils.loadScaledJpeg(filePath).length);
				 cachedBitmap=ImageUtils.rotateByExif(filePath,cachedBitmap);
			}catch(Exception E){}
			photoView.setImageBitmap(cachedBitmap);
		}
		if (uploadType.equals("2")) {
             
			// Only unsent videos are converted. The re-upload button stays hidden while FFmpegKit
			// runs, so videoConverted is settled before the user can tap it.
			if (!uploadRecord.getUploadStatus().equals("1")){
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								reUploadButton.setVisibility(View.GONE);
								showUploadHint();
							}
						});
						// convertVideo blocks until FFmpegKit finishes, which is why it runs here
						// and not on the UI thread.
						convertVideo(filePath);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								reUploadButton.setVisibility(View.VISIBLE);
								// popupWindow is assigned by showUploadHint in the first
								// runOnUiThread task. Both tasks run in posting order on the main
								// thread, so it is already set here.
								popupWindow.dismiss();
							}
						});
					}
				});
	            thread.start();
            }
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    
                	// Stores the video size in static fields of REC02030101 for use elsewhere.
                	REC02030101.videoWidth = mp.getVideoWidth();
                	REC02030101.videoHeight = mp.getVideoHeight();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                	replayView.setVisibility(View.VISIBLE);
                    
                }
            });
			photoView.setVisibility(View.GONE);
			replayView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			// Playback uses the record's original file, not the converted copy.
			videoView.setVideoURI(Uri.parse(filePath));
			MediaController mediaController = new MediaController(this);
			// The controller is kept invisible, so the replay icon shown on completion is the only
			// way to restart playback.
			mediaController.setVisibility(View.INVISIBLE);
			videoView.setMediaController(mediaController);
			videoView.requestFocus(); 
			videoView.start();
        } 
	}
	/**
	 * The popup is shown from a post on the root view of whichever layout onCreate chose, so it
	 * appears only once that view is attached and has a window.
	 */
	public void showUploadHint() {
		LayoutInflater inflater = getLayoutInflater();
		popupView = inflater.inflate(R.layout.rec02030503, null);
	
		popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		if(appContext.settings.isLargeScreen())	
		{
			findViewById(R.id.rec02030702).post(new Runnable() {
				public void run() {
					// Centred on the root view and shifted 15 pixels down.
					popupWindow.showAtLocation((View) findViewById(R.id.rec02030702), Gravity.CENTER, 0, 15);
				}
			});
		}else{
			findViewById(R.id.rec02030502).post(new Runnable() {
				public void run() {
					popupWindow.showAtLocation((View) findViewById(R.id.rec02030502), Gravity.CENTER, 0, 15);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stringLoader = new LanguageStrings(this);
		appContext=(COM02010201) getApplicationContext();
		if(appContext.settings.isLargeScreen())	
			setContentView(R.layout.rec02030702);
		else
			setContentView(R.layout.rec02030502);


		final View padding = findViewById(R.id.padding);
		// On API 35 and later the activity is laid out edge to edge. The padding view takes the
		// status bar height and the decor view gets bottom padding for the navigation bar. On
		// older versions the padding view is hidden.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (view, insets) -> {
				Insets navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
				int statusBarHeight = (insets.getInsets(WindowInsetsCompat.Type.statusBars())).top;
				padding.getLayoutParams().height = statusBarHeight;
				padding.requestLayout();
				view.setPadding(0, 0, 0, navigationBarInsets.bottom);
				return insets;
			});
		}else{
            padding.setVisibility(View.GONE);
        }
		
		// Removes files left in the temp folder from earlier uploads before any new temp file is
		// written.
		deleteRecursively(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"AppReport119Temp"));
		uploadUrl="http://"+appContext.settings.getServerIP()+":"+appContext.settings.getServerPort()+"/tyfdapp/UploadServlet";

		
		if(COM02010201.readyFlag){
			uploadUrl="http://test.upload.example/119nfaapp/UploadServlet/";
		}
		if(COM02010201.busyFlag){
			uploadUrl="https://api.upload.example/119nfaapp/UploadServlet";
		}

		//最後一律以 ServerConfig 中的上傳網址為準
		uploadUrl=ServerConfig.uploadURL;
		Bundle bundle = getIntent().getExtras();
		// The extras arrive encrypted, and CryptoUtil.de turns them back into the record keys.
		String uploadNo=CryptoUtil.de(bundle.getString("UploadNo"));
		String uploadTime = CryptoUtil.de(bundle.getString("UploadTime"));
		uploadType=CryptoUtil.de(bundle.getString("type"));

		uploadRecordStore = new UploadDao(this);
		this.dataHelper = new SettingDao(this);
		// Takes the first matching record, so an empty result throws here and the screen never
		// opens.
		uploadRecord = (UploadRecord) uploadRecordStore.findByUploadNoAndTime(uploadNo, uploadTime).get(0);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initViews();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	/**
	 * Routes the back key through backListener so it returns the same result as the on-screen
	 * button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {   
			backButton.performClick();	
			return true;
		}   
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {		
		// Both DAOs are closed each time the activity pauses.
		this.uploadRecordStore.close();
		this.dataHelper.close();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Only photo mode decodes cachedBitmap, so only photo mode recycles it.
		if (uploadType.equals("1"))
			if (cachedBitmap != null) {
				cachedBitmap.recycle();
			}
		super.onDestroy();
	}
	/**
	 * Created on the main thread during construction, so its looper is the main one. Toasts from
	 * the "MESSAGE" extra and the posted cleanupTask both run on the UI thread.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data=msg.getData();
			CharSequence error = data.getString("MESSAGE");  
			Toast.makeText(REC02030102.this, error, Toast.LENGTH_SHORT).show(); 
		}
	}; 

	/**
	 * Scales the image to fit 800 pixels with ImageUtils.fitSize and writes it as a quality-100
	 * JPEG named by a 17-digit millisecond timestamp into the temp folder. photoPath is set to the
	 * written file, or to null on failure. The size is read from the field this.bitmap, and the
	 * only caller passes that same field.
	 */
	private void savePhotoFile(String fileName,Bitmap bitmap) {
		String photoName = fileName.substring(fileName.lastIndexOf("/") + 1);
		String photoExt = photoName.substring(photoName.indexOf(".") + 1);		
		FileOutputStream fos = null;
		try {

			File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"AppReport119Temp");
			if(!folder.exists()){
				folder.mkdirs();
			}
			double[] size = ImageUtils.fitSize(this.bitmap.getWidth(), this.bitmap.getHeight(), 800);
			Bitmap customized = ImageUtils.scale(bitmap, size[0],size[1]);
			
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.US);
			Date date = new Date();
			String name = sdFormat.format(date);
			photoPath = folder.getPath() + File.separator + name + ".jpg";
			fos = new FileOutputStream(photoPath);
			customized.compress(Bitmap.CompressFormat.JPEG, 100, fos);			
			// The stream is closed here on success and again in finally for the error paths, and
			// closing an already closed FileOutputStream has no effect.
			fos.close();

		} catch (FileNotFoundException e) {	
			photoPath = null;
        } catch (IOException e) {
			photoPath = null;
        } finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {				
				}
			}
		}
	}
	/**
	 * Always sets videoPath to a new timestamped mp4 path in the temp folder. Only a successful
	 * FFmpegKit return code sets videoConverted. Any exception, including getUriForFile rejecting
	 * a path outside the provider's configured folders, leaves it false.
	 */
	private void convertVideo(String inputFileName) {
	    File folder = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),"AppReport119Temp");
	    if(!folder.exists()){
            folder.mkdirs();
	    }
        String fileName = inputFileName.substring(inputFileName.lastIndexOf("/") + 1);
        String fileExtension = fileName.substring(fileName.indexOf(".") + 1);
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.US);
        Date date = new Date();
        String name = sdFormat.format(date);
        videoPath = folder.getPath() + File.separator + name + ".mp4";
	    try {
	    	// Reset before each run so that an earlier success cannot cover a later failed
	    	// conversion.
	    	videoConverted=false;
			Uri uriForReadFile = FileProvider.getUriForFile(REC02030102.this, "com.meltedor.reportnine.fileprovider",new File(inputFileName));
			Uri uriForWriteFile = FileProvider.getUriForFile(REC02030102.this, "com.meltedor.reportnine.fileprovider",new File(videoPath));
			//轉成 480x360 的 mp4 (h264 + aac 雙聲道)
			FFmpegSession session = FFmpegKit.execute("-y -i " + FFmpegKitConfig.getSafParameterForRead(REC02030102.this, uriForReadFile) + " -strict experimental -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 480x360 -aspect 4:3 " + FFmpegKitConfig.getSafParameterForWrite(REC02030102.this, uriForWriteFile));
			videoConverted=ReturnCode.isSuccess(session.getReturnCode());
	    	
	      } catch (Exception e) {

	      }
	    
	}
    /**
     * Recurses into directories and deletes each file found. A path that does not exist is
     * ignored.
     */
    public void deleteRecursively(File dir){

        if(dir.exists()){
            if (dir.isFile()) {
                dir.delete();
                return;
            }
             File[] allfiles = dir.listFiles();
            for(int i=0;i<allfiles.length;i++){
                deleteRecursively(allfiles[i]);
            }
        }
    }
	/**
	 * Carries one record's identifiers and file into a worker thread. All network and database
	 * work for the upload happens in run.
	 */
	private class UploadTask implements Runnable {
		private String uploadNo, uploadTime,fileName;
		private String filePath;
 
		public UploadTask(String uploadNo, String uploadTime, String filePath,String fileName) {
			this.uploadNo = uploadNo;
			this.uploadTime = uploadTime;
			this.filePath = filePath;
			this.fileName = fileName;
		}
		
		@Override
		public void run() {
			ApiClient client = new ApiClient();
	      	try{
				Map<String, String> map = new HashMap<String, String>();
				List formDataFields = new ArrayList();
                // Takes CallName and CallTel from the stored settings. If a key appears twice, the
                // later value wins.
                List<Setting> settings = dataHelper.listSettings();
                int settingCount = settings.size();
                String name="";
                String telephonenum="";
               if(settingCount != 0) {
                   for(int i=0; i<settingCount; i++){
                       Setting setting = settings.get(i);
                       if(setting.getKey().equals("CallName")) {
                           name = setting.getValue();
                       }
                       else if(setting.getKey().equals("CallTel")) {
                           telephonenum = setting.getValue();
                       }
                   }
               }

			    // name is URL-encoded and telephonenum is not. Both already carry their "&key="
			    // prefix, so an empty value adds nothing to uploadRequestUrl.
			    if(!name.equals("")) {
                    name = "&name=" + URLEncoder.encode(name,"UTF-8");
                    if (uploadUrl.contains("119nfaapp")||uploadUrl.contains("tpfdapp"))
                        map.put("name", name);
                }
                if(!telephonenum.equals("")){
                    telephonenum = "&telephonenum=" + telephonenum;
                    if (uploadUrl.contains("119nfaapp")||uploadUrl.contains("tpfdapp"))
                        map.put("telephonenum", telephonenum);
                }

				// Example: name "A B", telephone "123" and uploadNo "N1" give uploadUrl +
				// "?a=a&name=A+B&telephonenum=123&cs_no=N1", because URLEncoder turns a space into
				// "+".
				String uploadRequestUrl = uploadUrl + "?a=a" + name + telephonenum + "&cs_no=" + uploadNo;

		      	if (uploadUrl.contains("119nfaapp")||uploadUrl.contains("tpfdapp")){
                    map.put("a", "a");
                    map.put("cs_no", uploadNo);
                }
		      	String skipBytes = "";
		      	
		      	List sizeCheckFields = new ArrayList();
		      	if (uploadType.equals("1"))
		      	  {
					  if (uploadUrl.contains("119nfaapp")||uploadUrl.contains("tpfdapp"))
					  {
						  // For photos, only URLs containing "119nfaapp" or "tpfdapp" also get
						  // fileSize, the byte length of the temp JPEG.
						  String fileSize=String.valueOf(new File(filePath).length());
						  uploadRequestUrl = uploadRequestUrl + "&" + "fileName=" + fileName + "&fileSize=" + fileSize;
					  }
                    else
						  uploadRequestUrl = uploadRequestUrl + "&" + "fileName=" + fileName;
		          } else
		          if (uploadType.equals("2"))
		          {
					  uploadRequestUrl = uploadRequestUrl + "&" + "fileName=" + fileName;

					  if(uploadUrl.contains("119nfaapp")||uploadUrl.contains("tpfdapp")){
						  map.put("fileName", fileName);
						  // A "tpfdapp" URL is redirected from UploadServlet to UploadMulti. Both
						  // marker servers get skipBytes "0" without the size check.
						  if (uploadUrl.contains("tpfdapp"))
							  uploadRequestUrl = uploadRequestUrl.replace
							     ("UploadServlet","UploadMulti");
						  skipBytes = "0";

					  }else{
						  // Other servers are first asked with checkSize=check, and the reply
						  // becomes skipBytes for the upload call.
						  skipBytes = ApiClient.postEncrypted(uploadRequestUrl + "&checkSize=check",  sizeCheckFields);
					  }
                      // The size is the converted file's length. File.length() returns 0 for a
                      // missing file, so a missing file is not an error at this point.
                      String fileSize=String.valueOf(new File(filePath).length());
                      uploadRequestUrl = uploadRequestUrl +"&fileSize="+ fileSize;

                      if (uploadUrl.contains("119nfaapp")||uploadUrl.contains("tpfdapp")){
                          map.put("fileSize", fileSize);
                      }
		          }

		      	runOnUiThread(new Runnable() {
		      	    @Override
		      	    public void run() {
		      	    	// Not cancelable, so the user must wait for the result or error path to
		      	    	// dismiss it.
		      	    	progressDialog = ProgressDialog.show(REC02030102.this, null,getString(R.string.REC02030101_4), false, false); 
		      	    }

		      	    
		      	});
                Map uploadResult;

                // URLs with either marker go through uploadFile. All others go through
                // uploadFormData after refreshing the static ApiClient.cipherKey, unless the
                // request URL contains one fixed host.
                if (uploadUrl.contains("119nfaapp")||uploadUrl.contains("tpfdapp"))
                    uploadResult = client.uploadFile(REC02030102.this, uploadRequestUrl, filePath, fileName, formDataFields, skipBytes,uploadType);
                else
                {

                    //非此位址時先取得金鑰
                    if(!uploadRequestUrl.contains("203.0.113.129"))
                    ApiClient.cipherKey = ApiClient.fetchCipherKey(uploadUrl);
                    uploadResult = client.uploadFormData(uploadRequestUrl, filePath, fileName, formDataFields, skipBytes,uploadType,REC02030102.this);
                }

	 			String errorMessage = (String) uploadResult.get("ERRMSG");
	 			final String message;

		 		// Success needs ERRMSG to be present and empty. A null ERRMSG counts as failure
		 		// and stores status "2".
		 		if (errorMessage != null && errorMessage.equals("")) {
		 			message = getString(R.string.REC02030101_5);
					uploadRecordStore.updateUploadStatus(uploadNo, uploadTime, "1");
					runOnUiThread(new Runnable() {
			      	    @Override
			      	    public void run() {
			      	    	reUploadButton.setVisibility(View.GONE);
			      	    }

			      	});
		 		} else {
		 			message = getString(R.string.REC02030101_6);
					uploadRecordStore.updateUploadStatus(uploadNo, uploadTime, "2");
		 		}
				runOnUiThread(new Runnable() {
		      	    @Override
		      	    public void run() {
						progressDialog.dismiss();	
						AlertDialog.Builder builder = new AlertDialog.Builder(REC02030102.this);
						builder.setTitle(getString(R.string.REC02030101_7));
						builder.setMessage(message);
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setCancelable(false);
						builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
												// The OK button posts cleanupTask to the main-thread
												// handler, which clears temp files and then leaves
												// the screen.
												messageHandler.post(cleanupTask);
												
							}
						}).show();
		      	    }

		      	});
			  } catch (Exception e) {
				// On any exception the dialog is dismissed if it was shown, and status "2" is
				// attempted. A failure of that database write is ignored, so this path cannot
				// throw again.
				runOnUiThread(new Runnable() {
		      	    @Override
		      	    public void run() {
						if (progressDialog != null)
							progressDialog.dismiss();
						Toast.makeText(REC02030102.this, getString(R.string.REC02030101_6), Toast.LENGTH_SHORT).show();
		      	    }
		      	});
				try {
					uploadRecordStore.updateUploadStatus(uploadNo, uploadTime, "2");
				} catch (Exception ignored) {
				}

			  }
		}
  	}
	/**
	 * Empties the temp folder and drops the temp path for the current type, and in photo mode
	 * recycles the re-upload bitmap. It then exits through backListener so the caller receives the
	 * upload number.
	 */
	Runnable cleanupTask=new Runnable(){
        public void run() {

             
             File tempFile=new File(getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),"AppReport119Temp");
             deleteRecursively(tempFile);

		     if (uploadType.equals("1")){
			    photoPath=null;
                bitmap.recycle();
                bitmap = null;

             }else if(uploadType.equals("2")){
 		         videoPath = null;

             }
 		
		     backButton.performClick();
  	   }
    };
}
