/*
 * Binds a list of BearMarqueeData items into RecyclerView rows inflated from
 * bear_msg_alertlistitem, each showing a date, a title, an HTML-formatted message and a link
 * button. The date keeps only the text before the first space of start_time, and the message is
 * parsed as compact HTML. The link button shows only when BearFunction.isUrl accepts the item's
 * url. A click on it casts the stored fragment to BearMsgDialogFragmentList and hands the url to
 * OpenWebInfo, so the adapter must be built with that fragment type or the click throws a
 * ClassCastException.
 */
package com.meltedor.report.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meltedor.report.R;
import com.meltedor.report.utility.BearFunction;

import java.util.ArrayList;

public class BearAdapterAlertMsgList extends RecyclerView.Adapter<BearAdapterAlertMsgList.MyViewHolder>{
    /**
     * Held by reference, not copied; getItemCount reads its live size, so the caller must notify
     * the adapter after changing the list.
     */
    private ArrayList<BearMarqueeData> itemsList ;
    /**
     * Read only by the link button's click handler.
     */
    private Fragment mFragment;
    public BearAdapterAlertMsgList(Fragment fragment, ArrayList<BearMarqueeData> mItemList) {
        itemsList = mItemList;
        mFragment =fragment;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public AppCompatTextView txtDate;
        public AppCompatTextView btnOpenLink;
        public AppCompatTextView txtTitle;
        public AppCompatTextView txtMsg;
        public MyViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            txtDate = (AppCompatTextView) itemView.findViewById(R.id.txtDate);
            btnOpenLink = (AppCompatTextView) itemView.findViewById(R.id.btnOpenLink);
            txtTitle = (AppCompatTextView) itemView.findViewById(R.id.txtTitle);
            txtMsg = (AppCompatTextView) itemView.findViewById(R.id.txtMsg);
        }
    }
    @Override
    public BearAdapterAlertMsgList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bear_msg_alertlistitem, parent, false);
        return new BearAdapterAlertMsgList.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BearAdapterAlertMsgList.MyViewHolder holder, final int position) {
        final BearMarqueeData data = itemsList.get(position);
        String dateValue = data.start_time;
        // Example: start_time "aa bb" has two pieces, so the row shows "aa". A value with no
        // space, a blank value or null falls to the else branch and is shown unchanged.
        if (data.start_time != null && data.start_time.trim().length() > 0 && data.start_time.split(" ").length > 1) {
            dateValue = data.start_time.split(" ")[0];
        } else {
            dateValue = data.start_time;
        }
        holder.txtDate.setText((dateValue));
        holder.txtTitle.setText(data.title);
        // Starts empty so that a recycled row does not keep the previous item's message when meno
        // is null or empty.
        CharSequence txt = "";
        if (data.meno != null && !data.meno.equals("")) {
            txt = HtmlCompat.fromHtml(data.meno, HtmlCompat.FROM_HTML_MODE_COMPACT);
        }
        holder.txtMsg.setText(txt);

        // Visibility is set on every bind in both directions, so a recycled row that had a link
        // does not keep a visible button.
        holder.btnOpenLink.setVisibility((BearFunction.isUrl(data.url) ? View.VISIBLE : View.GONE));
        // The lambda captures this bind's data, and each bind replaces the listener, so a click
        // always opens the url of the item now shown.
        holder.btnOpenLink.setOnClickListener(v -> {
            ((BearMsgDialogFragmentList)mFragment).OpenWebInfo(data.url);
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
