/*
 * Binds the bear_diglog_permission layout, whose ConstraintLayout root holds an AppCompatImageView
 * and an AppCompatTextView. inflate builds the tree and passes it to bind, which looks up the icon
 * and then the message view. It returns a binding with both, or throws a NullPointerException for
 * the first id that is absent.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearDiglogPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgAlertDialogIcon;

  @NonNull
  public final AppCompatTextView txtAlertDialogMsg;

  private BearDiglogPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgAlertDialogIcon,
      @NonNull AppCompatTextView txtAlertDialogMsg) {
    this.rootView = rootView;
    this.imgAlertDialogIcon = imgAlertDialogIcon;
    this.txtAlertDialogMsg = txtAlertDialogMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearDiglogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearDiglogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; whether the root joins parent is decided by
    // attachToParent on the next line.
    View root = inflater.inflate(R.layout.bear_diglog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearDiglogPermissionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in id.
    int id;
    missingId: {
      // The icon is checked first, so a layout lacking both views reports imgAlertDialogIcon.
      id = R.id.imgAlertDialogIcon;
      AppCompatImageView imgAlertDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAlertDialogIcon == null) {
        break missingId;
      }

      id = R.id.txtAlertDialogMsg;
      AppCompatTextView txtAlertDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtAlertDialogMsg == null) {
        break missingId;
      }

      // This line is reached only when both children were found, and the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new BearDiglogPermissionBinding((ConstraintLayout) rootView, imgAlertDialogIcon,
          txtAlertDialogMsg);
    }
    // The numeric id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
