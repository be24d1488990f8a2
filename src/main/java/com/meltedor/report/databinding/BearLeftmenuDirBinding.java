/*
 * Gives typed access to the views of the bear_leftmenu_dir layout. inflate builds the view tree
 * and hands its root to bind. bind looks up four required descendants by id and passes them, with
 * the root, to the private constructor, so a binding exists only once every view has been found.
 * The root must be a ConstraintLayout containing views with the ids ViewIcon, ViewTitle, imgArrow
 * and txtTitle; otherwise bind throws instead of returning.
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

public final class BearLeftmenuDirBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot.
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

  private BearLeftmenuDirBinding(@NonNull ConstraintLayout rootView,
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
  public static BearLeftmenuDirBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters for, so the
    // root's own layout_ attributes are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearLeftmenuDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that match it, and attaching is
    // done by hand below. Passing attachToParent true with a null parent makes the addView call
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.bear_leftmenu_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearLeftmenuDirBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.ViewIcon;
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

      // The unchecked cast requires the layout root to be a ConstraintLayout; any other root type
      // throws ClassCastException here rather than the missing-view error.
      return new BearLeftmenuDirBinding((ConstraintLayout) rootView, ViewIcon, ViewTitle, imgArrow,
          txtTitle);
    }
    // Only the first missing view is reported. If imgArrow and txtTitle are both absent, id still
    // holds R.id.imgArrow, and the message ends with that resource's name in package:id/imgArrow
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
