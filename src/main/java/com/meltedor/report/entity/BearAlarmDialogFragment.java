/*
 * Shows a full-screen alarm panel whose background tap starts or stops an alert sound and restyles
 * the panel to match. The confirm button stops the sound and dismisses the dialog. The only sound
 * state is mAlertMediaPlayer, where null means silent. The tap handler, the button, OpenCloseAlarm
 * and onDestroyView all stop, release and null it the same way, so no path touches a released
 * player. The back key is swallowed and outside touches are ignored, which leaves the button to
 * close the panel.
 */
package com.meltedor.report.entity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.utility.BearFunction;

public class BearAlarmDialogFragment extends DialogFragment{
	private static final String TAG = "BearAlarmDialogFragment";
	/**
	 * Static, so every instance shares the activity passed to the most recent newInstance call.
	 */
	private static BearMainActivity mActivity;
	private ConstraintLayout mParentView;
	/**
	 * Doubles as the toggle flag read by the background click handler: non-null means a player was
	 * created and handed off for playing.
	 */
	private MediaPlayer mAlertMediaPlayer = null;
	
	public static BearAlarmDialogFragment newInstance(BearMainActivity activity) {
		BearAlarmDialogFragment fragment = new BearAlarmDialogFragment();
		mActivity = activity;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run in onCreate, before onCreateDialog builds the dialog, or the full-screen theme
		// would not apply.
		setStyle(STYLE_NORMAL, R.style.AppDialogFullScreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bear_alarm_dialog, container, false);

		((AppCompatButton) view.findViewById(R.id.btnSure)).setOnClickListener(mView -> {
				// Nulling after release keeps a later onDestroyView from calling stop on an
				// already released player.
				if(mAlertMediaPlayer!=null){
					mAlertMediaPlayer.stop();
					mAlertMediaPlayer.release();
					mAlertMediaPlayer=null;
				}
				dismiss();
		});
		mParentView=view.findViewById(R.id.clayout_alarm);
		mParentView.setOnClickListener(mView -> {
			// The toggle runs first so isPlaying reflects the new state. On a first tap a player
			// is created, isPlaying is true, and the panel gets the close background, close texts,
			// white text and the open icon. A second tap releases it and restores the open look.
			OpenCloseAlarm();
			AppCompatTextView mTxtTitle=view.findViewById(R.id.txt_alarm_name);
			AppCompatTextView txtAlarmTitle=view.findViewById(R.id.txt_alarm_title);
			AppCompatTextView txtAlarmMsg=view.findViewById(R.id.txt_alarm_msg);
			AppCompatTextView txtAlarmSoundMsg=view.findViewById(R.id.txt_alarm_soundmsg);
			AppCompatImageView txtAlarmIcon=view.findViewById(R.id.txt_alarm_icon);
			boolean isPlaying=mAlertMediaPlayer!=null;
			mParentView.setBackground(BearAppActivity.getAppContext().getDrawable(isPlaying ?R.color.bear_alarm_close_bg :R.color.bear_alarm_open_bg));
			txtAlarmTitle.setText(isPlaying ?R.string.bear_alarm_close_title: R.string.bear_alarm_open_title);
			txtAlarmTitle.setTextColor(BearAppActivity.getAppContext().getColor(isPlaying ?R.color.white: R.color.black));
			txtAlarmMsg.setText(isPlaying ?R.string.bear_alarm_close_msg: R.string.bear_alarm_open_msg);
			txtAlarmMsg.setTextColor(BearAppActivity.getAppContext().getColor(isPlaying ?R.color.white: R.color.black));

			txtAlarmSoundMsg.setTextColor(BearAppActivity.getAppContext().getColor(isPlaying ?R.color.white: R.color.black));
			txtAlarmIcon.setImageResource(isPlaying ?R.drawable.bear_alarm_open: R.drawable.bear_alarm_close);
		});
		// DialogFragment builds its dialog before calling onCreateView, so requireDialog does not
		// throw here.
		final Window dialogWindow=requireDialog().getWindow();
		WindowInsetsControllerCompat controller=WindowCompat.getInsetsController(dialogWindow,mParentView);
		if(controller!=null){
			controller.hide(WindowInsetsCompat.Type.statusBars());
			controller.setAppearanceLightNavigationBars(true);
		}
		// Pads the bottom by the navigation bar height so the content sits above it; the insets
		// are returned unconsumed for children.
		ViewCompat.setOnApplyWindowInsetsListener(mParentView,(v, insets)->{
			int bottomNavigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
			v.setPadding(0,0,0,bottomNavigationBarHeight);
			return insets;
		});
		return view;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A transparent window background lets only the layout's own colors show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.bear_alarm_dialog);
		// Consume the back key so the dialog can only be closed with the button
		dialog.setOnKeyListener(new Dialog.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK){
					return true;
				}
				else{
					return false;
				}
			}
		});
		// These attributes are applied after setLayout, so MATCH_PARENT replaces WRAP_CONTENT and
		// the window fills the screen, anchored to the bottom.
		Window window=dialog.getWindow();
		WindowManager.LayoutParams paramsLay=window.getAttributes();
		paramsLay.gravity=Gravity.BOTTOM;
		paramsLay.width=ViewGroup.LayoutParams.MATCH_PARENT;
		paramsLay.height=ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(paramsLay);
		return dialog;
	}

	@Override
	public void onDestroyView() {
		// Releasing on view teardown keeps the sound from outliving a dismiss or a recreation of
		// the view.
		if(mAlertMediaPlayer!=null){
			mAlertMediaPlayer.stop();
			mAlertMediaPlayer.release();
			mAlertMediaPlayer=null;
		}
		super.onDestroyView();
	}
	
	private void OpenCloseAlarm(){
		// MediaPlayer.create returns null when it fails, so the state still reads as silent and
		// the next tap tries again.
		if(mAlertMediaPlayer==null){
			mAlertMediaPlayer=MediaPlayer.create(BearAppActivity.getAppContext(),R.raw.alert);
			BearFunction.OpenAlarmSound(mAlertMediaPlayer);
		}
		else{
			mAlertMediaPlayer.stop();
			mAlertMediaPlayer.release();
			mAlertMediaPlayer=null;
		}
	}
}
