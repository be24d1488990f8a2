/*
 * Binds the bear_ar_direction_left layout: a ConstraintLayout root holding an ImageView, a nested
 * ConstraintLayout and a TextView, txtPlace. inflate builds the view tree and hands the root to
 * bind. bind looks up the three children in order and builds the holder, or stops at the first
 * missing id with a NullPointerException that names it.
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

public final class BearArDirectionLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArIcon;

  @NonNull
  public final ConstraintLayout layoutTxt;

  @NonNull
  public final TextView txtPlace;

  private BearArDirectionLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgArIcon, @NonNull ConstraintLayout layoutTxt,
      @NonNull TextView txtPlace) {
    this.rootView = rootView;
    this.imgArIcon = imgArIcon;
    this.layoutTxt = layoutTxt;
    this.txtPlace = txtPlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearArDirectionLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearArDirectionLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the result is this layout's root. Attaching happens in
    // the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.bear_ar_direction_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearArDirectionLeftBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; a missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.imgArIcon;
      ImageView imgArIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgArIcon == null) {
        break missingId;
      }

      // layoutTxt is found by id among the root's descendants. txtPlace is also searched from the
      // root, so the lookup does not require it to sit inside layoutTxt.
      id = R.id.layout_txt;
      ConstraintLayout layoutTxt = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxt == null) {
        break missingId;
      }

      id = R.id.txtPlace;
      TextView txtPlace = ViewBindings.findChildViewById(rootView, id);
      if (txtPlace == null) {
        break missingId;
      }

      return new BearArDirectionLeftBinding((ConstraintLayout) rootView, imgArIcon, layoutTxt,
          txtPlace);
    }
    // Example: if imgArIcon is present but layout_txt is absent, control breaks with id =
    // R.id.layout_txt, txtPlace is never checked, and no binding is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
