/*
 * Flattens one location into a list row, keeping its city and district next to the serviceName,
 * dispName and latLong values that AirQLocations holds. Each row therefore carries its city and
 * district without a link back to a city object.
 */
package com.calsalin.pks.citizen.AirQuality;

public class AirQLocations_ItemClass {

    String cCity;
    String dDistrict;
    String serviceName;
    /**
     * Package-private; AirQLocations_Adapter reads it directly as each row's displayed text.
     */
    String dispName;
    String latLong;

    public AirQLocations_ItemClass(){

    }

    /**
     * Fields are assigned in argument order. Swapping the similar String arguments still compiles
     * but mixes up the row's values.
     */
    public AirQLocations_ItemClass(String aCity, String aDistrict,String aServiceName,String aDispName,String aLatLong){
        this.cCity = aCity;
        this.dDistrict = aDistrict;
        this.serviceName = aServiceName;
        this.dispName = aDispName;
        this.latLong = aLatLong;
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

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public String getLatLong() {
        return latLong;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }
}
