/*
 * Binds the bear_ar_place layout, which holds a ConstraintLayout named layout_txt and two
 * TextViews, txtDistance and txtPlace, under a ConstraintLayout root. bind finds the three
 * children in that order and builds the binding only when all are present, and both inflate
 * overloads go through it.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearArPlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutTxt;

  @NonNull
  public final TextView txtDistance;

  @NonNull
  public final TextView txtPlace;

  private BearArPlaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutTxt, @NonNull TextView txtDistance,
      @NonNull TextView txtPlace) {
    this.rootView = rootView;
    this.layoutTxt = layoutTxt;
    this.txtDistance = txtDistance;
    this.txtPlace = txtPlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearArPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearArPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bear_ar_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearArPlaceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in id.
    int id;
    missingId: {
      // The resource name layout_txt differs from the field name layoutTxt; the lookup uses the
      // resource id, so only the id has to match the layout.
      id = R.id.layout_txt;
      ConstraintLayout layoutTxt = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxt == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      TextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      id = R.id.txtPlace;
      TextView txtPlace = ViewBindings.findChildViewById(rootView, id);
      if (txtPlace == null) {
        break missingId;
      }

      // All three children are non-null when this line runs, since each null check above leaves
      // the block first.
      return new BearArPlaceBinding((ConstraintLayout) rootView, layoutTxt, txtDistance, txtPlace);
    }
    // id still holds the value from the failed step, for example R.id.txtPlace when only txtPlace
    // is missing, and its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
