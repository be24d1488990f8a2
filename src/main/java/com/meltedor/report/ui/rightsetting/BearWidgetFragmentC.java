/*
 * Shows three widget entries in a single column inside a DragListView with drag and drop turned
 * off, under a visible title line. newInstance stores a position, onCreate reads it and keeps the
 * host BearMainActivity, and onCreateView inflates the shared list layout, fills in the title and
 * then calls setupListRecyclerView. That method builds two parallel lists, labels and drawables
 * sharing ids 0 to 2, and hands both with the activity to BearWidgetC_ItemAdapter. RefreshUi
 * rebinds the list once the adapter exists.
 */
package com.meltedor.report.ui.rightsetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.entity.BearWidgetC_ItemAdapter;
import com.meltedor.report.utility.BearFunction;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class BearWidgetFragmentC extends Fragment {

    /**
     * Argument key holding the position of this fragment.
     */
    private static final String ARG_POSITION = "position";

    private DragListView mDragListView;

    /**
     * Item i holds id i and a widget name string with "_i" appended.
     */
    private ArrayList<Pair<Long, String>> mItemArray;

    /**
     * Drawable resource ids aligned with mItemArray, so entry i in each carries id i.
     */
    private ArrayList<Pair<Long, Integer>> mItemImage;

    public BearMainActivity mActivity;

    public View mView;

    private int position;

    /**
     * Null until onCreateView has run setupListRecyclerView.
     */
    public BearWidgetC_ItemAdapter mlistAdapter;

    /**
     * Stores position in the arguments Bundle so it survives recreation of the fragment by the
     * framework.
     */
    public static BearWidgetFragmentC newInstance(int position) {
        BearWidgetFragmentC fragment = new BearWidgetFragmentC();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        // Throws ClassCastException unless the host is a BearMainActivity; set before onCreateView
        // builds the adapter.
        mActivity = ((BearMainActivity) getActivity());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = View.inflate(BearAppActivity.getAppContext(), R.layout.bear_rightsetting_widget_listview, null);
        AppCompatTextView mTextView = mView.findViewById(R.id.draglistTitle);
        // Two resource strings joined by a hyphen; for example "A" and "B" give "A-B".
        String area = getString(R.string.bear_theme_emic_edition)+"-"+getString(R.string.bear_rightsetting_tabc_txt);
        mTextView.setText(area);
        // Made visible here, whereas the sibling fragments B, D, E, F and G leave the title of the
        // shared layout untouched.
        mTextView.setVisibility(View.VISIBLE);
        mDragListView = (DragListView) mView.findViewById(R.id.draglistView);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Every position is refused for both drag and drop, so the three items never move.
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
        mItemArray = new ArrayList<>();
        mItemImage = new ArrayList<>();
        // Indices 0 to 2 map to the news, maps and rain entries; for example i = 1 yields id 1,
        // the bear_widget_maps_name string plus "_1", and bear_widget_tool2.
        for(int i =0;i<3;i++){
            if(i==0){
                long id = i;
                mItemArray.add(new Pair<>(id, getResources().getString(R.string.bear_widget_news_name) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_widget_tool1));
            }else if(i==1){
                long id = i;
                mItemArray.add(new Pair<>(id, getResources().getString(R.string.bear_widget_maps_name) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_widget_tool2));
            }else if(i==2){
                long id = i;
                mItemArray.add(new Pair<>(id, getResources().getString(R.string.bear_widget_rain_name) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_widget_tool3));
            }
        }

        // Span count 1 gives one item per row, so the three entries stack as three rows.
        mDragListView.setLayoutManager(new GridLayoutManager(BearAppActivity.getAppContext(),1));
        mlistAdapter = new BearWidgetC_ItemAdapter(mItemArray,mItemImage, R.layout.bear_rightsetting_widget_item_c, R.id.image, false,mActivity);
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
