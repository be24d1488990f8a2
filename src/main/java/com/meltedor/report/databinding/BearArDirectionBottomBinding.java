/*
 * Binds the bear_ar_direction_bottom layout, whose ConstraintLayout root holds one required
 * ImageView, imgArIcon. inflate creates the view tree and passes the root to bind. bind finds the
 * icon and returns a holder for the root and the icon, or throws a NullPointerException naming the
 * missing id.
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

public final class BearArDirectionBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArIcon;

  private BearArDirectionBottomBinding(@NonNull ConstraintLayout rootView,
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
  public static BearArDirectionBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearArDirectionBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root, not parent, because attachToParent is handled
    // separately by addView.
    View root = inflater.inflate(R.layout.bear_ar_direction_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearArDirectionBottomBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; a missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.imgArIcon;
      ImageView imgArIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgArIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when
      // imgArIcon was found.
      return new BearArDirectionBottomBinding((ConstraintLayout) rootView, imgArIcon);
    }
    // imgArIcon is the only lookup here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
