/*
 * Binds the bear_fragment_widget_map layout, whose root is a LinearLayout. It gives typed access
 * to a nested LinearLayout, two AppCompatButtons, a FragmentContainerView, an ImageView and a
 * TextView. The inflate overloads feed bind. bind looks up the six ids in order and either builds
 * the binding or throws a NullPointerException naming the first id that is missing. Because the
 * root is a LinearLayout, both getRoot and the cast in bind use that type.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearFragmentWidgetMapBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match this layout's root; bind casts the incoming view to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A second LinearLayout found by id; it is separate from rootView.
   */
  @NonNull
  public final LinearLayout ViewbtnArPath;

  @NonNull
  public final AppCompatButton btnArAnnNoPath;

  @NonNull
  public final AppCompatButton btnArSortPath;

  /**
   * Bound to R.id.fragment_widget_map; the field name drops the underscores and capitalises the
   * letter after each.
   */
  @NonNull
  public final FragmentContainerView fragmentWidgetMap;

  @NonNull
  public final ImageView imgMylocation;

  @NonNull
  public final TextView txtMylocation;

  private BearFragmentWidgetMapBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ViewbtnArPath, @NonNull AppCompatButton btnArAnnNoPath,
      @NonNull AppCompatButton btnArSortPath, @NonNull FragmentContainerView fragmentWidgetMap,
      @NonNull ImageView imgMylocation, @NonNull TextView txtMylocation) {
    this.rootView = rootView;
    this.ViewbtnArPath = ViewbtnArPath;
    this.btnArAnnNoPath = btnArAnnNoPath;
    this.btnArSortPath = btnArSortPath;
    this.fragmentWidgetMap = fragmentWidgetMap;
    this.imgMylocation = imgMylocation;
    this.txtMylocation = txtMylocation;
  }

  /**
   * The covariant return hands callers a LinearLayout with no cast, while still meeting
   * ViewBinding's View-returning getRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearFragmentWidgetMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearFragmentWidgetMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root instead of the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.bear_fragment_widget_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearFragmentWidgetMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      // The lookup order is ViewbtnArPath, btnArAnnNoPath, btnArSortPath, fragment_widget_map,
      // imgMylocation, txtMylocation.
      id = R.id.ViewbtnArPath;
      LinearLayout ViewbtnArPath = ViewBindings.findChildViewById(rootView, id);
      if (ViewbtnArPath == null) {
        break missingId;
      }

      id = R.id.btnArAnnNoPath;
      AppCompatButton btnArAnnNoPath = ViewBindings.findChildViewById(rootView, id);
      if (btnArAnnNoPath == null) {
        break missingId;
      }

      id = R.id.btnArSortPath;
      AppCompatButton btnArSortPath = ViewBindings.findChildViewById(rootView, id);
      if (btnArSortPath == null) {
        break missingId;
      }

      // If this view is absent, id is R.id.fragment_widget_map at the break, so the message names
      // it, and imgMylocation and txtMylocation are never looked up.
      id = R.id.fragment_widget_map;
      FragmentContainerView fragmentWidgetMap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWidgetMap == null) {
        break missingId;
      }

      id = R.id.imgMylocation;
      ImageView imgMylocation = ViewBindings.findChildViewById(rootView, id);
      if (imgMylocation == null) {
        break missingId;
      }

      id = R.id.txtMylocation;
      TextView txtMylocation = ViewBindings.findChildViewById(rootView, id);
      if (txtMylocation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new BearFragmentWidgetMapBinding((LinearLayout) rootView, ViewbtnArPath, btnArAnnNoPath,
          btnArSortPath, fragmentWidgetMap, imgMylocation, txtMylocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
