package com.meltedor.reportnine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The rows of the "load" pop-up menu (photo, video): one function name per row. */
public class MenuListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> items;

    public MenuListAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rec02030505, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tvUploadList);
        name.setText(items.get(position));
        return convertView;
    }
}
