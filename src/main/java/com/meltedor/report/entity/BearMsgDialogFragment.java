/*
 * Shows one message in a dialog: newInstance stores date, title, body and link, and onCreateView
 * builds the view from them with a close button, a link button and a text-to-speech toggle that
 * drives the host activity's mTTS. onDestroy stops any speech still playing.
 */
package com.meltedor.report.entity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.utility.BearFunction;

/**
 * Single-message dialog. Arguments live in static fields, so a newer newInstance call replaces
 * them for every live instance; the activity is the one the dialog is shown on.
 */
public class BearMsgDialogFragment extends DialogFragment {
    private static final String TAG = BearMsgDialogFragment.class.getSimpleName();
    private BearMainActivity mActivity;
    private static String mDate;
    private static String mTitle;
    private static String mMessage;
    private static String mUrl;

    public BearMsgDialogFragment() {
    }

    public static BearMsgDialogFragment newInstance(BearMainActivity aActivity, String aDate, String aTitle, String aMessage, String aUrl) {
        BearMsgDialogFragment pf = new BearMsgDialogFragment();
        mDate = aDate;
        mTitle = aTitle;
        mMessage = aMessage;
        mUrl = aUrl;
        return pf;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bear_msg_alertdialog, container, false);
        mActivity = (BearMainActivity) requireActivity();
        AppCompatButton btnSure = v.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(view -> {
            dismiss();
        });

        AppCompatTextView txtDate = v.findViewById(R.id.txtDate);
        // Only the part before the first space is shown: "A B" becomes "A"; text with no space is
        // shown whole and null is passed through.
        String date = mDate;
        if (date != null && date.trim().length() > 0 && date.split(" ").length > 1)
            date = date.split(" ")[0];
        txtDate.setText(date);
        // Visibility checks mDate itself, so a null or blank date hides the row regardless of what
        // setText received.
        txtDate.setVisibility(mDate != null && mDate.trim().length()>0 ? View.VISIBLE : View.GONE);

        AppCompatTextView btnOpenLink = v.findViewById(R.id.btnOpenLink);
        // Shown only when BearFunction.isUrl accepts mUrl; a click hands the link to the activity
        // and then closes the dialog.
        btnOpenLink.setVisibility(BearFunction.isUrl(mUrl) ? View.VISIBLE : View.GONE);
        btnOpenLink.setOnClickListener(view -> {
            mActivity.CheckOtherOrBearWeb(mUrl, "");
            dismiss();
        });

        AppCompatImageView btnOpenTTS = v.findViewById(R.id.btnOpenTTS);
        // Blue with the tts_on icon marks idle; the listener switches to yellow with tts_off while
        // speaking and back again.
        btnOpenTTS.setColorFilter(ContextCompat.getColor(BearAppActivity.getAppContext(), R.color.bear_blue2));
        btnOpenTTS.setOnClickListener(view -> {
            // When the activity's mTTS is null the click does nothing. The choice rests on
            // isSpeaking at click time, so if speech ended on its own, the next click starts it
            // again.
            if(mActivity.mTTS != null) {
                if (mActivity.mTTS.isSpeaking()) {
                    BearFunction.StopTTS(mActivity.mTTS);
                    btnOpenTTS.setImageResource(R.drawable.bear_tts_on);
                    btnOpenTTS.setColorFilter(ContextCompat.getColor(BearAppActivity.getAppContext(), R.color.bear_blue2));
                }else {
                    // Title and message are spoken together, joined by a space and not passed
                    // through htmlTotext.
                    BearFunction.PlayTTS(mActivity.mTTS, mTitle + " " +mMessage);
                    btnOpenTTS.setImageResource(R.drawable.bear_tts_off);
                    btnOpenTTS.setColorFilter(ContextCompat.getColor(BearAppActivity.getAppContext(), R.color.yellow));
                }
            }
        });
        AppCompatTextView txtTitle = v.findViewById(R.id.txtTitle);
        // The title gets whatever GetFontSizeEmpty returns in front, and both texts pass through
        // htmlTotext before display.
        txtTitle.setText(BearFunction.GetFontSizeEmpty() + BearFunction.htmlTotext(mTitle));
        AppCompatTextView txtMsg = v.findViewById(R.id.txtMsg);
        txtMsg.setText(BearFunction.htmlTotext(mMessage));
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The transparent background lets the layout's own shape show, the window wraps its
        // content, and a touch outside closes the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);

        // DialogFragment later sets the view returned by onCreateView as the content, so that view
        // is what appears.
        dialog.setContentView(R.layout.bear_msg_alertdialog);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any speech when the dialog goes away, through the activity it was shown on.
        if (mActivity != null)
            BearFunction.StopTTS(mActivity.mTTS);
    }
}
