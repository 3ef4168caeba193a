/*
 * Renders each BasemapItem as a row showing its drawable and its name in gray. It inflates the
 * resourceId layout only when no recycled row is offered. The row's two child views are cached in
 * a ViewHolder kept as the row's tag, so later binds skip the view lookups.
 */
package com.calsalin.pks.citizen.Basemap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalin.pks.citizen.R;

import java.util.ArrayList;

public class BasemapAdapter extends ArrayAdapter<BasemapItem> {

    Context mContext;
    int resourceId;
    /**
     * The empty list here is replaced by the constructor's argument; getView reads items through
     * getItem rather than through this field.
     */
    ArrayList<BasemapItem> data = new ArrayList<>();

    public BasemapAdapter(Context mContext, int resourceId, ArrayList<BasemapItem> data) {
        super(mContext, resourceId, data);

        this.mContext  = mContext;
        this.resourceId = resourceId;
        this.data = data;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder=null ;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list view attaches the row itself. The layout must
            // contain the ids imgItem1 and bmName, or the holder fields are null when the row is
            // bound.
            row = inflater.inflate(resourceId, parent,false);
            holder = new ViewHolder();
            holder.imgItem = (ImageView) row.findViewById(R.id.imgItem1);
            holder. bmName= (TextView) row.findViewById(R.id.bmName);
            row.setTag(holder);
        } else {
            // A recycled row reuses the holder saved in its tag, avoiding findViewById on every
            // scroll.
            holder = (ViewHolder) row.getTag();
        }

        BasemapItem item1 = getItem(position);
        holder.imgItem.setImageDrawable(item1.getImage());
        holder.bmName.setText(item1.getName());
        // The color is reapplied on every bind, so a recycled row always shows gray text.
        holder.bmName.setTextColor(Color.GRAY);
        return row;
    }

    static class ViewHolder {
        ImageView imgItem;
        TextView bmName;
    }
}
