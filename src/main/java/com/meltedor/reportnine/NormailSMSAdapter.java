/*
 * Lists SMS message texts in a view and tracks one selected row. The list starts with ten string
 * resources, and setdata can replace it. getView binds each row and highlights the selected one
 * green; a click moves the highlight, records the position and passes the text to the registered
 * listener.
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

public class NormailSMSAdapter extends BaseAdapter {

    String[] massage;
    /**
     * Last highlighted TextView, so the next click can reset it to white.
     */
    TextView befor;
    /**
     * Position of the selected row; -1 means none, so no row starts green.
     */
    int selectedPosition = -1;
    ArrayList<String> Messages = new ArrayList<>();
    OnSMSselectListener listener;

    NormailSMSAdapter(Context context) {
        super();
        massage = new String[]{context.getString(R.string.msms1), context.getString(R.string.msms2),
                context.getString(R.string.msms3), context.getString(R.string.msms4),
                context.getString(R.string.msms5), context.getString(R.string.msms6),
                context.getString(R.string.msms7), context.getString(R.string.msms8),
                context.getString(R.string.msms9), context.getString(R.string.msms10)};
        for (String entry : massage) {
            Messages.add(entry);
        }
    }


    /**
     * A null array throws NullPointerException at the loop; on return the list holds exactly the
     * given entries.
     */
    public void setdata(String[] messages) {
        Messages.clear();
        for (String entry : messages) {
            Messages.add(entry);
        }
    }

    @Override
    public int getCount() {
        return Messages.size();
    }

    @Override
    public Object getItem(int i) {
        return Messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Recycled views reuse the holder stored in their tag, avoiding repeated findViewById
        // calls.
        if (view == null) {
            LayoutInflater lInflater = LayoutInflater.from(viewGroup.getContext());
            view = lInflater.inflate(R.layout.item_normail_sms, null);
            vh = new ViewHolder();

            vh.txtMsgName = (TextView) view.findViewById(R.id.txtsms);
            // 記錄項目元件物件, 以便元件事件需要時進行設定
            view.setTag(vh);
        } else
            vh = (ViewHolder) view.getTag();

        vh.txtMsgName.setText(Messages.get(position));
        // Colour is reset on every bind, so a recycled view that was green turns white unless it
        // shows the selected position.
        vh.txtMsgName.setBackgroundColor(position == selectedPosition ? Color.GREEN : Color.WHITE);
        if (position == selectedPosition) {
            // Rebinding the selected row refreshes befor to the view now showing it.
            befor = vh.txtMsgName;
        }
        vh.txtMsgName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unhighlights the previous choice before marking the new one.
                if (befor != null) {
                    befor.setBackgroundColor(Color.WHITE);
                }
                befor = (TextView) view;
                befor.setBackgroundColor(Color.GREEN);
                selectedPosition = position;
                // The listener must be registered before any click, else this throws
                // NullPointerException.
                listener.result(Messages.get(position));
            }
        });
        return view;
    }

    class ViewHolder {
        // 設定項目元件物件
        TextView txtMsgName;
    }

    public interface OnSMSselectListener {
        void result(String Message); // 定義實作事件(設定欲執行的動作)
    }

    public void setOnSMSselectListener(OnSMSselectListener l) {
        this.listener = l;
    }

}
