/*
 * Holds one weather and air-quality record: wind speed, temperature range and humidity as strings,
 * a list of per-parameter index values, and the monitoring location it belongs to. Objects are
 * either built empty and filled through setters, or built with the six-argument constructor; they
 * also appear as elements of the list in AQIDataList.
 */
package com.calsalin.pks.citizen.AirQuality;

import java.util.ArrayList;

public class AQIData {

    public String city_name;
    public String wind_speed;
    public String temp_min;
    public String temp_max;
    public String humidity;
    public ArrayList<AQIParameters> Parameters;




    /**
     * The field name equals its type name. The six-argument constructor leaves it null until
     * setAirQLocations is called.
     */
    public AirQLocations AirQLocations;

    public AQIData(){

    }

    public AQIData(String aCityName,String aWindSpeed,String aMinTemp,String aMaxTemp,String aHumidity,
                   ArrayList<AQIParameters> aAqiParam){
        city_name = aCityName;
        wind_speed = aWindSpeed;
        temp_min = aMinTemp;
        temp_max = aMaxTemp;
        humidity = aHumidity;
        Parameters = aAqiParam;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

    public String getTemp_min() {
        return temp_min;
    }

    public void setTemp_min(String temp_min) {
        this.temp_min = temp_min;
    }

    public String getTemp_max() {
        return temp_max;
    }

    public void setTemp_max(String temp_max) {
        this.temp_max = temp_max;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public ArrayList<AQIParameters> getParameters() {
        return Parameters;
    }

    public void setParameters(ArrayList<AQIParameters> parameters) {
        Parameters = parameters;
    }

    public AirQLocations getAirQLocations() {
        return AirQLocations;
    }

    public void setAirQLocations(AirQLocations airQLocations) {
        AirQLocations = airQLocations;
    }
}
