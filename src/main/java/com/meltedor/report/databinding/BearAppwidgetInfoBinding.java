/*
 * Gives typed access to the views of the bear_appwidget_info layout. inflate builds the view tree
 * from R.layout.bear_appwidget_info and passes its root to bind. bind looks up each required child
 * by resource id and hands them all to the private constructor, which stores them in final fields.
 * Callers then reach each child through a public field instead of calling findViewById again.
 * Lookups run in a fixed order and stop at the first missing view, which is reported by resource
 * name in a NullPointerException. The root must be a LinearLayout, because bind casts it for both
 * rootView and content.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearAppwidgetInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is non-null once the object exists, because bind calls the constructor
   * only after every lookup has succeeded.
   */
  @NonNull
  public final LinearLayout ViewTownWeatherIcon;

  @NonNull
  public final TextView centerMarqueeContent;

  @NonNull
  public final TextView centerMarqueeTitle;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView imFun1;

  @NonNull
  public final ImageView imFun2;

  @NonNull
  public final ImageView imFun3;

  @NonNull
  public final ImageView imFun4;

  @NonNull
  public final ImageView imFun5;

  @NonNull
  public final ImageView imRole;

  @NonNull
  public final ImageView imTownWeatherIcon;

  @NonNull
  public final LinearLayout rinerBottom;

  @NonNull
  public final LinearLayout rinerCenter;

  @NonNull
  public final LinearLayout rinerTop;

  @NonNull
  public final ImageView topRefreshIcon;

  @NonNull
  public final TextView topTimeContent;

  @NonNull
  public final TextView topTimeTitle;

  @NonNull
  public final TextView tvFun1;

  @NonNull
  public final TextView tvFun2;

  @NonNull
  public final TextView tvFun3;

  @NonNull
  public final TextView tvFun4;

  @NonNull
  public final TextView tvFun5;

  @NonNull
  public final TextView tvTownName;

  @NonNull
  public final TextView tvTownTemperature;

  @NonNull
  public final TextView tvTownTime;

  @NonNull
  public final TextView tvTownWeather;

  @NonNull
  public final RelativeLayout viewFun1;

  @NonNull
  public final RelativeLayout viewFun2;

  @NonNull
  public final RelativeLayout viewFun3;

  @NonNull
  public final RelativeLayout viewFun4;

  @NonNull
  public final RelativeLayout viewFun5;

  @NonNull
  public final LinearLayout viewTown;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only stores the references.
   */
  private BearAppwidgetInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ViewTownWeatherIcon, @NonNull TextView centerMarqueeContent,
      @NonNull TextView centerMarqueeTitle, @NonNull LinearLayout content,
      @NonNull ImageView imFun1, @NonNull ImageView imFun2, @NonNull ImageView imFun3,
      @NonNull ImageView imFun4, @NonNull ImageView imFun5, @NonNull ImageView imRole,
      @NonNull ImageView imTownWeatherIcon, @NonNull LinearLayout rinerBottom,
      @NonNull LinearLayout rinerCenter, @NonNull LinearLayout rinerTop,
      @NonNull ImageView topRefreshIcon, @NonNull TextView topTimeContent,
      @NonNull TextView topTimeTitle, @NonNull TextView tvFun1, @NonNull TextView tvFun2,
      @NonNull TextView tvFun3, @NonNull TextView tvFun4, @NonNull TextView tvFun5,
      @NonNull TextView tvTownName, @NonNull TextView tvTownTemperature,
      @NonNull TextView tvTownTime, @NonNull TextView tvTownWeather,
      @NonNull RelativeLayout viewFun1, @NonNull RelativeLayout viewFun2,
      @NonNull RelativeLayout viewFun3, @NonNull RelativeLayout viewFun4,
      @NonNull RelativeLayout viewFun5, @NonNull LinearLayout viewTown) {
    this.rootView = rootView;
    this.ViewTownWeatherIcon = ViewTownWeatherIcon;
    this.centerMarqueeContent = centerMarqueeContent;
    this.centerMarqueeTitle = centerMarqueeTitle;
    this.content = content;
    this.imFun1 = imFun1;
    this.imFun2 = imFun2;
    this.imFun3 = imFun3;
    this.imFun4 = imFun4;
    this.imFun5 = imFun5;
    this.imRole = imRole;
    this.imTownWeatherIcon = imTownWeatherIcon;
    this.rinerBottom = rinerBottom;
    this.rinerCenter = rinerCenter;
    this.rinerTop = rinerTop;
    this.topRefreshIcon = topRefreshIcon;
    this.topTimeContent = topTimeContent;
    this.topTimeTitle = topTimeTitle;
    this.tvFun1 = tvFun1;
    this.tvFun2 = tvFun2;
    this.tvFun3 = tvFun3;
    this.tvFun4 = tvFun4;
    this.tvFun5 = tvFun5;
    this.tvTownName = tvTownName;
    this.tvTownTemperature = tvTownTemperature;
    this.tvTownTime = tvTownTime;
    this.tvTownWeather = tvTownWeather;
    this.viewFun1 = viewFun1;
    this.viewFun2 = viewFun2;
    this.viewFun3 = viewFun3;
    this.viewFun4 = viewFun4;
    this.viewFun5 = viewFun5;
    this.viewTown = viewTown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearAppwidgetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearAppwidgetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the call returns the layout root rather than
    // parent. The parent is still passed, so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.bear_appwidget_info, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearAppwidgetInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; a missing view breaks out to the error below.
    int id;
    missingId: {
      // Ids are checked in the fixed order below, so only the first missing one is reported.
      // Example: if both imRole and viewTown are absent, the block breaks with id = R.id.imRole
      // and viewTown is never checked.
      id = R.id.ViewTownWeatherIcon;
      LinearLayout ViewTownWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ViewTownWeatherIcon == null) {
        break missingId;
      }

      id = R.id.centerMarqueeContent;
      TextView centerMarqueeContent = ViewBindings.findChildViewById(rootView, id);
      if (centerMarqueeContent == null) {
        break missingId;
      }

      id = R.id.centerMarqueeTitle;
      TextView centerMarqueeTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerMarqueeTitle == null) {
        break missingId;
      }

      // content has no lookup, because findChildViewById searches only below the root, so the root
      // itself is cast. If the root is another type, this throws ClassCastException rather than
      // the missing-view error.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.im_fun1;
      ImageView imFun1 = ViewBindings.findChildViewById(rootView, id);
      if (imFun1 == null) {
        break missingId;
      }

      id = R.id.im_fun2;
      ImageView imFun2 = ViewBindings.findChildViewById(rootView, id);
      if (imFun2 == null) {
        break missingId;
      }

      id = R.id.im_fun3;
      ImageView imFun3 = ViewBindings.findChildViewById(rootView, id);
      if (imFun3 == null) {
        break missingId;
      }

      id = R.id.im_fun4;
      ImageView imFun4 = ViewBindings.findChildViewById(rootView, id);
      if (imFun4 == null) {
        break missingId;
      }

      id = R.id.im_fun5;
      ImageView imFun5 = ViewBindings.findChildViewById(rootView, id);
      if (imFun5 == null) {
        break missingId;
      }

      id = R.id.imRole;
      ImageView imRole = ViewBindings.findChildViewById(rootView, id);
      if (imRole == null) {
        break missingId;
      }

      id = R.id.imTownWeatherIcon;
      ImageView imTownWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (imTownWeatherIcon == null) {
        break missingId;
      }

      id = R.id.riner_bottom;
      LinearLayout rinerBottom = ViewBindings.findChildViewById(rootView, id);
      if (rinerBottom == null) {
        break missingId;
      }

      id = R.id.riner_center;
      LinearLayout rinerCenter = ViewBindings.findChildViewById(rootView, id);
      if (rinerCenter == null) {
        break missingId;
      }

      id = R.id.riner_top;
      LinearLayout rinerTop = ViewBindings.findChildViewById(rootView, id);
      if (rinerTop == null) {
        break missingId;
      }

      id = R.id.topRefreshIcon;
      ImageView topRefreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (topRefreshIcon == null) {
        break missingId;
      }

      id = R.id.topTimeContent;
      TextView topTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (topTimeContent == null) {
        break missingId;
      }

      id = R.id.topTimeTitle;
      TextView topTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_fun1;
      TextView tvFun1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFun1 == null) {
        break missingId;
      }

      id = R.id.tv_fun2;
      TextView tvFun2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFun2 == null) {
        break missingId;
      }

      id = R.id.tv_fun3;
      TextView tvFun3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFun3 == null) {
        break missingId;
      }

      id = R.id.tv_fun4;
      TextView tvFun4 = ViewBindings.findChildViewById(rootView, id);
      if (tvFun4 == null) {
        break missingId;
      }

      id = R.id.tv_fun5;
      TextView tvFun5 = ViewBindings.findChildViewById(rootView, id);
      if (tvFun5 == null) {
        break missingId;
      }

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

      id = R.id.view_fun1;
      RelativeLayout viewFun1 = ViewBindings.findChildViewById(rootView, id);
      if (viewFun1 == null) {
        break missingId;
      }

      id = R.id.view_fun2;
      RelativeLayout viewFun2 = ViewBindings.findChildViewById(rootView, id);
      if (viewFun2 == null) {
        break missingId;
      }

      id = R.id.view_fun3;
      RelativeLayout viewFun3 = ViewBindings.findChildViewById(rootView, id);
      if (viewFun3 == null) {
        break missingId;
      }

      id = R.id.view_fun4;
      RelativeLayout viewFun4 = ViewBindings.findChildViewById(rootView, id);
      if (viewFun4 == null) {
        break missingId;
      }

      id = R.id.view_fun5;
      RelativeLayout viewFun5 = ViewBindings.findChildViewById(rootView, id);
      if (viewFun5 == null) {
        break missingId;
      }

      id = R.id.viewTown;
      LinearLayout viewTown = ViewBindings.findChildViewById(rootView, id);
      if (viewTown == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast again for rootView,
      // giving the same object as content.
      return new BearAppwidgetInfoBinding((LinearLayout) rootView, ViewTownWeatherIcon,
          centerMarqueeContent, centerMarqueeTitle, content, imFun1, imFun2, imFun3, imFun4, imFun5,
          imRole, imTownWeatherIcon, rinerBottom, rinerCenter, rinerTop, topRefreshIcon,
          topTimeContent, topTimeTitle, tvFun1, tvFun2, tvFun3, tvFun4, tvFun5, tvTownName,
          tvTownTemperature, tvTownTime, tvTownWeather, viewFun1, viewFun2, viewFun3, viewFun4,
          viewFun5, viewTown);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null.
    // getResourceName turns it into the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
