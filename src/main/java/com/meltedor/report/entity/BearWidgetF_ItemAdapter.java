/*
 * Shows a single-choice list of mode types and records the chosen code in mUserSetData.mode_type.
 * For each row, BearFunction.getModeTypeText maps the code to a HashMap of resource ids. Binding
 * takes the title, message, main icon and text icon from that map. The saved code decides which
 * row is marked; a tap unmarks every holder created so far, marks the tapped row and stores its
 * code.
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

// Mode Type
public class BearWidgetF_ItemAdapter extends DragItemAdapter<Pair<Long, String>, BearWidgetF_ItemAdapter.ViewHolder> {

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

    public BearWidgetF_ItemAdapter(ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, boolean dragOnLongPress, BearMainActivity activity) {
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
    public BearWidgetF_ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new BearWidgetF_ItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BearWidgetF_ItemAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        String text = mItemList.get(position).second;
        String type_code = text.split("_")[0];
        int no = Integer.parseInt(text.split("_")[1]);
        // The map must hold all four keys read below, since a missing key gives null and the
        // intValue call then throws.
        HashMap<String, Integer> map = BearFunction.getModeTypeText(type_code);
        holder.itemView.setTag(text);
        holder.mCbx.setTag(no);
        // Title and message entries are string resource ids, resolved to text through the
        // activity.
        holder.mText.setText(mActivity.getString(map.get(BearConfig.HashMapKeyTitle).intValue()));
        holder.mTextMsg.setText(mActivity.getString(map.get(BearConfig.HashMapKeyMsg).intValue()));
        holder.mImv.setImageResource(map.get(BearConfig.HashMapKeyIcon).intValue());
        holder.imgItemIcon.setImageResource(map.get(BearConfig.HashMapKeyTxtIcon).intValue());
        // mode_type must be non-null; only an exact code match marks the row.
        holder.mImgView.setSelected(mActivity.mUserSetData.mode_type.equals(type_code));
        holder.mCbx.setChecked(mActivity.mUserSetData.mode_type.equals(type_code));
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
        public AppCompatImageView imgItemIcon;

        public ViewHolder(final View itemView) {
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mImgView = (ConstraintLayout) itemView.findViewById(R.id.imagebgView);
            mText = itemView.findViewById(R.id.text);
            mTextMsg = itemView.findViewById(R.id.textmsg);
            mImv = itemView.findViewById(R.id.image);
            mCbx = itemView.findViewById(R.id.ckb);
            mImagebg = itemView.findViewById(R.id.imagebg);
            // The row layout must contain each of these ids, because the listeners and binding
            // below use them without null checks.
            imgItemIcon = itemView.findViewById(R.id.imgItemIcon);
            ckbs.add(mCbx);
            imvs.add(mImgView);
            // Image, title, message and checkbox all route to onItemClicked with the row root,
            // whose tag holds the bound item string.
            mImv.setOnClickListener(view -> onItemClicked(itemView));
            mText.setOnClickListener(view -> onItemClicked(itemView));
            mTextMsg.setOnClickListener(view -> onItemClicked(itemView));
            mCbx.setOnClickListener(view -> onItemClicked(itemView));
        }

        @Override
        public void onItemClicked(View view) {
            // Unmarks every holder created so far, so only the tapped row remains marked.
            for (int i = 0; i < ckbs.size(); i++) {
                imvs.get(i).setSelected(false);
                ckbs.get(i).setChecked(false);
            }
            ConstraintLayout layout = view.findViewById(R.id.imagebgView);
            AppCompatCheckBox checkBox = view.findViewById(R.id.ckb);
            layout.setSelected(true);
            checkBox.setChecked(true);
            // The code before "_" in the row's tag becomes the saved mode, which needs the row to
            // have been bound so that its tag is set.
            mActivity.mUserSetData.mode_type = view.getTag().toString().split("_")[0];
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true reports the long press as handled.
            return true;
        }
    }
}
