/*
 * Fills ListView rows with BearNewsItemData using the layout id given to the constructor. Each row
 * shows the title converted from HTML, a type badge and the part of start_time before its first
 * space. The badge turns white on a red background when type_name contains the fixed text checked
 * in getView, and blue on a white background otherwise. Row padding depends on position, so the
 * list gets extra space at its top and bottom ends. The context must be an Activity, because it is
 * cast to one to get the inflater and the window manager.
 */
package com.meltedor.report.entity;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meltedor.report.BearAppActivity;
import com.meltedor.report.R;
import com.meltedor.report.utility.BearFunction;

import java.util.List;

public class BearAdapterNews extends ArrayAdapter<BearNewsItemData> {
    Context mContext;
    int mlayoutResourceId;
    List<BearNewsItemData> mNewList;

    public BearAdapterNews(Context context, int textViewResourceId, List<BearNewsItemData> aNewList) {
        super(context, textViewResourceId, aNewList);
        mContext = context;
        mlayoutResourceId = textViewResourceId;
        mNewList = aNewList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        TextView rowTextView;
        TextView rowType;
        TextView rowDate;
        // A recycled convertView is reused, but its child views are looked up again on each call
        // in either branch.
        if (convertView == null) {
            Activity infalter = (Activity) mContext;
            LayoutInflater layoutInflater = infalter.getLayoutInflater();
            row = layoutInflater.inflate(mlayoutResourceId, parent, false);
            rowTextView = (TextView) row.findViewById(R.id.rowTextView);
            rowType = (TextView) row.findViewById(R.id.rowType);
            rowDate = (TextView) row.findViewById(R.id.rowDate);
        } else {
            row = convertView;
            rowTextView = (TextView) row.findViewById(R.id.rowTextView);
            rowType = (TextView) row.findViewById(R.id.rowType);
            rowDate = (TextView) row.findViewById(R.id.rowDate);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Rows are filled only while the list is non-empty; otherwise the row is returned as it
        // was inflated or recycled.
        if (mNewList.size() > 0) {
            row.findViewById(R.id.rowDashline).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            rowTextView.setText(BearFunction.htmlTotext(mNewList.get(position).title));
            rowType.setText(mNewList.get(position).type_name);
            // Requires a non-null start_time. Example: "aa bb" shows "aa", and a value with no
            // space is shown whole.
            rowDate.setText(mNewList.get(position).start_time.split(" ")[0]);

            // Both branches set the text colour and the background, so a recycled row never keeps
            // the other badge style.
            if (mNewList.get(position).type_name.contains("災情")) {
                rowType.setTextColor(ContextCompat.getColor(BearAppActivity.getAppContext(), R.color.bear_white));
                rowType.setBackground(ContextCompat.getDrawable(BearAppActivity.getAppContext(), R.drawable.bear_new_red_bg));
            } else {
                rowType.setTextColor(ContextCompat.getColor(BearAppActivity.getAppContext(), R.color.bear_blue));
                rowType.setBackground(ContextCompat.getDrawable(BearAppActivity.getAppContext(), R.drawable.bear_new_white_bg));
            }

            LinearLayout imgLayout = (LinearLayout) row.findViewById(R.id.rootlayout);
            LinearLayout txtlayout = (LinearLayout) row.findViewById(R.id.layout);
            // Padding is in raw pixels. In a one-item list, position 0 is also the last position;
            // the first branch wins, so that row gets only the 24 px top padding.
            if (position == 0) {
                txtlayout.setPadding(12, 24, 12, 12);
            } else if (position == mNewList.size() - 1) {
                txtlayout.setPadding(12, 12, 12, 24);
            } else {
                txtlayout.setPadding(12, 12, 12, 12);
            }
        }
        return row;
    }
}
