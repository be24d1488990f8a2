/*
 * Binds a dialog layout whose root is a LinearLayout to typed references for a ListView, a title
 * row, two image views and the root itself. Inflate creates the tree and bind fills the fields.
 * Three of the children must be found by ID, and bind throws on the first missing one.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearTownDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView TownListView;

  @NonNull
  public final LinearLayout TownRootLayout;

  @NonNull
  public final LinearLayout TownTitleLayout;

  @NonNull
  public final ImageView imgTownClose;

  @NonNull
  public final ImageView imgTownIcon;

  /**
   * Both rootView and TownRootLayout receive the same object, because bind passes the root view
   * for each.
   */
  private BearTownDialogBinding(@NonNull LinearLayout rootView, @NonNull ListView TownListView,
      @NonNull LinearLayout TownRootLayout, @NonNull LinearLayout TownTitleLayout,
      @NonNull ImageView imgTownClose, @NonNull ImageView imgTownIcon) {
    this.rootView = rootView;
    this.TownListView = TownListView;
    this.TownRootLayout = TownRootLayout;
    this.TownTitleLayout = TownTitleLayout;
    this.imgTownClose = imgTownClose;
    this.imgTownIcon = imgTownIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearTownDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearTownDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies only layout params. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bear_town_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearTownDialogBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being searched, so the error path can name the view that was absent.
    int id;
    missingId: {
      id = R.id.TownListView;
      ListView TownListView = ViewBindings.findChildViewById(rootView, id);
      if (TownListView == null) {
        break missingId;
      }

      // The root itself serves as this field, so it needs no lookup or missing-ID check. The cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout TownRootLayout = (LinearLayout) rootView;

      // The resource ID spelled TownTitle_layout is bound to the field TownTitleLayout.
      id = R.id.TownTitle_layout;
      LinearLayout TownTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (TownTitleLayout == null) {
        break missingId;
      }

      id = R.id.imgTownClose;
      ImageView imgTownClose = ViewBindings.findChildViewById(rootView, id);
      if (imgTownClose == null) {
        break missingId;
      }

      id = R.id.imgTownIcon;
      ImageView imgTownIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTownIcon == null) {
        break missingId;
      }

      return new BearTownDialogBinding((LinearLayout) rootView, TownListView, TownRootLayout,
          TownTitleLayout, imgTownClose, imgTownIcon);
    }
    // Converts the failing ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
