/*
 * Shows a draggable list of info-type rows and lets the user pick one type at a time. Each item is
 * an (id, "type_index") pair. Binding splits the string on "_", looks up the title, message and
 * icon resources for the type, and selects the row if its type matches the activity's user setting
 * info_type. Every view holder adds its checkbox and background layout to shared lists when it is
 * created. A click clears everything registered, selects the clicked row and writes that row's
 * type back to the activity's setting.
 */
package com.meltedor.report.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.google.android.material.imageview.ShapeableImageView;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.utility.BearFunction;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BearWidgetG_ItemAdapter extends DragItemAdapter<Pair<Long, String>, BearWidgetG_ItemAdapter.ViewHolder> {

    private boolean mIsTrigger = true;
    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    /**
     * Each ViewHolder constructor adds to ckbs and imvs together, so index i in both lists refers
     * to the same row view; entries are only ever added.
     */
    private ArrayList<AppCompatCheckBox> ckbs;
    private ArrayList<ConstraintLayout> imvs;
    public BearMainActivity mActivity;
    public BearWidgetG_ItemAdapter(ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, boolean dragOnLongPress,BearMainActivity lActivity) {
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        mActivity = lActivity;
        ckbs = new ArrayList<AppCompatCheckBox>();
        imvs = new ArrayList<ConstraintLayout>();
        // Stable ids come from getUniqueItemId, which returns each pair's first value, so those
        // ids should be distinct across the list.
        setHasStableIds(true);
        setItemList(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The item string must look like "type_index", e.g. "abc_3" gives type "abc" and index 3;
        // a string with no "_" or a non-numeric second part throws here.
        String lStrInfo = mItemList.get(position).second;
        String lStrInfoType = lStrInfo.split("_")[0];
        int lIndex = Integer.parseInt(lStrInfo.split("_")[1]);
        HashMap<String, Integer> infodata = BearFunction.getInfoTypeText(lStrInfoType);
        // The row keeps the full string as its tag so onItemClicked can split it again to recover
        // the type; the checkbox tag holds only the parsed index.
        holder.itemView.setTag(lStrInfo);
        holder.mCbx.setTag(lIndex);
        // The map holds resource ids, which getString resolves against the activity; a missing key
        // would unbox null and throw.
        holder.mText.setText(mActivity.getString(infodata.get(BearConfig.HashMapKeyTitle)));
        holder.mTextMsg.setText(mActivity.getString(infodata.get(BearConfig.HashMapKeyMsg)));
        holder.imgItemIcon.setImageResource(infodata.get(BearConfig.HashMapKeyTxtIcon));
        // Selection is recomputed from the activity setting on every bind, so a recycled row does
        // not keep another item's checked state.
        holder.mImgView.setSelected(mActivity.mUserSetData.info_type.equals(lStrInfoType));
        holder.mCbx.setChecked(mActivity.mUserSetData.info_type.equals(lStrInfoType));
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first;
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {
        public ConstraintLayout mImgView;
        public AppCompatImageView imgItemIcon;
        public AppCompatTextView mText;
        public AppCompatTextView mTextMsg;
        public ShapeableImageView mImv;
        public AppCompatCheckBox mCbx;
        public ViewHolder(final View itemView) {
            // The grab handle id and long-press flag go to the library holder, which starts drags
            // from them.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mImgView = (ConstraintLayout) itemView.findViewById(R.id.imagebgView);
            mText = (AppCompatTextView) itemView.findViewById(R.id.text);
            mTextMsg = (AppCompatTextView) itemView.findViewById(R.id.textmsg);
            mImv = (ShapeableImageView) itemView.findViewById(R.id.image);
            mCbx = (AppCompatCheckBox) itemView.findViewById(R.id.ckb);
            imgItemIcon = (AppCompatImageView) itemView.findViewById(R.id.imgItemIcon);
            // Registers this row's views so that any row's click can clear all the others.
            ckbs.add(mCbx);
            imvs.add(mImgView);
            // Tapping the title, the message or the checkbox all route to the same selection logic
            // with the whole row view.
            mText.setOnClickListener(v -> onItemClicked(itemView));
            mTextMsg.setOnClickListener(v -> onItemClicked(itemView));
            mCbx.setOnClickListener(v -> onItemClicked(itemView));
        }

        @Override
        public void onItemClicked(View view) {
            // The loop is bounded by ckbs, and imvs always has the same length because both lists
            // grow in the same constructor.
            for (int i=0;i<ckbs.size();i++){
                imvs.get(i).setSelected(false);
                ckbs.get(i).setChecked(false);
            }
            ((ConstraintLayout) view.findViewById(R.id.imagebgView)).setSelected(true);
            ((AppCompatCheckBox) view.findViewById(R.id.ckb)).setChecked(true);
            // Depends on the row tag set in onBindViewHolder; only the part before the first "_"
            // is stored.
            mActivity.mUserSetData.info_type = view.getTag().toString().split("_")[0];
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true consumes the long click.
            return true;
        }
    }
}
