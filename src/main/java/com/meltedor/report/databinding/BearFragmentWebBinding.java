/*
 * Binds the bear_fragment_web layout. Its ConstraintLayout root holds the project's
 * BearNoSuggestionsWebview, a ProgressBar, a ConstraintLayout named ViewWeberror, an ImageView and
 * two TextViews. bind looks up the six children in declaration order and returns the binding only
 * if all are found; otherwise it throws a NullPointerException naming the first missing id. The
 * fields are final and set once, so none is null once built.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;
import com.meltedor.report.utility.BearNoSuggestionsWebview;

public final class BearFragmentWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout found by id below the root; it is a different object from rootView.
   */
  @NonNull
  public final ConstraintLayout ViewWeberror;

  @NonNull
  public final ImageView imgWeberror;

  /**
   * Typed as the project's BearNoSuggestionsWebview, so a plain WebView under R.id.myWebview makes
   * bind throw ClassCastException, not the missing-view error.
   */
  @NonNull
  public final BearNoSuggestionsWebview myWebview;

  @NonNull
  public final ProgressBar proBarLoging;

  @NonNull
  public final TextView txtWeberror;

  @NonNull
  public final TextView txtWeberrorMsg;

  private BearFragmentWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ViewWeberror, @NonNull ImageView imgWeberror,
      @NonNull BearNoSuggestionsWebview myWebview, @NonNull ProgressBar proBarLoging,
      @NonNull TextView txtWeberror, @NonNull TextView txtWeberrorMsg) {
    this.rootView = rootView;
    this.ViewWeberror = ViewWeberror;
    this.imgWeberror = imgWeberror;
    this.myWebview = myWebview;
    this.proBarLoging = proBarLoging;
    this.txtWeberror = txtWeberror;
    this.txtWeberrorMsg = txtWeberrorMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearFragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearFragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root; attaching happens by hand
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.bear_fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearFragmentWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      // The lookup order is ViewWeberror, imgWeberror, myWebview, proBarLoging, txtWeberror,
      // txtWeberrorMsg. If both imgWeberror and txtWeberror were absent, only imgWeberror would be
      // named.
      id = R.id.ViewWeberror;
      ConstraintLayout ViewWeberror = ViewBindings.findChildViewById(rootView, id);
      if (ViewWeberror == null) {
        break missingId;
      }

      id = R.id.imgWeberror;
      ImageView imgWeberror = ViewBindings.findChildViewById(rootView, id);
      if (imgWeberror == null) {
        break missingId;
      }

      id = R.id.myWebview;
      BearNoSuggestionsWebview myWebview = ViewBindings.findChildViewById(rootView, id);
      if (myWebview == null) {
        break missingId;
      }

      id = R.id.proBarLoging;
      ProgressBar proBarLoging = ViewBindings.findChildViewById(rootView, id);
      if (proBarLoging == null) {
        break missingId;
      }

      id = R.id.txtWeberror;
      TextView txtWeberror = ViewBindings.findChildViewById(rootView, id);
      if (txtWeberror == null) {
        break missingId;
      }

      id = R.id.txtWeberrorMsg;
      TextView txtWeberrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtWeberrorMsg == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new BearFragmentWebBinding((ConstraintLayout) rootView, ViewWeberror, imgWeberror,
          myWebview, proBarLoging, txtWeberror, txtWeberrorMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
