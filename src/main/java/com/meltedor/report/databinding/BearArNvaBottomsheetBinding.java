/*
 * Binds the bear_ar_nva_bottomsheet layout and exposes its root plus nine child views: two control
 * ImageViews, two message TextViews, a RecyclerView and four ConstraintLayout containers. It also
 * exposes BSheetView, which is the root itself. inflate builds the tree and calls bind, which
 * looks up each child by id in a fixed order and either returns a fully filled binding or throws.
 * No field can be null after construction, because bind reaches the constructor only when every
 * lookup has succeeded.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearArNvaBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, not a child, so getRoot and this field return one instance.
   */
  @NonNull
  public final ConstraintLayout BSheetView;

  @NonNull
  public final ImageView ContentNvaControlEnd;

  @NonNull
  public final ImageView ContentNvaControlStart;

  @NonNull
  public final ConstraintLayout ContentNvaEndView;

  @NonNull
  public final TextView ContentNvaMessageDistance;

  @NonNull
  public final TextView ContentNvaMessageTitle;

  @NonNull
  public final ConstraintLayout ContentNvaMessageView;

  @NonNull
  public final ConstraintLayout ContentNvaStartView;

  @NonNull
  public final RecyclerView ContentRecyclerView;

  @NonNull
  public final ConstraintLayout ContentTopView;

  private BearArNvaBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout BSheetView, @NonNull ImageView ContentNvaControlEnd,
      @NonNull ImageView ContentNvaControlStart, @NonNull ConstraintLayout ContentNvaEndView,
      @NonNull TextView ContentNvaMessageDistance, @NonNull TextView ContentNvaMessageTitle,
      @NonNull ConstraintLayout ContentNvaMessageView,
      @NonNull ConstraintLayout ContentNvaStartView,
      @NonNull RecyclerView ContentRecyclerView, @NonNull ConstraintLayout ContentTopView) {
    this.rootView = rootView;
    this.BSheetView = BSheetView;
    this.ContentNvaControlEnd = ContentNvaControlEnd;
    this.ContentNvaControlStart = ContentNvaControlStart;
    this.ContentNvaEndView = ContentNvaEndView;
    this.ContentNvaMessageDistance = ContentNvaMessageDistance;
    this.ContentNvaMessageTitle = ContentNvaMessageTitle;
    this.ContentNvaMessageView = ContentNvaMessageView;
    this.ContentNvaStartView = ContentNvaStartView;
    this.ContentRecyclerView = ContentRecyclerView;
    this.ContentTopView = ContentTopView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearArNvaBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearArNvaBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; it gets the view only when
    // attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.bear_ar_nva_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearArNvaBottomsheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in id.
    int id;
    missingId: {
      // The root doubles as BSheetView, so no lookup is done for it and it cannot trigger the
      // missing-view path; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout BSheetView = (ConstraintLayout) rootView;

      // Lookups run in this order and stop at the first null, so only one missing view is
      // reported. For example, with ContentNvaControlEnd present but ContentNvaControlStart and
      // ContentTopView both absent, the message names only ContentNvaControlStart.
      id = R.id.ContentNvaControlEnd;
      ImageView ContentNvaControlEnd = ViewBindings.findChildViewById(rootView, id);
      if (ContentNvaControlEnd == null) {
        break missingId;
      }

      id = R.id.ContentNvaControlStart;
      ImageView ContentNvaControlStart = ViewBindings.findChildViewById(rootView, id);
      if (ContentNvaControlStart == null) {
        break missingId;
      }

      id = R.id.ContentNvaEndView;
      ConstraintLayout ContentNvaEndView = ViewBindings.findChildViewById(rootView, id);
      if (ContentNvaEndView == null) {
        break missingId;
      }

      id = R.id.ContentNvaMessageDistance;
      TextView ContentNvaMessageDistance = ViewBindings.findChildViewById(rootView, id);
      if (ContentNvaMessageDistance == null) {
        break missingId;
      }

      id = R.id.ContentNvaMessageTitle;
      TextView ContentNvaMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (ContentNvaMessageTitle == null) {
        break missingId;
      }

      id = R.id.ContentNvaMessageView;
      ConstraintLayout ContentNvaMessageView = ViewBindings.findChildViewById(rootView, id);
      if (ContentNvaMessageView == null) {
        break missingId;
      }

      id = R.id.ContentNvaStartView;
      ConstraintLayout ContentNvaStartView = ViewBindings.findChildViewById(rootView, id);
      if (ContentNvaStartView == null) {
        break missingId;
      }

      id = R.id.ContentRecyclerView;
      // findChildViewById takes its return type from the assigned variable, so a view with this id
      // but of another class fails with ClassCastException rather than returning null.
      RecyclerView ContentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ContentRecyclerView == null) {
        break missingId;
      }

      id = R.id.ContentTopView;
      ConstraintLayout ContentTopView = ViewBindings.findChildViewById(rootView, id);
      if (ContentTopView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as BSheetView, and both are the same
      // ConstraintLayout.
      return new BearArNvaBottomsheetBinding((ConstraintLayout) rootView, BSheetView,
          ContentNvaControlEnd, ContentNvaControlStart, ContentNvaEndView,
          ContentNvaMessageDistance, ContentNvaMessageTitle, ContentNvaMessageView,
          ContentNvaStartView, ContentRecyclerView, ContentTopView);
    }
    // The message is built with concat, so it reads "Missing required view with ID: " followed by
    // the full name, such as package:id/ContentTopView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
