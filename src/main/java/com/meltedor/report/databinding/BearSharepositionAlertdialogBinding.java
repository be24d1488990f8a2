/*
 * Binds a dialog layout with a ConstraintLayout root to typed references for its five required
 * children: two container layouts, a close button, a confirm button and an image view. Inflate
 * creates the view tree and bind resolves each child by ID in a fixed order. Bind constructs the
 * binding only when every lookup succeeds. Otherwise it throws, naming the first ID not found, so
 * callers never receive a binding with absent views.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearSharepositionAlertdialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ButtomView;

  @NonNull
  public final ConstraintLayout ImgView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final ImageView imgShareImage;

  /**
   * Only bind calls this, after confirming that each view exists.
   */
  private BearSharepositionAlertdialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ButtomView, @NonNull ConstraintLayout ImgView,
      @NonNull AppCompatButton btnClose, @NonNull AppCompatButton btnSure,
      @NonNull ImageView imgShareImage) {
    this.rootView = rootView;
    this.ButtomView = ButtomView;
    this.ImgView = ImgView;
    this.btnClose = btnClose;
    this.btnSure = btnSure;
    this.imgShareImage = imgShareImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearSharepositionAlertdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearSharepositionAlertdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent contributes only layout params. The addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bear_shareposition_alertdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearSharepositionAlertdialogBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so on failure it still names the view that could not be
    // found.
    int id;
    // Any break jumps past the return to the exception. Because btnClose is checked before
    // btnSure, a layout missing both reports btnClose.
    missingId: {
      id = R.id.ButtomView;
      ConstraintLayout ButtomView = ViewBindings.findChildViewById(rootView, id);
      if (ButtomView == null) {
        break missingId;
      }

      id = R.id.ImgView;
      ConstraintLayout ImgView = ViewBindings.findChildViewById(rootView, id);
      if (ImgView == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSure;
      AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.imgShareImage;
      ImageView imgShareImage = ViewBindings.findChildViewById(rootView, id);
      if (imgShareImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BearSharepositionAlertdialogBinding((ConstraintLayout) rootView, ButtomView,
          ImgView, btnClose, btnSure, imgShareImage);
    }
    // The resource name, in package:type/entry form, makes the failure message readable instead of
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
