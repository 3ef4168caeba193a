package com.calsalin.pks.citizen.GPSStatus;

import android.content.Context;
import android.location.LocationManager;

/**
 * This CLASS TO CHECK IF GPS IS ON OR OFF.
 */

public class GPSStatus {
    Context mContext;

    public GPSStatus(Context cntxt)
    {
        mContext=cntxt;
    }

    public boolean isGPSEnabled(){
        LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return statusOfGPS;
    }
}
