/*
 * Wraps the bear_ar_direction_rightforward layout in a binding that holds its root
 * ConstraintLayout and one ImageView found by id. Either inflate overload builds the view tree and
 * hands it to bind, which finds the child once so callers read imgArIcon as a field instead of
 * searching again.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearArDirectionRightforwardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArIcon;

  private BearArDirectionRightforwardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgArIcon) {
    this.rootView = rootView;
    this.imgArIcon = imgArIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearArDirectionRightforwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearArDirectionRightforwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view, so the add happens once, in the step below.
    View root = inflater.inflate(R.layout.bear_ar_direction_rightforward, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearArDirectionRightforwardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in id.
    int id;
    missingId: {
      id = R.id.imgArIcon;
      ImageView imgArIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgArIcon == null) {
        break missingId;
      }

      return new BearArDirectionRightforwardBinding((ConstraintLayout) rootView, imgArIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
