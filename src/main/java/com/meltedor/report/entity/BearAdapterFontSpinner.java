/*
 * Builds the rows of a single-choice list from BearSpinnerData, inflating a fresh CheckedTextView
 * for each position and showing the item's text. Each row is 80% of the screen width, padded,
 * black and set to the default font size. When mtype equals BearConfig.DFragmentType1, the size is
 * then multiplied by BearFunction.GetFontSizeVal of the item's val, so each option is drawn at its
 * own scale. getItem returns null and getItemId returns 0, so callers must read the chosen entry
 * from mList by position.
 */
package com.meltedor.report.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.core.content.ContextCompat;

import com.meltedor.report.BearAppActivity;
import com.meltedor.report.R;
import com.meltedor.report.utility.BearFunction;

import java.util.ArrayList;

public class BearAdapterFontSpinner extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflter;
    ArrayList<BearSpinnerData> mList;
    String mtype;

    public BearAdapterFontSpinner(Context context, ArrayList<BearSpinnerData> aList, String aType) {
        this.mContext = context;
        this.mList = aList;
        this.mtype = aType;
        mInflter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; callers look up mList themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        int paddingTop = BearFunction.DptoPx(20);
        int paddingRight = BearFunction.DptoPx(15);
        // convertView is ignored, so every call inflates a new row. The null parent means no
        // parent layout params are applied, which is why width and padding are set by hand below.
        view = mInflter.inflate(android.R.layout.simple_list_item_single_choice, null);
        int Width = BearAppActivity.getAppContext().getResources().getDisplayMetrics().widthPixels;
        // Example: a screen 1080 px wide gives a row width of 864 px.
        int fWidth = Math.round(Width * 0.8f);
        CheckedTextView names = (CheckedTextView) view.findViewById(android.R.id.text1);
        names.setText(mList.get(i).text);
        names.setWidth(fWidth);
        names.setPadding(paddingRight,paddingTop,paddingRight,paddingTop);
        names.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        names.setGravity(Gravity.CENTER_VERTICAL);
        // setTextAppearance also sets size and colour, so it has to run before the explicit size
        // and colour calls for those calls to take effect.
        names.setTextAppearance(android.R.style.TextAppearance_Large);
        names.setTextSize(TypedValue.COMPLEX_UNIT_PX, BearAppActivity.getAppContext().getResources().getDimension(R.dimen.baer_text_fontsize_default));
        names.setTextColor(ContextCompat.getColor(mContext, R.color.bear_black));
        if (mtype.equals(BearConfig.DFragmentType1)) {
            // This must come after the default size is set on the line above, because the scale
            // multiplies the current size. Example: a 40 px default with a factor of 1.2 gives 48
            // px.
            float ssize = BearFunction.GetFontSizeVal(mList.get(i).val);
            names.setTextSize(TypedValue.COMPLEX_UNIT_PX, (names.getTextSize() * ssize));
        }

        return view;
    }


}
