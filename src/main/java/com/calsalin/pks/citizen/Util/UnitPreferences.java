package com.calsalin.pks.citizen.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

/*
 * User can set his/her default preference of showing the units in km or miles,
 * and the scale bar text is shown in that unit.
 */
public class UnitPreferences {
    Context mContext;
    // Keeps the context used for preferences and resources
    public UnitPreferences(Context ctx){
        mContext = ctx;
    }
    /*
     * Check if user has already saved any preference for units
     *if yes then sets the saved Preferences as default unit
     * or sets unit as km for the first time launch
     */
    public void setUnitPreferences(){
        SharedPreferences unitPref= mContext.getSharedPreferences("citizenUnitInfo", 0);
        String defUnit = unitPref.getString("unitPreference","");
        if (defUnit.equalsIgnoreCase("")){
            defUnit = mContext.getResources().getString(R.string.unitKms);
        }
        SingletonCitizen.getInstance().setDefaultUnit(defUnit);
    }
    /*
     * Sets the selected unit as default and saves it
     * so that it is used again on the next app launch
     */
    public void saveDefaultUnit(String unit){
        // Selected unit becomes the default unit
        SingletonCitizen.getInstance().setDefaultUnit(unit);
        SingletonCitizen.getInstance().getUnitTextView().setText(unit);
        // SharedPreferences created to write the settings to phone /*/citizenUnitInfo.xml/
        SharedPreferences sp = mContext.getSharedPreferences("citizenUnitInfo",0);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString("unitPreference", unit);
        Ed.commit();
        // update the scale bar based on new unit
        if(SingletonCitizen.getInstance().getmMapView().getMap().getLoadStatus() != LoadStatus.LOADED){
            Toast.makeText(mContext, mContext.getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
        }else
            SingletonCitizen.getInstance().getScaleBarView().setText(scaleValue(SingletonCitizen.getInstance().getmMapView().getMapScale()));
    }

    /*
     * On showing scale value in textview when developer uses the getMapScale() method of MapView,
     * values for eg. 200,177 will be displayed whereas normally we see the scale of a map in 1000 or 100000
     * to do this little bit of calculation is required.
     */
    public  String scaleValue(double sScale){
        String strScaleValue;
        String uUnitVal = "kilometers";
        try {
            uUnitVal = SingletonCitizen.getInstance().getDefaultUnit();
        } catch (Exception e){
            uUnitVal = "kilometers";
        }

        // It take the current map scale in cm convert in to km, easier for user  and then show it to user
        double cCm = sScale;
        // scale is less than 100000cm or 1 km or .62mi then show it in meters
        if(cCm < 100000){
            // Convert to metres
            long rCm= (long) Math.floor(0.01*cCm);
            long scaleValue = nearestRoundoff("m", rCm);
            if(scaleValue < 1000){
                scaleValue*=2;
                strScaleValue = scaleValue +" m";
            }
            else{
                // Show a fixed miles value
                if(uUnitVal.equalsIgnoreCase("miles")){
                   if(scaleValue<800){
                       strScaleValue = "1 mi";
                   }
                    else{
                       strScaleValue = "0.5 mi";
                   }
                }
                else{
                   strScaleValue = "1 km";
                }
            }
        // If scale is more than 100000 centimetres i.e 1 km then convert it to Kilometers (km)
        // And convert into miles and round off to nearest binary value.
        }else{
            // Convert to kilometres
            long rCm =  (long)  Math.floor(0.00001*cCm);
            long kmValue = 2* nearestRoundoff("km", rCm);
            // Convert to Miles, 1 km = 0.621371mi and then round off
            if(uUnitVal.equalsIgnoreCase("miles")){
                long mMile = (long) (kmValue*0.621371) ;
                long miValue = nearestRoundoff("mi", mMile);
                strScaleValue = "" +miValue+" mi";
            }
            else{
                strScaleValue = "" +  kmValue + " km";
            }
        }
        return strScaleValue;
    }


    public long nearestRoundoff(String mode, long  vValue){
        long rResult = vValue;

        if(mode.equalsIgnoreCase("m")){
            if(vValue<=10){
                rResult = 10;
            }else if(vValue>10 && vValue<100){
                if(vValue>=50){
                    if(vValue%50<=25)
                        rResult = 50;
                    else
                        rResult = 100;
                }else if(vValue%10<=5){
                    rResult = vValue - vValue%10;
                } else
                    rResult = vValue - vValue%10 + 10;
            }else if(vValue>100 && vValue<500){
                if(vValue%100<=50)
                    rResult = vValue - vValue%100;
                else{
                    rResult = vValue - vValue%100 + 100;
                    if(rResult==1000)rResult=900;
                    else if (rResult==500)rResult=400;
                }
            }else if (vValue>= 500 && vValue <1000){
                rResult = 1000;
            }
        }else if(mode.equalsIgnoreCase("km") || mode.equalsIgnoreCase("mi")){
            if(vValue <=6){
                rResult = vValue;
            }else if(vValue>6 && vValue <10){
                if(vValue<8)
                    rResult = 6;
                else
                    rResult = 10;
            }else if (vValue >10 && vValue <100){
                if(vValue>=50){
                    if(vValue%50<=25)
                        rResult = 50;
                    else
                        rResult = 100;
                }else if(vValue%10<=5)
                    rResult = vValue - vValue%10;
                else
                    rResult = vValue - vValue%10 + 10;
            }else if( vValue >100 && vValue<1000){
                if(vValue%100<=50)
                    rResult = vValue - vValue%100;
                else
                    rResult = vValue - vValue%100 + 100;

            }else if(vValue>1000){
                if(vValue%1000<=500)
                    rResult = vValue - vValue%1000;
                else
                    rResult = vValue - vValue%1000 + 1000;
            }
        }
        return rResult;
    }
}
