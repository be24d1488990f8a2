/*
 * Shows a campaign image loaded by Glide from one URL, with a close button and an open button that
 * passes a second URL to the host activity. Tapping the image does the same as the open button.
 * newInstance stores both URLs in static fields that onCreateView reads, so it must run before the
 * dialog is shown.
 */
package com.meltedor.report.entity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;

public class BearCampaignDialogFragment extends DialogFragment{
	private static final String TAG="BearCampaignDialogFragment";
	/**
	 * The static texts are overwritten by each newInstance call and are not restored if the
	 * fragment is recreated; the activity is the one the fragment is shown on now.
	 */
	private BearMainActivity mActivity;
	private static String mConetnUrl;
	private static String mLinkUrl;

	public static BearCampaignDialogFragment newInstance(BearMainActivity activity, String conetnUrl, String linkUrl) {
		BearCampaignDialogFragment fragment=new BearCampaignDialogFragment();
		mConetnUrl = conetnUrl;
		mLinkUrl = linkUrl;
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.bear_campaign_alertdialog, container, false);
		// The host must be a BearMainActivity, or this cast throws.
		mActivity = (BearMainActivity) requireActivity();

		((AppCompatButton) view.findViewById(R.id.btnSure)).setOnClickListener(mView -> {
			dismiss();
		});

		((AppCompatButton) view.findViewById(R.id.btnOpen)).setOnClickListener(mView -> {
			mActivity.CheckOtherOrBearWeb(mLinkUrl, "");
			dismiss();
		});

		// The spinner shows until the bitmap arrives; no failure callback is overridden, so a
		// failed load leaves it spinning.
		final ContentLoadingProgressBar imgContentProgressBar = view.findViewById(R.id.imgContentProgressBar);
		imgContentProgressBar.setVisibility(View.VISIBLE);
		final AppCompatImageView imgContent = view.findViewById(R.id.imgContent);
		imgContent.setOnClickListener(mView -> {
			mActivity.CheckOtherOrBearWeb(mLinkUrl, "");
			dismiss();
		});

		// Loading through the application context ties the request to the application's lifecycle
		// rather than this fragment's, so it is not cancelled when the dialog closes.
		Glide.with(BearAppActivity.getAppContext()).asBitmap().load(mConetnUrl).fitCenter().into(new CustomTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				imgContentProgressBar.setVisibility(View.GONE);
				imgContent.setImageBitmap(resource);
				imgContent.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadCleared(Drawable placeholder) {
			}
		});

		return view;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog=super.onCreateDialog(savedInstanceState);
		// Unlike the alarm dialog, no key listener is set, so the back key still cancels this
		// dialog.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.bear_campaign_alertdialog);
		return dialog;
	}
}
