/*
 * Sets the weather ImageView held in SingletonCitizen to the drawable named weather plus the icon
 * id, or to weatherna when the id is null. updateCurTempDetails creates a plain instance only to
 * call updateImage; that instance never goes through onCreate and uses only the Context passed in.
 */
package com.calsalin.pks.citizen;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class WeatherInfo extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void updateCurTempDetails(Context gContext,Long iconID){
        WeatherInfo wi = new WeatherInfo();
        wi.updateImage(gContext,iconID);
    }

    public void updateImage(Context cContext,Long imgID){
        int imgRsrcId;
        String rsrcName = getImageName(imgID);
        if (!rsrcName.equals("")) {
            // The full form, such as "@drawable/weather801" for icon id 801, lets getIdentifier
            // resolve the name with a null type.
            imgRsrcId = cContext.getResources().getIdentifier(rsrcName, null, cContext.getPackageName());
            ImageView imgWeather = SingletonCitizen.getInstance().getImgvWeather();
            imgWeather.setImageResource(imgRsrcId);
        }else{
            imgRsrcId = cContext.getResources().getIdentifier("@drawable/weatherna", null, cContext.getPackageName());
            ImageView imgWeather = SingletonCitizen.getInstance().getImgvWeather();
            imgWeather.setImageResource(imgRsrcId);

        }

    }

    public String getImageName(Long iID){

        String rName = "";
        if (iID != null){
            rName = "@drawable/weather"+iID;
        }
        return rName;
    }
}
