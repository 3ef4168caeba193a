/*
 * Builds and runs the like/dislike request for the graphic currently selected in SingletonCitizen,
 * then shows the returned counts and the user's preference on the singleton's Like and Dislike
 * buttons. The constructor first resets the buttons and, when online, assembles a SetAsyncParams
 * from the graphic's attributes, map position, login state and flag. PostClass posts it as JSON on
 * a background thread and hands the response body to fillPanel, which moves back to the UI thread
 * to parse it. The flag must equal one of two string resources: the get flag reads counts, the
 * update flag records mAction as the preference.
 */
package com.calsalin.pks.citizen.Likedislike;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * This class implements Like and Dislike functionality:
 * 1. Fetches count and highlights the relevant symbols
 * 2. Updates the count with respect to user click
 * 3. Sends the preference to the server
 */

public class LikeDisLikeInfo {
    private static final String COLUMN_NAME_GISCODE = "giscode";
    private static final String COLUMN_NAME_POI = "poi_name";
    private static final String COLUMN_NAME_ADDRESS = "address";

    String mFlag, mAction;
    Context mContext;

    public LikeDisLikeInfo(Context context, String flag, String action)
    {
        mContext=context;
        mFlag=flag;
        mAction=action;
        // Reset runs before any network work, so counts and highlights from a previously selected
        // location are cleared even when offline or when the request fails.
        resetPanelOnOpen();
        if(SingletonCitizen.getInstance().isOnline()){
            fetchNUpdateLikeDislike();
        } else {
            // A plain fetch passes a null action, so going offline while only reading counts shows
            // no message; only an explicit LIKE or DISLIKE tap reports it.
            if(action!=null && (action.equalsIgnoreCase("LIKE") || action.equalsIgnoreCase("DISLIKE")))
                Toast.makeText(context,context.getResources().getString(R.string.offline_msg),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Structure data and triggers to fetches information of selected POI.
     * Data includes
     * 1. User ID (if user is logged in)
     * 2. GIS Code if selected point is of any jurisdiction and not partial
     *    POI Name and address incase of partial jurisdiction
     * 3. Preference value (if selection is Like or Dislike)
     * 4. Source value (R (from Rajasthan) or I (from India)) based on its geometry
     * */
    private void fetchNUpdateLikeDislike()
    {
        String poi=null;
        Graphic selGraphic = SingletonCitizen.getInstance().getSelectedGraphic();
        Map<String, Object> attr = selGraphic.getAttributes();
        String giscode=(String) attr.get(COLUMN_NAME_GISCODE);
        // Without a giscode the place is described by its own data instead: name and address
        // default to empty strings, and x and y are the centre of the geometry's extent, giving
        // e.g. {"name":"","address":"","x":..,"y":..}.
        if(giscode==null) {
            String name="";
            String address="";
            if(attr.get(COLUMN_NAME_POI)!=null)
                name = (String) attr.get(COLUMN_NAME_POI);
            if(attr.get(COLUMN_NAME_ADDRESS)!=null)
                address = (String) attr.get(COLUMN_NAME_ADDRESS);
            double x = selGraphic.getGeometry().getExtent().getCenter().getX();
            double y = selGraphic.getGeometry().getExtent().getCenter().getY();
            JSONObject poiObj = new JSONObject();
            poiObj.put("name", name);
            poiObj.put("address", address);
            poiObj.put("x", x);
            poiObj.put("y", y);
            poi = poiObj.toJSONString();
        }

        //SOURCE
        Point pt = selGraphic.getGeometry().getExtent().getCenter();
        Geometry rajGeometry = SingletonCitizen.getInstance().getRajasthanExtent();
        String sSource="";
        // The source is "R" when the extent centre lies inside the geometry from
        // getRajasthanExtent, otherwise "I".
        if(GeometryEngine.contains(rajGeometry, pt)) {
            sSource="R";
        } else{
            sSource="I";
        }

        // Get User ID
        String userId="guest";
        if(SingletonCitizen.getInstance().isUserLoggedin())
            userId=SingletonCitizen.getInstance().getUserId();


        // PREFERENCE
        String pref = "";
        // A null preference is what later tells fillPanel to read a fetch response rather than an
        // update response.
        if(mFlag.equals(mContext.getResources().getString(R.string.getflag_like_dislike)))
            pref=null;
        if(mFlag.equals(mContext.getResources().getString(R.string.updateflag_like_dislike))) {
            pref = mAction;
            // The progress bar is shown only for updates; it is hidden again in fillPanel, in the
            // non-success branch of doInBackground, or in the catch below.
            SingletonCitizen.getInstance().showContentProgressBar();
        }

        //INVOKE ASYNC CALL
        SetAsyncParams params = new SetAsyncParams(userId,giscode,poi,pref,mFlag,sSource);
        try {
            new PostClass(mContext).execute(params);
        } catch (Exception e){
            SingletonCitizen.getInstance().hideContentProgressBar();
        }
    }

    /**
     * Fills the information in the panel
     */
    private void fillPanel(final String res, final String pref) {
        // A one-element array lets the anonymous Runnable replace the captured preference with the
        // one the server returns.
        final String[] prefNew = {pref};
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONParser parser = new JSONParser();
                JSONObject resObj = null;
                try {
                    resObj = (JSONObject) parser.parse(res);
                    if(resObj!=null) {
                        int likeCount=0, disLikeCount = 0;
                        // Fetch responses carry Likes, DisLikes and an optional Preference at the
                        // top level; update responses carry Message and a nested data object
                        // holding the new counts.
                        if(prefNew[0] == null) {
                            likeCount = Integer.parseInt(resObj.get("Likes").toString());
                            disLikeCount = Integer.parseInt(resObj.get("DisLikes").toString());
                            if(resObj.get("Preference") !=null)
                                prefNew[0] = resObj.get("Preference").toString();
                        } else {
                            if(resObj.get("Message").equals("Success")) {
                                // data is converted back to text and parsed again, so it is read
                                // as an object whether the server nests it as JSON or as a string.
                                JSONObject data = (JSONObject)parser.parse(resObj.get("data").toString());
                                likeCount = Integer.parseInt(data.get("Likes").toString());
                                disLikeCount = Integer.parseInt(data.get("DisLikes").toString());
                                SingletonCitizen.getInstance().hideContentProgressBar();
                            } else {
                                // On a failed update the buttons keep their current labels and
                                // highlight.
                                Toast.makeText(mContext,"Not able to "+pref,Toast.LENGTH_SHORT).show();
                                SingletonCitizen.getInstance().hideContentProgressBar();
                                return;
                            }
                        }

                        fillLikeCount(likeCount);
                        fillDisLikeCount(disLikeCount);
                        // A missing preference becomes "NONE", which matches neither branch in
                        // higlightSymbol, so both buttons stay plain.
                        higlightSymbol(prefNew[0] == null ? "NONE" : prefNew[0]);
                    }
                    // Reached when parsing yields no object; together with the catch, every path
                    // out of this Runnable hides the progress bar.
                    SingletonCitizen.getInstance().hideContentProgressBar();
                } catch(Exception e) {
                    e.printStackTrace();
                    SingletonCitizen.getInstance().hideContentProgressBar();
                }
            }
        });
    }

