/*
 * Pairs one parameter name with its index value.
 */
package com.calsalin.pks.citizen.AirQuality;

public class AQIParameters {

    /**
     * This is a boxed Long, so a record without a value keeps null, and any caller that unboxes it
     * must check for null first.
     */
    public Long aqi;
    public String parameter;


    public AQIParameters(){

    }

    public AQIParameters(Long aAqi,String aParam){
        aqi = aAqi;
        parameter = aParam;
    }
    public Long getAqi() {
        return aqi;
    }

    public void setAqi(Long aqi) {
        this.aqi = aqi;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}
