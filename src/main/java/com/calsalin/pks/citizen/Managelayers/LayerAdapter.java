/*
 * Builds one checkbox row per map layer, labelled with the layer name and checked when the layer
 * is visible. Rows whose name matches the admin or revenue string resource are enabled only while
 * the shared map view's scale is inside a fixed range. Each checkbox carries its Layer as its tag.
 * When online, a tap cancels the manage-layer dialog and applies the checked state as the layer's
 * visibility. When offline, the tap resets the box to the layer's current visibility.
 */
package com.calsalin.pks.citizen.Managelayers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.esri.arcgisruntime.layers.Layer;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.util.ArrayList;

public class LayerAdapter extends ArrayAdapter<LayerItem> {
    Context mContext;
    int resourceId;
    ArrayList<LayerItem> data = new ArrayList<LayerItem>();

    public LayerAdapter(Context mContext, int resourceId, ArrayList<LayerItem> data) {
        super(mContext, resourceId, data);
        this.mContext = mContext;
        this.resourceId = resourceId;
        this.data = data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
            convertView = inflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.mngLayercheckBox);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LayerItem lItem = getItem(position);
        holder.checkBox.setText(lItem.getmLayer().getName());
        holder.checkBox.setChecked(lItem.getmLayer().isVisible());

        double currScale = SingletonCitizen.getInstance().getmMapView().getMapScale();
        // Every bind resets the row to enabled, because a recycled row may still be disabled from
        // a layer it showed earlier.
        holder.checkBox.setEnabled(true);
        // admin and revenue layers can only be toggled within their visible scale ranges
        if (holder.checkBox.getText().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.raj_admin_name))) {
            // Both bounds are inclusive. A scale of 2,000,000 enables the admin row. A scale of
            // 500,000 disables it but still enables the revenue row, whose lower bound is smaller.
            if ((currScale <= 9.244648868618E06) && (currScale >= 1.155581108577E06)) {
                holder.checkBox.setEnabled(true);
            } else {
                holder.checkBox.setEnabled(false);
            }
        } else if (holder.checkBox.getText().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.raj_revenue_name))) {
            if ((currScale <= 9.244648868618E06) && (currScale >= 144447.638572)) {
                holder.checkBox.setEnabled(true);
            } else {
                holder.checkBox.setEnabled(false);
            }
        }

        // The tag is set again on each bind so that a recycled checkbox points at this row's layer
        // when it is clicked.
        holder.checkBox.setTag(lItem.getmLayer());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBoxClick(view);
            }
        });

        return convertView;
    }

    /**
     * This runs after the checkbox has already toggled itself, so isChecked gives the new state.
     * When offline, the toggle is undone by copying back the layer's visibility.
     */
    private void checkBoxClick(View v) {
        if (SingletonCitizen.getInstance().isOnline()) {
            SingletonCitizen.getInstance().getmManageLayerDialog().cancel();
            if (((CheckBox) v).isChecked()) {
                ((Layer) v.getTag()).setVisible(true);
            } else {
                ((Layer) v.getTag()).setVisible(false);
            }
        } else {
            ((CheckBox) v).setChecked(((Layer) v.getTag()).isVisible());
        }
    }

    static class ViewHolder {
        CheckBox checkBox;
    }
}
