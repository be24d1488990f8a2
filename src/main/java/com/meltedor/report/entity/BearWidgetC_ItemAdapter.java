/*
 * Shows a list of selectable widgets, each row an image, a label and a checkbox, and keeps the
 * user's saved widget list in mUserSetData in step with taps. Each item's string holds a name and
 * a number joined by "_". The number picks the row's image from the image list and is also the
 * widget index stored in settings. Binding reads the saved list to set each row's state. A tap
 * toggles the row's views and then calls SettingWidgets, which adds or removes that index and
 * renumbers the order.
 */
package com.meltedor.report.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.google.android.material.imageview.ShapeableImageView;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.utility.BearUserAppSetData;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Select Widgets
public class BearWidgetC_ItemAdapter extends DragItemAdapter<Pair<Long, String>, BearWidgetC_ItemAdapter.ViewHolder> {

    /**
     * Layout inflated for every row; the grab handle id and long-press flag are handed to each new
     * holder.
     */
    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    /**
     * Pairs whose second value is a drawable resource id, read by position using the number after
     * "_" in an item's string, so that number must be a valid position in this list.
     */
    private ArrayList<Pair<Long, Integer>> mListImage;
    /**
     * Each created holder adds its checkbox here and its background to imvs, in matching order.
     */
    private ArrayList<AppCompatCheckBox> ckbs;
    private ArrayList<ConstraintLayout> imvs;
    public BearMainActivity mActivity;

    public BearWidgetC_ItemAdapter(ArrayList<Pair<Long, String>> list, ArrayList<Pair<Long, Integer>> listimage, int layoutId, int grabHandleId, boolean dragOnLongPress, BearMainActivity activity) {
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        mActivity = activity;
        mListImage = listimage;
        ckbs = new ArrayList();
        imvs = new ArrayList();
        // Stable ids come from getUniqueItemId, so each item's Long must be unique within the
        // list.
        setHasStableIds(true);
        setItemList(list);
    }

