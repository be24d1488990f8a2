/*
 * Binds the views of the bear_fragment_armapkt layout to typed final fields, so callers reach each
 * widget without repeated lookups. A caller either inflates the layout through one of the inflate
 * methods, which then pass the new root to bind, or passes an already inflated root to bind
 * directly. bind looks up every required child by its resource id in a fixed order. It stops at
 * the first absent view and throws, so an instance exists only when all lookups succeeded. The
 * included bottom sheet is wrapped in its own nested binding rather than exposed as a raw view.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.meltedor.report.R;
import com.meltedor.report.utility.BearArcLayout;

import io.github.sceneview.ar.ARSceneView;

/**
 * Instances are immutable holders: every field is final and set once in the private constructor,
 * so a binding stays tied to the one view tree it was built from and must be built again after
 * re-inflating.
 */
public final class BearFragmentArmapktBinding implements ViewBinding {
  /**
   * Backing field for getRoot; it is the same object as fragmentArmapView, because bind passes the
   * root view in both positions.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ConstraintLayoutSeekbar;

  @NonNull
  public final AppCompatSeekBar SeekbarWater;

  @NonNull
  public final LinearLayoutCompat ViewArMenuArrow;

  @NonNull
  public final LinearLayoutCompat ViewArMenuArrowToggle;

  @NonNull
  public final LinearLayoutCompat ViewArMenuClose;

  @NonNull
  public final LinearLayoutCompat ViewArMenuDest;

  @NonNull
  public final DrawerLayout ViewArMenuDrawer;

  @NonNull
  public final LinearLayoutCompat ViewArMenuMAP;

  @NonNull
  public final NavigationView ViewArMenuNavigationView;

  @NonNull
  public final LinearLayoutCompat ViewArMenuPosition;

  @NonNull
  public final ConstraintLayout ViewBearGuyMsgEnd;

  @NonNull
  public final ConstraintLayout ViewBearGuyMsgStart;

  @NonNull
  public final LinearLayoutCompat ViewBearMsgboxEnd;

  @NonNull
  public final LinearLayoutCompat ViewBearMsgboxStart;

  @NonNull
  public final CoordinatorLayout ViewBottomSheet;

  @NonNull
  public final CoordinatorLayout ViewLoading;

  @NonNull
  public final ARSceneView arView;

  @NonNull
  public final ConstraintLayout fragmentArcoreView;

  /**
   * Not a child lookup: bind casts the root view itself to fill this field, so it and getRoot
   * refer to one view.
   */
  @NonNull
  public final ConstraintLayout fragmentArmapView;

  @NonNull
  public final BearArcLayout fragmentCardView;

  @NonNull
  public final FragmentContainerView fragmentMap;

  @NonNull
  public final WebView fragmentStreetView;

  @NonNull
  public final ImageView imgBearGuyEnd;

  @NonNull
  public final ImageView imgBearGuyStart;

  /**
   * Nested binding for the included bottom sheet layout; the views inside that layout are reached
   * through its fields, not through this class.
   */
  @NonNull
  public final BearArNvaBottomsheetBinding layoutBottomSheet;

  @NonNull
  public final TextView txtArMenuClose;

  @NonNull
  public final TextView txtArMenuDest;

  @NonNull
  public final TextView txtArMenuMAP;

  @NonNull
  public final TextView txtArMenuPosition;

