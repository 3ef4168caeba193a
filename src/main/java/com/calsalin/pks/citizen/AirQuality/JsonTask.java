/*
 * Downloads text from a URL on a background thread, then parses it on the UI thread into AQIData
 * records and plots them. doInBackground returns the whole response body, or null after any URL or
 * I/O error. onPostExecute then either shows a toast or runs the rest in order: it stamps the date
 * and time into SingletonCitizen, runs parseJSON, then calls
 * AirQualityMain.plotAirQualityLocations. parseJSON passes its list to updateLiveData.
 * updateLiveData links each city to a matching AirQLocations entry, stores the list in
 * SingletonCitizen, and refreshes AQIInfo when that screen is marked active.
 */
package com.calsalin.pks.citizen.AirQuality;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calsalin.pks.citizen.AQIInfo;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

@SuppressLint("StaticFieldLeak")
public class JsonTask extends AsyncTask<String, String, String> {

    /**
     * Used for the toasts and handed to AirQualityMain.plotAirQualityLocations; the task keeps
     * this reference while it runs, which is what the suppressed StaticFieldLeak warning concerns.
     */
    private final Context context;
    
    public JsonTask(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {


        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            // Only params[0] is read as the URL; any further arguments are ignored.
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            // An HTTP error status makes getInputStream throw an IOException, so such responses
            // also end in the null return below.
            connection.connect();


            InputStream stream = connection.getInputStream();

            reader = new BufferedReader(new InputStreamReader(stream));

            StringBuffer buffer = new StringBuffer();
            String line = "";

            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line gets "\n" back and the returned
                // text keeps its line structure; every line is also logged.
                buffer.append(line+"\n");
                Log.d("Response: ", "> " + line);

            }

            // The finally block still runs after this return, disconnecting and closing the
            // reader.
            return buffer.toString();


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception was caught; null tells onPostExecute that the fetch
        // failed.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (result != null) {
            // Both stamps come from the device clock when the response arrives, formatted as
            // day.month.year and as 12-hour time with an AM/PM marker in the default locale.
            String dDate = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
            String tTime = new SimpleDateFormat("h:mm a").format(new Date());

            SingletonCitizen.getInstance().setAirQDate(dDate);
            SingletonCitizen.getInstance().setAirQTime(tTime);

            // parseJSON finishes first, so the list it stores in SingletonCitizen is in place
            // before plotting is called.
            parseJSON(result);
            AirQualityMain.plotAirQualityLocations(context);
        } else
            Toast.makeText(context, "Not able to fetch the AQI Data", Toast.LENGTH_LONG).show();
    }

    /**
     * Top-level keys and per-city keys are matched case-insensitively, and unrecognised keys are
     * skipped. A city field that is absent stays "", and a city with no parameters gets an empty
     * list. An empty city object {} adds no AQIData. An object with only unknown keys still adds
     * one, with every field empty.
     */
    public void parseJSON(String aResult) {
        ArrayList<AQIData> aAqiDataList = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().create();
            //Get JsonConverted
            JSONParser parser = new JSONParser();
            // The outer value has to be a JSON object for this cast to succeed.
            JSONObject jsonObj = (JSONObject) parser.parse(parser.parse(aResult).toString());
            JSONObject jsonBasics = new JSONObject();

            jsonBasics = jsonObj;
            Iterator<String> iter = jsonBasics.keySet().iterator();
            org.json.simple.JSONArray value = new org.json.simple.JSONArray();
            while (iter.hasNext()) {
                String key = iter.next();
                // Because of toLowerCase, "Cities" or "CITIES" also match, and each such key
                // appends its cities to the same list.
                if (key.toLowerCase().equals("cities")) {
                    value = (org.json.simple.JSONArray) jsonBasics.get(key);
                    if (value != null) {
                        if (value.size() > 0) {
                            List<AQIData> qAQIData = new ArrayList<>();
                            for (int i = 0; i < value.size(); i++) {
                                String city_name = "";
                                String wind_speed = "";
                                String temp_min = "";
                                String temp_max = "";
                                String humidity = "";
                                ArrayList<AQIParameters> Parameters = new ArrayList<>();

                                JSONObject aAQI = (JSONObject) value.get(i);
                                Iterator<String> iterAQI = aAQI.keySet().iterator();
                                if (iterAQI.hasNext()) {
                                    while (iterAQI.hasNext()) {
                                        String AQIkey = iterAQI.next();
                                        if (AQIkey.toLowerCase().equals("city_name")) {
                                            city_name = ConvertToString(aAQI.get(AQIkey));
                                        } else if (AQIkey.toLowerCase().equals("wind_speed")) {
                                            wind_speed = ConvertToString(aAQI.get(AQIkey));
                                        }else if (AQIkey.toLowerCase().equals("temp_min")) {
                                            temp_min = ConvertToString(aAQI.get(AQIkey));
                                        } else if (AQIkey.toLowerCase().equals("temp_max")) {
                                            temp_max = ConvertToString(aAQI.get(AQIkey));
                                        } else if (AQIkey.toLowerCase().equals("humidity")) {
                                            humidity = ConvertToString(aAQI.get(AQIkey));
                                        } else if (AQIkey.toLowerCase().equals("parameters")) {
                                            org.json.simple.JSONArray prValue = new org.json.simple.JSONArray();
                                            prValue = (org.json.simple.JSONArray) aAQI.get(AQIkey);
                                            if (prValue != null) {
                                                if (prValue.size() > 0) {
                                                    for (int j = 0; j < prValue.size(); j++) {
                                                        Long aqi = null;
                                                        String parameter = "";
                                                        JSONObject prAQI = (JSONObject) prValue.get(j);
                                                        Iterator<String> prIter = prAQI.keySet().iterator();
                                                        // As with cities, an empty parameter object is
                                                        // skipped, while any non-empty one yields an
                                                        // AQIParameters with aqi null and parameter "" for
                                                        // whatever is missing.
                                                        if (prIter.hasNext()) {
                                                            while (prIter.hasNext()) {
                                                                String prAQIkey = prIter.next();
                                                                if (prAQIkey.toLowerCase().equals("aqi")) {
                                                                    // json-simple gives whole numbers as Long, so an aqi
                                                                    // of 42 is kept; a decimal such as 42.5 arrives as a
                                                                    // Double, the cast in ConvertToLong fails, and aqi
                                                                    // stays null.
                                                                    aqi = ConvertToLong(prAQI.get(prAQIkey));
                                                                } else if (prAQIkey.toLowerCase().equals("parameter")) {
                                                                    parameter = ConvertToString(prAQI.get(prAQIkey));
                                                                }
                                                            }
                                                            AQIParameters prParam = new AQIParameters(aqi, parameter);
                                                            Parameters.add(prParam);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }


                                    AQIData aAQIData = new AQIData(city_name, wind_speed, temp_min, temp_max, humidity,  Parameters);

                                    aAqiDataList.add(aAQIData);

                                }

                            }


                        }
                    }
                }
            }
        } catch (ParseException e) {
            // On malformed JSON nothing is stored, so SingletonCitizen keeps whatever list it held
            // before.
            Toast.makeText(context, "Not able to fetch the AQI Data", Toast.LENGTH_LONG).show();
            return;
        }
        if (aAqiDataList != null) {
            // The list may be empty, for example when the response has no "cities" key; it is
            // still passed on and stored.
            updateLiveData(aAqiDataList);
        } else {
            SingletonCitizen.getInstance().setaAqiDataList(null);
        }

    }

    /**
     * Returns "" for null or for a value whose text is empty, otherwise the value's toString, e.g.
     * the number 12.5 becomes "12.5".
     */
    public String ConvertToString(Object aVal) {
        String rValue = "";
        try {
            if (aVal != null) {
                if (!aVal.toString().isEmpty()) {
                    rValue = aVal.toString();
                }
            }
        } catch (Exception e) {
        }
        return rValue;
    }

    /**
     * Returns the value only when it is already a Long; null, empty text, or any other type such
     * as a Double (whose cast throws and is swallowed) all give null.
     */
    public Long ConvertToLong(Object aVal) {
        Long rValue = null;
        try {
            if (aVal != null) {
                if (!aVal.toString().isEmpty()) {
                    rValue = (Long) aVal;
                }
            }
        } catch (Exception e) {
        }
        return rValue;
    }

    /**
     * Compares every city against every location of every stored city group, so the work grows
     * with their product. setAirQLocations is called for each match in turn. The list is stored in
     * SingletonCitizen even when no city groups exist or nothing matched; those cities simply get
     * no location.
     */
    public void updateLiveData(ArrayList<AQIData> vAqiDataList) {
        ArrayList<AirQCities_ItemClass> vAirQCitiesClassArrList = SingletonCitizen.getInstance().getaAirQCitiesClassArrList();
        if (vAirQCitiesClassArrList != null) {
            if (vAirQCitiesClassArrList != null) {
                try {
                    if (vAqiDataList.size() > 0) {
                        if (vAirQCitiesClassArrList.size() > 0) {
                            for (int i = 0; i < vAqiDataList.size(); i++) {
                                for (int j = 0; j < vAirQCitiesClassArrList.size(); j++) {
                                    List<AirQLocations> vAirQLocns = new ArrayList<>();
                                     vAirQLocns = vAirQCitiesClassArrList.get(j).getqAirQLocns();
                                    if (vAirQLocns != null) {
                                        if (vAirQLocns.size() > 0) {
                                            for (int k = 0; k < vAirQLocns.size(); k++) {
                                                // Only city_name is lowercased; serviceName is
                                                // compared as stored, so a city named "Delhi"
                                                // matches only a serviceName of exactly "delhi".
                                                if (vAqiDataList.get(i).city_name.toLowerCase().equals(vAirQLocns.get(k).serviceName)) {
                                                    vAqiDataList.get(i).setAirQLocations(vAirQLocns.get(k));
                                                }

                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception during matching discards the whole result, so SingletonCitizen
                    // then receives null instead of a partial list.
                    vAqiDataList = null;
                }
            }
        }
        SingletonCitizen.getInstance().setaAqiDataList(vAqiDataList);

        // fillContent is called only while the info screen is flagged active, so it shows the list
        // stored just above.
        if(SingletonCitizen.getInstance().isAQIInfoActive())
        {
            AQIInfo.fillContent();
        }

    }
}
