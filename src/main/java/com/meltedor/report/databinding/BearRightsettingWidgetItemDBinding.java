/*
 * Binds the bear_rightsetting_widget_item_d layout to six typed, non-null fields: a check box, two
 * ShapeableImageViews, a ConstraintLayout and two text views. Either inflate overload builds the
 * tree and passes it to bind. bind looks up each child by ID in a fixed order and returns a
 * binding only when all six exist. Every field is set once, by the private constructor.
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

public final class BearRightsettingWidgetItemDBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox ckb;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ShapeableImageView imagebg;

  @NonNull
  public final ConstraintLayout imagebgView;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView textmsg;

  /**
   * Private, so every instance comes from bind after all six lookups have succeeded; the
   * constructor itself checks nothing.
   */
  private BearRightsettingWidgetItemDBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox ckb, @NonNull ShapeableImageView image,
      @NonNull ShapeableImageView imagebg, @NonNull ConstraintLayout imagebgView,
      @NonNull AppCompatTextView text, @NonNull AppCompatTextView textmsg) {
    this.rootView = rootView;
    this.ckb = ckb;
    this.image = image;
    this.imagebg = imagebg;
    this.imagebgView = imagebgView;
    this.text = text;
    this.textmsg = textmsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearRightsettingWidgetItemDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearRightsettingWidgetItemDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the new root and not parent; parent only
    // supplies layout params. The explicit addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.bear_rightsetting_widget_item_d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearRightsettingWidgetItemDBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported.
    int id;
    // The lookups run in the order ckb, image, imagebg, imagebgView, text, textmsg. If text is the
    // first one missing, the four before it pass, id is R.id.text at the break, and textmsg is
    // never looked up.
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

      id = R.id.imagebg;
      ShapeableImageView imagebg = ViewBindings.findChildViewById(rootView, id);
      if (imagebg == null) {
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

      id = R.id.textmsg;
      AppCompatTextView textmsg = ViewBindings.findChildViewById(rootView, id);
      if (textmsg == null) {
        break missingId;
      }

      // Reached only after all six checks pass. The cast throws ClassCastException if the layout's
      // top-level view is not a ConstraintLayout.
      return new BearRightsettingWidgetItemDBinding((ConstraintLayout) rootView, ckb, image,
          imagebg, imagebgView, text, textmsg);
    }
    // Turns the numeric ID held at the break into its package:type/entry resource name, so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
