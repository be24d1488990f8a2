/*
 * Binds the views of the bear_alarm_dialog layout, which has a ConstraintLayout root, to typed
 * final fields so callers can fill and wire them directly. Either inflate overload inflates the
 * layout and hands its root to bind. bind looks up each required child in a fixed order and throws
 * at the first one absent. Only a complete set of views reaches the private constructor, so no
 * field of a built binding is null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearAlarmDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSure;

  /**
   * This is the root view itself, not a child, and holds the same reference as rootView.
   */
  @NonNull
  public final ConstraintLayout clayoutAlarm;

  @NonNull
  public final AppCompatImageView txtAlarmIcon;

  @NonNull
  public final AppCompatTextView txtAlarmMsg;

  @NonNull
  public final AppCompatTextView txtAlarmName;

  @NonNull
  public final AppCompatTextView txtAlarmSoundmsg;

  @NonNull
  public final AppCompatTextView txtAlarmTitle;

  @NonNull
  public final ConstraintLayout viewAlarmIcon;

  @NonNull
  public final ConstraintLayout viewAlarmName;

  private BearAlarmDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnSure,
      @NonNull ConstraintLayout clayoutAlarm, @NonNull AppCompatImageView txtAlarmIcon,
      @NonNull AppCompatTextView txtAlarmMsg, @NonNull AppCompatTextView txtAlarmName,
      @NonNull AppCompatTextView txtAlarmSoundmsg, @NonNull AppCompatTextView txtAlarmTitle,
      @NonNull ConstraintLayout viewAlarmIcon, @NonNull ConstraintLayout viewAlarmName) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.clayoutAlarm = clayoutAlarm;
    this.txtAlarmIcon = txtAlarmIcon;
    this.txtAlarmMsg = txtAlarmMsg;
    this.txtAlarmName = txtAlarmName;
    this.txtAlarmSoundmsg = txtAlarmSoundmsg;
    this.txtAlarmTitle = txtAlarmTitle;
    this.viewAlarmIcon = viewAlarmIcon;
    this.viewAlarmName = viewAlarmName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearAlarmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearAlarmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root parent's layout params before the
    // optional manual add. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.bear_alarm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearAlarmDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups stop at the first miss, so each call reports at most one missing id. For example,
      // if btnSure is present and txt_alarm_icon is absent, id ends as R.id.txt_alarm_icon and the
      // message names that entry.
      id = R.id.btnSure;
      AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only below the
      // root. This cast sits after the btnSure lookup, so a missing btnSure is reported before a
      // root of the wrong type raises ClassCastException.
      ConstraintLayout clayoutAlarm = (ConstraintLayout) rootView;

      id = R.id.txt_alarm_icon;
      // The assignment fixes the generic return type. A view with this id that is not an
      // AppCompatImageView fails with ClassCastException here rather than with the missing-view
      // exception.
      AppCompatImageView txtAlarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmIcon == null) {
        break missingId;
      }

      id = R.id.txt_alarm_msg;
      AppCompatTextView txtAlarmMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmMsg == null) {
        break missingId;
      }

      id = R.id.txt_alarm_name;
      AppCompatTextView txtAlarmName = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmName == null) {
        break missingId;
      }

      id = R.id.txt_alarm_soundmsg;
      AppCompatTextView txtAlarmSoundmsg = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmSoundmsg == null) {
        break missingId;
      }

      id = R.id.txt_alarm_title;
      AppCompatTextView txtAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmTitle == null) {
        break missingId;
      }

      id = R.id.view_alarm_icon;
      ConstraintLayout viewAlarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewAlarmIcon == null) {
        break missingId;
      }

      id = R.id.view_alarm_name;
      ConstraintLayout viewAlarmName = ViewBindings.findChildViewById(rootView, id);
      if (viewAlarmName == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as clayoutAlarm. The remaining arguments must
      // follow the constructor's parameter order.
      return new BearAlarmDialogBinding((ConstraintLayout) rootView, btnSure, clayoutAlarm,
          txtAlarmIcon, txtAlarmMsg, txtAlarmName, txtAlarmSoundmsg, txtAlarmTitle, viewAlarmIcon,
          viewAlarmName);
    }
    // This code runs only after a break. getResourceName turns the id held at that moment into its
    // full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
