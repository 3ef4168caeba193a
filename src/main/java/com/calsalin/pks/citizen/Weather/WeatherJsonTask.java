/*
 * Downloads a weather response off the main thread and shows the current temperature from it.
 * doInBackground reads the whole body at the URL given as the first argument into one string,
 * returning null on a bad URL or I/O error. onPostExecute runs on the UI thread and passes any
 * non-null text to parseWeatherJSON. The parser looks for a top-level key equal to "observation"
 * in any letter case, writes its "temp" value with a degree-Celsius sign into the current-weather
 * TextView held by SingletonCitizen, and passes the "wx_icon" value to
 * WeatherInfo.updateCurTempDetails.
 */
package com.calsalin.pks.citizen.Weather;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.calsalin.pks.citizen.SingletonCitizen;
import com.calsalin.pks.citizen.WeatherInfo;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/*
 * Uses the weather api to get the json output.
 */
public class WeatherJsonTask extends AsyncTask<String, String, String> {
    private final Context context;
    public WeatherJsonTask(Context ctx){
        context = ctx;
    }
    @Override
    protected String doInBackground(String... uri) {
        {
            // Read the stream data from url passed
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String resultJson;
            try {
                // Only uri[0] is read; any further arguments are ignored, and an empty argument
                // list fails here.
                URL url = new URL(uri[0]);
                // Open the url connection
                urlConnection = (HttpURLConnection) url.openConnection();
                // Connect to read from in stream
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();
                String line;
                while((line = reader.readLine())!=null)
                {
                    // Each line gets its "\n" back because readLine strips line endings, so the
                    // buffered text keeps the response's line structure.
                    buffer.append(line + "\n");
                    Log.d("Response: ", "> " + line);

                }
                resultJson= buffer.toString();
                return  resultJson;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // This cleanup runs on every path, including the successful return inside the try
                // block, so the connection is always released.
                if(urlConnection!=null) urlConnection.disconnect();
                if(reader!=null){
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only after a caught MalformedURLException or IOException; the null result
            // tells onPostExecute to skip parsing.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Result is null when the download failed, so parse only a received response
        if (s != null){
            parseWeatherJSON(s);
        }
    }

    /*
     * Reads and parses the json downloaded and shows the current weather from the observation json section
     */
    public void parseWeatherJSON(String jsonS){
        Long tIConId=null;
        try{
            new GsonBuilder().create();
            JSONParser parser = new JSONParser();
            Object obj =parser.parse(jsonS);
            String jsonString = obj.toString();
            Object objFinal = parser.parse(jsonString);
            JSONObject retObj = new JSONObject();
            // The cast requires the top level of the response to be a JSON object; an array there
            // throws ClassCastException, which this method does not catch.
            retObj = (JSONObject)objFinal;
            Iterator iterator = retObj.keySet().iterator();

            if (iterator.hasNext()) {
                while (iterator.hasNext()){
                    String key = (String)iterator.next();
                    // The current temp is taken from the "observation" key
                    if(key.toLowerCase().equals("observation")){
                        JSONObject jsonTemp  = new JSONObject();
                        // The observation entry must itself be an object for this cast to succeed.
                        jsonTemp = (JSONObject) retObj.get(key);
                        Object value = jsonTemp.get("temp");
                        Object wxIcon = jsonTemp.get("wx_icon");
                        if(value!=null) {
                            TextView tvWeather = SingletonCitizen.getInstance().getTvCurWeather();
                            // Set the current weather using html textview for the degree Celsius sign
                            tvWeather.setText(Html.fromHtml(value + "<span>&#176;</span>C"));
                        }
                        if(wxIcon!=null) {
                            // json-simple parses whole numbers as Long, so an integer icon code
                            // casts cleanly here.
                            tIConId = (Long) wxIcon;
                        }
                        // Called for each observation key even when no icon was present, in which
                        // case tIConId is still null.
                        WeatherInfo.updateCurTempDetails(context,tIConId);
                    }
                }
            }
        }catch (ParseException e){
            // A malformed response is only logged, so the weather already on screen stays
            // unchanged.
            Log.e("WeatherJsonTask", "Failed to parse weather response", e);
        }
    }
}
