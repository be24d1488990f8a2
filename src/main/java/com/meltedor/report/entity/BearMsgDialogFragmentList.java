/*
 * Lists several marquee messages in a dialog: newInstance stores the activity, the dialog and the
 * data in static fields, and onCreateView shows the data in a vertical RecyclerView through
 * BearAdapterAlertMsgList. The static OpenWebInfo lets code without a reference to the dialog open
 * a link through the activity and close the dialog.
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;

import java.util.ArrayList;

public class BearMsgDialogFragmentList extends DialogFragment {
    private static final String TAG = BearMsgDialogFragmentList.class.getSimpleName();
    /**
     * Static so OpenWebInfo, which runs without an instance, can reach them; each newInstance and
     * each onCreateView overwrite them with the latest values.
     */
    private static BearMainActivity mActivity;
    private static Fragment mFragment;

    private static ArrayList<BearMarqueeData> mMarqueeData;

    public BearMsgDialogFragmentList() {
    }

    public static BearMsgDialogFragmentList newInstance(BearMainActivity aActivity, ArrayList<BearMarqueeData> aMarqueeData) {
        BearMsgDialogFragmentList pf = new BearMsgDialogFragmentList();
        mActivity = aActivity;
        mFragment = pf;
        mMarqueeData = aMarqueeData;
        return pf;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bear_msg_alertlist, container, false);
        // The static entry point acts on the dialog as it is shown now (after a turn, a new one).
        mActivity = (BearMainActivity) requireActivity();
        mFragment = this;
        AppCompatButton btnSure = v.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(view -> {
            dismiss();
        });

        // The adapter gets this fragment and the list from the last newInstance call.
        BearAdapterAlertMsgList adapter = new BearAdapterAlertMsgList(mFragment, mMarqueeData);
        RecyclerView recyclerView =  (RecyclerView)v.findViewById(R.id.recyclerViewAlretList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(BearAppActivity.getAppContext());
        // Fixed size tells RecyclerView that adapter changes don't alter the list's own bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(BearAppActivity.getAppContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);

        // As in the single-message dialog, the view from onCreateView replaces this layout once
        // DialogFragment sets it.
        dialog.setContentView(R.layout.bear_msg_alertdialog);
        return dialog;
    }

    /**
     * Does nothing until mActivity is set. Otherwise opens aUrl through the activity and dismisses
     * the dialog held in mFragment; the cast holds because mFragment is only ever assigned a
     * BearMsgDialogFragmentList.
     */
    public static void OpenWebInfo(String aUrl){
        if(mActivity != null){
            mActivity.CheckOtherOrBearWeb(aUrl, "");
            ((BearMsgDialogFragmentList)mFragment).dismiss();
        }
    }
}
