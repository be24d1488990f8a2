/*
 * Shows a single-choice list of font sizes and records the chosen size code in
 * mUserSetData.fontsize. Each row's label is the code's text resource, drawn at the layout's base
 * text size scaled by the code's factor, so the row previews the size it stands for. A tap unmarks
 * every holder created so far, marks the tapped row and stores the code taken from that row's tag.
 */
package com.meltedor.report.entity;

import android.util.TypedValue;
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

// Font Size
public class BearWidgetE_ItemAdapter extends DragItemAdapter<Pair<Long, String>, BearWidgetE_ItemAdapter.ViewHolder> {

    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    private boolean mIsTrigger = true;
    /**
     * Filled in pairs by each new holder, so position i of both lists refers to the same row.
     */
    private ArrayList<AppCompatCheckBox> ckbs;
    private ArrayList<ConstraintLayout> imvs;
    public BearMainActivity mActivity;

    public BearWidgetE_ItemAdapter(ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, boolean dragOnLongPress, BearMainActivity activity) {
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        mActivity = activity;
        ckbs = new ArrayList();
        imvs = new ArrayList();
        setHasStableIds(true);
        setItemList(list);
    }

    @Override
    public BearWidgetE_ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new BearWidgetE_ItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BearWidgetE_ItemAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        String text = mItemList.get(position).second;
        String type_code = text.split("_")[0];
        // The number after "_" must parse as an integer or binding throws; it is used only as the
        // checkbox tag.
        int no = Integer.parseInt(text.split("_")[1]);
        holder.itemView.setTag(text);
        holder.mCbx.setTag(no);
        holder.mText.setText(mActivity.getString(BearFunction.getFontSizeText(type_code)));
        // Scales the layout's original text size by the code's factor, e.g. 40px with a factor of
        // 1.2 gives 48px. The original size is kept per holder, so a reused holder is not compounded.
        holder.mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.mBaseTextSize * BearFunction.GetFontSizeVal(type_code));
        // fontsize must be non-null here; a row is marked only when its code equals the saved
        // code.
        holder.mImgView.setSelected(mActivity.mUserSetData.fontsize.equals(type_code));
        holder.mCbx.setChecked(mActivity.mUserSetData.fontsize.equals(type_code));
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first;
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {
        public ConstraintLayout mImgView;
        public AppCompatTextView mText;
        public ShapeableImageView mImv;
        public AppCompatCheckBox mCbx;
        /**
         * Text size in pixels as inflated, read once before any scaling so that it stays the base
         * for every bind.
         */
        private final float mBaseTextSize;

        public ViewHolder(final View itemView) {
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mImgView = (ConstraintLayout) itemView.findViewById(R.id.imagebgView);
            mText = (AppCompatTextView) itemView.findViewById(R.id.text);
            // getTextSize returns pixels, which matches the COMPLEX_UNIT_PX unit used when
            // scaling.
            mBaseTextSize = mText.getTextSize();
            mImv = (ShapeableImageView) itemView.findViewById(R.id.image);
            mCbx = (AppCompatCheckBox) itemView.findViewById(R.id.ckb);
            ckbs.add(mCbx);
            imvs.add(mImgView);
            // Only the label and the checkbox respond to taps; the image has no listener in this
            // list.
            mText.setOnClickListener(view -> onItemClicked(itemView));
            mCbx.setOnClickListener(view -> onItemClicked(itemView));
        }

        @Override
        public void onItemClicked(View view) {
            // Clears the mark on every holder created so far, so only the tapped row remains
            // marked.
            for (int i = 0; i < ckbs.size(); i++) {
                imvs.get(i).setSelected(false);
                ckbs.get(i).setChecked(false);
            }
            ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.imagebgView);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.ckb);
            layout.setSelected(true);
            checkBox.setChecked(true);
            // The code before "_" in the row's tag becomes the saved size, which needs the row to
            // have been bound so that its tag is set.
            mActivity.mUserSetData.fontsize = view.getTag().toString().split("_")[0];
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true reports the long press as handled.
            return true;
        }
    }
}
