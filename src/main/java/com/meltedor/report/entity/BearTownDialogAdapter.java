/*
 * Adapts a list of town names to rows of the layout given to the constructor, each row showing one
 * name in its rowTextView. ArrayAdapter receives the same list, so the row count follows it, while
 * getView inflates or reuses a row and fills in its text.
 */
package com.meltedor.report.entity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.meltedor.report.R;

import java.util.ArrayList;

/**
 * 鄉鎮列表
 */
public class BearTownDialogAdapter extends ArrayAdapter<String>
{
    Context mContext;
    int mlayoutResourceId;
    ArrayList<String> mTowns;

    public BearTownDialogAdapter(Context context, int layoutResourceId, ArrayList<String> Towns)
    {
        super(context, layoutResourceId, Towns);

        mContext = context;
        mlayoutResourceId = layoutResourceId;
        mTowns = Towns;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        AppCompatTextView txtTowns = null;

        // A recycled row is reused as it is. Only when there is none is a new row inflated from
        // mlayoutResourceId.
        if (row == null)
        {
            // The context must be an Activity, because the inflater is taken from it. Any other
            // Context fails this cast.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(mlayoutResourceId, parent, false);
            txtTowns = (AppCompatTextView) row.findViewById(R.id.rowTextView);
        } else
        {
            txtTowns = (AppCompatTextView) row.findViewById(R.id.rowTextView);
        }

        // When the list is empty the row's text is left unchanged.
        if (mTowns != null && mTowns.size() > 0)
        {
            txtTowns.setText(mTowns.get(position));
        }
        return row;
    }

}
