/*
 * Lists AirQLocations_ItemClass rows by display name in the cAirQName text view of the given
 * layout, and highlights at most one selected row in green. ahashMapSelected maps each position to
 * its selected flag. The two selection methods update it, and getView turns it into a background
 * colour each time a row is drawn.
 */
package com.calsalin.pks.citizen.AirQuality;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calsalin.pks.citizen.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AirQLocations_Adapter extends ArrayAdapter<AirQLocations_ItemClass>
{
    Context mContext;
    int resourceId;
    ArrayList<AirQLocations_ItemClass> data = new ArrayList<AirQLocations_ItemClass>();
    /**
     * Built once from the initial data size. Items added later have no key, so drawing or
     * selecting them fails when a null is unboxed.
     */
    public HashMap<Integer, Boolean> ahashMapSelected;

    public AirQLocations_Adapter(Context context, int layoutResourceId, ArrayList<AirQLocations_ItemClass> data) {
        super(context, layoutResourceId, data);
        this.mContext = context;
        this.resourceId = layoutResourceId;
        this.data = data;
        ahashMapSelected = new HashMap<Integer, Boolean>();
        for(int i=0; i<data.size(); i++)
        {
            ahashMapSelected.put(i, false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
            view = layoutInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.cDisplayName = (TextView) view.findViewById(R.id.cAirQName);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AirQLocations_ItemClass item = getItem(position);
        holder.cDisplayName.setText(item.dispName);

        // Every drawn row gets its colour set explicitly, since a recycled view would otherwise
        // keep the background of the row it showed before.
        if(ahashMapSelected.get(position)) {
            view.setBackgroundColor(Color.parseColor("#FF9AD082")); //Green
        }
        else {
            view.setBackgroundColor(Color.parseColor("#ffffff")); //White
        }
        return view;
    }
    static class ViewHolder {

        TextView cDisplayName;

    }
    /**
     * After any call, at most one key is true.
     */
    public void selectFacility(int position)
    {
        if(ahashMapSelected.get(position)) {
            ahashMapSelected.put(position, false);
            return;
        }
        else
            ahashMapSelected.put(position, true);

        for(int i=0; i<ahashMapSelected.size(); i++)
        {
            if(i != position)
            {
                ahashMapSelected.put(i, false);
            }
        }
    }
    /**
     * Sets every key to false without removing any, so the map still covers the same positions
     * afterwards.
     */
    public void makeAllFacilityUnselect()
    {
        for(int i=0; i<ahashMapSelected.size(); i++)
        {
            ahashMapSelected.put(i, false);
        }

    }
}