    @Override
    public BearWidgetC_ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new BearWidgetC_ItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BearWidgetC_ItemAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Item strings take the form name_number: "Clock_2" shows "Clock", tags the checkbox with
        // 2 and shows the image at position 2 of the image list; a string without "_" or with a
        // non-numeric number throws.
        String text = mItemList.get(position).second;
        // The full string is kept as the row's tag so onItemClicked can recover the index after
        // the holder has been reused for another item.
        holder.itemView.setTag(text);
        holder.mText.setText(text.split("_")[0]);
        holder.mCbx.setTag(Integer.parseInt(text.split("_")[1]));
        holder.mImv.setTag(mListImage.get(Integer.parseInt(text.split("_")[1])).second);
        holder.mImv.setImageResource(mListImage.get(Integer.parseInt(text.split("_")[1])).second.intValue());
        // Background and checkbox both come from the saved widget list, so a rebound row shows the
        // saved state rather than the state left by the item it showed before.
        holder.mImgView.setSelected(CheckIsChecked(Integer.parseInt(text.split("_")[1])));
        holder.mCbx.setChecked(CheckIsChecked(Integer.parseInt(text.split("_")[1])));
    }

    @Override
    public long getUniqueItemId(int position) {
        // The Long half of the pair is the stable id.
        return mItemList.get(position).first;
    }

    /**
     * Brings the saved widget list in line with the item of index i after a toggle: adds it when newly
     * checked, removes it when unchecked, then renumbers order from 0.
     */
    public void SettingWidgets(int i) {
        List<BearUserAppSetData.Widget> list = new ArrayList();
        // The row was just toggled, so its new state is the opposite of the saved state for
        // index i.
        boolean checked = !CheckIsChecked(i);
        // A null or empty saved list is handled on its own: a check starts a fresh list holding
        // just this widget at order 0, while an uncheck changes nothing.
        if (mActivity.mUserSetData.widgets == null || mActivity.mUserSetData.widgets.size() <= 0) {
            if (checked) {
                mActivity.mUserSetData.widgets = new ArrayList();
                BearUserAppSetData.Widget w = new BearUserAppSetData.Widget();
                w.order = 0;
                w.index = i;
                // Name is taken from the item whose index is i, the part before "_".
                w.name = getItemName(i);
                mActivity.mUserSetData.widgets.add(w);
            }
        } else if (checked) {
            // Adds only when no saved widget already has index i, so repeated checks cannot create
            // duplicates; the new order is the list size, which the renumbering below confirms.
            if (mActivity.mUserSetData.widgets.stream().filter(s -> s.index == i).findFirst().orElse(null) == null) {
                BearUserAppSetData.Widget w2 = new BearUserAppSetData.Widget();
                w2.order = mActivity.mUserSetData.widgets.size();
                w2.index = i;
                w2.name = getItemName(i);
                mActivity.mUserSetData.widgets.add(w2);
            }
        } else {
            // Removes every saved widget whose index is i.
            mActivity.mUserSetData.widgets.removeIf(s -> s.index == i);
        }
        // The list can still be null here only when it was null and the row was unchecked, leaving
        // nothing to renumber.
        if (mActivity.mUserSetData.widgets == null) {
            return;
        }
        // Renumbers order to match list position, which closes gaps left by a removal: orders 0,
        // 1, 2 with the middle entry removed become 0, 1.
        Iterator it = mActivity.mUserSetData.widgets.iterator();
        int j = 0;
        while (it.hasNext()) {
            ((BearUserAppSetData.Widget) it.next()).order = j;
            j++;
        }
    }

    /**
     * Reports whether any saved widget has index i by scanning the list; a null list counts as not
     * checked.
     */
    private Boolean CheckIsChecked(int i) {
        Boolean status = false;
        if (mActivity.mUserSetData.widgets != null) {
            for (int j = 0; j < mActivity.mUserSetData.widgets.size(); j++) {
                if (i == mActivity.mUserSetData.widgets.get(j).index) {
                    return true;
                }
            }
        }
        return status;
    }

    /**
     * Looks for the item whose number after "_" equals i, which is an index value rather than a
     * list position, and returns its name part, or null when no item matches.
     */
    private String getItemName(int i) {
        for (Pair<Long, String> item : mItemList) {
            if (Integer.parseInt(item.second.split("_")[1]) == i) {
                return item.second.split("_")[0];
            }
        }
        return null;
    }

    /**
     * Click listeners are registered once per created holder and route every tap to onItemClicked
     * with the row's root view, whose tag carries the bound item string.
     */
    public class ViewHolder extends DragItemAdapter.ViewHolder {
        public ConstraintLayout mImgView;
        public AppCompatTextView mText;
        public ShapeableImageView mImv;
        public AppCompatCheckBox mCbx;

        public ViewHolder(final View itemView) {
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mImgView = (ConstraintLayout) itemView.findViewById(R.id.imagebgView);
            mText = (AppCompatTextView) itemView.findViewById(R.id.text);
            mImv = (ShapeableImageView) itemView.findViewById(R.id.image);
            mCbx = (AppCompatCheckBox) itemView.findViewById(R.id.ckb);
            ckbs.add(mCbx);
            imvs.add(mImgView);
            mImv.setOnClickListener(view -> onItemClicked(itemView));
            mText.setOnClickListener(view -> onItemClicked(itemView));
            // A checkbox flips its own state before its click listener runs, so it is flipped back
            // here and onItemClicked then applies the single toggle, as it does for taps on the
            // image or label.
            mCbx.setOnClickListener(view -> { mCbx.setChecked(!mCbx.isChecked()); onItemClicked(itemView); });
        }

        @Override
        public void onItemClicked(View view) {
            ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.imagebgView);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.ckb);
            // Views are toggled from their current look, not from the saved list; SettingWidgets
            // then reads the saved list, still unchanged, to decide whether to add or remove.
            layout.setSelected(!layout.isSelected());
            checkBox.setChecked(!checkBox.isChecked());
            // The tag is set only in onBindViewHolder, so a tap on a row that was never bound
            // changes the views but not the settings.
            if (view.getTag() != null) {
                SettingWidgets(Integer.parseInt(view.getTag().toString().split("_")[1]));
            }
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true reports the long press as handled.
            return true;
        }
    }
}
