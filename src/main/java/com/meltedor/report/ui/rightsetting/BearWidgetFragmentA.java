/*
 * Shows the same two-theme home-page grid as the first settings stage, as a fragment that can be
 * placed by position. newInstance stores the position in the arguments, onCreate reads it back and
 * caches the host activity, and onCreateView inflates the list and fills the grid. RefreshUi
 * rebinds the grid after the shared settings change.
 */
package com.meltedor.report.ui.rightsetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.entity.BearWidgetA_ItemAdapter;
import com.meltedor.report.utility.BearFunction;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class BearWidgetFragmentA extends Fragment {
    private static final String ARG_POSITION = "position";

    public View mView;
    private BearWidgetFragmentA mFragment;
    public BearMainActivity mActivity;
    public BearWidgetA_ItemAdapter mlistAdapter;
    private ArrayList<Pair<Long, String>> mItemArray;
    private ArrayList<Pair<Long, Integer>> mItemImage;

    private int position;
    private DragListView mDragListView;

    /**
     * Putting the position in the arguments bundle lets it survive when the fragment is re-created
     * by the system.
     */
    public static BearWidgetFragmentA newInstance(int position) {
        BearWidgetFragmentA ff = new BearWidgetFragmentA();
        Bundle error = new Bundle();
        error.putInt(ARG_POSITION, position);
        ff.setArguments(error);
        return ff;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, or getArguments returns null and this
        // line throws.
        position = getArguments().getInt(ARG_POSITION);
        mActivity = (BearMainActivity) getActivity();
        mFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(BearAppActivity.getAppContext(), R.layout.bear_rightsetting_widget_listview, null);
        mDragListView = mView.findViewById(R.id.draglistView);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Dragging and dropping are both refused, so the list only supports taps on its items.
        mDragListView.setDragListCallback(new DragListView.DragListCallbackAdapter() {
            @Override
            public boolean canDragItemAtPosition(int dragPosition) {
                return false;
            }

            @Override
            public boolean canDropItemAtPosition(int dropPosition) {
                return false;
            }
        });
        setupListRecyclerView();
        return mView;
    }

    private void setupListRecyclerView() {
        mItemArray = new ArrayList<>();
        mItemImage = new ArrayList<>();

        // Item ids 0 and 1 are shared by the text list and the image list, so the adapter can pair
        // each theme name with its preview image.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                mItemArray.add(new Pair<>((long) i, getString(R.string.bear_theme_emic_edition) + "_" + i));//ID,Value
                mItemImage.add(new Pair<>((long) i, R.drawable.bear_widget_home1));
            } else if (i == 1) {
                mItemArray.add(new Pair<>((long) i, getString(R.string.bear_theme_person_edition) + "_" + i));//ID,Value
                mItemImage.add(new Pair<>((long) i, R.drawable.bear_widget_home2));
            }
        }
        mDragListView.setLayoutManager(new GridLayoutManager(BearAppActivity.getAppContext(), 2));
        mlistAdapter = new BearWidgetA_ItemAdapter(mItemArray, mItemImage, R.layout.bear_rightsetting_widget_item_a, R.id.image, false, mActivity, mFragment);
        mDragListView.setAdapter(mlistAdapter, true);
        mDragListView.setCanDragHorizontally(true);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
    }

    /**
     * Does nothing before onCreateView has built the adapter; after that it rebinds both items
     * against the current settings.
     */
    public void RefreshUi() {
        if (mlistAdapter != null) {
            mlistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BearFunction.freedMemory();
    }
}
