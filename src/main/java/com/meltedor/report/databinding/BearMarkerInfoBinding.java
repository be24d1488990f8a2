/*
 * Binds the two AppCompatTextView descendants of the bear_marker_info layout, infoContent and
 * infoTitle, to final fields. inflate creates the view tree and delegates to bind. bind checks
 * infoContent first and then infoTitle, and builds the binding only when both exist under a
 * ConstraintLayout root.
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

public final class BearMarkerInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView infoContent;

  @NonNull
  public final AppCompatTextView infoTitle;

  private BearMarkerInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView infoContent, @NonNull AppCompatTextView infoTitle) {
    this.rootView = rootView;
    this.infoContent = infoContent;
    this.infoTitle = infoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearMarkerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearMarkerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself rather than the
    // parent. That root is what bind and getRoot then use, whether or not it is added to the
    // parent below.
    View root = inflater.inflate(R.layout.bear_marker_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearMarkerInfoBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.infoContent;
      // The lookup's type comes from this local; a view with this id but another class throws
      // ClassCastException on assignment.
      AppCompatTextView infoContent = ViewBindings.findChildViewById(rootView, id);
      if (infoContent == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      AppCompatTextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a top element other than ConstraintLayout fails here
      // with ClassCastException.
      return new BearMarkerInfoBinding((ConstraintLayout) rootView, infoContent, infoTitle);
    }
    // Because infoContent is checked first, a layout missing both views reports infoContent.
    // infoTitle is named only when infoContent is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
