/*
 * Shows a fixed grid of nine wallpaper choices, two per row, inside a DragListView whose drag and
 * drop is switched off. newInstance stores a position in the arguments, onCreate reads it back and
 * keeps the host BearMainActivity, and onCreateView inflates the shared list layout before
 * building the data in setupListRecyclerView. That method fills two parallel lists, one pairing
 * each id with a label and one pairing the same id with a drawable, and hands both to
 * BearWidgetB_ItemAdapter together with the activity. RefreshUi lets outside code rebind the grid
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
import com.meltedor.report.entity.BearWidgetB_ItemAdapter;
import com.meltedor.report.utility.BearFunction;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class BearWidgetFragmentB extends Fragment {

    /**
     * Argument key holding the position of this fragment.
     */
    private static final String ARG_POSITION = "position";

    private DragListView mDragListView;

    /**
     * Labels keyed by item id; entry i holds id i and a resource string with "_i" appended, so the
     * suffix keeps every label distinct by index.
     */
    private ArrayList<Pair<Long, String>> mItemArray;

    /**
     * Drawable resource ids built in step with mItemArray, so entry i of each list carries the
     * same id i.
     */
    private ArrayList<Pair<Long, Integer>> mItemImage;

    /**
     * Host activity, set in onCreate; onCreate runs before onCreateView, so it is already set when
     * the adapter is built.
     */
    public BearMainActivity mActivity;

    public View mView;

    private int position;

    /**
     * Null until onCreateView has run setupListRecyclerView.
     */
    public BearWidgetB_ItemAdapter mlistAdapter;

    /**
     * Puts position in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, unlike values passed to a constructor.
     */
    public static BearWidgetFragmentB newInstance(int position) {
        BearWidgetFragmentB fragment = new BearWidgetFragmentB();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; getInt returns 0 if the key is absent.
        position = getArguments().getInt(ARG_POSITION);
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        mActivity = ((BearMainActivity) getActivity());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = View.inflate(BearAppActivity.getAppContext(), R.layout.bear_rightsetting_widget_listview, null);
        mDragListView = (DragListView) mView.findViewById(R.id.draglistView);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Refusing every drag and every drop position keeps the items where the adapter places
        // them, so the list only displays them.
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

        // Must come after the findViewById above, since setupListRecyclerView works on
        // mDragListView.
        setupListRecyclerView();
        return mView;
    }
    private void setupListRecyclerView() {
        mItemArray = new ArrayList<>();
        mItemImage = new ArrayList<>();
        // Each index from 0 to 8 picks one label string and one drawable; for example i = 4 adds
        // id 4 with the bear_wallpaper_rain string plus "_4", and bear_bg_4.
        for(int i =0;i<9;i++){
            if(i==0){
                long id = i;
                mItemArray.add(new Pair<>(id, getString(R.string.bear_wallpaper_composite) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_bg_0));
            }else if(i==1){
                long id = i;
                mItemArray.add(new Pair<>(id, getString(R.string.bear_wallpaper_technology) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_bg_1));
            }else if(i==2){
                long id = i;
                mItemArray.add(new Pair<>(id, getString(R.string.bear_wallpaper_dawn) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_bg_2));
            }else if(i==3){
                long id = i;
                mItemArray.add(new Pair<>(id, getString(R.string.bear_wallpaper_romantic) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_bg_3));
            }else if(i==4){
                long id = i;
                mItemArray.add(new Pair<>(id, getString(R.string.bear_wallpaper_rain) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_bg_4));
            }else if(i==5){
                long id = i;
                mItemArray.add(new Pair<>(id, getString(R.string.bear_wallpaper_city) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_bg_5));
            }else if(i==6){
                long id = i;
                mItemArray.add(new Pair<>(id, getString(R.string.bear_wallpape_stream) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_bg_6));
            }else if(i==7){
                long id = i;
                mItemArray.add(new Pair<>(id, getString(R.string.bear_wallpaper_sunset) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_bg_7));
            }else if(i==8){
                long id = i;
                mItemArray.add(new Pair<>(id, getString(R.string.bear_wallpaper_default) + "_" + i));
                mItemImage.add(new Pair<>(id, R.drawable.bear_bg_8));
            }
        }

        // Two columns: the nine items fill four full rows, and a fifth row holds only the index 8
        // entry.
        mDragListView.setLayoutManager(new GridLayoutManager(BearAppActivity.getAppContext(),2));
        // The layout manager is set first, then the adapter receives both parallel lists and the
        // host activity.
        mlistAdapter = new BearWidgetB_ItemAdapter(mItemArray,mItemImage, R.layout.bear_rightsetting_widget_item_b, R.id.image, false,mActivity);
        mDragListView.setAdapter(mlistAdapter, true);
        mDragListView.setCanDragHorizontally(true);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
    }

    public void RefreshUi(){
        // Does nothing if called before onCreateView has built the adapter; otherwise every bound
        // item is redrawn from the current lists.
        if(mlistAdapter!=null)mlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the shared BearFunction.freedMemory helper each time the view is torn down.
        BearFunction.freedMemory();
    }
}
