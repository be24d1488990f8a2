/*
 * Wraps the views of the bear_fragment_armap layout so callers can reach each one through a typed
 * field instead of repeated id lookups. The inflate overloads build the view tree and hand its
 * root to bind. bind resolves every required view by id, in a fixed order, and builds the object
 * only when all of them are found. If any is absent it throws a NullPointerException naming the
 * first missing id. The bottom-sheet area is exposed as its own nested binding, not as a plain
 * view.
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

/**
 * Once an instance exists, every public field refers to a view found under the same root, because
 * bind never calls the constructor before every lookup has succeeded.
 */
public final class BearFragmentArmapBinding implements ViewBinding {
  /**
   * Holds the same object as fragmentArmapView, since bind passes the root both as this argument
   * and, through a cast, as that field.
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
  public final FragmentContainerView fragmentArcode;

  @NonNull
  public final ConstraintLayout fragmentArcoreView;

  /**
   * Not a separate child: bind fills this by casting the root view itself, so it is the same
   * instance that getRoot returns.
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
   * A nested binding over the included bottom-sheet layout; that layout's inner views are reached
   * through this object's own fields.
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
   * Only bind calls this, so a half-filled binding cannot be created from outside; the parameter
   * order must match the argument order of the call in bind.
   */
  private BearFragmentArmapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ConstraintLayoutSeekbar, @NonNull AppCompatSeekBar SeekbarWater,
      @NonNull LinearLayoutCompat ViewArMenuArrow,
      @NonNull LinearLayoutCompat ViewArMenuArrowToggle,
      @NonNull LinearLayoutCompat ViewArMenuClose, @NonNull LinearLayoutCompat ViewArMenuDest,
      @NonNull DrawerLayout ViewArMenuDrawer, @NonNull LinearLayoutCompat ViewArMenuMAP,
      @NonNull NavigationView ViewArMenuNavigationView,
      @NonNull LinearLayoutCompat ViewArMenuPosition,
      @NonNull ConstraintLayout ViewBearGuyMsgEnd, @NonNull ConstraintLayout ViewBearGuyMsgStart,
      @NonNull LinearLayoutCompat ViewBearMsgboxEnd, @NonNull LinearLayoutCompat ViewBearMsgboxStart,
      @NonNull CoordinatorLayout ViewBottomSheet, @NonNull CoordinatorLayout ViewLoading,
      @NonNull FragmentContainerView fragmentArcode,
      @NonNull ConstraintLayout fragmentArcoreView, @NonNull ConstraintLayout fragmentArmapView,
      @NonNull BearArcLayout fragmentCardView, @NonNull FragmentContainerView fragmentMap,
      @NonNull WebView fragmentStreetView, @NonNull ImageView imgBearGuyEnd,
      @NonNull ImageView imgBearGuyStart, @NonNull BearArNvaBottomsheetBinding layoutBottomSheet,
      @NonNull TextView txtArMenuClose, @NonNull TextView txtArMenuDest,
      @NonNull TextView txtArMenuMAP, @NonNull TextView txtArMenuPosition,
      @NonNull TextView txtWaterValue) {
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
    this.fragmentArcode = fragmentArcode;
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

  /**
   * Returns the ConstraintLayout that was passed to bind, which inflate has already attached to
   * the parent when attachToRoot was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static BearFragmentArmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearFragmentArmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passes false so the inflater never attaches the view; attachment is done by hand below, and
    // the parent can still provide layout parameters for the root.
    View root = inflater.inflate(R.layout.bear_fragment_armap, parent, false);
    // When attachToRoot is true, parent must be non-null, otherwise addView here throws a
    // NullPointerException before bind runs.
    if (attachToRoot) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so the lookups see the same tree the parent now holds.
    return bind(root);
  }

  /**
   * Accepts a root that was inflated elsewhere; that root must be a ConstraintLayout, or the casts
   * below throw ClassCastException once the lookups before them succeed.
   */
  @NonNull
  public static BearFragmentArmapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break from any check skips the return and falls through to the throw, with id still
    // holding the lookup that failed; only the first missing view in this order is reported, and
    // later ids are never checked.
    missingId: {
      // Each lookup below follows the same pattern: store the id, search under rootView, and leave
      // the block on null.
      id = R.id.ConstraintLayoutSeekbar;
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

      id = R.id.fragment_arcode;
      FragmentContainerView fragmentArcode = ViewBindings.findChildViewById(rootView, id);
      if (fragmentArcode == null) {
        break missingId;
      }

      id = R.id.fragment_arcore_view;
      ConstraintLayout fragmentArcoreView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentArcoreView == null) {
        break missingId;
      }

      // Taken directly from the root by casting rather than looked up by id, so this step cannot
      // fail through the null check.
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

      // The included bottom-sheet layout is found as a plain View, because it is wrapped by its
      // own binding class rather than used as a widget here.
      id = R.id.layoutBottomSheet;
      View layoutBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheet == null) {
        break missingId;
      }
      // Any exception thrown while binding the nested layout propagates straight out of this
      // method instead of reaching the missingId throw below.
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

      // The final lookup; reaching the return after it means all the required views were found.
      id = R.id.txtWaterValue;
      TextView txtWaterValue = ViewBindings.findChildViewById(rootView, id);
      if (txtWaterValue == null) {
        break missingId;
      }

      // rootView appears twice in effect, once as the root field and once as fragmentArmapView,
      // which were both obtained by the same cast.
      return new BearFragmentArmapBinding((ConstraintLayout) rootView,
          ConstraintLayoutSeekbar, SeekbarWater, ViewArMenuArrow, ViewArMenuArrowToggle,
          ViewArMenuClose, ViewArMenuDest, ViewArMenuDrawer, ViewArMenuMAP, ViewArMenuNavigationView,
          ViewArMenuPosition, ViewBearGuyMsgEnd, ViewBearGuyMsgStart, ViewBearMsgboxEnd,
          ViewBearMsgboxStart, ViewBottomSheet, ViewLoading, fragmentArcode, fragmentArcoreView,
          fragmentArmapView, fragmentCardView, fragmentMap, fragmentStreetView, imgBearGuyEnd,
          imgBearGuyStart, binding_layoutBottomSheet, txtArMenuClose, txtArMenuDest,
          txtArMenuMAP, txtArMenuPosition, txtWaterValue);
    }
    // Converts the failed id to its resource name in package:type/entry form, so the message ends
    // in id/ followed by the view's entry name, for example id/txtWaterValue when that view is the
    // first one missing; an id that is not a valid resource makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means no caller ever receives a binding with an
    // empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
