/*
 * Binds the bear_appwidget_town layout. inflate builds the view tree and passes its root to bind,
 * which finds four TextViews by id and stores them with the root in final fields. The root is used
 * twice, as rootView and as viewAppWidgetWeather, so it must be a LinearLayout. bind stops at the
 * first absent child and throws a NullPointerException that names its id.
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

public final class BearAppwidgetTownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTownName;

  @NonNull
  public final TextView tvTownTemperature;

  @NonNull
  public final TextView tvTownTime;

  @NonNull
  public final TextView tvTownWeather;

  @NonNull
  public final LinearLayout viewAppWidgetWeather;

  private BearAppwidgetTownBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTownName,
      @NonNull TextView tvTownTemperature, @NonNull TextView tvTownTime,
      @NonNull TextView tvTownWeather, @NonNull LinearLayout viewAppWidgetWeather) {
    this.rootView = rootView;
    this.tvTownName = tvTownName;
    this.tvTownTemperature = tvTownTemperature;
    this.tvTownTime = tvTownTime;
    this.tvTownWeather = tvTownWeather;
    this.viewAppWidgetWeather = viewAppWidgetWeather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearAppwidgetTownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearAppwidgetTownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root. When attaching is
    // requested, addView does it, and it throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.bear_appwidget_town, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearAppwidgetTownBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; a missing view breaks out to the error below.
    int id;
    missingId: {
      // Checked in the order name, temperature, time, weather. If several are absent, only the
      // first in this order is reported.
      id = R.id.tvTownName;
      TextView tvTownName = ViewBindings.findChildViewById(rootView, id);
      if (tvTownName == null) {
        break missingId;
      }

      id = R.id.tvTownTemperature;
      TextView tvTownTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTownTemperature == null) {
        break missingId;
      }

      id = R.id.tvTownTime;
      TextView tvTownTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTownTime == null) {
        break missingId;
      }

      id = R.id.tvTownWeather;
      TextView tvTownWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvTownWeather == null) {
        break missingId;
      }

      // viewAppWidgetWeather is the root itself, not a child found by id, because
      // findChildViewById does not search the root. The cast throws ClassCastException for a root
      // that is not a LinearLayout.
      LinearLayout viewAppWidgetWeather = (LinearLayout) rootView;

      return new BearAppwidgetTownBinding((LinearLayout) rootView, tvTownName, tvTownTemperature,
          tvTownTime, tvTownWeather, viewAppWidgetWeather);
    }
    // When control arrives here by break, id still holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
