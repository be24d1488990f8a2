/*
 * Binds a dialog layout with a ConstraintLayout root to typed references for its four required
 * children: an error container, a WebView, an error image and an error text view. Inflate creates
 * the view tree and bind finds each child by ID in a fixed order. Bind returns a binding only when
 * all four are present and otherwise throws, naming the first missing ID.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearWebviewAlertdialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ViewDialogWeberror;

  @NonNull
  public final WebView dialogWebview;

  @NonNull
  public final ImageView imgDialogWeberror;

  @NonNull
  public final TextView txtDialogWeberror;

  /**
   * Private so that every instance comes from bind, which has already confirmed that each view
   * exists.
   */
  private BearWebviewAlertdialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ViewDialogWeberror, @NonNull WebView dialogWebview,
      @NonNull ImageView imgDialogWeberror, @NonNull TextView txtDialogWeberror) {
    this.rootView = rootView;
    this.ViewDialogWeberror = ViewDialogWeberror;
    this.dialogWebview = dialogWebview;
    this.imgDialogWeberror = imgDialogWeberror;
    this.txtDialogWeberror = txtDialogWeberror;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearWebviewAlertdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearWebviewAlertdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params at this step. Attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bear_webview_alertdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearWebviewAlertdialogBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a failed lookup leaves it holding the ID that was not found.
    int id;
    // Any missing view breaks to the exception below and the constructor is skipped. With
    // dialogWebview and txtDialogWeberror both absent, dialogWebview is reported because it is
    // searched first.
    missingId: {
      id = R.id.ViewDialogWeberror;
      ConstraintLayout ViewDialogWeberror = ViewBindings.findChildViewById(rootView, id);
      if (ViewDialogWeberror == null) {
        break missingId;
      }

      id = R.id.dialogWebview;
      WebView dialogWebview = ViewBindings.findChildViewById(rootView, id);
      if (dialogWebview == null) {
        break missingId;
      }

      id = R.id.imgDialogWeberror;
      ImageView imgDialogWeberror = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogWeberror == null) {
        break missingId;
      }

      id = R.id.txtDialogWeberror;
      TextView txtDialogWeberror = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogWeberror == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BearWebviewAlertdialogBinding((ConstraintLayout) rootView, ViewDialogWeberror,
          dialogWebview, imgDialogWeberror, txtDialogWeberror);
    }
    // The resource name in package:type/entry form makes the exception identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
