/*
 * Wraps the bear_progress_dialog layout, whose RelativeLayout root is also exposed as dialogBg.
 * bind performs no child lookups, so its only requirements are a non-null root that is a
 * RelativeLayout.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meltedor.report.R;

public final class BearProgressDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout that rootView holds and getRoot returns.
   */
  @NonNull
  public final RelativeLayout dialogBg;

  private BearProgressDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogBg) {
    this.rootView = rootView;
    this.dialogBg = dialogBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters during inflation; attaching happens below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.bear_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearProgressDialogBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so this check is the only
    // NullPointerException bind raises itself, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as dialogBg; a root of any other class throws ClassCastException here.
    RelativeLayout dialogBg = (RelativeLayout) rootView;

    return new BearProgressDialogBinding((RelativeLayout) rootView, dialogBg);
  }
}
