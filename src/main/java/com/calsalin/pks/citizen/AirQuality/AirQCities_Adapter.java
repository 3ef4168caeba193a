/*
 * Binds AirQCities_ItemClass rows to an Android list, showing each city name and a green
 * background on the selected row. Selection is kept in ahashMapSelected by position and starts all
 * false after construction. selectFacility and makeAllFacilityUnselect change it and getView reads
 * it, so changes appear only when rows are next drawn.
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

public class AirQCities_Adapter  extends ArrayAdapter<AirQCities_ItemClass>
{
    Context mContext;
    int resourceId;
    ArrayList<AirQCities_ItemClass> data = new ArrayList<AirQCities_ItemClass>();
    /**
     * Holds keys from 0 up to the item count at construction. Any other position gets null from
     * get, and unboxing that null throws NullPointerException.
     */
    public HashMap<Integer, Boolean> ahashMapSelected;

    public AirQCities_Adapter(Context context, int layoutResourceId, ArrayList<AirQCities_ItemClass> data) {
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

        // A new row is inflated only when no recycled view is passed in. The ViewHolder kept as
        // the view's tag avoids repeating findViewById.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
            view = layoutInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.cName = (TextView) view.findViewById(R.id.cAirQName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AirQCities_ItemClass item = getItem(position);
        holder.cName.setText(item.cCity);
        if(ahashMapSelected.get(position)) {
            view.setBackgroundColor(Color.parseColor("#FF9AD082")); //Green
        }
        else {
            view.setBackgroundColor(Color.parseColor("#ffffff")); //White
        }
        return view;
    }
    static class ViewHolder {

        TextView cName;
    }
    /**
     * Toggles a row. If it is already selected it is just cleared; otherwise it is set and every
     * other key is cleared. For example, with rows 0..2 and row 1 selected, calling with 2 leaves
     * only row 2 true.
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
    public void makeAllFacilityUnselect()
    {
        for(int i=0; i<ahashMapSelected.size(); i++)
        {
            ahashMapSelected.put(i, false);
        }

    }
}
