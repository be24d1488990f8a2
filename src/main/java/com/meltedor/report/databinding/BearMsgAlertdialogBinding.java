/*
 * Collects the nine required views of the bear_msg_alertdialog layout into final fields of one
 * binding object: two ConstraintLayout containers, four text views, an image view, a button and a
 * Guideline. inflate creates the layout and passes the root to bind. bind looks each view up in
 * declaration order and calls the private constructor only after all nine are found. A missing
 * view stops the lookups at once and becomes a NullPointerException naming its resource; a root
 * that is not a ConstraintLayout fails on the cast.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearMsgAlertdialogBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; every other field refers to a view beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ButtomView;

  @NonNull
  public final ConstraintLayout ContentView;

  /**
   * Typed as AppCompatTextView rather than a button, so only text view methods are available on it
   * without a cast.
   */
  @NonNull
  public final AppCompatTextView btnOpenLink;

  @NonNull
  public final AppCompatImageView btnOpenTTS;

  @NonNull
  public final AppCompatButton btnSure;

  /**
   * A Guideline is still a view in the tree, so it must be present like the others or bind fails.
   */
  @NonNull
  public final Guideline guline;

  @NonNull
  public final AppCompatTextView txtDate;

  @NonNull
  public final AppCompatTextView txtMsg;

  @NonNull
  public final AppCompatTextView txtTitle;

  private BearMsgAlertdialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ButtomView, @NonNull ConstraintLayout ContentView,
      @NonNull AppCompatTextView btnOpenLink, @NonNull AppCompatImageView btnOpenTTS,
      @NonNull AppCompatButton btnSure, @NonNull Guideline guline, @NonNull AppCompatTextView txtDate,
      @NonNull AppCompatTextView txtMsg, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.ButtomView = ButtomView;
    this.ContentView = ContentView;
    this.btnOpenLink = btnOpenLink;
    this.btnOpenTTS = btnOpenTTS;
    this.btnSure = btnSure;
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
  public static BearMsgAlertdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes are not applied, and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearMsgAlertdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attaching is done manually
    // afterwards, and calling addView on a null parent throws when attachToParent is true.
    View root = inflater.inflate(R.layout.bear_msg_alertdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearMsgAlertdialogBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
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

      id = R.id.btnOpenLink;
      // The lookup is typed by this local. If the view with id btnOpenLink is not an
      // AppCompatTextView, the assignment throws ClassCastException instead of reaching the null
      // check.
      AppCompatTextView btnOpenLink = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenLink == null) {
        break missingId;
      }

      id = R.id.btnOpenTTS;
      AppCompatImageView btnOpenTTS = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenTTS == null) {
        break missingId;
      }

      id = R.id.btnSure;
      AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.guline;
      // Found by id like any other child, so a Guideline missing from the layout reports guline
      // through the same path.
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

      // Reached only when all nine lookups returned non-null; the root cast is the last step that
      // can still fail.
      return new BearMsgAlertdialogBinding((ConstraintLayout) rootView, ButtomView, ContentView,
          btnOpenLink, btnOpenTTS, btnSure, guline, txtDate, txtMsg, txtTitle);
    }
    // The check order decides the message. With btnSure and txtMsg both absent, the block exits at
    // btnSure, so id holds R.id.btnSure and only that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
