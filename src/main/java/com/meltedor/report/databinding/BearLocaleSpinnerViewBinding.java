/*
 * Wraps the bear_locale_spinner_view layout, whose only required descendant is the
 * AppCompatTextView with id txtTitle. inflate creates the views and calls bind. bind either
 * returns a binding holding the ConstraintLayout root and that text view, or throws naming the
 * missing id.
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

public final class BearLocaleSpinnerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtTitle;

  private BearLocaleSpinnerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearLocaleSpinnerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearLocaleSpinnerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters; adding to it happens
    // afterwards and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bear_locale_spinner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearLocaleSpinnerViewBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.txtTitle;
      // Searches the descendants of rootView. A view with this id that is not an AppCompatTextView
      // makes the assignment throw ClassCastException rather than yield null.
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casts the root without checking, so a layout whose top element is not a ConstraintLayout
      // fails here.
      return new BearLocaleSpinnerViewBinding((ConstraintLayout) rootView, txtTitle);
    }
    // Reached only through the break, so id is always the txtTitle id at this point and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
