/*
 * Binds the bear_ar_direction_leftforward layout, a ConstraintLayout root with one required
 * ImageView, imgArIcon. inflate builds the view tree and passes its root to bind. bind finds the
 * icon by id and stores it with the root, or throws a NullPointerException naming the id if it is
 * absent. Other binding classes use the same id name, but each lookup searches only the view tree
 * passed to bind.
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

public final class BearArDirectionLeftforwardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArIcon;

  private BearArDirectionLeftforwardBinding(@NonNull ConstraintLayout rootView,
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
  public static BearArDirectionLeftforwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearArDirectionLeftforwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is set to false here so the method keeps the inflated root. If attachToParent is true
    // and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.bear_ar_direction_leftforward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearArDirectionLeftforwardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; a missing view breaks out to the error below.
    int id;
    missingId: {
      // imgArIcon is the only required child, so a root of the right type that contains this id is
      // enough for bind to succeed.
      id = R.id.imgArIcon;
      ImageView imgArIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgArIcon == null) {
        break missingId;
      }

      return new BearArDirectionLeftforwardBinding((ConstraintLayout) rootView, imgArIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
