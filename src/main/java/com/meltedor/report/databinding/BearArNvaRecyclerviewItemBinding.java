/*
 * Binds the bear_ar_nva_recyclerview_item layout and holds the root ConstraintLayout and nine
 * children: one arrow ImageView, five ConstraintLayout containers and three TextViews. The inflate
 * overloads create the tree and pass it to bind, which finds every child by id before anything is
 * constructed. A binding therefore either has all nine references or is never returned. Because
 * the fields are final references into one inflated tree, each instance belongs to the item view
 * it was built from.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearArNvaRecyclerviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ImgArrow;

  @NonNull
  public final ConstraintLayout LineDistance;

  @NonNull
  public final ConstraintLayout ViewArrow;

  @NonNull
  public final ConstraintLayout ViewDistance;

  @NonNull
  public final ConstraintLayout ViewMessage;

  @NonNull
  public final ConstraintLayout ViewTitle;

  @NonNull
  public final TextView txtDistance;

  @NonNull
  public final TextView txtRestrict;

  @NonNull
  public final TextView txtStep;

  private BearArNvaRecyclerviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ImgArrow, @NonNull ConstraintLayout LineDistance,
      @NonNull ConstraintLayout ViewArrow, @NonNull ConstraintLayout ViewDistance,
      @NonNull ConstraintLayout ViewMessage, @NonNull ConstraintLayout ViewTitle,
      @NonNull TextView txtDistance, @NonNull TextView txtRestrict, @NonNull TextView txtStep) {
    this.rootView = rootView;
    this.ImgArrow = ImgArrow;
    this.LineDistance = LineDistance;
    this.ViewArrow = ViewArrow;
    this.ViewDistance = ViewDistance;
    this.ViewMessage = ViewMessage;
    this.ViewTitle = ViewTitle;
    this.txtDistance = txtDistance;
    this.txtRestrict = txtRestrict;
    this.txtStep = txtStep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearArNvaRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearArNvaRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the item layout params suited to that
    // parent while leaving it unattached, so callers can pass attachToParent false and let the
    // parent add the view later.
    View root = inflater.inflate(R.layout.bear_ar_nva_recyclerview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearArNvaRecyclerviewItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in id.
    int id;
    missingId: {
      // The lookups follow the field order, with ImgArrow first and txtStep last, and the first
      // null stops the search.
      id = R.id.ImgArrow;
      ImageView ImgArrow = ViewBindings.findChildViewById(rootView, id);
      if (ImgArrow == null) {
        break missingId;
      }

      id = R.id.LineDistance;
      ConstraintLayout LineDistance = ViewBindings.findChildViewById(rootView, id);
      if (LineDistance == null) {
        break missingId;
      }

      id = R.id.ViewArrow;
      ConstraintLayout ViewArrow = ViewBindings.findChildViewById(rootView, id);
      if (ViewArrow == null) {
        break missingId;
      }

      id = R.id.ViewDistance;
      ConstraintLayout ViewDistance = ViewBindings.findChildViewById(rootView, id);
      if (ViewDistance == null) {
        break missingId;
      }

      id = R.id.ViewMessage;
      ConstraintLayout ViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (ViewMessage == null) {
        break missingId;
      }

      id = R.id.ViewTitle;
      ConstraintLayout ViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (ViewTitle == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      // txtDistance, txtRestrict and txtStep are checked last, so one of them is reported missing
      // only after all six earlier views were found.
      TextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      id = R.id.txtRestrict;
      TextView txtRestrict = ViewBindings.findChildViewById(rootView, id);
      if (txtRestrict == null) {
        break missingId;
      }

      id = R.id.txtStep;
      TextView txtStep = ViewBindings.findChildViewById(rootView, id);
      if (txtStep == null) {
        break missingId;
      }

      // The cast assumes the item layout's root is a ConstraintLayout; any other root throws
      // ClassCastException here.
      return new BearArNvaRecyclerviewItemBinding((ConstraintLayout) rootView, ImgArrow,
          LineDistance, ViewArrow, ViewDistance, ViewMessage, ViewTitle, txtDistance, txtRestrict,
          txtStep);
    }
    // The thrown NullPointerException carries a name of the form package:id/ViewTitle when, for
    // example, ViewTitle is the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
