/*
 * Shows a horizontal progress dialog for downloads: newInstance sets the message prefix,
 * onCreateDialog builds a ProgressDialog with a Cancel button that has the activity cancel
 * offline-map downloads and close their markers, and the caller passes each Download update to
 * setProgress, which shows the speed and moves the bar.
 */
package com.meltedor.report.entity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.tonyodev.fetch2.Download;

/**
 * Download progress dialog. The text is static, so the latest newInstance wins for every instance;
 * the activity is the one the dialog is shown on now.
 */
public class BearProgressFragment extends DialogFragment {
    private static String mProgressText = null;
    private BearMainActivity mActivity;


    public static BearProgressFragment newInstance(BearMainActivity aActivity, String aDownloadName) {
        BearProgressFragment pf = new BearProgressFragment();
        // The trailing " ..." lets setProgress append the speed directly, giving text such as "Map
        // ...1.50MB/s".
        mProgressText = aDownloadName + " ...";
        return pf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ProgressDialog progressDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = (BearMainActivity) requireActivity();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(0);
        // A range of 0 to 100 fits Download.getProgress, which fetch2 reports as a percentage, so
        // the value is set without scaling.
        progressDialog.setMax(100);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.bear_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Downloads are cancelled and their map markers closed before the dialog itself is
                // dismissed.
                mActivity.CancelDownloadOfflineMapData();
                mActivity.callOfflineMapCloseAllDownloadMarker();
                progressDialog.dismiss();
            }
        });
        // The dialog's buttons only exist once it is shown, so the Cancel button's text size and
        // colour are set in the show listener.
        progressDialog.setOnShowListener(dialog -> {
            Button b = progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, BearAppActivity.getAppContext().getResources().getDimension(R.dimen.baer_text_fontsize_default));
            b.setTextColor(BearAppActivity.getAppContext().getColor(R.color.bear_blue2));
        });
        if (mProgressText != null)
            progressDialog.setMessage(mProgressText);

        return progressDialog;
    }

    /**
     * Runs the cancel handler, if one was set, before the base class handles the cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mProgressDialogCancelHandler != null)
            mProgressDialogCancelHandler.onCancel();
        super.onCancel(dialog);
    }

    private ProgressDialogCancellationSignal mProgressDialogCancelHandler;

    public interface ProgressDialogCancellationSignal {
        void onCancel();
    }

    /**
     * Does nothing until the dialog exists and newInstance has set a text. Speed is bytes per
     * second divided by 1024 twice with two decimals: 1572864 B/s shows as "1.50".
     */
    public void setProgress(final Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        Dialog dialog = getDialog();
        if (dialog instanceof ProgressDialog && mProgressText != null) {
            int progress = download.getProgress();
            String sProgress = String.format("%.2f", (downloadedBytesPerSecond/1024F/1024F));
            String sTotal =String.valueOf(download.getTotal());
            final ProgressDialog myDialog = (ProgressDialog) dialog;

            myDialog.setMessage(mProgressText + sProgress + "MB/s");

            myDialog.setProgress(progress);
        }
    }
}
