/*
 * Binds the bear_fragment_widget_rain layout: a LinearLayout root holding four TextViews. Both
 * inflate overloads end in bind. bind checks the four ids in order and then builds the binding, or
 * throws a NullPointerException naming the first missing id. The fields are final and set once
 * through the private constructor, so none is null once built.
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

public final class BearFragmentWidgetRainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first; the bind order is txtRainNextOneHr, txtRainOneHr, txtRainTenMin,
   * txtRainTwofourHr, which is also the order of the constructor parameters.
   */
  @NonNull
  public final TextView txtRainNextOneHr;

  @NonNull
  public final TextView txtRainOneHr;

  @NonNull
  public final TextView txtRainTenMin;

  @NonNull
  public final TextView txtRainTwofourHr;

  private BearFragmentWidgetRainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtRainNextOneHr, @NonNull TextView txtRainOneHr,
      @NonNull TextView txtRainTenMin, @NonNull TextView txtRainTwofourHr) {
    this.rootView = rootView;
    this.txtRainNextOneHr = txtRainNextOneHr;
    this.txtRainOneHr = txtRainOneHr;
    this.txtRainTenMin = txtRainTenMin;
    this.txtRainTwofourHr = txtRainTwofourHr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearFragmentWidgetRainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout params are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearFragmentWidgetRainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.bear_fragment_widget_rain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearFragmentWidgetRainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      // If only txtRainTenMin is absent, the first two lookups succeed, id becomes
      // R.id.txtRainTenMin, the break fires, and txtRainTwofourHr is never looked up.
      id = R.id.txtRainNextOneHr;
      TextView txtRainNextOneHr = ViewBindings.findChildViewById(rootView, id);
      if (txtRainNextOneHr == null) {
        break missingId;
      }

      id = R.id.txtRainOneHr;
      TextView txtRainOneHr = ViewBindings.findChildViewById(rootView, id);
      if (txtRainOneHr == null) {
        break missingId;
      }

      id = R.id.txtRainTenMin;
      TextView txtRainTenMin = ViewBindings.findChildViewById(rootView, id);
      if (txtRainTenMin == null) {
        break missingId;
      }

      id = R.id.txtRainTwofourHr;
      TextView txtRainTwofourHr = ViewBindings.findChildViewById(rootView, id);
      if (txtRainTwofourHr == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new BearFragmentWidgetRainBinding((LinearLayout) rootView, txtRainNextOneHr,
          txtRainOneHr, txtRainTenMin, txtRainTwofourHr);
    }
    // Resolves the failing int id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
