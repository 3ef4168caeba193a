/*
 * Shares the attributes of the selected map graphic as a link. The graphic's attributes and
 * geometry are packed into a JSON string, URL-encoded onto the shared-link base URL, and sent to
 * URLShortener. When the asynchronous callback returns, the short code is put back onto the same
 * base URL and handed to the Android share chooser. The content progress bar is hidden when
 * packing fails, when shortening fails or returns nothing, and just before the chooser opens.
 */
package com.calsalin.pks.citizen.SharePOI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.talmelia.urlshortener.URLShortener;

import java.util.Map;

import org.json.JSONObject;

public class SharePOI {

    private Context mContext;
    private Graphic mGraphic;

    public SharePOI(Context context, Graphic graphic){
        this.mContext=context;
        this.mGraphic=graphic;
        // Building the object is what starts sharing; nothing else needs to be called.
        initShare();
    }

    private void initShare(){
        try {
            String graAttrStr = getGraphicsValues();
            // An empty string only comes back when building the JSON threw, so this is the error
            // case.
            if (graAttrStr.isEmpty()) {
                SingletonCitizen.getInstance().hideContentProgressBar();
                Toast.makeText(mContext, "Error in Sharing", Toast.LENGTH_SHORT).show();
                return;
            }
            makeShortURL(graAttrStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Accumulate attributes of graphic into URL string here
    *
    * */
    private String getGraphicsValues() {

        String resultString = "";
        try {
            // The attributes and geometry below all come from the singleton's selected graphic,
            // not from the constructor argument.
            Map<String, Object> attr = SingletonCitizen.getInstance().getSelectedGraphic().getAttributes();
            JSONObject json = new JSONObject();
            String poiname = "";

            // If one of these six fields throws, the fields after it are skipped, but the name and
            // geometry are still added.
            try {
                json.accumulate("objectid", (attr.get("objectid") != null ? attr.get("objectid").toString() : ""));
                json.accumulate("address", (attr.get("address") != null ? attr.get("address").toString() : ""));
                json.accumulate("category", (attr.get("category") != null ? attr.get("category").toString() : ""));
                json.accumulate("subcategory", (attr.get("subcategory") != null ? attr.get("subcategory").toString() : ""));
                json.accumulate("giscode", (attr.get("giscode") != null ? attr.get("giscode").toString() : ""));
                json.accumulate("categoryicon", (attr.get("categoryicon") != null ? attr.get("categoryicon").toString() : ""));
            } catch (Exception ignored) { }

            // The first non-null name field in this order wins. A value that is not a String
            // throws ClassCastException, which is caught at the outer catch, so the whole result
            // becomes "".
            if (attr.get("poi_name") != null) {
                poiname = (String) attr.get("poi_name");
            } else if (attr.get("anganwadi_name") != null) {
                poiname = (String) attr.get("anganwadi_name");
            } else if (attr.get("goshala_name") != null) {
                poiname = (String) attr.get("goshala_name");
            } else if (attr.get("gaushala_name") != null) {
                poiname = (String) attr.get("gaushala_name");
            } else  if (attr.get("fps_name") != null) {
                poiname = (String) attr.get("fps_name");
            } else  if (attr.get("hostel_name") != null) {
                poiname = (String) attr.get("hostel_name");
            }

            json.accumulate("poi_name", poiname);
            // Point graphics send their full geometry JSON. Other graphics send an origin label
            // instead, and polylines also send a centre point.
            if (SingletonCitizen.getInstance().getSelectedGraphic().getGeometry().getGeometryType() != GeometryType.POINT) {

                String searchOpt = SingletonCitizen.getInstance().getSearchOption();
                // Single-letter codes map to labels, for example "I" becomes "India". Any other
                // value becomes "World", and a null option throws and yields "".
                if (searchOpt.equals("R")) {
                    searchOpt = "Rajasthan";
                } else if (searchOpt.equals("I")) {
                    searchOpt = "India";
                } else {
                    searchOpt = "World";
                }
                json.accumulate("origin", searchOpt);


                if (SingletonCitizen.getInstance().getSelectedGraphic().getGeometry().getGeometryType() == GeometryType.POLYLINE) {
                    JSONObject location = new JSONObject();
                    // The centre of the geometry's bounding extent stands in for the line's
                    // location.
                    location.accumulate("x", SingletonCitizen.getInstance().getSelectedGraphic().getGeometry().getExtent().getCenter().getX());
                    location.accumulate("y", SingletonCitizen.getInstance().getSelectedGraphic().getGeometry().getExtent().getCenter().getY());
                    json.accumulate("location", location);
                }
            } else {
                json.accumulate("geometry", SingletonCitizen.getInstance().getSelectedGraphic().getGeometry().toJson());
            }
            resultString = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultString;
    }

    private void makeShortURL(String graStr){

        // Uri.encode escapes the JSON so that it survives as a single query value.
        String longUrl = mContext.getString(R.string.shared_link_url) + "?data="+Uri.encode(graStr);

        URLShortener.shortUrl(longUrl, new URLShortener.LoadingCallback() {
            @Override
            public void startedLoading() {
            }

            @Override
            public void finishedLoading(@Nullable String shortUrl) {
                if (shortUrl != null) {
                    try {
                        String sUrl = mContext.getString(R.string.shared_link_url) + "?" + shortUrl.split("https://goo.gl/")[1];
                        shareURLVia(sUrl);

                    } catch (Exception e) {
                        SingletonCitizen.getInstance().hideContentProgressBar();
                        Toast.makeText(mContext, "Error in Sharing", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null short URL is treated as having no network.
                    SingletonCitizen.getInstance().hideContentProgressBar();
                    Toast.makeText(mContext, "You appear to be offline. Please check your network connections and try again!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void shareURLVia(String url){
        // Hiding the bar before the chooser opens ends the progress indicator on success.
        SingletonCitizen.getInstance().hideContentProgressBar();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Citizen POI");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
        mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }


}
