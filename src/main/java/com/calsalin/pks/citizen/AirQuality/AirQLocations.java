/*
 * Names one monitoring location with a service name, a display name and a latLong string. None of
 * them is parsed or checked.
 */
package com.calsalin.pks.citizen.AirQuality;

public class AirQLocations {

    public String serviceName;
    public String dispName;
    public String latLong;

    public AirQLocations(){

    }

    /**
     * Each argument is stored as given, and null is accepted for any of them.
     */
    public AirQLocations(String aServiceName,String aDispName,String aLatLong){
        serviceName = aServiceName;
        dispName = aDispName;
        latLong = aLatLong;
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
