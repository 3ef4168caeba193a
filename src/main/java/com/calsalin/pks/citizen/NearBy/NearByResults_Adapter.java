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

/**
 * This class will be used for view all nearby search.
 * nearby search having multiple result.
 */
public class NearByResults_Adapter extends ArrayAdapter<NearByResults_ItemClass> {

    Context mContext;
    int resourceId;
    ArrayList<NearByResults_ItemClass> rResults = new ArrayList<NearByResults_ItemClass>();
    public HashMap<Integer, Boolean> ahashMapSelected;

    public NearByResults_Adapter(Context aContext, int aResourceId, ArrayList<NearByResults_ItemClass> aResults) {
        super(aContext, R.layout.nearbyresults, aResults);
        this.mContext = aContext;
        rResults = aResults;
        resourceId = aResourceId;
        //to know current selected nearby results
        ahashMapSelected = new HashMap<Integer, Boolean>();
        for (int index = 0; index < aResults.size(); index++) {
            ahashMapSelected.put(index, false);
        }
    }

    //getting reference to reuse list item views
    private static class ViewHolder {
        ImageView imgItem;
        TextView nName;
    }

    /**
     * This method populates the list item view at the given position
     *
     * @param position    position in the list view
     * @param convertView view that represents the list item view on given position
     * @param parent      the parent that this view will eventually be attached
     * @return View with changes
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {

            // If there's no view to re-use, inflate a brand new view for row
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
            convertView = inflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.imgItem = (ImageView) convertView.findViewById(R.id.imgItem);
            holder.nName = (TextView) convertView.findViewById(R.id.tvDesc);
            // view lookup cache stored in holder

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Extract the fields from the data object and set them into the views
        NearByResults_ItemClass item = getItem(position);
        holder.imgItem.setImageDrawable(item.getImage());
        holder.nName.setText(item.getFrmtstr());
        holder.nName.setTextColor(Color.BLACK);

        // Highlight the selected result
        if (ahashMapSelected.get(position)) {
            convertView.setBackgroundColor(Color.parseColor("#FF9AD082"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Return the completed view to render on screen

        return convertView;
    }

    public int getCount() {
        return super.getCount();

    }


    public void selectResult(int position) {
        ahashMapSelected.put(position, true);
        for (int i = 0; i < ahashMapSelected.size(); i++) {
            if (i != position) {
                ahashMapSelected.put(i, false);
            }
        }
    }

    //make all results unselect
    public void makeAllResultsUnselect() {
        for (int i = 0; i < ahashMapSelected.size(); i++) {
            ahashMapSelected.put(i, false);
        }
    }

}
