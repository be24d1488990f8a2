/*
 * Binds the bear_msg_alertlistitem layout, which holds the views btnOpenLink, guline, txtDate,
 * txtMsg and txtTitle under a ConstraintLayout root. inflate creates the tree and calls bind. bind
 * resolves the five ids in that order and returns a binding only when each is found; otherwise it
 * throws a NullPointerException naming the first missing id. Calling the parent-taking inflate
 * with attachToParent false gives the root layout parameters for that parent while leaving it
 * unattached.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearMsgAlertlistitemBinding implements ViewBinding {
  /**
   * Private root; getRoot returns this same instance on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnOpenLink;

  /**
   * A Guideline, yet it is looked up and required like the text views, so removing it from the
   * layout breaks bind.
   */
  @NonNull
  public final Guideline guline;

  @NonNull
  public final AppCompatTextView txtDate;

  @NonNull
  public final AppCompatTextView txtMsg;

  @NonNull
  public final AppCompatTextView txtTitle;

  private BearMsgAlertlistitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnOpenLink, @NonNull Guideline guline,
      @NonNull AppCompatTextView txtDate, @NonNull AppCompatTextView txtMsg,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnOpenLink = btnOpenLink;
    this.guline = guline;
    this.txtDate = txtDate;
    this.txtMsg = txtMsg;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearMsgAlertlistitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearMsgAlertlistitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters here. The explicit addView below runs
    // only for attachToParent true and throws NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.bear_msg_alertlistitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearMsgAlertlistitemBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.btnOpenLink;
      // Searches the descendants of rootView. A matching id whose view is not an AppCompatTextView
      // makes the assignment throw ClassCastException.
      AppCompatTextView btnOpenLink = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenLink == null) {
        break missingId;
      }

      id = R.id.guline;
      Guideline guline = ViewBindings.findChildViewById(rootView, id);
      if (guline == null) {
        break missingId;
      }

      id = R.id.txtDate;
      AppCompatTextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtMsg;
      AppCompatTextView txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Every argument is non-null at this point because each failed lookup left the block through
      // the break.
      return new BearMsgAlertlistitemBinding((ConstraintLayout) rootView, btnOpenLink, guline,
          txtDate, txtMsg, txtTitle);
    }
    // Only one id is ever reported. With txtDate and txtTitle both absent, the checks stop at
    // txtDate, so id holds R.id.txtDate and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
