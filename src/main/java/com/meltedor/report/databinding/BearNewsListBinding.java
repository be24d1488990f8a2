/*
 * Binds the bear_news_list layout, whose LinearLayout root contains the nested LinearLayouts
 * ViewTypeDate and layout, a plain View rowDashline and three TextViews. inflate builds the tree
 * and passes its root to bind. bind resolves the children by id, reuses the root itself as
 * rootlayout, and constructs the binding only when every lookup succeeds. As a result, getRoot and
 * the rootlayout field return the same LinearLayout.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearNewsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ViewTypeDate;

  @NonNull
  public final LinearLayout layout;

  /**
   * Same object as rootView; bind assigns it from the root rather than finding it by id.
   */
  @NonNull
  public final LinearLayout rootlayout;

  /**
   * Declared as View, so a view of any class under this id is accepted without a
   * ClassCastException.
   */
  @NonNull
  public final View rowDashline;

  @NonNull
  public final TextView rowDate;

  @NonNull
  public final TextView rowTextView;

  @NonNull
  public final TextView rowType;

  private BearNewsListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ViewTypeDate,
      @NonNull LinearLayout layout, @NonNull LinearLayout rootlayout, @NonNull View rowDashline,
      @NonNull TextView rowDate, @NonNull TextView rowTextView, @NonNull TextView rowType) {
    this.rootView = rootView;
    this.ViewTypeDate = ViewTypeDate;
    this.layout = layout;
    this.rootlayout = rootlayout;
    this.rowDashline = rowDashline;
    this.rowDate = rowDate;
    this.rowTextView = rowTextView;
    this.rowType = rowType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always returns the layout root because attachToRoot is false. The parent, if
    // given, affects only layout parameters until the manual addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bear_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearNewsListBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.ViewTypeDate;
      // The lookup covers only descendants of rootView. A view with this id that is not a
      // LinearLayout throws ClassCastException on assignment.
      LinearLayout ViewTypeDate = ViewBindings.findChildViewById(rootView, id);
      if (ViewTypeDate == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // No lookup or null check: the root is taken directly, so this step fails only with
      // ClassCastException when the root is not a LinearLayout.
      LinearLayout rootlayout = (LinearLayout) rootView;

      id = R.id.rowDashline;
      View rowDashline = ViewBindings.findChildViewById(rootView, id);
      if (rowDashline == null) {
        break missingId;
      }

      id = R.id.rowDate;
      TextView rowDate = ViewBindings.findChildViewById(rootView, id);
      if (rowDate == null) {
        break missingId;
      }

      id = R.id.rowTextView;
      TextView rowTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowTextView == null) {
        break missingId;
      }

      id = R.id.rowType;
      TextView rowType = ViewBindings.findChildViewById(rootView, id);
      if (rowType == null) {
        break missingId;
      }

      // rootView and rootlayout are passed the same object, each cast to LinearLayout.
      return new BearNewsListBinding((LinearLayout) rootView, ViewTypeDate, layout, rootlayout,
          rowDashline, rowDate, rowTextView, rowType);
    }
    // If rowDashline is missing, ViewTypeDate and layout were already found, but the message names
    // only rowDashline. rootlayout can never be the reported id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