    /**
     * Updates Like count
     */
    private void fillLikeCount(int likeCount) {
        // Zero or negative counts show the bare label; for example 3 gives "Like (3)".
        if(likeCount>0)
            SingletonCitizen.getInstance().getLikeBtn().setText("Like ("+likeCount+")");
        else
            SingletonCitizen.getInstance().getLikeBtn().setText("Like");
    }

    /**
     * Updates Dislike count
     */
    private void fillDisLikeCount(int disLikeCount) {
        if(disLikeCount>0)
            SingletonCitizen.getInstance().getDisLikeBtn().setText("Dislike ("+disLikeCount+")");
        else
            SingletonCitizen.getInstance().getDisLikeBtn().setText("Dislike");
    }

    /**
     * Highlights the Like or Dislike symbol based on user click
     */
    private void higlightSymbol(String pref) {
        // Both buttons are first set to their plain icon and an empty tag, so at most one ends up
        // with an _act icon and the tag "active".
        SingletonCitizen.getInstance().getLikeBtn().setCompoundDrawablesWithIntrinsicBounds( R.drawable.like, 0, 0, 0);
        SingletonCitizen.getInstance().getLikeBtn().setTag("");
        SingletonCitizen.getInstance().getDisLikeBtn().setCompoundDrawablesWithIntrinsicBounds( R.drawable.dislike, 0, 0, 0);
        SingletonCitizen.getInstance().getDisLikeBtn().setTag("");
        if(pref.equals("L") || pref.equalsIgnoreCase("like")) {
            SingletonCitizen.getInstance().getLikeBtn().setCompoundDrawablesWithIntrinsicBounds( R.drawable.like_act, 0, 0, 0);
            SingletonCitizen.getInstance().getLikeBtn().setTag("active");
        } else if(pref.equals("D")|| pref.equalsIgnoreCase("dislike")) {
            SingletonCitizen.getInstance().getDisLikeBtn().setCompoundDrawablesWithIntrinsicBounds( R.drawable.dislike_act, 0, 0, 0);
            SingletonCitizen.getInstance().getDisLikeBtn().setTag("active");
        }
    }

