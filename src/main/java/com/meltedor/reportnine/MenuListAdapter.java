package com.meltedor.reportnine;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The rows of the "load" pop-up menu (photo, video): one function name per row. */
public class MenuListAdapter extends ArrayAdapter<String> {

    public MenuListAdapter(Context context, List<String> items) {
        super(context, R.layout.rec02030505, R.id.tvUploadList, items);
    }
}
