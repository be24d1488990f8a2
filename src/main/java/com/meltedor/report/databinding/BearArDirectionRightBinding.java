/*
 * Binds the bear_ar_direction_right layout: a ConstraintLayout root holding an ImageView, a nested
 * ConstraintLayout and a TextView, txtPlace. inflate builds the view tree and passes the root to
 * bind. bind checks the three ids in order and returns a holder with final references, or throws a
 * NullPointerException for the first id it cannot find.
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

public final class BearArDirectionRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArIcon;

  @NonNull
  public final ConstraintLayout layoutTxt;

  @NonNull
  public final TextView txtPlace;

  private BearArDirectionRightBinding(@NonNull ConstraintLayout rootView,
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
  public static BearArDirectionRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearArDirectionRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is this layout's root, whatever
    // parent is. Adding it to parent is a separate step.
    View root = inflater.inflate(R.layout.bear_ar_direction_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearArDirectionRightBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; a missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.imgArIcon;
      ImageView imgArIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgArIcon == null) {
        break missingId;
      }

      // The nested ConstraintLayout is looked up by id like any other child. Only the top-level
      // root is taken without a lookup.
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

      // Reached only when all three lookups succeeded. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new BearArDirectionRightBinding((ConstraintLayout) rootView, imgArIcon, layoutTxt,
          txtPlace);
    }
    // id holds the last id tried, which is the one that was missing. getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
