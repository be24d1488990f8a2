/*
 * Shows a single-choice list dialog for either the language or the font-size setting, chosen by
 * the type string given to newInstance. newInstance parks the list, type and title in static
 * fields. onCreateView reads them to fill the title and ListView, pre-checks the saved setting
 * read from shared preferences, and on confirm hands the checked value to the host
 * BearMainActivity. onCreateDialog supplies a transparent, wrap-content window that closes on an
 * outside touch.
 */
package com.meltedor.report.entity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.utility.BearFunction;

import java.util.ArrayList;

public class BearSpinnerDialogFragment extends DialogFragment {
    private static final String TAG = "BearSpinnerDialogFragment";
    private BearMainActivity mActivity;
    private static ArrayList<BearSpinnerData> mData;
    private static String mType;
    private static String mTitle;

    public BearSpinnerDialogFragment() {
    }

    public static BearSpinnerDialogFragment newInstance(BearMainActivity aActivity, ArrayList<BearSpinnerData> aData,
            String aType, String aTitle) {
        BearSpinnerDialogFragment frag = new BearSpinnerDialogFragment();
        // Arguments are kept in static fields, so a second newInstance call replaces them for any
        // instance still showing, and they are not restored from a Bundle after recreation. The
        // activity is the one the dialog is shown on.
        mData = aData;
        mType = aType;
        mTitle = aTitle;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bear_spinner_alertdialog, container, false);
        // The host must be a BearMainActivity, because the confirm handler calls its language and
        // font methods through this cast.
        mActivity = (BearMainActivity) requireActivity();
        AppCompatTextView txtTitle = view.findViewById(R.id.txtTitle);
        AppCompatButton btnSure = view.findViewById(R.id.btnSure);
        AppCompatButton btnClose = view.findViewById(R.id.btnClose);
        ListView lvDataView = view.findViewById(R.id.lvDataView);

        txtTitle.setText(mTitle);

        btnClose.setOnClickListener(v -> dismiss());

        btnSure.setOnClickListener(v -> {
            // With no row checked the position is INVALID_POSITION, so the button does nothing and
            // the dialog stays open.
            int iSelect = lvDataView.getCheckedItemPosition();
            if (iSelect != ListView.INVALID_POSITION) {
                BearSpinnerData data = mData.get(iSelect);
                // For the language type the LocaleEmpty entry is passed over, but the dialog still
                // closes. For any type string other than the two known ones, the dialog only
                // closes.
                if (mType.equals(BearConfig.DFragmentType0) && !BearConfig.LocaleEmpty.equals(data.val)) {
                    mActivity.ChangeLangSelectEvent(data.val);// 變更語系選擇事件
                } else if (mType.equals(BearConfig.DFragmentType1)) {
                    mActivity.CallChangeFontSize(data.val);
                }
                dismiss();
            }
        });

        // Without entries no adapter is set and nothing is pre-checked.
        if (mData != null && mData.size() > 0) {
            BearAdapterFontSpinner adapter = new BearAdapterFontSpinner(getContext(), mData, mType);
            lvDataView.setAdapter(adapter);
            int iSelect = 0;
            if (mType.equals(BearConfig.DFragmentType0)) { // 預設語系
                // A saved locale checks its matching row. If nothing is saved, or nothing matches,
                // the first row stays checked.
                String tmpSVal = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyLocale);
                if (tmpSVal != null && !tmpSVal.equals(""))
                    iSelect = getDataItemIndex(tmpSVal);
            } else if (mType.equals(BearConfig.DFragmentType1)) { // 預設字型大小
                String tmpSVal = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyFont);
                // With no saved font size the third row (index 2) is checked. A saved value is
                // matched against each entry's val.
                if (tmpSVal == null || tmpSVal.equals(""))
                    iSelect = 2;
                else
                    iSelect = getDataItemIndex(tmpSVal);
            }
            lvDataView.setItemChecked(iSelect, true);
        }
        return view;
    }

    /**
     * 取得值對應的項目index
     */
    private int getDataItemIndex(String mVal) {
        // Returns the position of the first entry whose val equals mVal, or 0 when the list is
        // empty, mVal is empty or nothing matches. So a saved value that no longer exists checks
        // the first row. Example: with vals a, b and c and mVal b, the loop stops at i = 1.
        int index = 0;
        if (mData == null || mData.size() == 0 || mVal.equals("")) return index;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).val.equals(mVal)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the layout's own background show, and WRAP_CONTENT
        // sizes the window to its content rather than the default dialog width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.bear_spinner_alertdialog);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
