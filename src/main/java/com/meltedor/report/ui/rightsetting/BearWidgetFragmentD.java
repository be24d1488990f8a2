/*
 * Lists the entries returned by BearFunction.getLanguageData in a two-column grid inside a
 * DragListView whose drag and drop is disabled. onCreate keeps the host BearMainActivity, and
 * onCreateView inflates the shared list layout before setupListRecyclerView turns each
 * BearSpinnerData into an id and label pair for BearWidgetD_ItemAdapter. Unlike fragments B and C,
 * no drawable list is built, so the adapter receives only the labels. RefreshUi rebinds the grid
 * once the adapter exists.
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
import com.meltedor.report.entity.BearSpinnerData;
import com.meltedor.report.entity.BearWidgetD_ItemAdapter;
import com.meltedor.report.utility.BearFunction;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class BearWidgetFragmentD extends Fragment {

    /**
     * Argument key holding the position of this fragment.
     */
    private static final String ARG_POSITION = "position";

    private DragListView mDragListView;

    /**
     * Item i holds id i and the val of language entry i with "_i" appended.
     */
    private ArrayList<Pair<Long, String>> mItemArray;

    public BearMainActivity mActivity;

    public View mView;

    private int position;

    /**
     * Null until onCreateView has run setupListRecyclerView.
     */
    public BearWidgetD_ItemAdapter mlistAdapter;

    public static BearWidgetFragmentD newInstance(int position) {
        BearWidgetFragmentD fragment = new BearWidgetFragmentD();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        // Throws ClassCastException unless the host is a BearMainActivity; set before the adapter
        // is built.
        mActivity = ((BearMainActivity) getActivity());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = View.inflate(BearAppActivity.getAppContext(), R.layout.bear_rightsetting_widget_listview, null);
        mDragListView = (DragListView) mView.findViewById(R.id.draglistView);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Both callbacks refuse every position, so no item can be picked up or dropped.
        mDragListView.setDragListCallback(new DragListView.DragListCallbackAdapter() {
            @Override
            public boolean canDragItemAtPosition(int pos) {
                return false;
            }

            @Override
            public boolean canDropItemAtPosition(int dropPos) {
                return false;
            }
        });

        setupListRecyclerView();
        return mView;
    }
    private void setupListRecyclerView() {
        // The item count follows whatever list getLanguageData returns; an empty list gives an
        // empty grid.
        ArrayList<BearSpinnerData> mItems = BearFunction.getLanguageData();
        mItemArray = new ArrayList<>();
        for(int i =0;i<mItems.size();i++){
            // Long.parseLong(String.valueOf(i)) yields i as a long, so index 2 with val "x"
            // becomes id 2 and label "x_2".
            mItemArray.add(new Pair<>(Long.parseLong(String.valueOf(i)),mItems.get(i).val + "_" + String.valueOf(i)));
        }

        // Two columns; for example five entries would fill two full rows and a third row with one
        // item.
        mDragListView.setLayoutManager(new GridLayoutManager(BearAppActivity.getAppContext(),2));
        mlistAdapter = new BearWidgetD_ItemAdapter(mItemArray, R.layout.bear_rightsetting_widget_item_d, R.id.image, false,mActivity);
        mDragListView.setAdapter(mlistAdapter, true);
        mDragListView.setCanDragHorizontally(true);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
    }

    public void RefreshUi(){
        // Does nothing before onCreateView has created the adapter.
        if(mlistAdapter!=null)mlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the shared BearFunction.freedMemory helper each time the view is torn down.
        BearFunction.freedMemory();
    }
}
