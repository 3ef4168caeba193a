/*
 * Downloads the user's saved favourites and installs them as the shared favourites ListView held
 * by the singleton. The constructor starts a background PostClass that posts the user id, parses
 * the reply and either stores an empty list through noRecordFound or fills mfavCursor through
 * showfavourites. applyFavCursor then builds a FavoriteAdapter on the UI thread and hands a newly
 * inflated ListView to the singleton. Network or parse failures are only printed, leaving the
 * singleton's list unchanged.
 */
package com.calsalin.pks.citizen.Favorites;

import android.app.Activity;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Fetching Favourite List from Server
 */
public class GetFavList {
    Context mContext;
    /**
     * Filled by showfavourites on the worker thread and read by the runnable in applyFavCursor
     * after it is full.
     */
    private MatrixCursor mfavCursor;

    /**
     * The request starts at once; the result reaches the singleton later, not before the
     * constructor returns.
     */
    public GetFavList(Context mContext) {
        this.mContext = mContext;
        String userId = SingletonCitizen.getInstance().getUserId();
        new PostClass(mContext).execute(userId);
    }

    /**
     * Inner class so the background work can call the enclosing methods and reach mContext.
     */
    private class PostClass extends AsyncTask<String, Void, Void> {
        private final Context context;

        public PostClass(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... strings) {
            HttpURLConnection conn = null;
            try {
                // The endpoint comes from the fav_like_dislike_url_get string resource.
                URL url = new URL(mContext.getString(R.string.fav_like_dislike_url_get));
                JSONObject array = new JSONObject();

                // The body carries the user id and a fixed flag value.
                JSONObject o = new JSONObject();
                o.put("UserID", strings[0]);
                o.put("Flag", "DBFP");

                array = o;

                // create HttpURLConnection
                conn = (HttpURLConnection) url.openConnection();
                String urlParameters = array.toString();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);

                // add request header
                conn.setRequestMethod("POST");
                conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // For POST only - START
                conn.setDoOutput(true);

                // The JSON text is written as UTF-8 bytes, matching the Content-Type header.
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                //Writing the request body to the output stream
                os.write(urlParameters.getBytes("UTF-8"));

                os.flush();
                os.close();
                // For POST only - END
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                // The whole reply is read into one string; an error status makes getInputStream
                // throw, which the outer catch prints.
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "utf-8"), 8);
                StringBuilder responseOutput = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    responseOutput.append(line);
                }
                br.close();
                JSONParser parser = new JSONParser();
                JSONObject jsonObject = null;
                try {
                    // Parsing twice accepts either a JSON object or a JSON string that holds the
                    // object's text, since both print as the object's JSON.
                    jsonObject = (JSONObject) parser.parse(parser.parse(responseOutput.toString()).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    jsonObject = (JSONObject) jsonObject;
                    // FavJSON holds the array as text, so it is parsed once more.
                    String JsonArray = jsonObject.get("FavJSON").toString();
                    JSONArray fArray = (JSONArray) parser.parse(JsonArray);
                    // An empty array installs a list with no adapter; any other array is turned
                    // into rows.
                    if (fArray != null && fArray.size() == 0) {
                        noRecordFound();
                    } else {
                        showfavourites(fArray);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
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

    /**
     * Column names for mfavCursor; x and y match those DeleteFavourite reads from each row.
     */
    private static final String COLUMN_NAME_POI = "poi_name";
    private static final String ID = "id";
    private static final String COLUMN_NAME_FLAG = "flag";
    private static final String COLUMN_NAME_ADDRESS = "address";
    private static final String COLUMN_NAME_X = "x";
    private static final String COLUMN_NAME_Y = "y";
    private static final String COLUMN_NAME_GISCODE = "giscode";
    private static final String COLUMN_NAME_CATEGORY = "category";
    /**
     * Named subCat here, while DeleteFavourite looks for a column named subcategory and fills an
     * empty string when a row lacks it.
     */
    private static final String COLUMN_NAME_SUBCATEGORY = "subCat";

    /**
     * Each element of the array becomes one cursor row; a bad element is printed and skipped
     * without stopping the loop.
     */
    private void showfavourites(JSONArray fArray) {
        initFavCursor();
        JSONParser parser = new JSONParser();
        String id , flag = "", name = "", address = "", category = null, subCategory = null, giscode = null;
        double x = 0, y = 0;
            for (int i = 0; i < fArray.size(); i++) {
            try {
                JSONObject favObject = (JSONObject) fArray.get(i);
                // Optional fields are reset per element so values never carry over from the
                // previous favourite.
                giscode = null; category = null; subCategory = null; x = 0; y = 0;
                id = favObject.get("UPIID").toString();
                flag = favObject.get("FLAG").toString();
                if (favObject.get("GISCODE") != null) {
                    giscode = favObject.get("GISCODE").toString();
                }
                // POI is itself JSON text and is parsed into an object.
                JSONObject poi = (JSONObject) parser.parse(favObject.get("POI").toString());
                name = null;
                // Falls back to the capitalised Name key when name is missing or empty; with
                // neither, the name stays empty.
                try {
                    name = poi.get("name").toString();
                } catch (Exception e) {

                }
                if (null == name || name.equalsIgnoreCase("")) {
                    name = "";
                    try {
                        name = poi.get("Name").toString();
                    } catch (Exception e) {
                    }
                }
                // The *** marker flags a missing lowercase address, then Address is tried, and the
                // name is used last: POI {"Name":"Park"} gives name and address "Park".
                address = "***";
                try {
                    address = poi.get("address").toString();
                } catch (Exception e) {
                }
                if (null == address || address.equalsIgnoreCase("***")) {
                    address = null;
                    try {
                        address = poi.get("Address").toString();
                    } catch (Exception e) {
                    }
                }
                if (null == address || address.equalsIgnoreCase("")) {
                    address = name;
                }
                if (null != poi.get("category")) {
                    category = poi.get("category").toString();
                }
                if (null != poi.get("subCat")) {
                    subCategory = poi.get("subCat").toString();
                }
                // Missing coordinates stay 0.
                if (null != poi.get("x")) {
                    x = Double.parseDouble(poi.get("x").toString());
                }
                if (null != poi.get("y")) {
                    y = Double.parseDouble(poi.get("y").toString());
                }
                // Values follow the column order from initFavCursor, with the server's UPIID as
                // the row id.
                mfavCursor.addRow(new Object[]{
                        id,
                        flag,
                        name,
                        address,
                        x,
                        y,
                        giscode,
                        category,
                        subCategory
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter is built only after every element has been processed.
        applyFavCursor();
    }

    /**
     * Creates a new empty cursor on each call, dropping rows from any earlier load.
     */
    private void initFavCursor() {
        String[] columnHeaders = new String[]{"_id", COLUMN_NAME_FLAG, COLUMN_NAME_POI,
                COLUMN_NAME_ADDRESS, COLUMN_NAME_X, COLUMN_NAME_Y, COLUMN_NAME_GISCODE,
                COLUMN_NAME_CATEGORY, COLUMN_NAME_SUBCATEGORY};
        // Create a MatrixCursor to be used in the adapter for the ListView.
        mfavCursor = new MatrixCursor(columnHeaders);
    }

    /**
     * Stores a freshly inflated list with no adapter, so the singleton's list shows no favourites.
     */
    private void noRecordFound() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.favouritelist, null, false);
        ListView list = (ListView) view.findViewById(R.id.favList);
        list.setAdapter(null);
        SingletonCitizen.getInstance().setFavList(list);
    }

    /**
     * Posts to the UI thread, since adapters and views are created and set there.
     */
    private void applyFavCursor() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FavoriteAdapter favoriteAdapter = new FavoriteAdapter(mContext, mfavCursor, 0);
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; the list is handed to the singleton rather than added
                // to any layout here.
                View view = inflater.inflate(R.layout.favouritelist, null, false);
                ListView list = (ListView) view.findViewById(R.id.favList);
                list.setAdapter(favoriteAdapter);
                SingletonCitizen.getInstance().setFavList(list);
            }
        });
    }
}
