/*
 * Binds a dialog layout with a ConstraintLayout root to typed references for its six required
 * children: two container layouts, close and confirm buttons, a ListView and a title text view.
 * Inflate creates the tree and bind checks that every child exists before building the binding. A
 * failed lookup throws a NullPointerException carrying the resource name of the first missing ID,
 * so no binding exists with null fields.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearSpinnerAlertdialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ButtomView;

  @NonNull
  public final ConstraintLayout ContentView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final ListView lvDataView;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Private. Bind is its only caller, and bind passes views that are already known to be non-null.
   */
  private BearSpinnerAlertdialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ButtomView, @NonNull ConstraintLayout ContentView,
      @NonNull AppCompatButton btnClose, @NonNull AppCompatButton btnSure,
      @NonNull ListView lvDataView, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.ButtomView = ButtomView;
    this.ContentView = ContentView;
    this.btnClose = btnClose;
    this.btnSure = btnSure;
    this.lvDataView = lvDataView;
    this.txtTitle = txtTitle;
  }

  /**
   * Returned as ConstraintLayout rather than View, so callers can use the concrete type directly.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearSpinnerAlertdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearSpinnerAlertdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here. Attaching is done by addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bear_spinner_alertdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearSpinnerAlertdialogBinding bind(@NonNull View rootView) {
    // Always holds the ID being searched, so after a break it is the ID that failed.
    int id;
    // Lookups run in field order and the first failure ends the block. With lvDataView and
    // txtTitle both absent, lvDataView is the one reported.
    missingId: {
      id = R.id.ButtomView;
      ConstraintLayout ButtomView = ViewBindings.findChildViewById(rootView, id);
      if (ButtomView == null) {
        break missingId;
      }

      id = R.id.ContentView;
      ConstraintLayout ContentView = ViewBindings.findChildViewById(rootView, id);
      if (ContentView == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSure;
      AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.lvDataView;
      ListView lvDataView = ViewBindings.findChildViewById(rootView, id);
      if (lvDataView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new BearSpinnerAlertdialogBinding((ConstraintLayout) rootView, ButtomView, ContentView,
          btnClose, btnSure, lvDataView, txtTitle);
    }
    // The resource name gives the exception a readable ID in place of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
