/*
 * Binds a single-row layout with a LinearLayout root to its one required text view. Inflate
 * creates the row and bind finds the text view, throwing with the resource name when it is absent.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearTowndialogTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView rowTextView;

  private BearTowndialogTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView rowTextView) {
    this.rootView = rootView;
    this.rowTextView = rowTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearTowndialogTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearTowndialogTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so a given parent supplies only layout params. The addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bear_towndialog_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearTowndialogTextviewBinding bind(@NonNull View rootView) {
    // With only one child to find, a plain if takes the place of a labeled block. The lookup and
    // the failure both concern this single ID.
    int id = R.id.rowTextView;
    AppCompatTextView rowTextView = ViewBindings.findChildViewById(rootView, id);
    if (rowTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the row's root is not a LinearLayout.
    return new BearTowndialogTextviewBinding((LinearLayout) rootView, rowTextView);
  }
}
