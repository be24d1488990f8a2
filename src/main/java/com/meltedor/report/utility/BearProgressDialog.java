/*
 * Shows a loading dialog: onCreate drops the title bar, inflates the view-binding layout as
 * content and makes the window background transparent, so only the layout's own views appear.
 */
package com.meltedor.report.utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.meltedor.report.databinding.BearProgressDialogBinding;

/**
 * 讀取中對話框: a frameless dialog over a see-through window, with the layout bear_progress_dialog.
 */
public class BearProgressDialog extends android.app.Dialog {

    /**
     * 建構子
     *
     * @param context the context
     */
    public BearProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BearProgressDialogBinding binding = BearProgressDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // getWindow can return null, so the background is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
