/*
 * Shows the signed-in user's saved favourite places in a list and, when one is tapped, pins it on
 * the shared map and closes. onCreate shows a loading mask and starts PostClass, which posts the
 * user id off the main thread and hands the parsed favourites array back to the UI thread. An
 * empty array ends the screen through noRecordFound; otherwise showfavourites fills a MatrixCursor
 * and applyFavCursor binds it to the list. A tap either looks up the place's geometry in a feature
 * service by its GIS code or uses the stored x/y, and both paths end in zoomToFav. The map view,
 * overlay, progress widgets and selected graphic are all shared through SingletonCitizen.
 */
package com.calsalin.pks.citizen;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.calsalin.pks.citizen.Favorites.FavoriteAdapter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class FavoriteList extends AppCompatActivity {


    /**
     * Column names of the in-memory cursor; several of the same keys also name attributes on the
     * pin graphic built in onItemClick.
     */
    private static final String COLUMN_NAME_POI = "poi_name";
    private static final String COLUMN_NAME_ADDRESS = "address";
    private static final String COLUMN_NAME_X = "x";
    private static final String COLUMN_NAME_Y = "y";
    private static final String COLUMN_NAME_GISCODE = "giscode";
    private static final String COLUMN_NAME_CATEGORY = "category";
    private static final String COLUMN_NAME_SUBCATEGORY = "subcategory";
    private static final String COLUMN_NAME_FLAG = "flag";
    ListView listView;
    /**
     * Rebuilt by initFavCursor on every showfavourites call, so it holds only rows from the latest
     * response.
     */
    private MatrixCursor mfavCursor;
    private ImageView imgBgMask;
    private ProgressBar progressBar;
    private GraphicsOverlay mGraphicsOverlay;
    /**
     * Written by zoomToFav and read later by the delayed runnables, so they centre on the point
     * from the most recent call.
     */
    Point pt;
    final Handler handler = new Handler();
    Runnable runnable;
    /**
     * elapsedRealtime of the last accepted list tap, used by the 3000 ms tap filter; starting at 0
     * lets the first tap through.
     */
    private long myFavListViewLastClick = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favouritelist);

        listView = findViewById(R.id.favList);
        imgBgMask = findViewById(R.id.imgBgMaskFavList);
        progressBar = findViewById(R.id.pbarFavList);
        // The mask takes taps while loading, so the list beneath it cannot be used.
        imgBgMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNothingClick();
            }
        });

        //Progress bar control file pass for fav list file
        SingletonCitizen.getInstance().setProgressBarFavourite(progressBar, imgBgMask);
        // applyFavCursor and noRecordFound hide the loader after a response is parsed; a failed
        // request in PostClass hides it through onFavouritesFailed.
        showLoader();

        Button int_favorite = findViewById(R.id.backbutton_fav);
        int_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // The back button reports RESULT_CANCELED, while the empty-list and selection
                // paths report RESULT_OK, so the caller can tell them apart.
                setResult(RESULT_CANCELED,returnIntent);
                finish();
            }
        });

        String userId = SingletonCitizen.getInstance().getUserId();
        // zoomToFav replaces this overlay if it is no longer attached to the map view.
        mGraphicsOverlay = SingletonCitizen.getInstance().getmGraphicOverlay();

        // params[0] in doInBackground is this user id; all view work is posted back with
        // runOnUiThread.
        new PostClass(this).execute(userId);

    }

    /**
     * Posts {"UserID": id, "Flag": "DBFP"} as JSON to the endpoint named by a string resource and
     * reads the reply. The reply must be an object whose FavJSON field holds the favourites array,
     * either directly or as JSON text.
     */
    private class PostClass extends AsyncTask<String, Void, Void> {

        private final Context context;

        public PostClass(Context c){
            this.context = c;
        }

        @Override
        protected void onPreExecute(){

        }


        @Override
        protected Void doInBackground(String... params) {

            try {

                URL url = new URL(getString(R.string.fav_like_dislike_url_get));
                JSONObject jObj = new JSONObject();
                JSONObject json = new JSONObject();
                json.put("UserID", params[0]);
                json.put("Flag", "DBFP");

                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                String urlParameters = json.toString();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);

                con.setRequestMethod("POST");
                con.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                con.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                // For POST only - START
                con.setDoOutput(true);
                // The body has to be written and closed before getResponseCode, which is the call
                // that sends the request and waits for the reply.
                DataOutputStream dStream = new DataOutputStream(con.getOutputStream());
                dStream.write(urlParameters.getBytes("UTF-8"));
                dStream.flush();
                dStream.close();
                // For POST only - END

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                // Lines are joined without separators; this is harmless for JSON, whose line
                // breaks are only whitespace.
                BufferedReader br = new BufferedReader(new InputStreamReader((con.getInputStream()), "utf-8"),8);
                StringBuilder responseOutput = new StringBuilder();
                String line;
                try {
                    while ((line = br.readLine()) != null ) {
                        responseOutput.append(line);
                    }
                } finally {
                    br.close();
                    con.disconnect();
                }


                final JSONParser parser = new JSONParser();
                Object obj = null;
                try {
                    // Parsing twice accepts both reply shapes. If the body is a JSON string
                    // holding JSON text, the first pass yields that text and the second yields the
                    // object. If the body is already an object, toString serialises it back and
                    // the second pass rebuilds it.
                    obj = parser.parse(parser.parse(responseOutput.toString()).toString());

                } catch (Exception e) {
                    // On a parse failure obj stays null; the cast in run then throws and is
                    // caught, so nothing is shown.
                    e.printStackTrace();
                }
                final Object finalJson = obj;
                runOnUiThread(new Runnable() {

                    public void run() {
                        try {
                            final JSONParser parser2 = new JSONParser();
                            // FavJSON is turned into text and parsed again, so it works whether
                            // the server sends an array or an encoded string.
                            String favourites = ((JSONObject)finalJson).get("FavJSON").toString();
                            JSONArray favArray = (JSONArray) parser2.parse(favourites);
                            // Only an empty array counts as "no records". A literal null goes to
                            // showfavourites, whose loop fails at once and leaves an empty list
                            // bound.
                            if  (favArray != null && favArray.size()==0) {
                                noRecordFound();
                            } else {
                                showfavourites(favArray);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (MalformedURLException e) {
                e.printStackTrace();
                onFavouritesFailed();
            } catch (IOException e) {
                e.printStackTrace();
                onFavouritesFailed();
            } catch (Exception e) {
                e.printStackTrace();
                onFavouritesFailed();
            }

            return null;
        }

        protected void onPostExecute(){

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    /**
     * Turns each favourite into one cursor row and then binds the cursor. A record carries a
     * numeric UPIID, FLAG, an optional GISCODE and POI, which is a nested JSON document held as
     * text. The outer try means one malformed record stops the loop, but rows added before it are
     * still shown.
     */
    private void showfavourites(JSONArray fArray) {
        initFavCursor();
        JSONParser parser = new JSONParser();

        String favTitle = null;
        String favAdd = null;
        String favCategory = null;
        String favSubCategory = null;
        String favGIS = null;
        String favFlag = null;
        Double x = 0.0, y = 0.0;
        int UPIID;
        try {
            for (int i = 0; i < fArray.size(); i++) {
                // Reset for every record so values from the previous one never carry into this
                // row; favFlag needs no reset because it is always overwritten.
                favCategory = null;
                favSubCategory = null;
                favGIS = null;
                favTitle = null;
                favAdd = null;
                x = 0.0;
                y = 0.0;
                JSONObject dataObject = (JSONObject) fArray.get(i);
                // UPIID may arrive as a number or as numeric text. Going through double truncates
                // it, so "42.0" becomes 42. It fills the _ID column.
                double r = Double.parseDouble(dataObject.get("UPIID").toString());
                UPIID = (int) r;
                favFlag = dataObject.get("FLAG").toString();

                if (dataObject.get("GISCODE")!=null)
                    favGIS = dataObject.get("GISCODE").toString();
                JSONObject favJSON = (JSONObject) parser.parse(dataObject.get("POI").toString());

                try {
                    favTitle = favJSON.get("name").toString();
                } catch (Exception e) {
                }

                // The lower-case "name" key is tried first, then "Name"; if both are missing the
                // title is "".
                if (favTitle == null || favTitle.equalsIgnoreCase(""))
                    try {
                        favTitle = favJSON.get("Name").toString();
                    } catch (Exception e) {
                        favTitle = "";
                    }

                // "***" marks a missing lower-case address so that "Address" is tried next. If
                // that also fails, the address falls back to the title, so POI {"Name":"Park"}
                // gives "Park" for both.
                try {
                    favAdd = favJSON.get("address").toString();
                } catch (Exception e) {
                    favAdd = "***";
                }

                if (favAdd.equalsIgnoreCase("***"))
                    try {
                        favAdd = favJSON.get("Address").toString();
                    } catch (Exception e) {
                        favAdd = null;
                    }

                if (favAdd == null || favAdd.equalsIgnoreCase(""))
                    favAdd = favTitle;

                if (favJSON.get("category") != null)
                    favCategory = favJSON.get("category").toString();

                if (favJSON.get("subCat") != null)
                    favSubCategory = favJSON.get("subCat").toString();

                // Coordinates stay 0.0 when absent; onItemClick reads them back as text and parses
                // them.
                if (favJSON.get("x") != null)
                    x = Double.parseDouble(favJSON.get("x").toString());

                if (favJSON.get("y") != null)
                    y = Double.parseDouble(favJSON.get("y").toString());





                // The value order must match the columns array in initFavCursor: _ID, flag, name,
                // address, x, y, GIS code, category, subcategory.
                mfavCursor.addRow(new Object[]{UPIID,favFlag,favTitle,favAdd,x,y,favGIS,favCategory,favSubCategory});

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after an exception, so any rows parsed so far are still shown.
        applyFavCursor();
    }

    /**
     * Tells the user there are no favourites, clears old pins from the shared overlay and closes
     * with RESULT_OK, passing no selection.
     */
    private void noRecordFound() {

        Toast.makeText(getApplicationContext(), "No Favourites Saved", Toast.LENGTH_SHORT).show();
        hideLoader();
        //remove old graphic
        SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();

    }

    /**
     * _ID is needed by the cursor adapter; the column positions here must match addRow in
     * showfavourites.
     */
    private void initFavCursor() {
        final String[] columns = new String[]{
                BaseColumns._ID,
                COLUMN_NAME_FLAG,
                COLUMN_NAME_POI,
                COLUMN_NAME_ADDRESS,
                COLUMN_NAME_X,
                COLUMN_NAME_Y,
                COLUMN_NAME_GISCODE,
                COLUMN_NAME_CATEGORY,
                COLUMN_NAME_SUBCATEGORY
        };

        mfavCursor = new MatrixCursor(columns);
    }

    /**
     * Binds the cursor, hides the loader, shares the list view through the singleton and installs
     * the tap handler.
     */
    private void applyFavCursor(){

        FavoriteAdapter favoriteAdapter = new FavoriteAdapter(FavoriteList.this, mfavCursor, 0);
        listView.setAdapter(favoriteAdapter);
        hideLoader();

        SingletonCitizen.getInstance().setFavList(listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


                // Taps within 3000 ms of the last accepted one are dropped, so one tap cannot
                // start two lookups. If the last tap was at 10000 ms, a tap at 12500 ms is ignored
                // and one at 13000 ms is accepted.
                if (SystemClock.elapsedRealtime() - myFavListViewLastClick < 3000) {
                    return;
                }
                myFavListViewLastClick = SystemClock.elapsedRealtime();

                try {

                    mGraphicsOverlay.getGraphics().clear();
                    SingletonCitizen.getInstance().hideSlideUpPanel();

                    // A cursor adapter returns its cursor moved to the tapped row, so the reads
                    // below come from that row.
                    MatrixCursor mcur = (MatrixCursor) listView.getItemAtPosition(position);

                    String strPOI = mcur.getString(mcur.getColumnIndex(COLUMN_NAME_POI));
                    String strAddress = mcur.getString(mcur.getColumnIndex(COLUMN_NAME_ADDRESS));
                    String strGIS = "";

                    // getColumnIndex returns -1 only for unknown names, and these columns are
                    // always in the cursor, so the reads always run.
                    if (mcur.getColumnIndex(COLUMN_NAME_GISCODE)!=-1)
                        strGIS = mcur.getString(mcur.getColumnIndex(COLUMN_NAME_GISCODE));

                    String strSubCategory = "";

                    if (mcur.getColumnIndex(COLUMN_NAME_SUBCATEGORY)!=-1)
                        strSubCategory = mcur.getString(mcur.getColumnIndex(COLUMN_NAME_SUBCATEGORY));

                    String strCategory = "";

                    if (mcur.getColumnIndex(COLUMN_NAME_CATEGORY)!=-1)
                        strCategory = mcur.getString(mcur.getColumnIndex(COLUMN_NAME_CATEGORY));

                    Double x = Double.parseDouble(mcur.getString(mcur.getColumnIndex(COLUMN_NAME_X)));
                    Double y = Double.parseDouble(mcur.getString(mcur.getColumnIndex(COLUMN_NAME_Y)));

                    // Attributes attached to the pin graphic; the category is stored under both
                    // "category" and "poiCategory", and categoryicon is left null.
                    final HashMap<String, Object> attr = new HashMap<String, Object>();
                    attr.put(COLUMN_NAME_POI, strPOI);
                    attr.put(COLUMN_NAME_ADDRESS, strAddress);
                    attr.put(COLUMN_NAME_CATEGORY,strCategory);
                    attr.put("categoryicon",null);
                    attr.put("giscode",strGIS);
                    attr.put("subcategory",strSubCategory);
                    attr.put("poiCategory",strCategory);


                    // A missing GISCODE is read back as null, so such favourites use their stored
                    // coordinates; the rest fetch their geometry from the category's feature
                    // service.
                    if (strGIS!=null) {
                        getFavouriteGeometry(strGIS, strCategory, attr);
                    } else {
                        zoomToFav(attr, x, y);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a 20x20 picture marker. Once it loads, it draws a single pin at (x, y) in Web
     * Mercator, makes it the selected graphic, recentres the map after 500 ms and closes the
     * screen with RESULT_OK.
     */
    private void zoomToFav(final HashMap<String, Object> attr, final double x, final double y) {

        BitmapDrawable pinStarBlueDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.favolist);
        final PictureMarkerSymbol categorySymbol = new PictureMarkerSymbol(pinStarBlueDrawable);
        categorySymbol.setHeight(20);
        categorySymbol.setWidth(20);

        pt = new Point(x, y, SpatialReferences.getWebMercator());

        categorySymbol.loadAsync();
        categorySymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {

                //create and add graphics overlay for symbolizing favourites point

                if (SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().contains(mGraphicsOverlay))
                    mGraphicsOverlay.getGraphics().clear();
                else {
                    // If the overlay is not on the map view, a new one is created, added and
                    // stored in the singleton so other screens use the same overlay.
                    mGraphicsOverlay = new GraphicsOverlay();
                    SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().add(mGraphicsOverlay);
                    SingletonCitizen.getInstance().setmGraphicOverlay(mGraphicsOverlay);
                }

                final Graphic poiGraphic = new Graphic(pt,attr, categorySymbol);
                mGraphicsOverlay.getGraphics().add(poiGraphic);

                SingletonCitizen.getInstance().setSelectedGraphic(poiGraphic);

                // Overwrites the runnable field and centres on pt at scale 9000 half a second
                // later.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        SingletonCitizen.getInstance().getmMapView().setViewpointCenterAsync(pt,9000);
                    }
                };
                handler.postDelayed(runnable, 500);


                new MapContentDetailsNonActivity(FavoriteList.this);
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();


            }
        });

        // Scheduled right away, regardless of symbol loading, so the map moves to pt after 500 ms
        // even if the symbol load is still running.
        runnable = new Runnable() {
            @Override
            public void run() {
                SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(pt);
            }
        };
        handler.postDelayed(runnable, 500);

    }

    /**
     * The mask and bar are always shown and hidden together; the mask absorbs touches through
     * doNothingClick.
     */
    private void showLoader(){
        imgBgMask.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoader(){
        imgBgMask.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void onFavouritesFailed() {
        runOnUiThread(new Runnable() {
            public void run() {
                hideLoader();
                Toast.makeText(getApplicationContext(), "Unable to load favourites", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mfavCursor != null)
            mfavCursor.close();
        super.onDestroy();
    }


    private void doNothingClick() {

    }


    /**
     * Maps a category to a string resource named after it with spaces removed and letters
     * lower-cased, so "Gau Shala" becomes "gaushala". Most categories get the base search URL
     * prefixed to that resource, while the listed ones use the resource as a full URL. If no
     * resource matches, getIdentifier returns 0 and getString throws, which onItemClick's try
     * catches.
     */
    private String getSearchPOIURL(String aString) {

        String strCatName = aString.replaceAll(" ", "").toLowerCase();

        String packageName = getPackageName();
        int resId = getResources().getIdentifier(strCatName, "string", packageName);

        String url = getString(R.string.rajasthan_search_url) + getString(resId);

        if ((strCatName.equals("goshala") || strCatName.equals("gaushala") || strCatName.equals("emitra") || strCatName.equals("anganwadi") || strCatName.equals("hostel") || strCatName.equals("fps") || strCatName.equals("riico"))) {
            url = getString(resId);
        }
        return url;

    }


    /**
     * Queries the category's feature service for the feature whose GISCODE matches the favourite,
     * then zooms to the centre of its extent.
     */
    private void getFavouriteGeometry(String giscode, String category, final HashMap<String, Object> attr) {
        String url = getSearchPOIURL(category);

        ServiceFeatureTable mServiceFeatureTable;
        mServiceFeatureTable = new ServiceFeatureTable(url);

        // Requests use a user credential built from string resources and a 60-second connection
        // timeout.
        UserCredential cred = new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass));
        mServiceFeatureTable.setCredential(cred);
        RequestConfiguration rc = new RequestConfiguration();
        rc.setConnectionTimeout(60000);
        mServiceFeatureTable.setRequestConfiguration(rc);

        FeatureLayer fLayer = new FeatureLayer(mServiceFeatureTable);
        FeatureTable fTable = fLayer.getFeatureTable();

        QueryParameters queryFeature = new QueryParameters();

        // escape single quotes so the code cannot break out of the string literal
        String wWhere = "GISCODE = '" + giscode.replace("'", "''") + "'";
        queryFeature.setWhereClause(wWhere);

        // The query runs asynchronously; the done listener reads the result.
        final ListenableFuture<FeatureQueryResult> future = fTable.queryFeaturesAsync(queryFeature);

        future.addDoneListener(new Runnable() {
            @Override
            public void run() {
                //call get on the future to get the result
                final double x;
                final double y;
                try {

                    FeatureQueryResult result = future.get();
                    // Only the first match is used. With no match, next() throws, the exception is
                    // caught, no pin is drawn and the screen stays open.
                    Feature feature = result.iterator().next();
                    // The centre of the extent is used, so a line or polygon feature is pinned at
                    // the centre of its bounding box.
                    x = feature.getGeometry().getExtent().getCenter().getX();
                    y = feature.getGeometry().getExtent().getCenter().getY();
                    zoomToFav(attr, x, y);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });


    }

}