  @NonNull
  public final TextView txtWaterValue;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Arguments follow field order, and swapping two of the same type would still compile but wire
   * the wrong views.
   */
  private BearFragmentArmapktBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ConstraintLayoutSeekbar, @NonNull AppCompatSeekBar SeekbarWater,
      @NonNull LinearLayoutCompat ViewArMenuArrow,
      @NonNull LinearLayoutCompat ViewArMenuArrowToggle,
      @NonNull LinearLayoutCompat ViewArMenuClose, @NonNull LinearLayoutCompat ViewArMenuDest,
      @NonNull DrawerLayout ViewArMenuDrawer, @NonNull LinearLayoutCompat ViewArMenuMAP,
      @NonNull NavigationView ViewArMenuNavigationView,
      @NonNull LinearLayoutCompat ViewArMenuPosition,
      @NonNull ConstraintLayout ViewBearGuyMsgEnd,
      @NonNull ConstraintLayout ViewBearGuyMsgStart,
      @NonNull LinearLayoutCompat ViewBearMsgboxEnd,
      @NonNull LinearLayoutCompat ViewBearMsgboxStart,
      @NonNull CoordinatorLayout ViewBottomSheet, @NonNull CoordinatorLayout ViewLoading,
      @NonNull ARSceneView arView, @NonNull ConstraintLayout fragmentArcoreView,
      @NonNull ConstraintLayout fragmentArmapView, @NonNull BearArcLayout fragmentCardView,
      @NonNull FragmentContainerView fragmentMap, @NonNull WebView fragmentStreetView,
      @NonNull ImageView imgBearGuyEnd, @NonNull ImageView imgBearGuyStart,
      @NonNull BearArNvaBottomsheetBinding layoutBottomSheet, @NonNull TextView txtArMenuClose,
      @NonNull TextView txtArMenuDest, @NonNull TextView txtArMenuMAP,
      @NonNull TextView txtArMenuPosition, @NonNull TextView txtWaterValue) {
    this.rootView = rootView;
    this.ConstraintLayoutSeekbar = ConstraintLayoutSeekbar;
    this.SeekbarWater = SeekbarWater;
    this.ViewArMenuArrow = ViewArMenuArrow;
    this.ViewArMenuArrowToggle = ViewArMenuArrowToggle;
    this.ViewArMenuClose = ViewArMenuClose;
    this.ViewArMenuDest = ViewArMenuDest;
    this.ViewArMenuDrawer = ViewArMenuDrawer;
    this.ViewArMenuMAP = ViewArMenuMAP;
    this.ViewArMenuNavigationView = ViewArMenuNavigationView;
    this.ViewArMenuPosition = ViewArMenuPosition;
    this.ViewBearGuyMsgEnd = ViewBearGuyMsgEnd;
    this.ViewBearGuyMsgStart = ViewBearGuyMsgStart;
    this.ViewBearMsgboxEnd = ViewBearMsgboxEnd;
    this.ViewBearMsgboxStart = ViewBearMsgboxStart;
    this.ViewBottomSheet = ViewBottomSheet;
    this.ViewLoading = ViewLoading;
    this.arView = arView;
    this.fragmentArcoreView = fragmentArcoreView;
    this.fragmentArmapView = fragmentArmapView;
    this.fragmentCardView = fragmentCardView;
    this.fragmentMap = fragmentMap;
    this.fragmentStreetView = fragmentStreetView;
    this.imgBearGuyEnd = imgBearGuyEnd;
    this.imgBearGuyStart = imgBearGuyStart;
    this.layoutBottomSheet = layoutBottomSheet;
    this.txtArMenuClose = txtArMenuClose;
    this.txtArMenuDest = txtArMenuDest;
    this.txtArMenuMAP = txtArMenuMAP;
    this.txtArMenuPosition = txtArMenuPosition;
    this.txtWaterValue = txtWaterValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes from the XML
   * are not turned into layout parameters; use the three-argument form when the container is
   * known.
   */
  @NonNull
  public static BearFragmentArmapktBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearFragmentArmapktBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached but with the parent supplied, so the parent can build matching
    // layout params for the root, and attaching is done by hand below. This keeps the return value
    // the layout's own root rather than the parent, which inflating with attachToRoot true would
    // return.
    View root = inflater.inflate(R.layout.bear_fragment_armapkt, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere. The root must be a ConstraintLayout, because it is
   * cast to one for both rootView and fragmentArmapView.
   */
  @NonNull
  public static BearFragmentArmapktBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each check that finds null breaks out of this labeled block, skipping the return and landing
    // in the throw below. The checks run in this order, so with two views missing, only the first
    // of them is reported.
    missingId: {
      id = R.id.ConstraintLayoutSeekbar;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the id is absent. The generic result is cast to the declared type on assignment, so a
      // view of a different class fails with ClassCastException rather than null.
      ConstraintLayout ConstraintLayoutSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (ConstraintLayoutSeekbar == null) {
        break missingId;
      }

      id = R.id.SeekbarWater;
      AppCompatSeekBar SeekbarWater = ViewBindings.findChildViewById(rootView, id);
      if (SeekbarWater == null) {
        break missingId;
      }

      id = R.id.ViewArMenuArrow;
      LinearLayoutCompat ViewArMenuArrow = ViewBindings.findChildViewById(rootView, id);
      if (ViewArMenuArrow == null) {
        break missingId;
      }

      id = R.id.ViewArMenuArrowToggle;
      LinearLayoutCompat ViewArMenuArrowToggle = ViewBindings.findChildViewById(rootView, id);
      if (ViewArMenuArrowToggle == null) {
        break missingId;
      }

      id = R.id.ViewArMenuClose;
      LinearLayoutCompat ViewArMenuClose = ViewBindings.findChildViewById(rootView, id);
      if (ViewArMenuClose == null) {
        break missingId;
      }

      id = R.id.ViewArMenuDest;
      LinearLayoutCompat ViewArMenuDest = ViewBindings.findChildViewById(rootView, id);
      if (ViewArMenuDest == null) {
        break missingId;
      }

      id = R.id.ViewArMenuDrawer;
      DrawerLayout ViewArMenuDrawer = ViewBindings.findChildViewById(rootView, id);
      if (ViewArMenuDrawer == null) {
        break missingId;
      }

      id = R.id.ViewArMenuMAP;
      LinearLayoutCompat ViewArMenuMAP = ViewBindings.findChildViewById(rootView, id);
      if (ViewArMenuMAP == null) {
        break missingId;
      }

      id = R.id.ViewArMenuNavigationView;
      NavigationView ViewArMenuNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (ViewArMenuNavigationView == null) {
        break missingId;
      }

      id = R.id.ViewArMenuPosition;
      LinearLayoutCompat ViewArMenuPosition = ViewBindings.findChildViewById(rootView, id);
      if (ViewArMenuPosition == null) {
        break missingId;
      }

      id = R.id.ViewBearGuyMsgEnd;
      ConstraintLayout ViewBearGuyMsgEnd = ViewBindings.findChildViewById(rootView, id);
      if (ViewBearGuyMsgEnd == null) {
        break missingId;
      }

      id = R.id.ViewBearGuyMsgStart;
      ConstraintLayout ViewBearGuyMsgStart = ViewBindings.findChildViewById(rootView, id);
      if (ViewBearGuyMsgStart == null) {
        break missingId;
      }

      id = R.id.ViewBearMsgboxEnd;
      LinearLayoutCompat ViewBearMsgboxEnd = ViewBindings.findChildViewById(rootView, id);
      if (ViewBearMsgboxEnd == null) {
        break missingId;
      }

      id = R.id.ViewBearMsgboxStart;
      LinearLayoutCompat ViewBearMsgboxStart = ViewBindings.findChildViewById(rootView, id);
      if (ViewBearMsgboxStart == null) {
        break missingId;
      }

      id = R.id.ViewBottomSheet;
      CoordinatorLayout ViewBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (ViewBottomSheet == null) {
        break missingId;
      }

      id = R.id.ViewLoading;
      CoordinatorLayout ViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (ViewLoading == null) {
        break missingId;
      }

      id = R.id.arView;
      ARSceneView arView = ViewBindings.findChildViewById(rootView, id);
      if (arView == null) {
        break missingId;
      }

      id = R.id.fragment_arcore_view;
      ConstraintLayout fragmentArcoreView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentArcoreView == null) {
        break missingId;
      }

      // The root itself stands for this view, so no id lookup or null check is needed; the cast
      // throws ClassCastException if the root is another layout type.
      ConstraintLayout fragmentArmapView = (ConstraintLayout) rootView;

      id = R.id.fragment_CardView;
      BearArcLayout fragmentCardView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCardView == null) {
        break missingId;
      }

      id = R.id.fragment_map;
      FragmentContainerView fragmentMap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMap == null) {
        break missingId;
      }

      id = R.id.fragment_StreetView;
      WebView fragmentStreetView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStreetView == null) {
        break missingId;
      }

      id = R.id.imgBearGuyEnd;
      ImageView imgBearGuyEnd = ViewBindings.findChildViewById(rootView, id);
      if (imgBearGuyEnd == null) {
        break missingId;
      }

      id = R.id.imgBearGuyStart;
      ImageView imgBearGuyStart = ViewBindings.findChildViewById(rootView, id);
      if (imgBearGuyStart == null) {
        break missingId;
      }

      id = R.id.layoutBottomSheet;
      // Fetched as a plain View because it is the root of an included layout; its own binding is
      // built from it next.
      View layoutBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheet == null) {
        break missingId;
      }
      // Delegates to the nested binding's bind, which runs its own lookups on the included subtree
      // before the remaining text views here are checked.
      BearArNvaBottomsheetBinding binding_layoutBottomSheet = BearArNvaBottomsheetBinding.bind(layoutBottomSheet);

      id = R.id.txtArMenuClose;
      TextView txtArMenuClose = ViewBindings.findChildViewById(rootView, id);
      if (txtArMenuClose == null) {
        break missingId;
      }

      id = R.id.txtArMenuDest;
      TextView txtArMenuDest = ViewBindings.findChildViewById(rootView, id);
      if (txtArMenuDest == null) {
        break missingId;
      }

      id = R.id.txtArMenuMAP;
      TextView txtArMenuMAP = ViewBindings.findChildViewById(rootView, id);
      if (txtArMenuMAP == null) {
        break missingId;
      }

      id = R.id.txtArMenuPosition;
      TextView txtArMenuPosition = ViewBindings.findChildViewById(rootView, id);
      if (txtArMenuPosition == null) {
        break missingId;
      }

      id = R.id.txtWaterValue;
      TextView txtWaterValue = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterValue == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so no constructor argument is null.
      return new BearFragmentArmapktBinding((ConstraintLayout) rootView,
          ConstraintLayoutSeekbar, SeekbarWater, ViewArMenuArrow, ViewArMenuArrowToggle,
          ViewArMenuClose, ViewArMenuDest, ViewArMenuDrawer, ViewArMenuMAP, ViewArMenuNavigationView,
          ViewArMenuPosition, ViewBearGuyMsgEnd, ViewBearGuyMsgStart, ViewBearMsgboxEnd,
          ViewBearMsgboxStart, ViewBottomSheet, ViewLoading, arView, fragmentArcoreView,
          fragmentArmapView, fragmentCardView, fragmentMap, fragmentStreetView, imgBearGuyEnd,
          imgBearGuyStart, binding_layoutBottomSheet, txtArMenuClose, txtArMenuDest, txtArMenuMAP,
          txtArMenuPosition, txtWaterValue);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing
    // txtWaterValue yields a name ending in id/txtWaterValue that points straight at the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this, so a layout out of step with these fields fails at bind time
    // instead of later, on the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
