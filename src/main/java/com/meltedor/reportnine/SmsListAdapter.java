/*
 * Backs a list of short message texts, starting with the ten msms strings, and keeps track of a
 * single highlighted row. getView binds each row through a view holder and paints the selected row
 * green. Tapping a row turns the previous row white, records the new position and passes the row's
 * text to the registered OnSmsSelectedListener. setItems replaces the contents with texts the
 * caller supplies.
 */
package com.meltedor.reportnine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SmsListAdapter extends BaseAdapter {

    ArrayList items = new ArrayList<String>();
	/**
	 * The row view currently painted green, kept so the next tap can turn it white without
	 * redrawing the list.
	 */
	TextView selectedTextView;
	/**
	 * -1 means nothing is selected, so at first every row is white.
	 */
	int selectedPosition = -1;
	OnSmsSelectedListener listener;
	String[] msgs; 

    SmsListAdapter(Context context) {
		String s1 = context.getString(R.string.msms1);
		String s2 = context.getString(R.string.msms2);
		String s3 = context.getString(R.string.msms3);
		String s4 = context.getString(R.string.msms4);
		String s5 = context.getString(R.string.msms5);
		String s6 = context.getString(R.string.msms6);
		String s7 = context.getString(R.string.msms7);
		String s8 = context.getString(R.string.msms8);
		String s9 = context.getString(R.string.msms9);
		String s10 = context.getString(R.string.msms10);
		msgs = new String[]{s1,s2,s3,s4,s5,s6,s7,s8,s9,s10};
		for (String s : msgs){
            items.add(s);
        }
    }

    /**
     * Clears the list and appends the tokens in order, so duplicates are kept and an empty array
     * leaves the list empty.
     */
    public void setItems(String[] tokens) {
        items.clear();
        for (String token : tokens) {
            items.add(token);
        }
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
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SmsViewHolder holder;
        // Rows are inflated only when no recycled view is offered; a recycled view brings its
        // holder back through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normail_sms, null);
            holder = new SmsViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.txtsms);
            convertView.setTag(holder);
        } else {
            holder = (SmsViewHolder) convertView.getTag();
        }

        holder.textView.setText((CharSequence) items.get(position));
        // The colour is set in both cases because a recycled view may still carry the green of
        // another row.
        holder.textView.setBackgroundColor(position == selectedPosition ? Color.GREEN : Color.WHITE);
        // When the selected row is bound again, the reference is refreshed, because the earlier
        // view may now be showing a different row.
        if (position == selectedPosition)
            selectedTextView = holder.textView;
        holder.textView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    		   if(selectedTextView!=null)
    		     selectedTextView.setBackgroundColor(Color.WHITE);			
    		   selectedTextView = (TextView)v;
    		   selectedPosition = position;
    		   selectedTextView.setBackgroundColor(Color.GREEN);
    		   // setListener must be called before any tap; otherwise listener is null and this
    		   // call throws.
    		   listener.onSmsSelected((String) items.get(position));		  
    		}});

		return convertView;
    }
	
	public void setListener(OnSmsSelectedListener value) {
       listener = value;
    }

    class SmsViewHolder {
        TextView textView;
    }
	
	public interface OnSmsSelectedListener {
        void onSmsSelected(String token);
    }
}
