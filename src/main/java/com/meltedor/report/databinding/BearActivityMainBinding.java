/*
 * Binds the views of the bear_activity_main layout, whose root is a DrawerLayout, to public final
 * fields so callers reach each view directly. Either inflate overload inflates that layout and
 * passes its root to bind. bind walks the required ids in a fixed order and stops at the first one
 * not found below the root. Only when every lookup succeeds does it pass all views to the private
 * constructor, so every field of a built binding is non-null.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.meltedor.report.R;

public final class BearActivityMainBinding implements ViewBinding {
  /**
   * This field is kept private and exposed through getRoot. The container field refers to the same
   * object.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Field names follow the layout ids. Ids such as ArCoreFragmentView keep their spelling, while
   * snake_case ids such as bear_tool_action_emicicon become camel case, as bind shows. Search the
   * layout by id, not by field name.
   */
  @NonNull
  public final FragmentContainerView ArCoreFragmentView;

  @NonNull
  public final FragmentContainerView OfflineMapFragmentView;

  @NonNull
  public final FragmentContainerView OtherWebFragmentView;

  @NonNull
  public final ConstraintLayout OtherWebOpenView;

  @NonNull
  public final AppCompatImageView OtherWebTitleImgClose;

  @NonNull
  public final AppCompatImageView OtherWebTitleImgRefresh;

  @NonNull
  public final ContentLoadingProgressBar OtherWebTitleProgressBar;

  @NonNull
  public final AppCompatTextView OtherWebTitleTxtName;

  @NonNull
  public final ConstraintLayout OtherWebTitleView;

  @NonNull
  public final FragmentContainerView RightSettingFragmentView;

  @NonNull
  public final AppCompatImageView bearToolActionEmicicon;

  @NonNull
  public final AppCompatImageView bearToolActionInform;

  /**
   * This field is an AppCompatTextView, while the other bear_tool_action fields are image views.
   * The view with this id in the layout must have a matching type, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView bearToolActionInformCount;

  @NonNull
  public final AppCompatImageView bearToolActionMenu;

  @NonNull
  public final AppCompatImageView bearToolActionSettings;

  @NonNull
  public final AppCompatButton btnSelectFont;

  @NonNull
  public final AppCompatButton btnSelectLocale;

  /**
   * This holds the same reference as rootView, taken by casting the root rather than by a lookup.
   */
  @NonNull
  public final DrawerLayout container;

  @NonNull
  public final ConstraintLayout contentcontainer;

  @NonNull
  public final ConstraintLayout navHostFragmentActivityMain;

  @NonNull
  public final FragmentContainerView navHostFragmentHome;

  @NonNull
  public final FragmentContainerView navHostFragmentLeftMenu;

  @NonNull
  public final FragmentContainerView navHostFragmentMap;

  @NonNull
  public final LinearLayoutCompat navLeftBottomFunView;

  @NonNull
  public final RecyclerView navLeftviewReclycerview;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final NavigationView nvaLeftviewMenu;

  @NonNull
  public final Toolbar nvaToolbar;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * view. Many parameters share a type, so if the argument order at the call in bind is swapped,
   * the code still compiles but binds the wrong view to a field.
   */
  private BearActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FragmentContainerView ArCoreFragmentView,
      @NonNull FragmentContainerView OfflineMapFragmentView,
      @NonNull FragmentContainerView OtherWebFragmentView,
      @NonNull ConstraintLayout OtherWebOpenView,
      @NonNull AppCompatImageView OtherWebTitleImgClose,
      @NonNull AppCompatImageView OtherWebTitleImgRefresh,
      @NonNull ContentLoadingProgressBar OtherWebTitleProgressBar,
      @NonNull AppCompatTextView OtherWebTitleTxtName, @NonNull ConstraintLayout OtherWebTitleView,
      @NonNull FragmentContainerView RightSettingFragmentView,
      @NonNull AppCompatImageView bearToolActionEmicicon,
      @NonNull AppCompatImageView bearToolActionInform,
      @NonNull AppCompatTextView bearToolActionInformCount,
      @NonNull AppCompatImageView bearToolActionMenu,
      @NonNull AppCompatImageView bearToolActionSettings, @NonNull AppCompatButton btnSelectFont,
      @NonNull AppCompatButton btnSelectLocale, @NonNull DrawerLayout container,
      @NonNull ConstraintLayout contentcontainer,
      @NonNull ConstraintLayout navHostFragmentActivityMain,
      @NonNull FragmentContainerView navHostFragmentHome,
      @NonNull FragmentContainerView navHostFragmentLeftMenu,
      @NonNull FragmentContainerView navHostFragmentMap,
      @NonNull LinearLayoutCompat navLeftBottomFunView,
      @NonNull RecyclerView navLeftviewReclycerview, @NonNull BottomNavigationView navView,
      @NonNull NavigationView nvaLeftviewMenu, @NonNull Toolbar nvaToolbar) {
    this.rootView = rootView;
    this.ArCoreFragmentView = ArCoreFragmentView;
    this.OfflineMapFragmentView = OfflineMapFragmentView;
    this.OtherWebFragmentView = OtherWebFragmentView;
    this.OtherWebOpenView = OtherWebOpenView;
    this.OtherWebTitleImgClose = OtherWebTitleImgClose;
    this.OtherWebTitleImgRefresh = OtherWebTitleImgRefresh;
    this.OtherWebTitleProgressBar = OtherWebTitleProgressBar;
    this.OtherWebTitleTxtName = OtherWebTitleTxtName;
    this.OtherWebTitleView = OtherWebTitleView;
    this.RightSettingFragmentView = RightSettingFragmentView;
    this.bearToolActionEmicicon = bearToolActionEmicicon;
    this.bearToolActionInform = bearToolActionInform;
    this.bearToolActionInformCount = bearToolActionInformCount;
    this.bearToolActionMenu = bearToolActionMenu;
    this.bearToolActionSettings = bearToolActionSettings;
    this.btnSelectFont = btnSelectFont;
    this.btnSelectLocale = btnSelectLocale;
    this.container = container;
    this.contentcontainer = contentcontainer;
    this.navHostFragmentActivityMain = navHostFragmentActivityMain;
    this.navHostFragmentHome = navHostFragmentHome;
    this.navHostFragmentLeftMenu = navHostFragmentLeftMenu;
    this.navHostFragmentMap = navHostFragmentMap;
    this.navLeftBottomFunView = navLeftBottomFunView;
    this.navLeftviewReclycerview = navLeftviewReclycerview;
    this.navView = navView;
    this.nvaLeftviewMenu = nvaLeftviewMenu;
    this.nvaToolbar = nvaToolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take parent's layout params before it
    // is added manually. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.bear_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each step stores the id before searching, so that a break leaves id naming exactly the
      // absent view. If rootView is not a ViewGroup, findChildViewById returns null and the break
      // happens here with R.id.ArCoreFragmentView. When two descendants share an id, the first
      // match in child order is bound.
      id = R.id.ArCoreFragmentView;
      FragmentContainerView ArCoreFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (ArCoreFragmentView == null) {
        break missingId;
      }

      id = R.id.OfflineMapFragmentView;
      FragmentContainerView OfflineMapFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (OfflineMapFragmentView == null) {
        break missingId;
      }

      id = R.id.OtherWebFragmentView;
      FragmentContainerView OtherWebFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (OtherWebFragmentView == null) {
        break missingId;
      }

      // The generic return type of findChildViewById is fixed by this assignment. If the view with
      // this id is of another class, the code throws ClassCastException here instead of reporting
      // a missing view.
      id = R.id.OtherWebOpenView;
      ConstraintLayout OtherWebOpenView = ViewBindings.findChildViewById(rootView, id);
      if (OtherWebOpenView == null) {
        break missingId;
      }

      id = R.id.OtherWebTitleImgClose;
      AppCompatImageView OtherWebTitleImgClose = ViewBindings.findChildViewById(rootView, id);
      if (OtherWebTitleImgClose == null) {
        break missingId;
      }

      id = R.id.OtherWebTitleImgRefresh;
      AppCompatImageView OtherWebTitleImgRefresh = ViewBindings.findChildViewById(rootView, id);
      if (OtherWebTitleImgRefresh == null) {
        break missingId;
      }

      // The found view must be a ContentLoadingProgressBar or a subclass of it, for the same
      // reason.
      id = R.id.OtherWebTitleProgressBar;
      ContentLoadingProgressBar OtherWebTitleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (OtherWebTitleProgressBar == null) {
        break missingId;
      }

      id = R.id.OtherWebTitleTxtName;
      AppCompatTextView OtherWebTitleTxtName = ViewBindings.findChildViewById(rootView, id);
      if (OtherWebTitleTxtName == null) {
        break missingId;
      }

      id = R.id.OtherWebTitleView;
      ConstraintLayout OtherWebTitleView = ViewBindings.findChildViewById(rootView, id);
      if (OtherWebTitleView == null) {
        break missingId;
      }

      id = R.id.RightSettingFragmentView;
      FragmentContainerView RightSettingFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (RightSettingFragmentView == null) {
        break missingId;
      }

      // From here the layout ids are snake_case, and each maps to the camel case field of the same
      // words.
      id = R.id.bear_tool_action_emicicon;
      AppCompatImageView bearToolActionEmicicon = ViewBindings.findChildViewById(rootView, id);
      if (bearToolActionEmicicon == null) {
        break missingId;
      }

      id = R.id.bear_tool_action_inform;
      AppCompatImageView bearToolActionInform = ViewBindings.findChildViewById(rootView, id);
      if (bearToolActionInform == null) {
        break missingId;
      }

      id = R.id.bear_tool_action_inform_count;
      AppCompatTextView bearToolActionInformCount = ViewBindings.findChildViewById(rootView, id);
      if (bearToolActionInformCount == null) {
        break missingId;
      }

      id = R.id.bear_tool_action_menu;
      AppCompatImageView bearToolActionMenu = ViewBindings.findChildViewById(rootView, id);
      if (bearToolActionMenu == null) {
        break missingId;
      }

      id = R.id.bear_tool_action_settings;
      AppCompatImageView bearToolActionSettings = ViewBindings.findChildViewById(rootView, id);
      if (bearToolActionSettings == null) {
        break missingId;
      }

      id = R.id.btnSelectFont;
      AppCompatButton btnSelectFont = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFont == null) {
        break missingId;
      }

      id = R.id.btnSelectLocale;
      AppCompatButton btnSelectLocale = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectLocale == null) {
        break missingId;
      }

      // The root is cast instead of looked up, since the search never matches the root itself.
      // Because this cast comes after the lookups above, a missing view among them is reported
      // before a root of the wrong type raises ClassCastException.
      DrawerLayout container = (DrawerLayout) rootView;

      id = R.id.contentcontainer;
      ConstraintLayout contentcontainer = ViewBindings.findChildViewById(rootView, id);
      if (contentcontainer == null) {
        break missingId;
      }

      // This id is bound as a ConstraintLayout, unlike the other nav_host_fragment ids, which are
      // FragmentContainerViews. The layout must keep that type.
      id = R.id.nav_host_fragment_activity_main;
      ConstraintLayout navHostFragmentActivityMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityMain == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_home;
      FragmentContainerView navHostFragmentHome = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentHome == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_LeftMenu;
      FragmentContainerView navHostFragmentLeftMenu = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentLeftMenu == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_map;
      FragmentContainerView navHostFragmentMap = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentMap == null) {
        break missingId;
      }

      id = R.id.nav_left_bottomFunView;
      LinearLayoutCompat navLeftBottomFunView = ViewBindings.findChildViewById(rootView, id);
      if (navLeftBottomFunView == null) {
        break missingId;
      }

      // The id spelling nav_leftview_reclycerview is carried into the field name. If the id is
      // renamed in the layout, the field name changes with it.
      id = R.id.nav_leftview_reclycerview;
      RecyclerView navLeftviewReclycerview = ViewBindings.findChildViewById(rootView, id);
      if (navLeftviewReclycerview == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nva_leftview_menu;
      NavigationView nvaLeftviewMenu = ViewBindings.findChildViewById(rootView, id);
      if (nvaLeftviewMenu == null) {
        break missingId;
      }

      // This is the last required view, so passing this check means every lookup succeeded.
      id = R.id.nva_toolbar;
      Toolbar nvaToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nvaToolbar == null) {
        break missingId;
      }

      // The casted root is passed as rootView, and container is the same object. The argument
      // order must match the constructor's parameter list.
      return new BearActivityMainBinding((DrawerLayout) rootView, ArCoreFragmentView,
          OfflineMapFragmentView, OtherWebFragmentView, OtherWebOpenView, OtherWebTitleImgClose,
          OtherWebTitleImgRefresh, OtherWebTitleProgressBar, OtherWebTitleTxtName, OtherWebTitleView,
          RightSettingFragmentView, bearToolActionEmicicon, bearToolActionInform,
          bearToolActionInformCount, bearToolActionMenu, bearToolActionSettings, btnSelectFont,
          btnSelectLocale, container, contentcontainer, navHostFragmentActivityMain,
          navHostFragmentHome, navHostFragmentLeftMenu, navHostFragmentMap, navLeftBottomFunView,
          navLeftviewReclycerview, navView, nvaLeftviewMenu, nvaToolbar);
    }
    // This code runs only after a break. id still holds the last id assigned; for example, if
    // nav_view is absent, id is R.id.nav_view and the message ends with its package:id/nav_view
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException. A view of the wrong type surfaces
    // separately as ClassCastException from the assignments above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
