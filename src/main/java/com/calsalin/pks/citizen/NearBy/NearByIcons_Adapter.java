/*
 * Lists nearby facility types, each row showing an icon and the facility name, with a selected row
 * highlighted in green. Selection lives in a map from list position to a flag, and the constructor
 * fills it with false for every item. selectFacility and makeAllFacilityUnselect edit that map,
 * and getView reads it to pick each row's background. Callers must therefore refresh the list
 * before a change shows.
 */
package com.calsalin.pks.citizen.NearBy;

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
import java.util.HashMap;

public class NearByIcons_Adapter extends ArrayAdapter<NearByIcons_ItemClass> {
    Context mContext;
    int resourceId;
    ArrayList<NearByIcons_ItemClass> data = new ArrayList<>();
    /**
     * Keys run from 0 to size-1 of the list given to the constructor. getView unboxes the entry
     * for each position, so every shown position needs a key.
     */
    public HashMap<Integer, Boolean> ahashMapSelected;


    public NearByIcons_Adapter(Context con, int res, ArrayList<NearByIcons_ItemClass> aNearbyData) {
        super(con, res, aNearbyData);
        mContext = con;
        resourceId = res;
        data = aNearbyData;
        //to know current selected nearby facility
        ahashMapSelected = new HashMap<>();
        for (int index = 0; index < aNearbyData.size(); index++) {
            ahashMapSelected.put(index, false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
            convertView = inflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.imgItem = (ImageView) convertView.findViewById(R.id.nearbyImgItem);
            holder.nName = (TextView) convertView.findViewById(R.id.facilityTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NearByIcons_ItemClass item = getItem(position);
        holder.imgItem.setImageDrawable(item.getImage());
        holder.nName.setText(item.getfFacilityName());

        // Both branches set a colour because a recycled row may still carry another position's
        // highlight.
        if (ahashMapSelected.get(position)) {
            convertView.setBackgroundColor(Color.parseColor("#FF9AD082"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView imgItem;
        TextView nName;
    }

    /**
     * With three items and position 1, the map ends as {0=false, 1=true, 2=false}.
     */
    public void selectFacility(int position) {
        ahashMapSelected.put(position, true);
        for (int i = 0; i < ahashMapSelected.size(); i++) {
            if (i != position) {
                ahashMapSelected.put(i, false);
            }
        }
    }

    //make all facility unselect
    public void makeAllFacilityUnselect(){
        for (int i = 0; i < ahashMapSelected.size(); i++) {
            ahashMapSelected.put(i, false);
        }
    }
}
