/*
 * Feeds a ViewPager2 from a list of fragments that the caller has already built, rather than
 * creating new ones. createFragment returns the entry at the position, or null when the list is
 * null or the position is past its end. getItemCount and getFragment do no such checks and need a
 * non-null list and an in-range index. RefreshAllUi walks the list in order and calls RefreshUi on
 * each fragment that is one of the seven widget fragment classes, skipping any other fragment.
 */
package com.meltedor.report.entity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.meltedor.report.ui.rightsetting.BearWidgetFragmentA;
import com.meltedor.report.ui.rightsetting.BearWidgetFragmentB;
import com.meltedor.report.ui.rightsetting.BearWidgetFragmentC;
import com.meltedor.report.ui.rightsetting.BearWidgetFragmentD;
import com.meltedor.report.ui.rightsetting.BearWidgetFragmentE;
import com.meltedor.report.ui.rightsetting.BearWidgetFragmentF;
import com.meltedor.report.ui.rightsetting.BearWidgetFragmentG;

import java.util.ArrayList;

public class BearAdapterSettingTab extends FragmentStateAdapter {
    /**
     * Shared with the caller, not copied; the fragment at index n is page n.
     */
    ArrayList<Fragment> mFragmentList;
    public BearAdapterSettingTab(FragmentActivity fa, ArrayList<Fragment> fragmentlist) {
        super(fa);
        mFragmentList = fragmentlist;
    }

    public Fragment createFragment(int position) {
        Fragment aFragment = null;
        // The check `position <= size - 1` is the same as `position < size`; a negative position
        // is not checked.
        if (mFragmentList != null && position <= mFragmentList.size() - 1) {
            aFragment = mFragmentList.get(position);
        }
        return aFragment;
    }
    /**
     * Throws if the list is null, even though createFragment tolerates a null list.
     */
    public int getItemCount() {
        return mFragmentList.size();
    }
    /**
     * Has no range check, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public Fragment getFragment(int position) {
        return mFragmentList.get(position);
    }
    public void RefreshAllUi() {
        if (mFragmentList != null && mFragmentList.size() > 0) {
            // The checks are separate ifs rather than else-ifs, so a fragment that matches more
            // than one of these classes is refreshed once per matching class.
            for(Fragment aFragment : mFragmentList) {
                if (aFragment instanceof BearWidgetFragmentA) {
                    ((BearWidgetFragmentA) aFragment).RefreshUi();
                }
                if (aFragment instanceof BearWidgetFragmentB) {
                    ((BearWidgetFragmentB) aFragment).RefreshUi();
                }
                if (aFragment instanceof BearWidgetFragmentC) {
                    ((BearWidgetFragmentC) aFragment).RefreshUi();
                }
                if (aFragment instanceof BearWidgetFragmentD) {
                    ((BearWidgetFragmentD) aFragment).RefreshUi();
                }
                if (aFragment instanceof BearWidgetFragmentE) {
                    ((BearWidgetFragmentE) aFragment).RefreshUi();
                }
                if (aFragment instanceof BearWidgetFragmentF) {
                    ((BearWidgetFragmentF) aFragment).RefreshUi();
                }
                if (aFragment instanceof BearWidgetFragmentG) {
                    ((BearWidgetFragmentG) aFragment).RefreshUi();
                }
            }
        }
    }
}
