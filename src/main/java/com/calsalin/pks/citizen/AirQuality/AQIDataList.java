/*
 * Wraps a list of AQIData records. The annotation binds the JSON key AQIData to the list field
 * when the object is read or written with Gson.
 */
package com.calsalin.pks.citizen.AirQuality;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AQIDataList {

    @SerializedName("AQIData")
    public ArrayList<AQIData> pAqiDataList;

    public AQIDataList(){

    }

    public AQIDataList(ArrayList<AQIData> aAqiDataList){
        pAqiDataList = aAqiDataList;
    }

    public ArrayList<AQIData> getpAqiDataList() {
        return pAqiDataList;
    }

    public void setpAqiDataList(ArrayList<AQIData> pAqiDataList) {
        this.pAqiDataList = pAqiDataList;
    }
}
