/*
 * Binds the bear_rightsetting_widget_item_b layout to four typed, non-null fields: a check box, a
 * ShapeableImageView, a ConstraintLayout and a text view. Either inflate overload builds the tree
 * and passes it to bind. bind resolves every child by ID and creates the binding only when none is
 * missing.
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

public final class BearRightsettingWidgetItemBBinding implements ViewBinding {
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
   * Private, so instances exist only after bind has found all four children.
   */
  private BearRightsettingWidgetItemBBinding(@NonNull ConstraintLayout rootView,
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
  public static BearRightsettingWidgetItemBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearRightsettingWidgetItemBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root only because attachToRoot is false; parent just supplies
    // layout params. When attachToParent is true, addView attaches the root, which requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.bear_rightsetting_widget_item_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearRightsettingWidgetItemBBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported.
    int id;
    // The lookup order is ckb, image, imagebgView, text. For example, if only text is missing, the
    // first three checks pass, id ends as R.id.text, and the exception names that entry.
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

      // A ClassCastException is raised here if the layout's top-level view is not a
      // ConstraintLayout.
      return new BearRightsettingWidgetItemBBinding((ConstraintLayout) rootView, ckb, image,
          imagebgView, text);
    }
    // The numeric ID of the failed lookup becomes its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
