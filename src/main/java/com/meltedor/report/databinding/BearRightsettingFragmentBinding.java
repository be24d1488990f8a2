/*
 * Binds the bear_rightsetting_fragment layout to nineteen typed fields, so callers can reach its
 * child views without looking each one up. Either inflate overload builds the view tree and hands
 * it to bind. bind finds every child by ID and passes them all to the private constructor. bind
 * can also be called directly on a tree that was inflated elsewhere. A binding is returned only
 * when all nineteen children were found, so every field is set once and is never null.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.meltedor.report.R;
import com.woxthebox.draglistview.DragListView;

public final class BearRightsettingFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ButtomView;

  @NonNull
  public final ConstraintLayout ButtomView2;

  @NonNull
  public final MaterialCardView SettingHonmeCardView;

  @NonNull
  public final AppCompatTextView SettingHonmeTabMsg;

  /**
   * The DragListView type comes from the imported draglistview library; bind only finds this view
   * by ID and configures nothing on it.
   */
  @NonNull
  public final DragListView SettingHonmeView;

  @NonNull
  public final NestedScrollView SettingNestedView;

  @NonNull
  public final ViewPager2 SettingPager;

  @NonNull
  public final MaterialCardView SettingPagerView;

  @NonNull
  public final TabLayout SettingTabs;

  @NonNull
  public final ConstraintLayout SettingTabsView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final AppCompatButton btnCloseFirst;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatButton btnSureFirst;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final AppCompatTextView titleName;

  @NonNull
  public final AppCompatTextView titleSelect;

  @NonNull
  public final LinearLayoutCompat titleView;

  @NonNull
  public final AppCompatTextView txtThemeMsg;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded; the constructor
   * only stores references and does no checks of its own.
   */
  private BearRightsettingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ButtomView, @NonNull ConstraintLayout ButtomView2,
      @NonNull MaterialCardView SettingHonmeCardView, @NonNull AppCompatTextView SettingHonmeTabMsg,
      @NonNull DragListView SettingHonmeView, @NonNull NestedScrollView SettingNestedView,
      @NonNull ViewPager2 SettingPager, @NonNull MaterialCardView SettingPagerView,
      @NonNull TabLayout SettingTabs, @NonNull ConstraintLayout SettingTabsView,
      @NonNull AppCompatButton btnClose, @NonNull AppCompatButton btnCloseFirst,
      @NonNull AppCompatButton btnSure, @NonNull AppCompatButton btnSureFirst,
      @NonNull ShapeableImageView image, @NonNull AppCompatTextView titleName,
      @NonNull AppCompatTextView titleSelect, @NonNull LinearLayoutCompat titleView,
      @NonNull AppCompatTextView txtThemeMsg) {
    this.rootView = rootView;
    this.ButtomView = ButtomView;
    this.ButtomView2 = ButtomView2;
    this.SettingHonmeCardView = SettingHonmeCardView;
    this.SettingHonmeTabMsg = SettingHonmeTabMsg;
    this.SettingHonmeView = SettingHonmeView;
    this.SettingNestedView = SettingNestedView;
    this.SettingPager = SettingPager;
    this.SettingPagerView = SettingPagerView;
    this.SettingTabs = SettingTabs;
    this.SettingTabsView = SettingTabsView;
    this.btnClose = btnClose;
    this.btnCloseFirst = btnCloseFirst;
    this.btnSure = btnSure;
    this.btnSureFirst = btnSureFirst;
    this.image = image;
    this.titleName = titleName;
    this.titleSelect = titleSelect;
    this.titleView = titleView;
    this.txtThemeMsg = txtThemeMsg;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, which matches the cast done
   * in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static BearRightsettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, because parent.addView is then called
   * on it.
   */
  @NonNull
  public static BearRightsettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because the inflater would otherwise return parent instead of the new
    // root, and bind needs the root. Parent still supplies the layout params, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.bear_rightsetting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, the exception comes after
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a ConstraintLayout or a found view's type differs
   * from its field. Throws NullPointerException if any required ID is absent.
   */
  @NonNull
  public static BearRightsettingFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported.
    int id;
    // id is assigned before each lookup, so at a break it still holds the ID that failed. For
    // example, if ButtomView is found but ButtomView2 is not, id equals R.id.ButtomView2 and the
    // message names that entry.
    missingId: {
      id = R.id.ButtomView;
      // findChildViewById searches the views below rootView and not rootView itself. If rootView
      // is not a ViewGroup, this first lookup already fails.
      ConstraintLayout ButtomView = ViewBindings.findChildViewById(rootView, id);
      if (ButtomView == null) {
        break missingId;
      }

      id = R.id.ButtomView2;
      ConstraintLayout ButtomView2 = ViewBindings.findChildViewById(rootView, id);
      if (ButtomView2 == null) {
        break missingId;
      }

      id = R.id.SettingHonmeCardView;
      MaterialCardView SettingHonmeCardView = ViewBindings.findChildViewById(rootView, id);
      if (SettingHonmeCardView == null) {
        break missingId;
      }

      id = R.id.SettingHonmeTabMsg;
      AppCompatTextView SettingHonmeTabMsg = ViewBindings.findChildViewById(rootView, id);
      if (SettingHonmeTabMsg == null) {
        break missingId;
      }

      id = R.id.SettingHonmeView;
      DragListView SettingHonmeView = ViewBindings.findChildViewById(rootView, id);
      if (SettingHonmeView == null) {
        break missingId;
      }

      id = R.id.SettingNestedView;
      NestedScrollView SettingNestedView = ViewBindings.findChildViewById(rootView, id);
      if (SettingNestedView == null) {
        break missingId;
      }

      id = R.id.SettingPager;
      ViewPager2 SettingPager = ViewBindings.findChildViewById(rootView, id);
      if (SettingPager == null) {
        break missingId;
      }

      id = R.id.SettingPagerView;
      MaterialCardView SettingPagerView = ViewBindings.findChildViewById(rootView, id);
      if (SettingPagerView == null) {
        break missingId;
      }

      id = R.id.SettingTabs;
      TabLayout SettingTabs = ViewBindings.findChildViewById(rootView, id);
      if (SettingTabs == null) {
        break missingId;
      }

      id = R.id.SettingTabsView;
      ConstraintLayout SettingTabsView = ViewBindings.findChildViewById(rootView, id);
      if (SettingTabsView == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCloseFirst;
      AppCompatButton btnCloseFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseFirst == null) {
        break missingId;
      }

      id = R.id.btnSure;
      AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.btnSureFirst;
      AppCompatButton btnSureFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnSureFirst == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.titleName;
      AppCompatTextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.titleSelect;
      AppCompatTextView titleSelect = ViewBindings.findChildViewById(rootView, id);
      if (titleSelect == null) {
        break missingId;
      }

      id = R.id.titleView;
      LinearLayoutCompat titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.txtThemeMsg;
      AppCompatTextView txtThemeMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtThemeMsg == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. Casting rootView here is what lets
      // getRoot return a ConstraintLayout.
      return new BearRightsettingFragmentBinding((ConstraintLayout) rootView, ButtomView,
          ButtomView2, SettingHonmeCardView, SettingHonmeTabMsg, SettingHonmeView,
          SettingNestedView, SettingPager, SettingPagerView, SettingTabs, SettingTabsView, btnClose,
          btnCloseFirst, btnSure, btnSureFirst, image, titleName, titleSelect, titleView,
          txtThemeMsg);
    }
    // getResourceName turns the numeric ID that failed into its full package:type/entry name, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block, and a layout that lacks a required
    // view fails at bind time rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
