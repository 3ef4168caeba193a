/*
 * Shows each preference item as a row with its icon and description, and paints rows marked
 * selected in a highlight colour and the others white. The selection state lives in
 * ahashMapSelected, keyed by row position and built with one false entry per item when the adapter
 * is constructed. The select methods only change that map. getView reads it each time it binds a
 * row, so a row shows a new state the next time it is bound.
 */
package com.calsalin.pks.citizen.Preference;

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

public class Preference_Adapter extends ArrayAdapter<Preference_ItemClass> {

    Context mContext;
    int resourceId;
    ArrayList<Preference_ItemClass> data = new ArrayList<>();
    /**
     * Maps row position to selected. getView unboxes the value for every position it binds, so
     * every shown position must have a key; the constructor gives keys 0..size-1.
     */
    public HashMap<Integer, Boolean> ahashMapSelected;

    public Preference_Adapter(Context context, int resourceId, ArrayList<Preference_ItemClass> aData) {
        super(context, resourceId, aData);
        this.mContext = context;
        this.resourceId = resourceId;
        this.data = aData;
        ahashMapSelected = new HashMap();
        // Starts every row unselected, so a new adapter shows all rows white.
        for (int i = 0; i < aData.size(); i++) {
            ahashMapSelected.put(i, false);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View aView = convertView;

        Preference_ViewHolder holder;
        // Inflates a layout only when no recycled view is passed in. The holder is cached in the
        // view's tag, so each view looks up its children once and reuses them afterwards.
        if (aView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aView = inflater.inflate(resourceId, parent, false);
            holder = new Preference_ViewHolder();

            holder.nImage = (ImageView) aView.findViewById(R.id.imgPreferenceIcons);
            holder.nDesc = (TextView) aView.findViewById(R.id.tvPreferenceDesc);
            aView.setTag(holder);
        } else {
            holder = (Preference_ViewHolder) aView.getTag();
        }

        Preference_ItemClass aItem = getItem(position);
        holder.nImage.setImageDrawable(aItem.getoImage());
        holder.nDesc.setText(aItem.getoDesc());
        // Both branches set a colour because a recycled view still carries the background of
        // whatever row it showed before.
        if (ahashMapSelected.get(position)) {
            aView.setBackgroundColor(Color.parseColor("#85C1E9"));
        } else {
            aView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return aView;

    }

    static class Preference_ViewHolder {

        ImageView nImage;
        TextView nDesc;
    }

    /**
     * Single selection: marks the given index true, then clears every other key from 0 to map size
     * - 1. With 4 rows and index 2 the map becomes {false, false, true, false}.
     */
    public void pref_SelectFacility(int aSelectedIndex) {
        ahashMapSelected.put(aSelectedIndex, true);
        for (int i = 0; i < ahashMapSelected.size(); i++) {
            if (i != aSelectedIndex) {
                ahashMapSelected.put(i, false);
            }
        }
    }

    /**
     * Multi-selection: clears every row, then marks each listed index. Entries below zero are
     * skipped, and a repeated index just sets the same key twice.
     */
    public void Pref_SelectFacilities(int[] aSelectedIndex) {
        for (int i = 0; i < ahashMapSelected.size(); i++) {
            ahashMapSelected.put(i, false);
        }
        for (int j = 0; j < aSelectedIndex.length; j++) {
            if (aSelectedIndex[j] >= 0) { // -1: an empty slot
                ahashMapSelected.put(aSelectedIndex[j], true);
            }
        }

    }

    /**
     * Clears every key from 0 to map size - 1 without changing which keys exist.
     */
    public void pref_MakeAllFacilityUnselect() {
        for (int i = 0; i < ahashMapSelected.size(); i++) {
            ahashMapSelected.put(i, false);
        }
    }
}
