/*
 * Binds the bear_fragment_home layout to a typed holder; the layout's ConstraintLayout root holds
 * one required FragmentContainerView. inflate builds the view tree and passes it to bind. bind
 * looks up the container by id and throws NullPointerException naming the id when it is absent, so
 * a returned binding always has both views set.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentHomeView;

  private BearFragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentHomeView) {
    this.rootView = rootView;
    this.fragmentHomeView = fragmentHomeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with the parent supplied for layout params, then adds the root by hand,
    // so the layout's own root is returned; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bear_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearFragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup, so the message below names this view if it is missing.
      id = R.id.fragment_home_view;
      FragmentContainerView fragmentHomeView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeView == null) {
        break missingId;
      }

      return new BearFragmentHomeBinding((ConstraintLayout) rootView, fragmentHomeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
