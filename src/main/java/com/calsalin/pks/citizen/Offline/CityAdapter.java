/*
 * Supplies list rows for city entries, each showing the city name in grey over a background that
 * marks whether that city is in the singleton's downloaded-cities collection. Rows are reused
 * through a holder kept in each view's tag, so the name view is looked up only once per inflated
 * row.
 */
package com.calsalin.pks.citizen.Offline;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.util.ArrayList;

public class CityAdapter  extends ArrayAdapter<CityItems> implements Filterable {
    Context mContext;
    int resourceId;
    ArrayList<CityItems> data = new ArrayList<CityItems>();

    public CityAdapter(Context ctx,int resource, ArrayList<CityItems> items){
        super(ctx,resource,items);
        mContext=ctx;
        resourceId=resource;
        this.data=items;

    }
    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        View row=convertView;
        ViewHolder holder=null;
        if(row==null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) row.findViewById(R.id.city_name);
            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();
        }
        CityItems item = getItem(position);
        holder.name.setText(item.getName());
        holder.name.setTextColor(Color.GRAY);
        // An empty downloaded-cities collection skips the lookup and gives every row the default
        // background.
        if(SingletonCitizen.getInstance().getDownloadedCities().size()>0){
            if(SingletonCitizen.getInstance().getDownloadedCities().contains(item.getName().toLowerCase().trim())){
                row.setBackgroundColor(Color.rgb(191, 242, 133));

            }
            else {
                row.setBackgroundColor(Color.rgb(249, 249, 249));
            }
        }
        else {
            row.setBackgroundColor(Color.rgb(249, 249, 249));
        }

        return row;
    }
    /**
     * Keeps the row's name view so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView name;

    }
}
