/*
 * Gives typed access to the views of the bear_fragment_home_emic layout, whose root is a
 * ConstraintLayout, so callers need no id lookups of their own. Both inflate overloads lead into
 * bind. bind looks up seventeen child views by id in a fixed order and then builds the instance,
 * or throws a NullPointerException naming the first id it could not find. Every public field is
 * final and is set once in the private constructor, so a built instance never holds a null view
 * and stays tied to one inflated tree.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;
import com.meltedor.report.utility.BearFixedScrollView;

public final class BearFragmentHomeEmicBinding implements ViewBinding {
  /**
   * The same view object that bind received, kept with its ConstraintLayout type; getRoot hands it
   * back.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the project's BearFixedScrollView; findChildViewById returns a generic type that is
   * cast on assignment, so a view of another class under this id fails with ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final BearFixedScrollView MarqueeRunMessage;

  @NonNull
  public final NestedScrollView NestedSView;

  @NonNull
  public final RelativeLayout TownView;

  @NonNull
  public final TextView TownViewDate;

  @NonNull
  public final TextView TownViewName;

  @NonNull
  public final TextView TownViewTemperature;

  @NonNull
  public final TextView TownViewTemperaturePoP;

  @NonNull
  public final TableLayout ViewTopic;

  /**
   * Bound to R.id.View_Warning; the underscore in the id is dropped in the field name, as it is
   * for View_Weather, WidgetCard_A to WidgetCard_C and scroll_RunMessage.
   */
  @NonNull
  public final LinearLayoutCompat ViewWarning;

  @NonNull
  public final LinearLayoutCompat ViewWeather;

  @NonNull
  public final LinearLayoutCompat ViewWidgetCard;

  @NonNull
  public final ImageView WeatherAnimation;

  @NonNull
  public final FragmentContainerView WidgetCardA;

  @NonNull
  public final FragmentContainerView WidgetCardB;

  @NonNull
  public final FragmentContainerView WidgetCardC;

  @NonNull
  public final ImageView imgWarningIcon;

  @NonNull
  public final ScrollView scrollRunMessage;

  private BearFragmentHomeEmicBinding(@NonNull ConstraintLayout rootView,
      @NonNull BearFixedScrollView MarqueeRunMessage, @NonNull NestedScrollView NestedSView,
      @NonNull RelativeLayout TownView, @NonNull TextView TownViewDate,
      @NonNull TextView TownViewName, @NonNull TextView TownViewTemperature,
      @NonNull TextView TownViewTemperaturePoP, @NonNull TableLayout ViewTopic,
      @NonNull LinearLayoutCompat ViewWarning, @NonNull LinearLayoutCompat ViewWeather,
      @NonNull LinearLayoutCompat ViewWidgetCard, @NonNull ImageView WeatherAnimation,
      @NonNull FragmentContainerView WidgetCardA, @NonNull FragmentContainerView WidgetCardB,
      @NonNull FragmentContainerView WidgetCardC, @NonNull ImageView imgWarningIcon,
      @NonNull ScrollView scrollRunMessage) {
    this.rootView = rootView;
    this.MarqueeRunMessage = MarqueeRunMessage;
    this.NestedSView = NestedSView;
    this.TownView = TownView;
    this.TownViewDate = TownViewDate;
    this.TownViewName = TownViewName;
    this.TownViewTemperature = TownViewTemperature;
    this.TownViewTemperaturePoP = TownViewTemperaturePoP;
    this.ViewTopic = ViewTopic;
    this.ViewWarning = ViewWarning;
    this.ViewWeather = ViewWeather;
    this.ViewWidgetCard = ViewWidgetCard;
    this.WeatherAnimation = WeatherAnimation;
    this.WidgetCardA = WidgetCardA;
    this.WidgetCardB = WidgetCardB;
    this.WidgetCardC = WidgetCardC;
    this.imgWarningIcon = imgWarningIcon;
    this.scrollRunMessage = scrollRunMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static BearFragmentHomeEmicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearFragmentHomeEmicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true; parent still supplies
    // layout params, and the view is added by hand next, so bind gets the layout's own root rather
    // than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.bear_fragment_home_emic, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so when a view is missing the exception comes while root is
    // already a child of parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree that carries this layout's ids, not only one made by
   * inflate.
   */
  @NonNull
  public static BearFragmentHomeEmicBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // Each failed lookup breaks out past the return and lands on the throw, with id still holding
    // that lookup's id; a full success returns from inside the block. For example, if TownViewName
    // is absent but the four views before it exist, id is R.id.TownViewName at the break, that
    // name goes in the message, and the later views are never looked up.
    missingId: {
      id = R.id.MarqueeRunMessage;
      BearFixedScrollView MarqueeRunMessage = ViewBindings.findChildViewById(rootView, id);
      if (MarqueeRunMessage == null) {
        break missingId;
      }

      id = R.id.NestedSView;
      NestedScrollView NestedSView = ViewBindings.findChildViewById(rootView, id);
      if (NestedSView == null) {
        break missingId;
      }

      id = R.id.TownView;
      RelativeLayout TownView = ViewBindings.findChildViewById(rootView, id);
      if (TownView == null) {
        break missingId;
      }

      id = R.id.TownViewDate;
      TextView TownViewDate = ViewBindings.findChildViewById(rootView, id);
      if (TownViewDate == null) {
        break missingId;
      }

      id = R.id.TownViewName;
      TextView TownViewName = ViewBindings.findChildViewById(rootView, id);
      if (TownViewName == null) {
        break missingId;
      }

      id = R.id.TownViewTemperature;
      TextView TownViewTemperature = ViewBindings.findChildViewById(rootView, id);
      if (TownViewTemperature == null) {
        break missingId;
      }

      id = R.id.TownViewTemperaturePoP;
      TextView TownViewTemperaturePoP = ViewBindings.findChildViewById(rootView, id);
      if (TownViewTemperaturePoP == null) {
        break missingId;
      }

      id = R.id.ViewTopic;
      TableLayout ViewTopic = ViewBindings.findChildViewById(rootView, id);
      if (ViewTopic == null) {
        break missingId;
      }

      id = R.id.View_Warning;
      LinearLayoutCompat ViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (ViewWarning == null) {
        break missingId;
      }

      id = R.id.View_Weather;
      LinearLayoutCompat ViewWeather = ViewBindings.findChildViewById(rootView, id);
      if (ViewWeather == null) {
        break missingId;
      }

      id = R.id.ViewWidgetCard;
      LinearLayoutCompat ViewWidgetCard = ViewBindings.findChildViewById(rootView, id);
      if (ViewWidgetCard == null) {
        break missingId;
      }

      id = R.id.WeatherAnimation;
      ImageView WeatherAnimation = ViewBindings.findChildViewById(rootView, id);
      if (WeatherAnimation == null) {
        break missingId;
      }

      id = R.id.WidgetCard_A;
      FragmentContainerView WidgetCardA = ViewBindings.findChildViewById(rootView, id);
      if (WidgetCardA == null) {
        break missingId;
      }

      id = R.id.WidgetCard_B;
      FragmentContainerView WidgetCardB = ViewBindings.findChildViewById(rootView, id);
      if (WidgetCardB == null) {
        break missingId;
      }

      id = R.id.WidgetCard_C;
      FragmentContainerView WidgetCardC = ViewBindings.findChildViewById(rootView, id);
      if (WidgetCardC == null) {
        break missingId;
      }

      id = R.id.imgWarningIcon;
      ImageView imgWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgWarningIcon == null) {
        break missingId;
      }

      id = R.id.scroll_RunMessage;
      ScrollView scrollRunMessage = ViewBindings.findChildViewById(rootView, id);
      if (scrollRunMessage == null) {
        break missingId;
      }

      // The cast makes a root of another class throw ClassCastException here, even after all the
      // lookups have succeeded.
      return new BearFragmentHomeEmicBinding((ConstraintLayout) rootView, MarqueeRunMessage,
          NestedSView, TownView, TownViewDate, TownViewName, TownViewTemperature,
          TownViewTemperaturePoP, ViewTopic, ViewWarning, ViewWeather, ViewWidgetCard,
          WeatherAnimation, WidgetCardA, WidgetCardB, WidgetCardC, imgWarningIcon,
          scrollRunMessage);
    }
    // Turns the int id into its full resource name (package:type/entry) so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, since no
    // dedicated exception type is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
