/*
 * Gives typed access to a layout made of a title text view and a DragListView under a
 * ConstraintLayout root. Inflate creates the tree and bind fills both fields. Bind throws a
 * NullPointerException naming the missing ID if either child cannot be found, so a returned
 * binding always has both.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;
import com.woxthebox.draglistview.DragListView;

public final class BearRightsettingWidgetListviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView draglistTitle;

  @NonNull
  public final DragListView draglistView;

  private BearRightsettingWidgetListviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView draglistTitle, @NonNull DragListView draglistView) {
    this.rootView = rootView;
    this.draglistTitle = draglistTitle;
    this.draglistView = draglistView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearRightsettingWidgetListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearRightsettingWidgetListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, taking layout params from the parent if one is given. It is
    // attached through addView, and that call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bear_rightsetting_widget_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearRightsettingWidgetListviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the error path can report which view was missing.
    int id;
    // Both lookups must succeed to reach the constructor. If the title is missing, the list is
    // never searched, and the title's ID is reported.
    missingId: {
      id = R.id.draglistTitle;
      AppCompatTextView draglistTitle = ViewBindings.findChildViewById(rootView, id);
      if (draglistTitle == null) {
        break missingId;
      }

      id = R.id.draglistView;
      DragListView draglistView = ViewBindings.findChildViewById(rootView, id);
      if (draglistView == null) {
        break missingId;
      }

      return new BearRightsettingWidgetListviewBinding((ConstraintLayout) rootView, draglistTitle,
          draglistView);
    }
    // Turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
