/*
 * Wraps the root view of one item layout and holds typed references to its eight required child
 * views, so callers can reach the check box, the images, the title row and both text views without
 * repeated lookups. Either inflate method builds the view tree and hands it to bind. Bind finds
 * each child by ID and stops at the first one absent, and only when all are present does it call
 * the private constructor. Every field is final and set once, so a binding always matches the tree
 * it was built from.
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

public final class BearRightsettingWidgetItemFBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it already typed as a ConstraintLayout.
   */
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
  public final AppCompatImageView imgItemIcon;

  @NonNull
  public final LinearLayoutCompat layoutTitle;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView textmsg;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private BearRightsettingWidgetItemFBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox ckb, @NonNull ShapeableImageView image,
      @NonNull ShapeableImageView imagebg, @NonNull ConstraintLayout imagebgView,
      @NonNull AppCompatImageView imgItemIcon, @NonNull LinearLayoutCompat layoutTitle,
      @NonNull AppCompatTextView text, @NonNull AppCompatTextView textmsg) {
    this.rootView = rootView;
    this.ckb = ckb;
    this.image = image;
    this.imagebg = imagebg;
    this.imagebgView = imagebgView;
    this.imgItemIcon = imgItemIcon;
    this.layoutTitle = layoutTitle;
    this.text = text;
    this.textmsg = textmsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearRightsettingWidgetItemFBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearRightsettingWidgetItemFBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params and
    // addView below does the attaching. The parent must therefore be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bear_rightsetting_widget_item_f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearRightsettingWidgetItemFBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a lookup fails it still holds the ID that was not found
    // and the error path can name it.
    int id;
    // Each break leaves this labeled block, skipping the constructor and going straight to the
    // exception. Lookup order decides which ID is reported when several are missing: with both ckb
    // and text absent, the message names ckb.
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

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new BearRightsettingWidgetItemFBinding((ConstraintLayout) rootView, ckb, image, imagebg,
          imagebgView, imgItemIcon, layoutTitle, text, textmsg);
    }
    // Converts the numeric ID into its full resource name, in package:type/entry form, for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
