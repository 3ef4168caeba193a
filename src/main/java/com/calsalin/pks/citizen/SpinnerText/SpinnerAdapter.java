/*
 * Adapts a list of SpinnerItem objects for a spinner by showing each item's text in the TextView
 * with id spinText inside the given layout. Rows are inflated once and then reused. A ViewHolder
 * stored in each row's tag avoids repeated findViewById calls.
 */
package com.calsalin.pks.citizen.SpinnerText;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calsalin.pks.citizen.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {

    Context mContext;
    int resourceId;
    ArrayList<SpinnerItem> data = new ArrayList<>();

    public SpinnerAdapter(Context context, int layoutResourceId,
                                  ArrayList<SpinnerItem> data) {
        super(context, layoutResourceId, data);
        this.mContext = context;
        this.resourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row that already carries its ViewHolder tag.
        View itemView = convertView;
        ViewHolder holder;

        if (itemView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = layoutInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.spinText = (TextView) itemView.findViewById(R.id.spinText);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // getItem reads from the list passed to super, which is the same list kept in data.
        SpinnerItem item = getItem(position);
        holder.spinText.setText(item.getText());

        return itemView;
    }

    /**
     * Caches the row's TextView so that recycled rows skip the view lookup.
     */
    static class ViewHolder {

        TextView spinText;

    }
}
