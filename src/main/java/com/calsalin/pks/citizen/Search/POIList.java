/*
 * Wraps a list of POI results so that Gson can fill it from JSON whose "POI" key holds an array of
 * POI objects. parseJSON normalises the text with the json-simple parser and then lets Gson map
 * it.
 */
package com.calsalin.pks.citizen.Search;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class POIList {
    /**
     * Gson fills this from the "POI" key; it stays null when that key is absent.
     */
    @SerializedName("POI")
    ArrayList<POI> pois;

    public POIList() {
    }

    public POIList(ArrayList<POI> pois) {
        this.pois = pois;
    }


    /**
     * Only used by getItemCount, which recomputes it on every call.
     */
    int cCount;

    /**
     * Creates an empty list on first access, so callers never get null here.
     */
    public ArrayList<POI> getPois() {
        if (pois == null) {
            pois = new ArrayList<>();
        }
        return pois;
    }

    public void setPois(ArrayList<POI> pois) {
        this.pois = pois;
    }

    /**
     * Returns 0 when the list was never set, without creating one.
     */
    public int getItemCount() {
        cCount = 0;
        if (pois != null) {
            cCount = pois.size();
        }

        return cCount;
    }

    public static POIList parseJSON(String aJsonStr) {
        POIList poiList = new POIList();
        try {
            Gson aGson = new GsonBuilder().create();
            org.json.simple.parser.JSONParser jsonParser = new org.json.simple.parser.JSONParser();
            // The double parse unwraps a JSON string that contains JSON. An object payload
            // re-serialises to the same object.
            Object feedsobj = jsonParser.parse(aJsonStr.toString());
            feedsobj = jsonParser.parse(feedsobj.toString());
            poiList = aGson.fromJson(feedsobj.toString(), POIList.class);
        } catch (org.json.simple.parser.ParseException e) {
            e.printStackTrace();
        }
        return poiList;
    }
}
