/*
 * Shows a single-choice list of languages, each row with a flag, a label and a checkbox, and
 * records the chosen language code in mUserSetData.local. Item strings hold a code and a number
 * joined by "_". Binding turns the code into label text and a flag through BearFunction and marks
 * the row whose code matches the saved one. A tap clears the mark on every holder created so far,
 * marks the tapped row and stores its code.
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
import com.meltedor.report.utility.BearFunction;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

// Local
public class BearWidgetD_ItemAdapter extends DragItemAdapter<Pair<Long, String>, BearWidgetD_ItemAdapter.ViewHolder> {

    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    private boolean mIsTrigger = true;
    /**
     * Filled in pairs by each new holder, so position i of both lists belongs to the same row;
     * nothing here removes entries, so the lists only grow.
     */
    private ArrayList<AppCompatCheckBox> ckbs;
    private ArrayList<ConstraintLayout> imvs;
    public BearMainActivity mActivity;

    public BearWidgetD_ItemAdapter(ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, boolean dragOnLongPress, BearMainActivity activity) {
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        mActivity = activity;
        ckbs = new ArrayList();
        imvs = new ArrayList();
        // Stable ids come from getUniqueItemId, so each item's Long must be unique.
        setHasStableIds(true);
        setItemList(list);
    }

    @Override
    public BearWidgetD_ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new BearWidgetD_ItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BearWidgetD_ItemAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        String text = mItemList.get(position).second;
        // The code is the part before "_" and the number the part after it; the number must parse
        // as an integer or binding throws, and it is used only as the checkbox tag.
        String type_code = text.split("_")[0];
        int no = Integer.parseInt(text.split("_")[1]);
        holder.itemView.setTag(text);
        holder.mText.setText(BearFunction.getLanguageText(type_code));
        holder.mCbx.setTag(no);
        holder.mImv.setImageResource(BearFunction.getLanguageFlags(type_code));
        // local must be non-null because equals is called on it; a row is marked only when its
        // code matches exactly.
        Boolean selected = mActivity.mUserSetData.local.equals(type_code);
        holder.mImgView.setSelected(selected);
        holder.mCbx.setChecked(selected);
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first;
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {
        public ConstraintLayout mImgView;
        public AppCompatTextView mText;
        public AppCompatTextView mTextMsg;
        public ShapeableImageView mImv;
        public AppCompatCheckBox mCbx;
        public ShapeableImageView mImagebg;

        public ViewHolder(final View itemView) {
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mImgView = (ConstraintLayout) itemView.findViewById(R.id.imagebgView);
            mText = (AppCompatTextView) itemView.findViewById(R.id.text);
            mTextMsg = (AppCompatTextView) itemView.findViewById(R.id.textmsg);
            mImv = (ShapeableImageView) itemView.findViewById(R.id.image);
            mCbx = (AppCompatCheckBox) itemView.findViewById(R.id.ckb);
            mImagebg = (ShapeableImageView) itemView.findViewById(R.id.imagebg);
            ckbs.add(mCbx);
            imvs.add(mImgView);
            mImv.setOnClickListener(view -> onItemClicked(itemView));
            mText.setOnClickListener(view -> onItemClicked(itemView));
            mTextMsg.setOnClickListener(view -> onItemClicked(itemView));
            // The checkbox's own toggle on click does not matter, because onItemClicked sets every
            // box explicitly.
            mCbx.setOnClickListener(view -> onItemClicked(itemView));
        }

        @Override
        public void onItemClicked(View view) {
            // Unmarks every holder registered so far, including ones currently off screen, so that
            // only the tapped row stays marked.
            for (int i = 0; i < ckbs.size(); i++) {
                imvs.get(i).setSelected(false);
                ckbs.get(i).setChecked(false);
            }
            ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.imagebgView);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.ckb);
            layout.setSelected(true);
            checkBox.setChecked(true);
            // The setting is written as soon as the row is tapped; the tag is the full item string
            // set in onBindViewHolder, so this needs the row to have been bound.
            mActivity.mUserSetData.local = view.getTag().toString().split("_")[0];
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true reports the long press as handled.
            return true;
        }
    }
}
