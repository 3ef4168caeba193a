/*
 * Builds the adapter for the latitude/longitude format spinner from the latLongType array in
 * SingletonCitizen's add/edit common JSON. It adds one entry per element's value, in array order.
 */
package com.calsalin.pks.citizen.Editor;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

//Spinner values adapter
public class LatLongAdapter {
    Context mContext;
//Cstor
    public LatLongAdapter(Context context){
        mContext = context;
    }
//Get latitude and longitude values JSON and convert to Array list
    public ArrayAdapter<String> addLatLongValues(){
        JSONArray  categories;
        ArrayList<String> spinnerArray = new ArrayList<String>();
        // The key must be present, and each element must be a JSON object with a value entry.
        // latLongChange treats the entry 'Decimal Degree' as decimal mode and every other entry as
        // DMS.
        categories = (JSONArray) SingletonCitizen.getInstance().getAddEditCommonJSON().get("latLongType");
        for (int i =0; i<categories.size(); i++) {
            spinnerArray.add(((JSONObject)categories.get(i)).get("value").toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.spinner_text_layout,spinnerArray);
        return adapter;
    }

}
