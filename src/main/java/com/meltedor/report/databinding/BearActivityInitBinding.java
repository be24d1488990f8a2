/*
 * Binds the views of the bear_activity_init layout to typed final fields so that callers need no
 * lookups of their own. Either inflate overload builds the layout and passes its root to bind.
 * bind fetches each required child by id in a fixed order and calls the private constructor only
 * after every one is found, so an instance never holds a missing view.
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

public final class BearActivityInitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView txtLanguage;

  @NonNull
  public final AppCompatTextView txtVerson;

  private BearActivityInitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView txtLanguage,
      @NonNull AppCompatTextView txtVerson) {
    this.rootView = rootView;
    this.container = container;
    this.txtLanguage = txtLanguage;
    this.txtVerson = txtVerson;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearActivityInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearActivityInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params from parent
    // without adding it. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.bear_activity_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearActivityInitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing child can be reported.
      // ViewBindings.findChildViewById searches only below the root, so the root could not be
      // found by id anyway.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.txtLanguage;
      AppCompatTextView txtLanguage = ViewBindings.findChildViewById(rootView, id);
      if (txtLanguage == null) {
        break missingId;
      }

      id = R.id.txtVerson;
      AppCompatTextView txtVerson = ViewBindings.findChildViewById(rootView, id);
      if (txtVerson == null) {
        break missingId;
      }

      return new BearActivityInitBinding((ConstraintLayout) rootView, container, txtLanguage,
          txtVerson);
    }
    // If txtLanguage is found but txtVerson is not, id ends as R.id.txtVerson. The message then
    // carries that id's full package:id/txtVerson resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
