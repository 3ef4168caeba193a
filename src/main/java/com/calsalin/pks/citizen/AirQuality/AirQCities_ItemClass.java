/*
 * Describes one city row for AirQCities_Adapter: an integer ID, the city and district names, and
 * the AirQLocations belonging to that city.
 */
package com.calsalin.pks.citizen.AirQuality;

import java.util.ArrayList;

public class AirQCities_ItemClass {

    int uUniqueID;
    /**
     * Package-private; AirQCities_Adapter, in the same package, reads it directly in getView.
     */
    String cCity;
    String dDistrict;
    /**
     * The constructor stores the given list reference itself, so later changes to that list by its
     * owner show here too.
     */
    ArrayList<AirQLocations> qAirQLocns;

    public AirQCities_ItemClass(){
    }

    public AirQCities_ItemClass(int aUniqueID, String aCity, String aDistrict, ArrayList<AirQLocations> aAirQLocns){
        this.uUniqueID = aUniqueID;
        this.cCity = aCity;
        this.dDistrict = aDistrict;
        this.qAirQLocns = aAirQLocns;
    }

    public int getuUniqueID() {
        return uUniqueID;
    }

    public void setuUniqueID(int uUniqueID) {
        this.uUniqueID = uUniqueID;
    }

    public String getcCity() {
        return cCity;
    }

    public void setcCity(String cCity) {
        this.cCity = cCity;
    }

    public String getdDistrict() {
        return dDistrict;
    }

    public void setdDistrict(String dDistrict) {
        this.dDistrict = dDistrict;
    }

    public ArrayList<AirQLocations> getqAirQLocns() {
        return qAirQLocns;
    }

    public void setqAirQLocns(ArrayList<AirQLocations> qAirQLocns) {
        this.qAirQLocns = qAirQLocns;
    }
}
