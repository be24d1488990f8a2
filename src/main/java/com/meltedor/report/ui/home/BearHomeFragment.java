/*
 * Hosts one child fragment inside fragment_home_view, chosen by the activity's home page index.
 * With index 0 it sets the action bar background and shows BearHomeEmicFragment; any other value
 * shows a BearWebFragment for BearConfig.HomeUrl. onCreateView inflates the binding, caches the
 * activity and then calls loadHomeFragment. The child is tagged with BearConfig.HomeFragmnetTAG,
 * so a later load replaces it and getHomeFragment can find it.
 */
package com.meltedor.report.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.databinding.BearFragmentHomeBinding;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.ui.web.BearWebFragment;

public class BearHomeFragment extends Fragment {

    /**
     * Puts the URL into the arguments bundle under the key "UrlLink".
     */
    public static BearHomeFragment newInstance(String aURL) {

        BearHomeFragment cWebFragmentInstance = new BearHomeFragment();
        Bundle cBundleArgs = new Bundle();
        cBundleArgs.putString("UrlLink", aURL);
        cWebFragmentInstance.setArguments(cBundleArgs);
        return cWebFragmentInstance;
    }

    private static final String mHomeFragmnetTAG = "BearHome4321";
    private BearFragmentHomeBinding binding;
    private BearHomeFragment mFragment;

    private HomeViewModel homeViewModel;
    private BearMainActivity mActivity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoping the ViewModel to the activity shares one instance with the other fragments of
        // that activity.
        homeViewModel = new ViewModelProvider(getActivity()).get(HomeViewModel.class);
        binding = BearFragmentHomeBinding.inflate(inflater, container, false);
        mFragment = this;
        // The host must be a BearMainActivity, and mActivity has to be set before
        // loadHomeFragment, which reads its run data.
        mActivity = ((BearMainActivity) getActivity());

        ConstraintLayout root = binding.getRoot();

        loadHomeFragment();

        return root;
    }

    public void loadHomeFragment() {
        Fragment cFragmentShow = null;

        if (mActivity.mUserRunData.homePage.index == 0) {
            mActivity.ChangeActionbarBackground(0);
            cFragmentShow =
                    new BearHomeEmicFragment();
        } else {
            cFragmentShow = new BearWebFragment();
            cFragmentShow = BearWebFragment.newInstance(BearConfig.HomeUrl);
        }

        // If a tagged child already exists, it is replaced, so repeated loads never stack two home
        // children in the container.
        if ((getChildFragmentManager().findFragmentByTag(BearConfig.HomeFragmnetTAG) != null)) {
            // After the state has been saved, commit() would throw IllegalStateException, so
            // commitAllowingStateLoss is used instead.
            if (getChildFragmentManager().isStateSaved()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_home_view,
                                cFragmentShow, BearConfig.HomeFragmnetTAG).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragment_home_view,
                                cFragmentShow, BearConfig.HomeFragmnetTAG).commit();
            }
        } else {
            if (getChildFragmentManager().isStateSaved()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_home_view,
                                cFragmentShow, BearConfig.HomeFragmnetTAG).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_home_view,
                                cFragmentShow, BearConfig.HomeFragmnetTAG).commit();
            }
        }

    }

    /**
     * Returns null until loadHomeFragment has added a child.
     */
    public Fragment getHomeFragment() {
        return getChildFragmentManager().findFragmentByTag(BearConfig.HomeFragmnetTAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding because the view is gone while the fragment instance itself may still
        // live.
        binding = null;
    }





}
