/*
 * Binds one item layout to typed references for its seven required child views: a check box, one
 * shaped image, an image container, an icon, a title row and two text views. Inflate builds the
 * tree from the item layout and passes it to bind. Bind looks up every child in a fixed order and
 * returns a binding only if all seven are found; otherwise it throws, naming the first missing ID.
 * Fields are final, so a binding never changes after it is created.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.meltedor.report.R;

public final class BearRightsettingWidgetItemGBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox ckb;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ConstraintLayout imagebgView;

  @NonNull
  public final AppCompatImageView imgItemIcon;

  @NonNull
  public final LinearLayoutCompat layoutTitle;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView textmsg;

  /**
   * Reachable only from bind, so every argument has been found and checked for null before it
   * arrives here.
   */
  private BearRightsettingWidgetItemGBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox ckb, @NonNull ShapeableImageView image,
      @NonNull ConstraintLayout imagebgView, @NonNull AppCompatImageView imgItemIcon,
      @NonNull LinearLayoutCompat layoutTitle, @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView textmsg) {
    this.rootView = rootView;
    this.ckb = ckb;
    this.image = image;
    this.imagebgView = imagebgView;
    this.imgItemIcon = imgItemIcon;
    this.layoutTitle = layoutTitle;
    this.text = text;
    this.textmsg = textmsg;
  }

  /**
   * The covariant return type lets callers use the ConstraintLayout directly, without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearRightsettingWidgetItemGBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearRightsettingWidgetItemGBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params at this step. Attaching happens
    // through addView, which needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.bear_rightsetting_widget_item_g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearRightsettingWidgetItemGBinding bind(@NonNull View rootView) {
    // Updated just before each lookup, so after a break it identifies the view that was not found.
    int id;
    // A failed lookup breaks out of this block to the exception below, and the constructor is
    // never reached. If image and textmsg are both absent, image is reported because it is checked
    // first.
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

      id = R.id.imgItemIcon;
      AppCompatImageView imgItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgItemIcon == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      LinearLayoutCompat layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new BearRightsettingWidgetItemGBinding((ConstraintLayout) rootView, ckb, image,
          imagebgView, imgItemIcon, layoutTitle, text, textmsg);
    }
    // The numeric ID becomes its package:type/entry resource name, so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
