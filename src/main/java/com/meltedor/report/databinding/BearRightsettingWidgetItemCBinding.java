/*
 * Binds the bear_rightsetting_widget_item_c layout to four typed, non-null fields: a check box, a
 * ShapeableImageView, a ConstraintLayout and a text view. The inflate overloads build the view
 * tree and hand it to bind. bind looks up each child by ID, fails on the first one missing, and
 * otherwise passes all four to the private constructor.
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

public final class BearRightsettingWidgetItemCBinding implements ViewBinding {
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
   * Private, so a binding is created only by bind once every lookup has succeeded.
   */
  private BearRightsettingWidgetItemCBinding(@NonNull ConstraintLayout rootView,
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
  public static BearRightsettingWidgetItemCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearRightsettingWidgetItemCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the new root comes back instead of parent, with parent used
    // only for layout params. The explicit addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.bear_rightsetting_widget_item_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearRightsettingWidgetItemCBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported.
    int id;
    // Because id is reassigned before each lookup, a break leaves it holding the failed ID. If
    // image is missing, for example, id is R.id.image and the ckb lookup before it has already
    // passed.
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

      // Throws ClassCastException when the layout's top-level view is not a ConstraintLayout.
      return new BearRightsettingWidgetItemCBinding((ConstraintLayout) rootView, ckb, image,
          imagebgView, text);
    }
    // Maps the failing numeric ID to its package:type/entry resource name, so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
