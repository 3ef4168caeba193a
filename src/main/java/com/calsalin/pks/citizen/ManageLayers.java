/*
 * Builds and shows a bottom-sheet dialog listing map layers from the map view held by
 * SingletonCitizen. It lists every basemap base layer, then only those operational layers whose
 * names match three string resources. The rows are built from LayerItem objects by LayerAdapter,
 * and the open dialog is stored in the singleton.
 */
package com.calsalin.pks.citizen;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.esri.arcgisruntime.mapping.LayerList;
import com.calsalin.pks.citizen.Managelayers.LayerAdapter;
import com.calsalin.pks.citizen.Managelayers.LayerItem;

import java.util.ArrayList;

public class ManageLayers {
    private Context mContext;
    private LayerList layerList;
    private LayerAdapter layerAdapter;

    public ManageLayers(Context c){
        this.mContext = c;
    }

    /**
     * mContext inflates the sheet and owns the dialog, while cont is handed to the adapter for the
     * rows.
     */
    public void openMeasureSheet(Context cont) {

        LayoutInflater layoutinflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mngLayerDlg = layoutinflater.inflate(R.layout.manage_layer_sheet, null);
        ListView mngLayerList = (ListView) mngLayerDlg.findViewById(R.id.mngLayerList);
        mngLayerList.setAdapter(null);

        ArrayList<LayerItem> layerListArrayList = new ArrayList<>();
        LayerItem layerItem;
        int k;
        layerList = SingletonCitizen.getInstance().getmMapView().getMap().getBasemap().getBaseLayers();
        for(k = 0; k<layerList.size();k++){


                // The match is on the runtime class name, and it renames the layer object itself,
                // not just the list row.
                if(layerList.get(k).getClass().getName().contains("com.esri.arcgisruntime.layers.OpenStreetMapLayer")){
                   layerList.get(k).setName("Open Street Map");
                }
            layerItem = new LayerItem(layerList.get(k));
            layerListArrayList.add(layerItem);
        }

        // The same field is reused for the operational layers, so after this call it holds those
        // rather than the basemap layers.
        layerList = SingletonCitizen.getInstance().getmMapView().getMap().getOperationalLayers();

        // only the admin, revenue and blocked road layers are listed from the operational layers
        for(k = 0; k<layerList.size();k++){
            // Matching uses exact name equality, and the rows keep the map's operational-layer
            // order after the base layers.
            if(layerList.get(k).getName().equals(mContext.getResources().getString(R.string.raj_admin_name)) ||
                    layerList.get(k).getName().equals(mContext.getResources().getString(R.string.raj_revenue_name)) ||
                    layerList.get(k).getName().equals(mContext.getResources().getString(R.string.blockroad_layer_name)) ){
                layerItem = new LayerItem(layerList.get(k));
                layerListArrayList.add(layerItem);
            }
        }

        layerAdapter = new LayerAdapter(cont,R.layout.manage_layer_structure,layerListArrayList);

        mngLayerList.setAdapter(layerAdapter);


        Dialog mBottomSheetDialog = new Dialog (mContext, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (mngLayerDlg);
        mBottomSheetDialog.setCancelable (true);
        // Full width, content height and bottom gravity make the dialog behave as a bottom sheet.
        mBottomSheetDialog.getWindow ().setLayout (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show ();
        // Stored in the singleton so that other code can reach or dismiss the open sheet.
        SingletonCitizen.getInstance().setmManageLayerDialog(mBottomSheetDialog);
    }
}
