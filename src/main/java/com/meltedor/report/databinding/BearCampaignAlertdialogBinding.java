/*
 * Binds the bear_campaign_alertdialog layout: a ConstraintLayout root, two container layouts, two
 * AppCompatButtons, an AppCompatImageView and a ContentLoadingProgressBar. bind finds the six
 * children by id and also exposes the root a second time as TopParentView. A binding is returned
 * only when every lookup succeeds; otherwise a NullPointerException names the first id not found.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearCampaignAlertdialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ButtomView;

  @NonNull
  public final ConstraintLayout ContentView;

  /**
   * Same object as rootView: it is the root cast to ConstraintLayout, not a separate child.
   */
  @NonNull
  public final ConstraintLayout TopParentView;

  @NonNull
  public final AppCompatButton btnOpen;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatImageView imgContent;

  @NonNull
  public final ContentLoadingProgressBar imgContentProgressBar;

  private BearCampaignAlertdialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ButtomView, @NonNull ConstraintLayout ContentView,
      @NonNull ConstraintLayout TopParentView, @NonNull AppCompatButton btnOpen,
      @NonNull AppCompatButton btnSure, @NonNull AppCompatImageView imgContent,
      @NonNull ContentLoadingProgressBar imgContentProgressBar) {
    this.rootView = rootView;
    this.ButtomView = ButtomView;
    this.ContentView = ContentView;
    this.TopParentView = TopParentView;
    this.btnOpen = btnOpen;
    this.btnSure = btnSure;
    this.imgContent = imgContent;
    this.imgContentProgressBar = imgContentProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearCampaignAlertdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearCampaignAlertdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the view is added to parent, and passing true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.bear_campaign_alertdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearCampaignAlertdialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in id.
    int id;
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

      // TopParentView is taken from the root without a lookup and after the first two checks, so a
      // missing ButtomView or ContentView is reported before this cast can throw
      // ClassCastException.
      ConstraintLayout TopParentView = (ConstraintLayout) rootView;

      id = R.id.btnOpen;
      AppCompatButton btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btnSure;
      AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.imgContent;
      AppCompatImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.imgContentProgressBar;
      // As with every lookup here, the declared type is applied to the found view, so if this id
      // is on a different widget class a ClassCastException is thrown instead of reaching the null
      // check.
      ContentLoadingProgressBar imgContentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imgContentProgressBar == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the binding holds the root both as rootView
      // and as TopParentView.
      return new BearCampaignAlertdialogBinding((ConstraintLayout) rootView, ButtomView,
          ContentView, TopParentView, btnOpen, btnSure, imgContent, imgContentProgressBar);
    }
    // Only one id is ever named: with btnOpen and btnSure both absent, the search stops at btnOpen
    // and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
