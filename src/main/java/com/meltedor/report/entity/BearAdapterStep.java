/*
 * Lists the steps of a route in RecyclerView rows for BearArMapFragment. Each row shows a maneuver
 * arrow, a step title, an optional restriction line and a distance. The step string is passed
 * through BearFunction.getStepTitle and BearFunction.getRestrictTxt, and the direction string is
 * mapped to a drawable by getManeuverResourceID. The row whose position equals
 * CurrentNvaigationIdx gets a blue arrow. A row tap reaches the OnItemClickListener with the
 * holder's adapter position, and the listener can then fetch that step through getItemData.
 */
package com.meltedor.report.entity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltedor.report.R;
import com.meltedor.report.ui.arcore.BearArMapFragment;
import com.meltedor.report.utility.BearFunction;

import java.util.List;

public class BearAdapterStep extends RecyclerView.Adapter<BearAdapterStep.MyViewHolder> {
    /**
     * Held by reference; getItemCount and the binds read it directly, so the caller must notify
     * the adapter after changing the list.
     */
    private List<BearAdapterStepDataItem> itemsList;
    /**
     * Starts at 0, so the first step is highlighted until the caller sets another index; an index
     * matching no row highlights nothing.
     */
    private int CurrentNvaigationIdx =0;
    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private BearArMapFragment mFragment;

    public BearAdapterStep(BearArMapFragment fragment, List<BearAdapterStepDataItem> mItemList, OnItemClickListener onItemClickListener) {
        super();
        itemsList = mItemList;
        mOnItemClickListener = onItemClickListener;
        mFragment = fragment;
    }

    /**
     * Only stores the index and does not notify the adapter. Rows already on screen keep their old
     * tint until the caller triggers a rebind, for example with notifyDataSetChanged.
     */
    public void setCurrentNvaigationIdx(int NvaIdx) {
        CurrentNvaigationIdx = NvaIdx;
    }

    /**
     * Has no range check; an out-of-range position throws.
     */
    public BearAdapterStepDataItem getItemData(int position) {
        return itemsList.get(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView ImgArrow;
        public TextView txtStep;
        public TextView txtRestrict;
        public TextView txtDistance;
        public MyViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            ImgArrow = (ImageView) itemView.findViewById(R.id.ImgArrow);
            txtStep = (TextView) itemView.findViewById(R.id.txtStep);
            txtRestrict = (TextView) itemView.findViewById(R.id.txtRestrict);
            txtDistance = (TextView) itemView.findViewById(R.id.txtDistance);
        }
    }
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bear_ar_nva_recyclerview_item, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        // The listener is attached once per holder, when the holder is created, and reads the
        // position only at click time. It therefore stays correct after the holder is rebound to
        // another row. getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
        // layout is changing, and the listener then receives -1.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final BearAdapterStepDataItem data = itemsList.get(position);
        holder.ImgArrow.setImageResource(getManeuverResourceID(data.getDirection()));
        // The tint is cleared on other rows, so a recycled holder that once showed the current step
        // does not keep the blue arrow.
        if (CurrentNvaigationIdx == position) {
            holder.ImgArrow.setColorFilter(Color.parseColor("#1C86EE"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.ImgArrow.clearColorFilter();
        }
        // The restriction text is derived from the step string, not from a separate field.
        String restrictTxt = BearFunction.getRestrictTxt(data.getStep());
        // When the text is null or blank, the view is emptied and set to GONE so that the row
        // collapses. Both branches reset the view, so a recycled holder never shows a stale
        // restriction.
        if (restrictTxt != null && restrictTxt.trim().length() >0) {
            holder.txtRestrict.setText(restrictTxt);
            holder.txtRestrict.setVisibility(View.VISIBLE);
        } else {
            holder.txtRestrict.setText("");
            holder.txtRestrict.setVisibility(View.GONE);
        }
        holder.txtStep.setText(BearFunction.getStepTitle(data.getStep()));
        // The distance is shown exactly as the string supplied for the step.
        holder.txtDistance.setText(data.getDistance());
    }
    public int getItemCount() {
        return itemsList.size();
    }
    /**
     * Input is trimmed and lowercased before matching, so " Turn-Left " resolves to the turn_left
     * icon. The direction must not be null, or trim throws. Note that "reach_end" uses an
     * underscore while every other key uses hyphens.
     */
    private int getManeuverResourceID(String maneuver) {
        switch (maneuver.trim().toLowerCase()) {
            case "ferry":
                return R.drawable.bear_maneuver_ferry;
            case "ferry-train":
                return R.drawable.bear_maneuver_ferry_train;
            case "fork-left":
                return R.drawable.bear_maneuver_fork_left;
            case "fork-right":
                return R.drawable.bear_maneuver_fork_right;
            case "keep-left":
                return R.drawable.bear_maneuver_keep_left;
            case "keep-right":
                return R.drawable.bear_maneuver_keep_right;
            case "merge":
                return R.drawable.bear_maneuver_merge;
            case "ramp-left":
                return R.drawable.bear_maneuver_ramp_left;
            case "ramp-right":
                return R.drawable.bear_maneuver_ramp_right;
            case "roundabout-left":
                return R.drawable.bear_maneuver_roundabout_left;
            case "roundabout-right":
                return R.drawable.bear_maneuver_roundabout_right;
            case "straight":
                return R.drawable.bear_maneuver_straight;
            case "turn-left":
                return R.drawable.bear_maneuver_turn_left;
            case "turn-right":
                return R.drawable.bear_maneuver_turn_right;
            case "turn-sharp-left":
                return R.drawable.bear_maneuver_turn_sharp_left;
            case "turn-sharp-right":
                return R.drawable.bear_maneuver_turn_sharp_right;
            case "turn-slight-left":
                return R.drawable.bear_maneuver_turn_slight_left;
            case "turn-slight-right":
                return R.drawable.bear_maneuver_turn_slight_right;
            case "uturn-left":
                return R.drawable.bear_maneuver_uturn_left;
            case "uturn-right":
                return R.drawable.bear_maneuver_uturn_right;
            case "reach_end":
                return R.drawable.bear_maneuver_trun_end;
        }
        // Any unmatched direction, such as "uturn" or an empty string, falls back to the straight
        // arrow.
        return R.drawable.bear_maneuver_straight;
    }

}
