/*
 * Binds the bear_rightsetting_widget_item_a layout to four typed, non-null fields: a check box, a
 * ShapeableImageView, a ConstraintLayout and a text view. The inflate overloads build the view
 * tree and pass it to bind. bind looks up each child by ID and creates the binding only when all
 * four are present.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.meltedor.report.R;

public final class BearRightsettingWidgetItemABinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox ckb;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ConstraintLayout imagebgView;

  @NonNull
  public final AppCompatTextView text;

  /**
   * Private, so every instance comes through bind after all four lookups have succeeded.
   */
  private BearRightsettingWidgetItemABinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox ckb, @NonNull ShapeableImageView image,
      @NonNull ConstraintLayout imagebgView, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.ckb = ckb;
    this.image = image;
    this.imagebgView = imagebgView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearRightsettingWidgetItemABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearRightsettingWidgetItemABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the new root rather than parent; parent
    // only supplies layout params. The explicit addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.bear_rightsetting_widget_item_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearRightsettingWidgetItemABinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported.
    int id;
    // If ckb is missing, id is still R.id.ckb at the break. If ckb and image are present but
    // imagebgView is not, id is R.id.imagebgView, and that entry is the one named in the
    // exception.
    missingId: {
      id = R.id.ckb;
      AppCompatCheckBox ckb = ViewBindings.findChildViewById(rootView, id);
      if (ckb == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imagebgView;
      ConstraintLayout imagebgView = ViewBindings.findChildViewById(rootView, id);
      if (imagebgView == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's top-level view is not a
      // ConstraintLayout.
      return new BearRightsettingWidgetItemABinding((ConstraintLayout) rootView, ckb, image,
          imagebgView, text);
    }
    // Converts the failed numeric ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
