/*
 * Binds the bear_msg_alertlist layout: a ConstraintLayout root holding an AppCompatButton btnSure,
 * a RecyclerView recyclerViewAlretList and a TextView txtAlertTitle. inflate builds the views and
 * hands the root to bind. bind finds the three by id in that order and throws for the first one
 * that is absent.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearMsgAlertlistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSure;

  /**
   * Only the view reference is stored; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewAlretList;

  @NonNull
  public final TextView txtAlertTitle;

  private BearMsgAlertlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSure, @NonNull RecyclerView recyclerViewAlretList,
      @NonNull TextView txtAlertTitle) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.recyclerViewAlretList = recyclerViewAlretList;
    this.txtAlertTitle = txtAlertTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearMsgAlertlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no container, so the root gets no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearMsgAlertlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root. Manual attachment below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bear_msg_alertlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearMsgAlertlistBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.btnSure;
      AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.recyclerViewAlretList;
      // A view with this id that is not a RecyclerView throws ClassCastException on assignment
      // instead of producing null.
      RecyclerView recyclerViewAlretList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAlretList == null) {
        break missingId;
      }

      id = R.id.txtAlertTitle;
      TextView txtAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtAlertTitle == null) {
        break missingId;
      }

      // Constructed only after all three lookups succeed; the root cast still requires a
      // ConstraintLayout root.
      return new BearMsgAlertlistBinding((ConstraintLayout) rootView, btnSure, recyclerViewAlretList,
          txtAlertTitle);
    }
    // If btnSure is present but recyclerViewAlretList is not, id holds R.id.recyclerViewAlretList,
    // and the message ends with that resource name; txtAlertTitle is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