    /**
     * Resets the panel when the user selected a new location
     */
    private void resetPanelOnOpen() {
        higlightSymbol("NONE");
        fillDisLikeCount(0);
        fillLikeCount(0);
    }

    /*
    ASYNC CALL
     */
    private static class SetAsyncParams{
        /**
         * Carries one request's inputs to the background thread; giscode and poi are not both set,
         * because poi is built only when giscode is null.
         */
        String userId, poi, giscode, preference, flag, sSource;
        SetAsyncParams(String uID, String giscode, String poi, String prefer, String flg, String aSource)
        {
            userId = uID;
            this.poi = poi;
            this.giscode = giscode;
            preference = prefer;
            flag = flg;
            sSource=aSource;
        }
    }

    private class PostClass extends AsyncTask<SetAsyncParams,Void,Void> {

        private final Context context;

        public PostClass(Context c){
            this.context=c;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(SetAsyncParams... params)
        {
            try {
                // The URL resource id is picked by the flag below; get and update requests post to
                // different endpoints.
                int urlID = 0;

                JSONObject options = new JSONObject();
                options.put("UserID",params[0].userId);
                // Exactly one of Giscode and POI holds a value and the other is sent as an
                // explicit null.
                if(params[0].giscode!=null) {
                    options.put("Giscode", params[0].giscode);
                    options.put("POI",null);
                }
                else {
                    options.put("POI", params[0].poi.toString());
                    options.put("Giscode",null);
                }
                if(params[0].flag.equals(context.getResources().getString(R.string.getflag_like_dislike))) {
                    urlID=R.string.fav_like_dislike_url_get;
                    options.put("Flag","L");
                }
                if(params[0].flag.equals(context.getResources().getString(R.string.updateflag_like_dislike))) {
                    urlID=R.string.fav_like_dislike_url_set;
                    // For updates any preference other than LIKE, compared case-insensitively, is
                    // sent as "D".
                    if (params[0].preference.equalsIgnoreCase("LIKE"))
                        options.put("Flag", "L");
                    else
                        options.put("Flag", "D");
                }

                options.put("Source",params[0].sSource);
                OkHttpClient client = new OkHttpClient();
                MediaType mediaType = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(mediaType, options.toString());
                // The JSON body is posted with no-cache, and the call runs synchronously because
                // this method already runs off the UI thread.
                Request request = new Request.Builder()
                        .url(mContext.getString(urlID))
                        .post(body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Cache-Control", "no-cache")
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // On a non-2xx status the body is closed unread and the buttons keep the reset
                    // state from the constructor.
                    if(response.isSuccessful()) {
                        JSONParser parser = new JSONParser();
                        Object jsonObject = parser.parse(response.body().string());
                        JSONObject object = (JSONObject) new JSONParser().parse(jsonObject.toString());
                        // Both flags pass the same arguments; the preference (null for a fetch) is
                        // what selects the parsing branch inside fillPanel.
                        if(params[0].flag.equals(context.getResources().getString(R.string.getflag_like_dislike)))
                            fillPanel(jsonObject.toString(),params[0].preference);
                        if(params[0].flag.equals(context.getResources().getString(R.string.updateflag_like_dislike)))
                            fillPanel(jsonObject.toString(),params[0].preference);
                    } else {
                        response.close();
                        SingletonCitizen.getInstance().hideContentProgressBar();
                    }
                } catch (Exception e) {
                    // An empty body with no preference makes fillPanel take its fetch branch,
                    // where the parse of "" ends by hiding the progress bar either way.
                    fillPanel("",null);
                    e.printStackTrace();
                }
            } catch (Exception e) {
                fillPanel("",null);
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute() {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
