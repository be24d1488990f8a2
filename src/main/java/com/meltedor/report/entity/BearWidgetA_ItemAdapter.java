/*
 * Backs a draggable list of home-page choices with a single-choice checkbox on each row. Each
 * item's string is name_index: the index picks an image from mListImage and identifies the item in
 * mActivity.mUserSetData.homePage. Binding checks the row whose index matches the saved one.
 * Checking another box walks ckbs to uncheck the rest, writes the new index and name to homePage,
 * and tells a BearRightSettingFragment parent to update its theme tab.
 */
package com.meltedor.report.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.google.android.material.imageview.ShapeableImageView;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.ui.rightsetting.BearRightSettingFragment;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class BearWidgetA_ItemAdapter extends DragItemAdapter<Pair<Long, String>, BearWidgetA_ItemAdapter.ViewHolder>
{
    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    private ArrayList<Pair<Long, Integer>> mListImage;
    /**
     * Every checkbox created by a ViewHolder is appended here and none is removed, so the
     * single-choice loop reaches the boxes of all holders, whether bound or not.
     */
    private ArrayList<AppCompatCheckBox> ckbs;
    /**
     * Cleared while the listener rechecks other boxes, so their own listeners skip the selection
     * logic instead of running it again for each box.
     */
    private boolean mIsTrigger = true;
    public BearMainActivity mActivity;
    public Fragment parentFragment;

    /**
     * 首頁選項列表（單選）
     */
    public BearWidgetA_ItemAdapter(ArrayList<Pair<Long, String>> list, ArrayList<Pair<Long, Integer>> aListImage, int layoutId, int grabHandleId, boolean dragOnLongPress, BearMainActivity aActivity, Fragment aFragment)
    {
        super();
        this.mLayoutId = layoutId;
        this.mGrabHandleId = grabHandleId;
        this.mDragOnLongPress = dragOnLongPress;
        this.mActivity = aActivity;
        this.parentFragment = aFragment;
        this.mListImage = aListImage;
        this.ckbs = new ArrayList<>();

        // Stable ids come from getUniqueItemId, which uses the Long in each pair.
        setHasStableIds(true);
        setItemList(list);

    }

    @Override
    public BearWidgetA_ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new BearWidgetA_ItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BearWidgetA_ItemAdapter.ViewHolder holder, final int position)
    {
        super.onBindViewHolder(holder, position);
        // The name must contain no underscore, because the index is taken as the second piece
        // after splitting on _. For example, Radar_2 shows Radar and uses the image in
        // mListImage.get(2). A missing or non-numeric index throws.
        String text = mItemList.get(position).second;
        String tmpText = text.split("_")[0];
        int tmpIdx = Integer.parseInt(text.split("_")[1]);
        holder.mText.setText(text.split("_")[0]);// 文字
        holder.mCbx.setTag(Integer.parseInt(text.split("_")[1]));// checkbox tag
        holder.mImv.setTag(mListImage.get(Integer.parseInt(text.split("_")[1])).second);// image tag
        holder.mImv.setImageResource(mListImage.get(Integer.parseInt(text.split("_")[1])).second);// image
        // Only the saved home page is checked here; a recycled holder that was checked before is
        // cleared.
        holder.mCbx.setOnCheckedChangeListener(null);
        // The listener was detached just above, so these setChecked calls do not run the previous
        // binding's selection logic.
        if (mActivity.mUserSetData.homePage.index == Integer.parseInt(text.split("_")[1]))
        {
            holder.mImgView.setSelected(true);
            holder.mCbx.setChecked(true);
            // The parent fragment is notified each time the saved home-page row is bound, not only
            // when the user picks one.
            changeThemeMsg(String.valueOf(mActivity.mUserSetData.homePage.index));
        }
        else
        {
            holder.mImgView.setSelected(false);
            holder.mCbx.setChecked(false);
        }
        holder.itemView.setTag(text);
        // 點文字事件
        holder.mText.setOnClickListener(v -> holder.mCbx.performClick());
        // 點圖片事件
        holder.mImv.setOnClickListener(v -> holder.mCbx.performClick());
        // 勾選時取消其他項目的勾選，保持單選
        holder.mCbx.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The row highlight follows the box on every change, including changes made by the
            // loop below.
            holder.mImgView.setSelected(isChecked);
            if (mIsTrigger)
            {
                if (isChecked)
                {
                    mIsTrigger = false;
                    for (int i = 0; i < ckbs.size(); i++)
                    {
                        CheckBox cb = ckbs.get(i);
                        // Leaves checked only the boxes tagged with this item's index. With tmpIdx
                        // 3 and boxes tagged 0 to 5, only the box tagged 3 stays on.
                        cb.setChecked(cb.getTag().toString().equals(String.valueOf(tmpIdx)));
                    }
                    mIsTrigger = true;
                    // The choice is written straight into the activity's settings object.
                    mActivity.mUserSetData.homePage.index = tmpIdx;
                    mActivity.mUserSetData.homePage.name = tmpText;
                    changeThemeMsg(String.valueOf(tmpIdx));
                }
                else
                {
                    // 點選中選項時，阻絕取消選取事件
                    if (buttonView.getTag().toString().equals(String.valueOf(tmpIdx)))
                    {
                        // Unchecking the selected box directly is undone, so a click cannot leave
                        // no home page chosen.
                        buttonView.setChecked(true);
                        holder.mImgView.setSelected(true);
                    }
                }
            }
        });
    }

    @Override
    public long getUniqueItemId(int position)
    {
        // Returns the pair's Long as the row's stable id, so a row keeps its identity when the
        // list is reordered.
        return mItemList.get(position).first;
    }

    /**
     * 選擇項目時，通知設定頁更新主題頁籤訊息
     */
    private void changeThemeMsg(String tmpIdx)
    {
        // Only a BearRightSettingFragment parent is notified; any other parent, or null, is
        // ignored.
        if (parentFragment instanceof BearRightSettingFragment)
        {
            ((BearRightSettingFragment) parentFragment).ChangeThemeTabMsg(tmpIdx);
        }
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder
    {
        public ConstraintLayout mImgView;
        public AppCompatTextView mText;
        public ShapeableImageView mImv;
        public AppCompatCheckBox mCbx;

        public ViewHolder(final View itemView)
        {
            // The grab handle id and the long-press flag are handed to the draglistview base
            // holder, which uses them to start a drag from this row.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mImgView = itemView.findViewById(R.id.imagebgView);
            mText = itemView.findViewById(R.id.text);
            mImv = itemView.findViewById(R.id.image);
            mCbx = itemView.findViewById(R.id.ckb);
            ckbs.add(mCbx);
        }

        /**
         * Clicks on the row itself do nothing here; selection goes through the text, the image and
         * the checkbox.
         */
        @Override
        public void onItemClicked(View view)
        {
        }

        @Override
        public boolean onItemLongClicked(View view)
        {
            // Returning true reports the long click as handled.
            return true;
        }
    }
}
