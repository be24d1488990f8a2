/*
 * Gives typed access to the views of the bear_leftmenu_file layout. inflate creates the view tree
 * and passes its root to bind. bind resolves ViewIcon, ViewTitle, imgArrow and txtTitle by id in
 * that order and builds the binding only after all four are found. The root itself must be a
 * ConstraintLayout; a missing id or a different root type ends in an exception instead of a
 * binding.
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

public final class BearLeftmenuFileBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot, which returns the same object every time.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ViewIcon;

  @NonNull
  public final ConstraintLayout ViewTitle;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final TextView txtTitle;

  private BearLeftmenuFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ViewIcon, @NonNull ConstraintLayout ViewTitle,
      @NonNull ImageView imgArrow, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ViewIcon = ViewIcon;
    this.ViewTitle = ViewTitle;
    this.imgArrow = imgArrow;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearLeftmenuFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root carries none of its layout_
    // attributes until a caller adds it somewhere with its own parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearLeftmenuFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root rather than the
    // parent. When attachToParent is true, the root is added manually, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bear_leftmenu_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearLeftmenuFileBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.ViewIcon;
      // The lookup searches only the descendants of rootView. If the view with this id exists but
      // is not a ConstraintLayout, assigning it to this local throws ClassCastException before the
      // null check.
      ConstraintLayout ViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ViewIcon == null) {
        break missingId;
      }

      id = R.id.ViewTitle;
      ConstraintLayout ViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (ViewTitle == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, which is what lets each field
      // carry @NonNull.
      return new BearLeftmenuFileBinding((ConstraintLayout) rootView, ViewIcon, ViewTitle, imgArrow,
          txtTitle);
    }
    // With ViewIcon present but ViewTitle absent, the block exits at the second check, so id holds
    // R.id.ViewTitle and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
