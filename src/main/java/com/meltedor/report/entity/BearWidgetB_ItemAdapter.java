/*
 * Backs a draggable list of background choices with a single-choice checkbox on each row. Each
 * item's string is name_index. The index picks an image resource from mListImage, which Glide
 * loads, and it is compared with mActivity.mUserSetData.background.index on bind to set the
 * checked state. Each ViewHolder registers its checkbox and highlight view in ckbs and imvs, and
 * sends clicks on its image, text and checkbox to onItemClicked. onItemClicked clears every
 * registered row, checks the clicked one and stores its name and index in the activity's
 * background setting.
 */
package com.meltedor.report.entity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;
import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class BearWidgetB_ItemAdapter extends DragItemAdapter<Pair<Long, String>, BearWidgetB_ItemAdapter.ViewHolder>
{
    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    private ArrayList<Pair<Long, Integer>> mListImage;
    /**
     * ckbs and imvs are appended together in each ViewHolder constructor, so the same position in
     * both lists belongs to the same row. onItemClicked relies on this pairing.
     */
    private ArrayList<AppCompatCheckBox> ckbs;
    private ArrayList<ConstraintLayout> imvs;
    private boolean mIsTrigger = true;
    public BearMainActivity mActivity;

    /**
     * 背景選項列表（單選）
     */
    public BearWidgetB_ItemAdapter(ArrayList<Pair<Long, String>> list, ArrayList<Pair<Long, Integer>> aListImage, int layoutId, int grabHandleId, boolean dragOnLongPress, BearMainActivity aActivity)
    {
        super();

        this.mLayoutId = layoutId;
        this.mGrabHandleId = grabHandleId;
        this.mDragOnLongPress = dragOnLongPress;
        this.mActivity = aActivity;
        this.mListImage = aListImage;
        this.ckbs = new ArrayList<>();
        this.imvs = new ArrayList<>();

        // Stable ids come from getUniqueItemId, which uses the Long in each pair.
        setHasStableIds(true);
        setItemList(list);
    }

    @Override
    public BearWidgetB_ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new BearWidgetB_ItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BearWidgetB_ItemAdapter.ViewHolder holder, final int position)
    {
        super.onBindViewHolder(holder, position);
        String text = mItemList.get(position).second;
        String tmpText = text.split("_")[0];
        // The name must contain no underscore, because the index is the second piece after
        // splitting on _. For example, Forest_4 shows Forest and uses the image in
        // mListImage.get(4).
        int tmpIdx = Integer.parseInt(text.split("_")[1]);
        holder.itemView.setTag(text);
        holder.mText.setText(text.split("_")[0]);// 文字
        holder.mCbx.setTag(Integer.parseInt(text.split("_")[1]));// checkbox tag
        holder.mImv.setTag(mListImage.get(Integer.parseInt(text.split("_")[1])).second);// image tag
        // The application context is used, so the load is not tied to this screen's lifecycle; a
        // late result is ignored once the holder has been rebound to another image.
        final Integer tmpRes = mListImage.get(tmpIdx).second;
        // Only onResourceReady sets the image. onLoadCleared does nothing, so the view keeps the
        // bitmap it last showed.
        Glide.with(BearAppActivity.getAppContext())
                .asBitmap()
                .load(mListImage.get(Integer.parseInt(text.split("_")[1])).second)
                .fitCenter()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resourceBitmap, Transition<? super Bitmap> transition) {
                        // Example: a holder bound to index 4 and then rebound to index 1 before
                        // the first load ends now carries a different tag, so the older bitmap is
                        // dropped.
                        if (tmpRes.equals(holder.mImv.getTag()))
                        {
                            holder.mImv.setImageBitmap(resourceBitmap);// image
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

        // A recycled holder's old checked state is cleared when it is rebound to another item.
        if (mActivity.mUserSetData.background.index == Integer.parseInt(text.split("_")[1]))
        {
            holder.mImgView.setSelected(true);
            holder.mCbx.setChecked(true);
        }
        else
        {
            holder.mImgView.setSelected(false);
            holder.mCbx.setChecked(false);
        }
    }

    @Override
    public long getUniqueItemId(int position)
    {
        // Returns the pair's Long as the row's stable id.
        return mItemList.get(position).first;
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

            // Registering here is what lets onItemClicked uncheck every row, including holders not
            // currently bound.
            ckbs.add(mCbx);
            imvs.add(mImgView);

            // 點圖片事件
            mImv.setOnClickListener(v -> onItemClicked(itemView));

            // 點文字事件
            mText.setOnClickListener(v -> onItemClicked(itemView));

            // 點勾勾事件
            mCbx.setOnClickListener(v -> onItemClicked(itemView));
        }

        @Override
        public void onItemClicked(View view)
        {
            // Clears every registered row and then checks the clicked one. On a checkbox click the
            // box has already toggled itself, and it is set back to checked here, so clicking the
            // chosen box never clears it.
            for (int i = 0; i < ckbs.size(); i++)
            {
                imvs.get(i).setSelected(false);
                ckbs.get(i).setChecked(false);
            }
            view.findViewById(R.id.imagebgView).setSelected(true);
            AppCompatCheckBox chkView = view.findViewById(R.id.ckb);
            chkView.setChecked(true);
            // The tag is the name_index text set during binding; for example, Sea_4 stores the
            // name Sea and the index 4. A row not yet bound has no tag, so only its checked state
            // changes.
            if (view.getTag() != null)
            {
                mActivity.mUserSetData.background.name = view.getTag().toString().split("_")[0];
                mActivity.mUserSetData.background.index = Integer.parseInt(view.getTag().toString().split("_")[1]);
            }
        }

        @Override
        public boolean onItemLongClicked(View view)
        {
            // Returning true reports the long click as handled.
            return true;
        }
    }
}
