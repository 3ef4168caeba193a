/*
 * Runs the place-search screen: text typed into a SearchView is debounced, cleaned and sent to one
 * of three back ends, and the hits are shown as MatrixCursor rows in a ListView. When the device
 * is offline, one query is built per table of the downloaded map package. When online, the search
 * option picks either a JSON web service or an ArcGIS world locator. Offline per-layer callbacks
 * add to one shared result list, guarded by counters and a generation id, and are shown together
 * once the returned count matches the started count. Picking a row finishes the activity, fetches
 * or reuses the place's geometry, draws it in the graphics overlay and map view held by
 * SingletonCitizen, and appends the place to a Gson-serialized recent list in default
 * SharedPreferences. That recent list is shown whenever the query is blank.
 */
package com.calsalin.pks.citizen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.tasks.geocode.GeocodeParameters;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.calsalin.pks.citizen.Likedislike.LikeDisLikeInfo;
import com.calsalin.pks.citizen.Search.OfflineSearchLayer;
import com.calsalin.pks.citizen.Search.POI;
import com.calsalin.pks.citizen.Search.POIList;
import com.calsalin.pks.citizen.Search.SearchAdapter;
import com.calsalin.pks.citizen.Search.SortingProcess;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the search UI; its async callbacks share the fields below and run after the
 * activity has been asked to finish, drawing on map objects that live in SingletonCitizen.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Holds either the recent-search rows or the current suggestions; setting its adapter to null
     * is how the list is cleared before each new search and after a pick.
     */
    ListView listView;
    /**
     * Rebuilt by initSuggestionCursor for every result set; its column names are the ones read
     * back by name in the item click handler.
     */
    private MatrixCursor mSuggestionCursor;
    /**
     * Taken from SingletonCitizen rather than created here, so graphics added after a pick stay on
     * the shared map once this activity is gone.
     */
    private GraphicsOverlay mGraphicsOverlay;
    /**
     * Latest web-service task, kept so the previous request can be cancelled when a new query
     * starts and so doInBackground can check for cancellation.
     */
    AsyncTask searchTask = null;
    /**
     * SearchView's private close button, read by reflection in setSearchView; it is hidden while
     * the progress bar shows and shown again when it hides.
     */
    ImageView mSearchCloseButton;
    /**
     * Cursor column names; the same strings are used as keys of the attribute map attached to the
     * drawn Graphic, so renaming one side breaks the other.
     */
    private static final String COLUMN_NAME_OBJECTID = "objectid";
    private static final String COLUMN_NAME_POI = "poi_name";
    private static final String COLUMN_NAME_ADDRESS = "address";
    private static final String COLUMN_NAME_CATEGORY = "category";
    private static final String COLUMN_NAME_SUBCATEGORY = "subcategory";
    private static final String COLUMN_NAME_CATEGORYICON="categoryicon";
    private static final String COLUMN_NAME_SOURCE="source";
    private static final String COLUMN_NAME_GISCODE="giscode";

    /**
     * Query text of the latest search, used by the offline where-clause builder, the offline
     * result sorting, the offline fallback retry and the no-results toasts.
     */
    String sSearchText = "";
    /**
     * Recent picks deserialized from preferences, oldest first; they are displayed newest first,
     * so a list row i maps back to index size - i - 1.
     */
    ArrayList<POI> recentList=null;
    private SharedPreferences.Editor editor;
    /**
     * Preference key under which the recent list is stored as one JSON array string.
     */
    private String RecentKey="citizen";
    /**
     * Default SharedPreferences; must be assigned before loadRecentSearch or saveRecentSearch
     * runs.
     */
    private SharedPreferences shref;
    /**
     * Handler created with the activity on the UI thread; it runs the one-second typing debounce
     * and the half-second delayed map zooms.
     */
    final Handler handler = new Handler();
    /**
     * Single slot shared by the debounce runnable and the zoom runnables; onQueryTextChange
     * removes whichever runnable the slot holds at that moment before posting a new one.
     */
    Runnable runnable;
    private SlidingUpPanelLayout slidingUpPanelLayoutSearch;
    private ProgressBar pbarLoading;
    private ImageView ivDisabledBG;
    private SearchView mSearchview;

    /**
     * Dialog hidden in applySuggestionCursor if it is showing; PostClass.onPreExecute replaces it
     * with one bound to the activity.
     */
    private ProgressDialog progress;
    /**
     * Service table created fresh for each online geometry lookup in getPOIGeometry.
     */
    ServiceFeatureTable mServiceFeatureTable;

    /**
     * Inflates the layout, wires the list and back button, takes the shared overlay, configures
     * the search view, then opens preferences and shows the recent list straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        listView = (ListView) findViewById(R.id.suggestionPOIList);
        // Returning false lets the list still scroll and receive item clicks; the touch only
        // dismisses the soft keyboard first.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        Button backBTn = (Button) findViewById(R.id.backbutton_search);

        // Back returns the same RESULT_OK with SearchComplete true as a normal pick, so the caller
        // cannot tell the two apart from the result code.
        backBTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               hideKeyboard();
                closeSearchActivity();
            }
        });

        // Must be set before any item click, since the click handler clears this overlay and
        // getPOIGeometry adds to it.
        mGraphicsOverlay = SingletonCitizen.getInstance().getmGraphicOverlay();
        setSearchView();
        // Preferences are opened before loadRecentSearch, which reads them immediately on the next
        // line.
        shref= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        loadRecentSearch();
         // Created with the application context; PostClass later swaps in a dialog built from the
         // activity context.
         progress = new ProgressDialog(getApplicationContext());

    }

    /**
     * Restyles platform SearchView internals looked up by their android ids and installs the text
     * listeners that drive every search.
     */
    private void setSearchView(){

        mSearchview= (SearchView) findViewById(R.id.searchView);

        // The search plate id is resolved by name at run time; the null check keeps styling
        // optional when the platform view does not have that child.
        int searchPlateId = mSearchview.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlateView = mSearchview.findViewById(searchPlateId);
        if (searchPlateView != null) {
            searchPlateView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Shrinks the magnifier icon to nothing while keeping a left margin, see hideSearchIcon.
        hideSearchIcon(mSearchview);

        // Reflection reaches the private close button field; on any failure the stack trace is
        // printed and mSearchCloseButton keeps its previous value.
        try {
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);
            mSearchCloseButton = (ImageView) searchField.get(mSearchview);
        } catch (Exception e) {
            e.printStackTrace();
        }
         // Called here so the close button starts visible and any progress view starts faded out.
         hideProgressBar(mSearchview);

        mSearchview.setQueryHint(getResources().getString(R.string.search_hint));
              // Clicking the search view with a blank query re-shows the recent searches instead
              // of leaving an empty list.
              mSearchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(mSearchview.getQuery().toString().trim().isEmpty())
                         loadRecentSearch();
            }
        });
        // Expands the view immediately so the text field is ready for input without tapping the
        // icon.
        mSearchview.setIconified(false);

        // Submit searches at once; typing goes through the debounce in onQueryTextChange.
        mSearchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Returning true tells the SearchView the submit was handled, so it does not launch
            // its own search intent.
            @Override
            public boolean onQueryTextSubmit(String queryTS) {

                searchPointOfInterest(queryTS);
                return true;
            }

            // Each keystroke cancels the pending search and schedules a new one, so typing "park"
            // quickly results in a single search for "park" one second after the last key; sText
            // holds the text that runnable will read.
            @Override
            public boolean onQueryTextChange(String queryTC) {

                // call the auto complete here

                sText = queryTC;
                // Drops the runnable currently in the shared slot, which is the previous debounce
                // unless a zoom runnable was stored there since.
                handler.removeCallbacks(runnable);

                runnable = new Runnable() {
                    @Override
                    public void run() {
                        searchPointOfInterest(sText);
                    }
                };
                // Delay in milliseconds before the search fires.
                handler.postDelayed(runnable, 1000);

                return true;
            }

        });

    }


    /**
     * Creates an empty cursor whose column order must match the Object[] rows added in
     * showSuggestedPlaceNames and loadRecentSearch.
     */
    private void initSuggestionCursor() {

        // BaseColumns._ID comes first and receives a running row key, followed by the eight POI
        // fields read back in the click handler.
        String[] cols = new String[]{BaseColumns._ID, COLUMN_NAME_OBJECTID, COLUMN_NAME_POI, COLUMN_NAME_ADDRESS, COLUMN_NAME_CATEGORY, COLUMN_NAME_SUBCATEGORY, COLUMN_NAME_CATEGORYICON,COLUMN_NAME_SOURCE,COLUMN_NAME_GISCODE};
        mSuggestionCursor = new MatrixCursor(cols);

    }

    /**
     * Binds the freshly filled cursor to the list, stops the loading indicators, and installs the
     * click handler that turns a row into a map selection.
     */
    private void applySuggestionCursor() {
        // The adapter wraps mSuggestionCursor directly, so the cursor must be complete before this
        // call.
        SearchAdapter searchAdapter = new SearchAdapter(this, mSuggestionCursor, 0);
        listView.setAdapter(searchAdapter);
        hideProgressBar(mSearchview);
        // The null and isShowing checks let this run whether or not a dialog was ever shown.
        if(progress != null && progress.isShowing()) {
            progress.hide();
        }
        // Handles a pick: closes the screen, reads the row, locates its geometry through one of
        // three routes, draws it on the shared map and saves it as a recent search.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // finish() inside closeSearchActivity only schedules the activity's end, so the
                // rest of this handler still runs; the loader shown here is hidden by whichever
                // route later draws the place or fails.
                try {
                    mSearchview.clearFocus();
                    closeSearchActivity();
                    SingletonCitizen.getInstance().showMainLoader();
                    SearchActivity.this.mGraphicsOverlay.getGraphics().clear();
                    SingletonCitizen.getInstance().hideSlideUpPanel();

                    // For a cursor adapter, the item at position i is the cursor moved to that
                    // row, so the getString calls below read that row by column name.
                    MatrixCursor cursor = (MatrixCursor) listView.getItemAtPosition(i);
                    String poiName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_POI));
                    String objectId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_OBJECTID));
                    String address = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ADDRESS));
                    String category = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CATEGORY));
                    String subcategory = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SUBCATEGORY));
                    String categoryIcon = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CATEGORYICON));
                    String source=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SOURCE));
                    String giscode =cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GISCODE));
                    // Closed once all eight values have been copied into locals; the list's
                    // adapter is cleared further down.
                    cursor.close();

                    // Keys match the column names so getPOIGeometry and showWorldLocation can read
                    // them back, and the same map becomes the drawn Graphic's attributes.
                    HashMap attribute = new HashMap();
                    attribute.put("objectid", objectId);
                    attribute.put("poi_name", poiName);
                    attribute.put("address", address);
                    attribute.put("category", category);
                    attribute.put("subcategory", subcategory);
                    attribute.put("categoryicon", categoryIcon);
                    attribute.put("source", source);
                    attribute.put("giscode", giscode);
                    Point pt=null;
                    // search_src_text is the platform id of the SearchView's edit text; the chosen
                    // name replaces the typed query there.
                    int id = SearchActivity.this.mSearchview.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
                    EditText editText = (EditText) SearchActivity.this.mSearchview.findViewById(id);
                     // setSelection(0) moves the caret to the start so the beginning of a long
                     // name is visible.
                     editText.setText(poiName);
                    editText.setSelection(0);

                    if (source.equalsIgnoreCase("W") ||source.equalsIgnoreCase("I")) {
                        if(SingletonCitizen.getInstance().isOnline()) {
                            // Fresh geocode results are present only right after searchWorld; row
                            // i is geocode result i because online rows are added unsorted and
                            // both are capped at 60.
                            if (worldGeocodeResults != null) {
                                GeocodeResult result = worldGeocodeResults.get(i);
                                pt = result.getDisplayLocation();
                                pt = (Point) GeometryEngine.project(pt, SpatialReferences.getWebMercator());
                            } else {
                                POI poi = recentList.get(recentList.size() - i - 1);
                                pt = new Point(poi.getLocationX(), poi.getLocationY(), SpatialReferences.getWebMercator());
                            }
                            // The display location is projected to Web Mercator before drawing;
                            // recent entries already store Web Mercator X and Y.
                            showWorldLocation(pt, attribute, categoryIcon);
                        } else {
                            Toast.makeText(SearchActivity.this, getResources().getString(R.string.offline_search_error_msg), Toast.LENGTH_LONG).show();
                            SingletonCitizen.getInstance().hideMainLoader();
                        }
                    }  else {
                        // All other sources resolve geometry from a feature table, online or
                        // offline, using the row's OBJECTID.
                        getPOIGeometry(objectId, attribute);
                    }
                    // Clears the list so it no longer shows the rows of the cursor closed above.
                    listView.setAdapter(null);
                    // Builds the recent entry from the row values; only locator picks get
                    // coordinates, feature picks are refetched by OBJECTID when chosen again.
                    POI poi = new POI();
                    poi.setOBJECTID(objectId);
                    poi.setPOI_NAME(poiName);
                    poi.setADDRESS(address);
                    poi.setCATEGORY(category);
                    poi.setSUBCATEGORY(subcategory);
                    poi.setSourceName(source);
                    poi.setGISCODE(giscode);
                    if(pt!=null) {
                        poi.setLocationX(pt.getX());
                        poi.setLocationY(pt.getY());
                    }
                    // Runs after the geometry lookup has started, and is skipped if anything above
                    // throws.
                    saveRecentSearch(poi);
                } catch(Exception e ){
                    e.printStackTrace();
                    SingletonCitizen.getInstance().hideMainLoader();
                }
            }
        });

    }

    /**
     * Fills the suggestion cursor from a result list and shows it; mMode "offline" routes the hits
     * through SortingProcess, any other mode keeps the server or locator order.
     */
    private void showSuggestedPlaceNames(String mMode, POIList suggestions) {

      if (suggestions!= null) {
            POIList pPOIList;
            // Offline hits come from many layers at once, so they are grouped by category and then
            // ordered against sSearchText.
            if (mMode.equals("offline")) {
                SortingProcess sSortingProcess = new SortingProcess();
                ArrayList<POIList> cResults = sSortingProcess.categorizeResults(suggestions);
                pPOIList = sSortingProcess.sortResults(sSearchText, cResults);
            } else {
                pPOIList = suggestions;
            }

            // Guards against SortingProcess returning no list; in that case the previous list
            // content stays as it is.
            if (pPOIList != null) {

                initSuggestionCursor();
                int key = 0;

                // The source column is filled from the current search option for every row, not
                // from the POI, which is what lets the click handler recognise locator rows.
                for (POI result : pPOIList.getPois()) {
                    // The category icon name is derived from the subcategory through
                    // CitizenUtil.getCategoryImage.
                    mSuggestionCursor.addRow(new Object[]{key++, result.getOBJECTID(),
                            result.getPOI_NAME(),
                            result.getADDRESS(),
                            result.getCATEGORY(),
                            result.getSUBCATEGORY(),
                            CitizenUtil.getCategoryImage(result.getSUBCATEGORY()),
                            SingletonCitizen.getInstance().getSearchOption(),
                            result.getGISCODE()});
                    // key is incremented after each row is added, so the loop stops after exactly
                    // 60 rows; a 75-hit result shows the first 60 in display order.
                    if (key == 60) {
                        break;
                    }
                }
                applySuggestionCursor();
            }
        }
    }
    /**
     * Latest typed text, read by the debounce runnable when it fires.
     */
    String sText="";
    /**
     * Collects hits from every per-layer callback of one offline search; replaced with a new list
     * at the start of each search.
     */
    POIList offlinePoiList=new POIList();
    /**
     * Built once by setOfflineSearchOptions and reused; stays null while no map package is loaded.
     */
    ArrayList<OfflineSearchLayer> offlineSearchList=null;
    /**
     * returnedSearchQueries and totalSearchQueries count finished and started layer queries of the
     * current offline search; checkOfflineAsyncResponse compares them.
     */
    int returnedSearchQueries = 0;
    int totalSearchQueries = 0;
    /**
     * Generation number bumped per offline search so callbacks from an older search can tell they
     * are stale and return early.
     */
    int offlineSearchId = 0;
    /**
     * Entry point for every search: clears the list, normalises the query, then picks the offline
     * tables, the world locator or the web service, or shows recent searches for blank input.
     */
    private void searchPointOfInterest(String queryString) {

        // only search for non-blank queries
        listView.setAdapter(null);
        // Cleared first so a row click during the new search cannot index into geocode results
        // from the previous query.
        worldGeocodeResults=null;

        // Blank or whitespace-only input skips searching and falls through to the recent-search
        // branch at the end.
        if (queryString.trim().length() > 0) {

            // replace any special char by space
            String s =  queryString.replaceAll("[^\\w\\s]"," ");
            // Special characters have just been turned into spaces and runs of whitespace are now
            // collapsed to one, so "St. Mary's" becomes "St Mary s"; input of only symbols such as
            // "@#" collapses to a single space and ends the method. Java's default \w is
            // ASCII-only, so other letters are replaced too, and single quotes can never reach the
            // SQL literals built for offline search.
            s = s.replaceAll("\\s+"," ");

            // nothing but special characters was entered
            if (s.equalsIgnoreCase(" ") )
                return;

            queryString = s.trim();

            // Show progress bar while we search and find results
             showProgressBar(mSearchview);

            // Offline search only runs against the downloaded map package; with the Rajasthan area
            // selected, a message is shown and the progress bar is hidden instead.
            if (!SingletonCitizen.getInstance().isOnline()) {
                if (SingletonCitizen.getInstance().getSelectedOfflineCity().equalsIgnoreCase("rajasthan")) {
                    Toast.makeText(this, getResources().getString(R.string.rajasthan_offline), Toast.LENGTH_LONG).show();
                    hideProgressBar(mSearchview);
                } else {
                    // false selects the strict where clauses first; the relaxed fallback is only
                    // tried by checkOfflineAsyncResponse when this pass finds nothing.
                    searchPOIOffline(queryString, false);
                }
            } else {

                // The area flag and search option are passed unchanged to the web service as AREA
                // and FLAG.
                String aArea = SingletonCitizen.getInstance().getSpatialAreaFlag();
                String  scope=SingletonCitizen.getInstance().getSearchOption();
                if (scope.equalsIgnoreCase("W")){
                    searchWorld(queryString,scope);
                } else if (scope.equalsIgnoreCase("I")){
                    searchWorld(queryString,scope);
                }else {
                    // main search: post the query to the search web service and get the results back
                    if (searchTask != null) {
                        // Cancelling marks the old task so its doInBackground returns early if it
                        // has not started; a request already in flight still runs to the end.
                        searchTask.cancel(true);
                    }
                    // Arguments are the cleaned query, the area flag and the search option, read
                    // in that order as params[0..2].
                    searchTask = new PostClass(SearchActivity.this).execute(queryString, aArea, scope);
                }
            }
        } else {
            // Blank input re-shows the recent list and hides the close button, since there is no
            // text to clear.
            loadRecentSearch();
            hideProgressBar(mSearchview);
            mSearchCloseButton.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * Posts the query as JSON to the search web service on a background thread and hands the
     * parsed POIList to the UI thread.
     */
    private class PostClass extends AsyncTask<String, Void, Void> {
        /**
         * Activity context, used only to build the progress dialog.
         */
        private final Context context;

        public PostClass(Context c) {
            this.context = c;
        }

        /**
         * Runs on the UI thread before the request; the dialog is created but not shown here.
         */
        protected void onPreExecute() {

            progress = new ProgressDialog(this.context);
        }

        /**
         * Does the whole request synchronously; all UI work is posted back through runOnUiThread.
         */
        @Override
        protected Void doInBackground(String... params) {

            // Skips the request when the task now held in searchTask has been cancelled.
            if (searchTask != null && searchTask.isCancelled()){
                return null;
            }

            URL url = null;
            try {

                // Endpoint URL comes from a string resource.
                url = new URL(getString(R.string.wcf_search_url));

                // Request body has the shape {"options":{"POI":query,"AREA":area,"FLAG":option}}.
                JSONObject options = new JSONObject();
                JSONObject jsnobj = new JSONObject();
                options.put("POI", params[0]);
                options.put("AREA", params[1]);
                options.put("FLAG", params[2]);
                jsnobj.put("options", options);

                // Headers below are set before the output stream is opened, because the request
                // line and headers go out when the body is written.
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                String urlParameters = jsnobj.toString();

                con.setRequestMethod("POST");
                con.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                con.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // Required for HttpURLConnection to send a request body with the POST.
                con.setDoOutput(true);
                // Body is written as UTF-8 bytes to match the charset declared in Content-Type.
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.write(jsnobj.toString().getBytes("UTF-8"));
                wr.flush();
                wr.close();
                // Blocks until the server answers; an error status makes getInputStream below
                // throw an IOException, which lands in the IOException branch.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                StringBuilder output = new StringBuilder("Request URL " + url);
                output.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
                output.append(System.getProperty("line.separator") + "Response Code " + responseCode);
                output.append(System.getProperty("line.separator") + "Type POST");
                // Reads the whole response into one string, dropping line breaks.
                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"), 8);
                String line = "";
                StringBuilder responseOutput = new StringBuilder();
                System.out.println("output===============" + br);
                while ((line = br.readLine()) != null) {
                    responseOutput.append(line);
                }
                br.close();

                output.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());
                System.out.println("===============\n" + line);
                // The response is wrapped as {"POI": body}; quotes around array brackets are
                // removed, then every backslash is stripped. For a body "[{\"A\":1}]" sent as a
                // JSON string, this yields {"POI":[{"A":1}]}, which POIList.parseJSON can read as
                // an array.
                String p1 = "{\"POI\":" + responseOutput.toString() + "}";
                String p2 = p1.replaceAll("\"\\[", "[");
                String p3 = p2.replaceAll("]\"", "]");
                // Stripping all backslashes also removes escaped backslashes inside field values.
                final POIList poiList = POIList.parseJSON(p3.replaceAll("\\\\", ""));
                // Stored so the no-results toast can show the searched text.
                sSearchText = params[0];
                // Results are shown on the UI thread; an empty list produces a toast rather than
                // clearing the existing rows.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (poiList.getItemCount() > 0) {
                            showSuggestedPlaceNames("online", poiList);
                        } else {
                            Toast.makeText(SearchActivity.this, "There were no results found for '" + sSearchText + "'", Toast.LENGTH_SHORT).show();
                            hideProgressBar(mSearchview);

                        }
                    }
                });

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Network failures and HTTP error statuses end here; the progress bar and toast
                // are handled on the UI thread.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar(mSearchview);
                        Toast.makeText(SearchActivity.this, getResources().getString(R.string.search_error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                hideProgressBar(mSearchview);
            }

            return null;

        }


        protected void onPostExecute() {

        }

        protected void onCancelled() {
            super.onCancelled();
        }

    }
    /**
     * Returns RESULT_OK with SearchComplete true to the caller and finishes; code after the call
     * in the same method still runs.
     */
    private void closeSearchActivity() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("SearchComplete", true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Resolves the picked feature's geometry by querying a feature table and draws it on the
     * shared overlay. searchString is the OBJECTID; attribute carries the row values and becomes
     * the Graphic's attributes.
     */
    private void getPOIGeometry(final String searchString, final HashMap attribute) {
        FeatureTable fTable;
        final ListenableFuture<FeatureQueryResult> future;
        // Online lookups use a service table built from a URL; offline lookups use a table of the
        // first map in the map package.
        if (SingletonCitizen.getInstance().isOnline()) {
            String source=(String)attribute.get("source");
            String url =null;
            // Pincode rows use a dedicated boundary service; all other categories are mapped to a
            // URL by getSearchPOIURL.
            if(attribute.get("subcategory")!=null && attribute.get("subcategory").toString().equalsIgnoreCase("pincode")){
                url=  getApplicationContext().getResources().getString(R.string.pincode_boundary);
            }else {
                url = getSearchPOIURL((String) attribute.get("category"),source);
            }

            // A new service table is created per lookup; its credential is built from string
            // resources.
            mServiceFeatureTable = new ServiceFeatureTable(url);
            UserCredential cred = new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass));
            mServiceFeatureTable.setCredential(cred);
            // Connection timeout of 60000 milliseconds, i.e. one minute.
            RequestConfiguration rc = new RequestConfiguration();
            rc.setConnectionTimeout(60000);
            mServiceFeatureTable.setRequestConfiguration(rc);
            // The table is wrapped in a FeatureLayer and read back from it; the query below runs
            // on that same table object.
            FeatureLayer fLayer=new FeatureLayer(mServiceFeatureTable);
            fTable = fLayer.getFeatureTable();

        } else {
            LayerList operationaLayer = ((ArcGISMap) SingletonCitizen.getInstance().getMapPackage().getMaps().get(0)).getOperationalLayers();
            // The layer name comes from getSearchPOIOperationalLayer and is looked up among the
            // operational layers.
            String layerName = getSearchPOIOperationalLayer((String) attribute.get("category"));
            fTable = CitizenUtil.getOperationalLayerbyName(operationaLayer,layerName);
        }
        // With no table, nothing is queried and only the main loader is hidden.
        if (fTable != null) {
            QueryParameters query = new QueryParameters();
            String wWhere;

            // Default filter selects the single feature with the row's OBJECTID.
            wWhere = "OBJECTID = " + searchString.trim();

            // Street categories are matched on name and address instead, with single quotes
            // doubled for the SQL literal, so D'SOUZA becomes 'D''SOUZA'. If either value is null
            // the OBJECTID filter is kept.
            if (((String)attribute.get("category")).indexOf("Street")>-1){
                String stName=(String)attribute.get("poi_name");
                String address=(String)attribute.get("address");
                if (stName!=null && address!=null)
                wWhere="UPPER(ST_NAME) = '" + stName.toUpperCase().replace("'", "''")+"' AND UPPER(ADDRESS) = '"+address.toUpperCase().replace("'", "''")+"'";
            }

            // The query runs asynchronously; the done listener below reads the result and draws.
            query.setWhereClause(wWhere);
            future = fTable.queryFeaturesAsync(query);
            future.addDoneListener(new Runnable() {

                @Override
                public void run() {
                    try {
                        // get() rethrows a query failure, which the catch at the end of this
                        // listener turns into a toast and a log entry.
                        FeatureQueryResult result = future.get();

                        // A street can be split into several line features, so every returned
                        // geometry is unioned into one line before drawing.
                        if(result.getGeometryType() == GeometryType.POLYLINE){
                            int counter = 0;
                            Geometry streetGeometry = null;
                            for (Feature f : result) {
                                if (counter == 0)
                                    streetGeometry = f.getGeometry();
                                else
                                    streetGeometry = GeometryEngine.union(streetGeometry, f.getGeometry());
                                counter++;
                            }
                            if (counter > 0) {
                                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                                        Color.argb(255, 0, 255, 255), 5.0f);
                                Graphic poiGraphic = new Graphic(streetGeometry, attribute, lineSymbol);
                                SearchActivity.this.mGraphicsOverlay.getGraphics().add(poiGraphic);
                                SingletonCitizen.getInstance().setSelectedGraphic(poiGraphic);
                                callMapContentPanel();
                                Viewpoint vieVpnt= new Viewpoint(streetGeometry.getExtent());
                               final Geometry tempStGeom=streetGeometry;
                                // Fits the map to the street with 50 units of padding, after a 500
                                // ms delay posted on the shared handler.
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(tempStGeom, 50);
                                    }
                                };
                                handler.postDelayed(runnable, 500);
                            }

                        }else {
                        // Outside the polyline case only the first returned feature is used.
                        if (result.iterator().hasNext()) {

                            final Feature feature = result.iterator().next();
                            final Envelope envelope = feature.getGeometry().getExtent();
                            final String categoryIcon = (String) attribute.get("categoryicon");

                            // Polygons, such as pincode boundaries, get a red fill with alpha 55
                            // and a 1-wide red outline, and the map is fitted to the feature's
                            // extent.
                            if (feature.getGeometry().getGeometryType() == GeometryType.POLYGON) {
                                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.argb(255, 255, 0, 0), 1.0f);
                                SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(55, 255, 0, 0), outlineSymbol);
                                Graphic poiGraphic = new Graphic(feature.getGeometry(), attribute, fillSymbol);
                                SearchActivity.this.mGraphicsOverlay.getGraphics().add(poiGraphic);

                                Viewpoint vpnt = new Viewpoint(feature.getGeometry().getExtent());
                                SingletonCitizen.getInstance().setSelectedGraphic(poiGraphic);
                                callMapContentPanel();
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(envelope, 50);

                                    }
                                };
                                handler.postDelayed(runnable, 500);

                            } else {

                                // Points use the category icon drawable, which must be a bitmap
                                // because of the BitmapDrawable cast.
                                BitmapDrawable pinStarBlueDrawable = (BitmapDrawable) getDrawableResourceByName(categoryIcon);
                                final PictureMarkerSymbol categorySymbol = new PictureMarkerSymbol(pinStarBlueDrawable);

                                // The graphic is added only once the symbol has loaded; the
                                // overlay is cleared again at that moment so only this marker
                                // remains.
                                categorySymbol.loadAsync();
                                categorySymbol.addDoneLoadingListener(new Runnable() {

                                    @Override
                                    public void run() {

                                        SearchActivity.this.mGraphicsOverlay.getGraphics().clear();
                                        Graphic poiGraphic = new Graphic(feature.getGeometry(), attribute, categorySymbol);
                                        SearchActivity.this.mGraphicsOverlay.getGraphics().add(poiGraphic);
                                        SingletonCitizen.getInstance().setSelectedGraphic(poiGraphic);

                                        callMapContentPanel();

                                    }
                                });
                                // Centers the map on the feature at scale 9000 after 500 ms,
                                // independently of when the marker finishes loading.
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SingletonCitizen.getInstance().getmMapView().setViewpointCenterAsync(envelope.getCenter(), 9000);

                                    }
                                };
                                handler.postDelayed(runnable, 500);

                            }
                        } else {
                            // No matching feature: the message differs between the online and the
                            // offline case.
                            if (SingletonCitizen.getInstance().isOnline())
                                Toast.makeText(SearchActivity.this, getResources().getString(R.string.search_error_msg), Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(SearchActivity.this, getResources().getString(R.string.offline_search_error_msg), Toast.LENGTH_LONG).show();
                        }
                    }

                        String sPOIInfo = new StringBuilder("<b> " + attribute.get("poi_name") + "</b> <br />" + attribute.get("address")).toString();

                        // Selected POI text is set for every outcome that reaches this point,
                        // including an empty result.
                        SingletonCitizen.getInstance().setSelectedPOIText(attribute.get("poi_name").toString());

                        SingletonCitizen.getInstance().hideMainLoader();
                    } catch (Exception e) {
                        // Any failure, including a failed query, hides the loader and reports the
                        // OBJECTID in a toast and in the log.
                        SingletonCitizen.getInstance().hideMainLoader();
                        e.printStackTrace();
                        Toast.makeText(SearchActivity.this, "Feature search failed for: " + searchString + ". Error=" + e.getMessage(),
                                Toast.LENGTH_SHORT).show();

                        Log.e(getResources().getString(R.string.app_name), "Feature search failed for: " + searchString + ". Error=" + e.getMessage());
                    }
                }
            });

        } else {

            // Reached when no feature table could be resolved.
            SingletonCitizen.getInstance().hideMainLoader();
        }
    }

    /**
     * Clears focus and hides the soft keyboard using the search view's window token.
     */
    private void hideKeyboard(){
        mSearchview.clearFocus();
        InputMethodManager inputManager =(InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mSearchview.getWindowToken(), 0);
    }

    /**
     * Converts HTML to a Spanned, using the mode-taking overload on API 24 and later and the
     * deprecated single-argument form below that; the annotations silence the related lint checks.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html){
        Spanned result;
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            result=Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result=Html.fromHtml(html);

        }
        return result;
    }
    /**
     * Maps a category to a feature service URL through a string resource named after the category,
     * with spaces removed and in lower case; "Educational Institutions" looks up the resource
     * educationalinstitutions.
     */
    private String getSearchPOIURL(String aString,String source) {
        String s = aString.replaceAll(" ", "").toLowerCase();
        String url = "";
        String PACKAGE_NAME = getPackageName();
        // getIdentifier returns 0 for a missing resource; getString(0) then throws
        // Resources.NotFoundException, which the item click handler catches, hiding the loader.
        int resId = getResources().getIdentifier(s,"string", PACKAGE_NAME);

        // For these seven categories the resource already holds a full URL.
        if (s.equals("goshala")||s.equals("gaushala")|| s.equals("emitra")|| s.equals("anganwadi")|| s.equals("hostel")|| s.equals("fps")|| s.equals("riico")) {
            url=getString(resId);
        } else {
            // Other categories append the resource value to a base URL: the Rajasthan base for
            // source R, the India base for every other source.
            if(source.equalsIgnoreCase("R"))
                url= getString(R.string.rajasthan_search_url) + getString(resId);
             else
                url= getString(R.string.india_search_url) + getString(resId);
        }

        return url;
    }
    /**
     * Maps a category to the name of an offline operational layer through a string resource named
     * after the category plus "_r", so "Medical" looks up medical_r.
     */
    private String getSearchPOIOperationalLayer(String aString) {
        String s = aString.replaceAll(" ", "").toLowerCase()+"_r";
        String url = "";
        String PACKAGE_NAME = getPackageName();

        int resId = getResources().getIdentifier(s,"string", PACKAGE_NAME);

        // The resource value is returned only for search option R; otherwise the empty string is
        // returned and passed on as the layer name.
        if (SingletonCitizen.getInstance().getSearchOption() == "R") {
            url= getString(resId);
        }

        return url;
    }

    /**
     * Resolves a drawable by resource name in this package; callers cast the result to
     * BitmapDrawable for marker symbols.
     */
    private Drawable getDrawableResourceByName(String aString) {

        String PACKAGE_NAME = getPackageName();
        int resId = getResources().getIdentifier(aString, "drawable", PACKAGE_NAME);
        Drawable drawable = ContextCompat.getDrawable(this, resId);

        return drawable;


    }

    /**
     * Shows saved picks newest first in the suggestion list.
     */
    private void loadRecentSearch(){
        Gson gsonObj = new Gson();
        // Defaults to the empty string; Gson returns null for empty input, so nothing is shown and
        // the list keeps its current content.
        String response= shref.getString(RecentKey, "");
        Type listType = new TypeToken<List<POI>>() {}.getType();
        recentList=gsonObj.fromJson(response,listType);
        if(recentList!=null){

            initSuggestionCursor();
            int key = 0;

            // Reverse iteration puts the last saved entry first; the click handler undoes this
            // mapping with size - i - 1.
            for(int i=recentList.size()-1;i>=0;i--){
                POI result=recentList.get(i);
                // Unlike live results, recent rows carry their own stored source, so a locator
                // pick stays a locator pick.
                mSuggestionCursor.addRow(new Object[]{key++, result.getOBJECTID(),
                        result.getPOI_NAME(),
                        result.getADDRESS(),
                        result.getCATEGORY(),
                        result.getSUBCATEGORY(),
                        CitizenUtil.getCategoryImage(result.getSUBCATEGORY()),
                        result.getSourceName(),
                        result.getGISCODE()});

            }
            applySuggestionCursor();

        }

    }
    /**
     * Appends a pick to the recent list and persists the whole list unless an equal entry already
     * exists.
     */
    private void saveRecentSearch(POI poi){
        Gson gsonObj = new Gson();

        // Covers the case where nothing was stored yet and loadRecentSearch left the list null.
        if(recentList==null)
         recentList= new ArrayList<POI>();

        // Same name plus same address counts as a duplicate; so does same name when either address
        // is null. A POI with a null name is never a duplicate. Saving "City Park" with a null
        // address when "City Park, Jaipur" exists therefore adds nothing.
        Boolean exists=false;
        for(POI recentPoi:recentList){
              if(poi.getPOI_NAME()!=null && poi.getPOI_NAME().equals(recentPoi.getPOI_NAME())){
                if(poi.getADDRESS()!=null && recentPoi.getADDRESS()!=null) {
                    if (poi.getADDRESS().equals(recentPoi.getADDRESS())) {
                        exists = true;
                        break;
                    }
                }else {
                    exists = true;
                    break;
                }
              }
        }

        // New entries go to the end, so the list stays oldest first on disk; the list has no size
        // limit.
        if(!exists) {
            recentList.add(poi);
            String jsnObj = gsonObj.toJson(recentList);
            // The old key is removed and committed first, then the new JSON is put and committed,
            // giving two synchronous writes.
            editor = shref.edit();
            editor.remove(RecentKey).commit();
            editor.putString(RecentKey, jsnObj);
            editor.commit();
        }
    }

    /**
     * Prepares the place detail panel after a graphic has been selected, and makes sure the shared
     * content panel is collapsed.
     */
    public void callMapContentPanel() {
        // Both objects are created with this activity and the like/dislike flag string, and
        // neither is kept in a field.
        LikeDisLikeInfo ldlInfo= new LikeDisLikeInfo(this, getResources().getString(R.string.getflag_like_dislike), null);
        MapContentDetailsNonActivity newInfo = new MapContentDetailsNonActivity(this);

        // Only changes the panel state when it is not already COLLAPSED.
        if (SingletonCitizen.getInstance().getmContentPanelLayout().getPanelState()
                != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            SingletonCitizen.getInstance().getmContentPanelLayout().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Shows a spinner inside the search plate and hides the close button; the first call inflates
     * loading_layout, later calls fade the existing view in.
     */
    public void showProgressBar(SearchView searchView) {
        mSearchCloseButton.setVisibility(View.INVISIBLE);
        // The search plate is found by its platform id name at run time.
        int searhImage = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        // When the spinner view exists it is faded to full opacity over 200 ms.
        if (searchView.findViewById(searhImage).findViewById(R.id.search_progress_bar) != null) {
            searchView.findViewById(searhImage).findViewById(R.id.search_progress_bar).animate().setDuration(200).alpha(1).start();
        }
        else{
            // Inserted as child index 1 of the plate, so it appears after the first child; a
            // freshly inflated view appears without the fade.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.loading_layout, null);
             ((ViewGroup)searchView.findViewById(searhImage)).addView(v, 1);
        }
    }

    /**
     * Fades the spinner to transparent over 200 ms and shows the close button; the view stays in
     * the plate so showProgressBar can reuse it.
     */
    public void hideProgressBar(SearchView searchView) {
          mSearchCloseButton.setVisibility(View.VISIBLE);
        int searhImage = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        // Before the first showProgressBar there is no spinner view, and only the close button
        // changes.
        if (searchView.findViewById(searhImage).findViewById(R.id.search_progress_bar) != null) {
            searchView.findViewById(searhImage).findViewById(R.id.search_progress_bar).animate().setDuration(200).alpha(0).start();
          }
    }

    /**
     * Gives the platform magnifier icon a zero size so it disappears, keeping a left margin as
     * spacing before the text.
     */
    private void hideSearchIcon(SearchView mSearchview){
        // The icon is located by its platform id name.
        int searhImageId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView sImage = (ImageView) mSearchview.findViewById(searhImageId);
        // A 0 by 0 size hides the icon; the 35 margin is in pixels, as LayoutParams sizes are.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
        lp.leftMargin = 35;
        sImage.setLayoutParams(lp);
    }

    /**
     * Starts one asynchronous query per configured offline layer; each callback adds its hits to
     * offlinePoiList, and checkOfflineAsyncResponse decides when to show them. fallback selects
     * the relaxed where clause.
     */
    private void searchPOIOffline(String queryString, boolean fallback ){
         // Stored first because getOfflineWhereClause and checkOfflineAsyncResponse read the query
         // from this field.
         sSearchText=queryString;
        // Builds the layer list on the first offline search; without a map package the list stays
        // null and no query starts.
        setOfflineSearchOptions();
        // Counters and the result list are reset together so totals from an earlier search cannot
        // combine with this one.
        if(offlineSearchList!=null){
            totalSearchQueries=0;
            returnedSearchQueries=0;
            offlinePoiList=new POIList();
            // Each callback keeps the id of the search that started it and compares it with
            // offlineSearchId when it runs.
            final int searchId = ++offlineSearchId;
            for(OfflineSearchLayer offlineSearchLayer:offlineSearchList){
                final FeatureTable featureTable = offlineSearchLayer.getFeatureTable();
                // Layers whose table was not found in the map package are skipped and not counted.
                if(featureTable!=null){
                    QueryParameters query = new QueryParameters();
                    String whereClause = getOfflineWhereClause(offlineSearchLayer,fallback);
                    // An empty clause means the builder had nothing for this layer and word count,
                    // for example a SUBCAT1 layer with a two-letter query, so the layer is skipped
                    // and not counted.
                    if(!whereClause.isEmpty()){

                        query.setWhereClause(whereClause);
                        // Geometry is not fetched for suggestions; getPOIGeometry queries it after
                        // a pick.
                        query.setReturnGeometry(false);
                        query.setMaxFeatures(offlineSearchLayer.getMaxFeatures());

                        try {
                            // Counted before the query starts, so the total grows as the loop
                            // runs.
                            totalSearchQueries++;
                            final ListenableFuture<FeatureQueryResult> future = featureTable.queryFeaturesAsync(query);
                            future.addDoneListener(new Runnable() {
                                @Override
                                public void run() {
                                    FeatureQueryResult result= null;

                                    // A callback from an older search returns here without
                                    // touching the counters or the shared list.
                                    if (searchId != offlineSearchId) {
                                        return;
                                    }
                                    // Counted even when the query failed, so a failing layer does
                                    // not keep the returned count below the total.
                                    returnedSearchQueries++;
                                    try {
                                        //call get on the future
                                        result = future.get();

                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                        hideProgressBar(mSearchview);
                                        mSearchCloseButton.setVisibility(View.INVISIBLE);
                                    }
                                   // A failed layer contributes no rows but still triggers the
                                   // completion check below.
                                   if(result!=null) {
                                       int count = 0;
                                       POI poi;

                                       for (Feature feature : result) {
                                           poi = new POI();
                                           poi.setPOI_NAME((String) feature.getAttributes().get("POI_NAME"));
                                           poi.setALTERNATE_POI_NAME((String) feature.getAttributes().get("ALTERNATE_POI_NAME"));
                                           poi.setADDRESS((String) feature.getAttributes().get("ADDRESS"));
                                           // For these two layers the category is the layer name
                                           // rather than a feature attribute.
                                           if (offlineSearchLayer.getLayerName().equalsIgnoreCase("Admin_All_Merge") || offlineSearchLayer.getLayerName().equalsIgnoreCase("PointAddress_R")) {
                                               poi.setCATEGORY(offlineSearchLayer.getLayerName());
                                           } else {
                                               poi.setCATEGORY((String) feature.getAttributes().get("CATEGORY"));
                                           }
                                           poi.setSUBCATEGORY((String) feature.getAttributes().get("SUBCATEGORY"));
                                           // Anganwadi features keep their name in NAME and their
                                           // kind in CATEGORY, so those fields are remapped.
                                           if (offlineSearchLayer.getLayerName().equalsIgnoreCase("Anganwadi")) {
                                               poi.setPOI_NAME((String) feature.getAttributes().get("NAME"));
                                               poi.setCATEGORY(offlineSearchLayer.getLayerName());
                                               poi.setSUBCATEGORY((String) feature.getAttributes().get("CATEGORY"));
                                           }
                                           // Street features keep their name in ST_NAME.
                                           if (offlineSearchLayer.getLayerName().equalsIgnoreCase("Streets_r")) {
                                               poi.setPOI_NAME((String) feature.getAttributes().get("ST_NAME"));
                                               poi.setCATEGORY(offlineSearchLayer.getLayerName());
                                               poi.setSUBCATEGORY((String) feature.getAttributes().get("CATEGORY"));
                                           }
                                           // OBJECTID is converted with toString because the
                                           // attribute is not stored as a string; the click
                                           // handler later queries geometry with it.
                                           poi.setOBJECTID(feature.getAttributes().get("OBJECTID").toString());
                                           poi.setCATFLAG(offlineSearchLayer.getCatFlag());
                                           poi.setFLAG(offlineSearchLayer.getFlag());

                                           offlinePoiList.getPois().add(poi);
                                           count++;
                                       }
                                   }
                                    // Runs after each callback; only the last one to return can
                                    // satisfy the completion condition.
                                    checkOfflineAsyncResponse(fallback);
                                }
                            });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    /**
     * Decides what to do once every started layer query of the current search has returned.
     */
    private void checkOfflineAsyncResponse(boolean isFallback) {
        // Besides the returned count reaching the total, more than four queries must have
        // returned. With a one-word query of two letters, the 17 SUBCAT1 layers produce no clause,
        // leaving at most 20 of the 37 layers to run.
        if (returnedSearchQueries == totalSearchQueries && returnedSearchQueries > 4) {

            if (offlinePoiList.getPois().size() > 0) {

                showSuggestedPlaceNames("offline",offlinePoiList);


            } else {
                // An empty strict pass re-runs once with the relaxed clauses; an empty relaxed
                // pass ends with a toast.
                if (offlinePoiList.getPois().size() == 0 && !isFallback) {

                    searchPOIOffline(sSearchText, true);

                } else {
                    // No rows at all: the progress bar and the close button are hidden and a toast
                    // names the query.
                    hideProgressBar(mSearchview);
                    mSearchCloseButton.setVisibility(View.INVISIBLE);
                    Toast.makeText(SearchActivity.this, "There were no results found for '" + sSearchText + "'", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the SQL where clause for one offline layer from sSearchText, choosing the pattern by
     * word count and the layer's catFlag. Words are uppercased and inserted into LIKE patterns as
     * they are, which is why the query was stripped of quotes and symbols earlier.
     */
    private String getOfflineWhereClause(OfflineSearchLayer offlineSearchLayer, boolean fallback){
        String whereClause = "";
        // Upper case so every comparison can run against UPPER(column).
        String searchString = sSearchText.toUpperCase();
        // The query has single spaces after the cleaning in searchPointOfInterest, so this is the
        // word count.
        int noOfWords = searchString.split(" ").length;

        // The fallback clause is the same for every layer: for each word i it requires that word
        // in POI_NAME||SUBCATEGORY and, when there are other words, at least one of them in
        // POI_NAME||ADDRESS.
        if(fallback){
            String[] searchArray=searchString.split( " " );
            ArrayList<String> ptr1 = new ArrayList<String>();

            // For "CITY PARK" the loop yields (…SUBCATEGORY) LIKE '%CITY%' AND(…ADDRESS) LIKE
            // '%PARK%')) OR the same with the two words swapped.
            for (int i = 0; i < searchArray.length; i++) {
                ArrayList<String> ptr2 = new ArrayList<String>();
                for(int j=0;j<searchArray.length; j++){
                    if(j!=i){
                        ptr2.add( "UPPER(POI_NAME||ADDRESS) LIKE '%"+searchArray[j]+"%'" );
                    }
                }

                // With a single word, ptr2 is empty and the term is just the closed
                // name-or-subcategory condition.
                String ptr3= "(UPPER(POI_NAME||SUBCATEGORY) LIKE '%"+searchArray[i]+"%'"+(ptr2.size() < 1 ? ")" : " AND("+ TextUtils.join( " OR ", ptr2)+"))");
                ptr1.add( ptr3 );

                // Joined again on every iteration; the value after the last iteration is the full
                // OR list.
                whereClause= TextUtils.join( " OR ", ptr1);

            }
            // A single word also matches names containing its first three letters, so HOSPITAL
            // adds LIKE '%HOS%'.
            if(searchArray.length ==1){
                whereClause= whereClause+" OR UPPER(POI_NAME) LIKE '%"+ (searchArray[0].length() >3 ? searchArray [0].substring(0, 3): searchArray[0].toString()) +"%'";
            }
            // With two or more words, names containing the first three letters of the first two
            // words in order also match, so CITY PARK adds LIKE '%CIT%PAR%'.
            if (searchArray.length>1) {
                whereClause = whereClause + " OR UPPER(POI_NAME) LIKE '%" + (searchArray[0].length() > 3 ? searchArray[0].substring(0, 3) : searchArray[0].toString()) + "%" + (searchArray[1].length() > 3 ? searchArray[1].substring(0, 3) : searchArray[1].toString()) + "%'" ;
            }

            // With exactly three words, an address condition on the third word's first three
            // letters is appended with AND; since AND binds tighter than OR, it applies to the
            // preceding prefix term.
            if(searchArray.length==3 && searchArray[2] !=""){
                if(searchArray[2].length() >3)
                whereClause= whereClause+" AND UPPER(ADDRESS) LIKE '%"+ searchArray [2].substring(0, 3) +"%' ";
                else
                    whereClause= whereClause+" AND UPPER(ADDRESS) LIKE '%"+  searchArray[2].toString()  +"%' ";
            }
            // Exactly four words append the same kind of address condition for the fourth word.
            if(searchArray.length==4 && searchArray[3] !=""){
                if(searchArray[3].length() >3)
                    whereClause= whereClause+" AND UPPER(ADDRESS) LIKE '%"+ searchArray [3].substring(0, 3) +"%' ";
                else
                    whereClause= whereClause+" AND UPPER(ADDRESS) LIKE '%"+  searchArray[3].toString()  +"%' ";
            }

        }else{
            // Strict clauses for one word; a layer whose catFlag matches none of the five values
            // gets an empty clause and is skipped.
            if (noOfWords == 1) {

                // Admin layers match the word anywhere in POI_NAME.
                if (offlineSearchLayer.getCatFlag() == "Admin") {
                    whereClause = "UPPER(POI_NAME) like '%" + searchString.toUpperCase() + "%'";
                } else if (offlineSearchLayer.getCatFlag() == "POI1") {
                    // POI layers match the name or the address, and Anganwadi uses NAME in place
                    // of POI_NAME.
                    whereClause = "UPPER(POI_NAME) like '%" + searchString.toUpperCase() + "%' or UPPER(ADDRESS) like '%" + searchString.toUpperCase() + "%'";
                    if (offlineSearchLayer.getLayerName() == "Anganwadi") {
                        whereClause = "UPPER(NAME) like '%" + searchString.toUpperCase() + "%' or UPPER(ADDRESS) like '%" + searchString.toUpperCase() + "%'";
                    }
                } else if (offlineSearchLayer.getCatFlag() == "SUBCAT1") {
                    //To Handle "s" in search words

                    if (searchString.charAt(searchString.length() - 1) == 'S') {
                        // A trailing S is dropped so HOSPITALS also finds the subcategory
                        // HOSPITAL.
                        searchString = searchString.replaceFirst(".$", "");
                    }

                    // Needs more than two letters after stripping, so ATMS becomes ATM and is
                    // searched, while ABS becomes AB and leaves the clause empty.
                    if (searchString.length() > 2) {
                        whereClause = "UPPER(SUBCATEGORY) like '%" + searchString.toUpperCase() + "%'";
                        if (offlineSearchLayer.getLayerName() == "Anganwadi") {
                            whereClause = "UPPER(CATEGORY) like '%" + searchString.toUpperCase() + "%'";
                        }
                    }

                } else if (offlineSearchLayer.getCatFlag() == "POINTADD") {
                    // Point addresses match as a prefix: there is no leading % wildcard.
                    whereClause = "UPPER(ADDRESS) like '" + searchString.toUpperCase() + "%'";
                } else if (offlineSearchLayer.getCatFlag() == "Streets") {
                    // Streets match the word anywhere in ST_NAME.
                    whereClause = "UPPER(ST_NAME) like '%" + searchString.toUpperCase() + "%'";
                }
            }else if (noOfWords == 2) {

                //Split the words
                String firstWord = searchString.split(" ")[0];
                // The two words of a two-word query; the SUBCAT1 branch may strip a trailing S
                // from each.
                String secondWord = searchString.split(" ")[1];

                // For CITY PARK this matches names like '%CITY%PARK%', or CITY in the name and
                // PARK in the address, or the reverse.
                if (offlineSearchLayer.getCatFlag() == "Admin") {
                    whereClause = "(UPPER(POI_NAME) like '%" + searchString.replaceAll(" ", "%").toUpperCase() + "%') or " +
                            "(UPPER(POI_NAME) like '%" + firstWord.toUpperCase() + "%' and UPPER(ADDRESS) like '%" + secondWord.toUpperCase() + "%') or " +
                            "(UPPER(ADDRESS) like '%" + firstWord.toUpperCase() + "%' and UPPER(POI_NAME) like '%" + secondWord.toUpperCase() + "%')";
                } else if (offlineSearchLayer.getCatFlag() == "POI1") {
                    // Same three alternatives for POI layers, replaced by the NAME-based version
                    // for Anganwadi.
                    whereClause = "(UPPER(POI_NAME) like '%" + searchString.replaceAll(" ", "%").toUpperCase() + "%') or " +
                            "(UPPER(POI_NAME) like '%" + firstWord.toUpperCase() + "%' and UPPER(ADDRESS) like '%" + secondWord.toUpperCase() + "%') or " +
                            "(UPPER(ADDRESS) like '%" + firstWord.toUpperCase() + "%' and UPPER(POI_NAME) like '%" + secondWord.toUpperCase() + "%')";
                    if (offlineSearchLayer.getLayerName() == "Anganwadi") {
                        whereClause = "(UPPER(NAME) like '%" + searchString.replaceAll(" ", "%").toUpperCase() + "%') or " +
                                "(UPPER(NAME) like '%" + firstWord.toUpperCase() + "%' and UPPER(ADDRESS) like '%" + secondWord.toUpperCase() + "%') or " +
                                "(UPPER(ADDRESS) like '%" + firstWord.toUpperCase() + "%' and UPPER(NAME) like '%" + secondWord.toUpperCase() + "%')";
                    }
                } else if (offlineSearchLayer.getCatFlag() == "SUBCAT1") {
                    //To Handle "s" in search words

                    if (firstWord.charAt(firstWord.length() - 1) == 'S') {
                        // Trailing S is stripped from each word separately; the whole-phrase
                        // subcategory term below still uses the unstripped query.
                        firstWord = firstWord.replaceFirst(".$", "");
                    }
                    if (secondWord.charAt(secondWord.length() - 1) == 'S') {
                        secondWord = secondWord.replaceFirst(".$", "");
                    }

                    // Anganwadi keeps its kind in CATEGORY, other layers in SUBCATEGORY.
                    if (offlineSearchLayer.getLayerName() == "Anganwadi") {
                        whereClause = "UPPER(CATEGORY) like '%" + searchString.replaceAll(" ", "%").toUpperCase() + "%'";
                    } else {
                        whereClause = "UPPER(SUBCATEGORY) like '%" + searchString.replaceAll(" ", "%").toUpperCase() + "%'";
                    }

                    // A word of three or more letters may match the subcategory while the other
                    // word matches the name or address.
                    if (firstWord.length() > 2) {
                        if (offlineSearchLayer.getLayerName() == "Anganwadi") {
                            whereClause += " or (UPPER(CATEGORY) like '%" + firstWord.toUpperCase() + "%' and  UPPER(NAME || ADDRESS) like '%" + secondWord.toUpperCase() + "%')";
                        } else {
                            whereClause += " or (UPPER(SUBCATEGORY) like '%" + firstWord.toUpperCase() + "%' and  UPPER(POI_NAME || ADDRESS) like '%" + secondWord.toUpperCase() + "%')";
                        }
                    }
                    // The mirror case, with the second word as the subcategory.
                    if (secondWord.length() > 2) {
                        if (offlineSearchLayer.getLayerName() == "Anganwadi") {
                            whereClause += " or (UPPER(CATEGORY) like '%" + secondWord.toUpperCase() + "%' and  UPPER(NAME || ADDRESS) like '%" + firstWord.toUpperCase() + "%')";
                        } else {
                            whereClause += " or (UPPER(SUBCATEGORY) like '%" + secondWord.toUpperCase() + "%' and  UPPER(POI_NAME || ADDRESS) like '%" + firstWord.toUpperCase() + "%')";
                        }
                    }
                } else if (offlineSearchLayer.getCatFlag() == "POINTADD") {
                    // Address prefix match with the space turned into %, so CITY PARK gives LIKE
                    // 'CITY%PARK%'.
                    whereClause = "UPPER(ADDRESS) like '" + searchString.replaceAll(" ", "%").toUpperCase() + "%'";
                } else if (offlineSearchLayer.getCatFlag() == "Streets") {
                    // Streets match the phrase in ST_NAME, or one word in ST_NAME and the other in
                    // ADDRESS, in either order.
                    whereClause = "UPPER(ST_NAME) like '%" + searchString.replaceAll(" ", "%").toUpperCase() + "%' or " +
                            "(UPPER(ST_NAME) like '%" + firstWord.toUpperCase() + "%' and UPPER(ADDRESS) like '%" + secondWord.toUpperCase() + "%') or " +
                            "(UPPER(ST_NAME) like '%" + secondWord.toUpperCase() + "%' and UPPER(ADDRESS) like '%" + firstWord.toUpperCase() + "%')";
                }

            } else if (noOfWords == 3) {
                //Split the words
                String firstWord = searchString.split(" ")[0].toUpperCase();
                // The three words; the patterns below try three rotations of their order, then one
                // word in the name with the other two in the address, then two in the name with
                // the third in the address.
                String secondWord = searchString.split(" ")[1].toUpperCase();
                String thirdWord = searchString.split(" ")[2].toUpperCase();
                //noinspection IfCanBeSwitch
                if (offlineSearchLayer.getCatFlag() == "Admin") {
                    // Admin layers also test alternate_poi_name wherever POI_NAME is tested.
                    whereClause = "(UPPER(POI_NAME) LIKE '%" + firstWord + "%" + secondWord + "%" + thirdWord + "%' OR UPPER(POI_NAME) LIKE '%" + secondWord + "%" + thirdWord + "%" + firstWord + "%'"
                            + " OR UPPER(POI_NAME) LIKE '%" + thirdWord + "%" + firstWord + "%" + secondWord + "%'  OR UPPER(alternate_poi_name) LIKE '%" + firstWord + "%" + secondWord + "%" + thirdWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + secondWord + "%" + thirdWord + "%" + firstWord + "%'"
                            + " OR UPPER(alternate_poi_name) LIKE '%" + thirdWord + "%" + firstWord + "%" + secondWord + "%'  OR ((UPPER(POI_NAME) LIKE '%" + firstWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + firstWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + secondWord + "%' AND UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                            + "  OR ((UPPER(POI_NAME) LIKE '%" + secondWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + secondWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + firstWord + "%' AND UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                            + "  OR ((UPPER(POI_NAME) LIKE '%" + thirdWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + thirdWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + firstWord + "%' AND UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                            + "  OR ((UPPER(POI_NAME) LIKE '%" + firstWord + "%" + secondWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + firstWord + "%" + secondWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                            + "  OR ((UPPER(POI_NAME) LIKE '%" + secondWord + "%" + firstWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + secondWord + "%" + firstWord + "%') AND (UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                            + "  OR ((UPPER(POI_NAME) LIKE '%" + firstWord + "%" + thirdWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + firstWord + "%" + thirdWord + "%') AND (UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                            + "  OR ((UPPER(POI_NAME) LIKE '%" + thirdWord + "%" + firstWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + thirdWord + "%" + firstWord + "%') AND (UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                            + "  OR ((UPPER(POI_NAME) LIKE '%" + secondWord + "%" + thirdWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + secondWord + "%" + thirdWord + "%') AND (UPPER(ADDRESS) LIKE '%" + firstWord + "%' ))"
                            + "  OR ((UPPER(POI_NAME) LIKE '%" + thirdWord + "%" + secondWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + thirdWord + "%" + secondWord + "%') AND (UPPER(ADDRESS) LIKE '%" + firstWord + "%' ))"
                            + "  )"
                    ;
                } else if (offlineSearchLayer.getCatFlag() == "POI1") {

                    // Anganwadi has no alternate name column, so only NAME and ADDRESS are tested.
                    if (offlineSearchLayer.getLayerName() == "Anganwadi") {
                        whereClause = "(UPPER(NAME) LIKE '%" + firstWord + "%" + secondWord + "%" + thirdWord + "%' OR UPPER(NAME) LIKE '%" + secondWord + "%" + thirdWord + "%" + firstWord + "%'"
                                + " OR UPPER(NAME) LIKE '%" + thirdWord + "%" + firstWord + "%" + secondWord + "%'  OR ((UPPER(NAME) LIKE '%" + firstWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + secondWord + "%' AND UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                                + "  OR ((UPPER(NAME) LIKE '%" + secondWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + firstWord + "%' AND UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                                + "  OR ((UPPER(NAME) LIKE '%" + thirdWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + firstWord + "%' AND UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                                + "  OR ((UPPER(NAME) LIKE '%" + firstWord + "%" + secondWord + "%' ) AND ( UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                                + "  OR ((UPPER(NAME) LIKE '%" + secondWord + "%" + firstWord + "%') AND (UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                                + "  OR ((UPPER(NAME) LIKE '%" + firstWord + "%" + thirdWord + "%' ) AND (UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                                + "  OR ((UPPER(NAME) LIKE '%" + thirdWord + "%" + firstWord + "%' ) AND (UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                                + "  OR ((UPPER(NAME) LIKE '%" + secondWord + "%" + thirdWord + "%' ) AND (UPPER(ADDRESS) LIKE '%" + firstWord + "%' ))"
                                + "  OR ((UPPER(NAME) LIKE '%" + thirdWord + "%" + secondWord + "%' ) AND (UPPER(ADDRESS) LIKE '%" + firstWord + "%' ))"
                                + "  )"
                        ;
                    } else {
                        // Other POI layers use the same pattern as Admin layers, with POI_NAME and
                        // alternate_poi_name.
                        whereClause = "(UPPER(POI_NAME) LIKE '%" + firstWord + "%" + secondWord + "%" + thirdWord + "%' OR UPPER(POI_NAME) LIKE '%" + secondWord + "%" + thirdWord + "%" + firstWord + "%'"
                                + " OR UPPER(POI_NAME) LIKE '%" + thirdWord + "%" + firstWord + "%" + secondWord + "%'  OR UPPER(alternate_poi_name) LIKE '%" + firstWord + "%" + secondWord + "%" + thirdWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + secondWord + "%" + thirdWord + "%" + firstWord + "%'"
                                + " OR UPPER(alternate_poi_name) LIKE '%" + thirdWord + "%" + firstWord + "%" + secondWord + "%'  OR ((UPPER(POI_NAME) LIKE '%" + firstWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + firstWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + secondWord + "%' AND UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                                + "  OR ((UPPER(POI_NAME) LIKE '%" + secondWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + secondWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + firstWord + "%' AND UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                                + "  OR ((UPPER(POI_NAME) LIKE '%" + thirdWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + thirdWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + firstWord + "%' AND UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                                + "  OR ((UPPER(POI_NAME) LIKE '%" + firstWord + "%" + secondWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + firstWord + "%" + secondWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                                + "  OR ((UPPER(POI_NAME) LIKE '%" + secondWord + "%" + firstWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + secondWord + "%" + firstWord + "%') AND (UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                                + "  OR ((UPPER(POI_NAME) LIKE '%" + firstWord + "%" + thirdWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + firstWord + "%" + thirdWord + "%') AND (UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                                + "  OR ((UPPER(POI_NAME) LIKE '%" + thirdWord + "%" + firstWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + thirdWord + "%" + firstWord + "%') AND (UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                                + "  OR ((UPPER(POI_NAME) LIKE '%" + secondWord + "%" + thirdWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + secondWord + "%" + thirdWord + "%') AND (UPPER(ADDRESS) LIKE '%" + firstWord + "%' ))"
                                + "  OR ((UPPER(POI_NAME) LIKE '%" + thirdWord + "%" + secondWord + "%' OR UPPER(alternate_poi_name) LIKE '%" + thirdWord + "%" + secondWord + "%') AND (UPPER(ADDRESS) LIKE '%" + firstWord + "%' ))"
                                + "  )"
                        ;
                    }
                } else if (offlineSearchLayer.getCatFlag() == "SUBCAT1") {
                    //To Handle "s" in search words
                    String firstWordCat = firstWord;
                    // The *Cat copies have a trailing S stripped and are used only in the category
                    // patterns; the plain words are left unchanged.
                    String secondWordCat = secondWord;
                    String thirdWordCat = thirdWord;
                    if (firstWord.charAt(firstWord.length() - 1) == 'S') {
                        firstWordCat = firstWord.replaceFirst(".$", "");
                    }
                    if (secondWord.charAt(secondWord.length() - 1) == 'S') {
                        secondWordCat = secondWord.replaceFirst(".$", "");
                    }
                    if (thirdWord.charAt(thirdWord.length() - 1) == 'S') {
                        thirdWordCat = thirdWord.replaceFirst(".$", "");
                    }
                    if (offlineSearchLayer.getLayerName() == "Anganwadi") {
                        // Category patterns for Anganwadi mirror the subcategory ones below, using
                        // CATEGORY, NAME and ADDRESS; the OR terms are joined without outer
                        // parentheses, so SQL's AND-before-OR precedence decides the grouping.
                        whereClause = "(Upper(category) LIKE '%" + firstWordCat + "%" + secondWordCat + "%" + thirdWordCat + "%' OR Upper(category) LIKE '%" + thirdWordCat + "%" + firstWordCat + "%" + secondWordCat + "%' OR UPPER(category) LIKE '%" + secondWordCat + "%" + thirdWordCat + "%" + firstWordCat + "%')"
                                + "  OR (Upper(category) LIKE '%" + firstWordCat + "%" + secondWordCat + "%' OR  Upper(category) LIKE '%" + secondWordCat + "%" + firstWordCat + "%' AND ( Upper(address) LIKE '%" + thirdWordCat + "%' OR Upper(name) LIKE '%" + thirdWordCat + "%'))"
                                + "  OR (Upper(category) LIKE '%" + firstWordCat + "%" + thirdWordCat + "%' OR Upper(category) LIKE '%" + thirdWordCat + "%" + firstWordCat + "%' AND ( Upper(address) LIKE '%" + secondWordCat + "%' OR Upper(name) LIKE '%" + secondWordCat + "%'))"
                                + "  OR (Upper(category) LIKE '%" + secondWordCat + "%" + thirdWordCat + "%' OR Upper(category) LIKE '%" + thirdWordCat + "%" + secondWordCat + "%' AND ( Upper(address) LIKE '%" + firstWordCat + "%' OR Upper(name) LIKE '%" + firstWordCat + "%'))"
                                + "  OR Upper(category) LIKE '%" + firstWordCat + "%' AND ( Upper(address) LIKE '%" + secondWordCat + "%" + thirdWordCat + "%' OR Upper(address) LIKE '%" + thirdWordCat + "%" + secondWordCat + "%'   OR Upper(name) LIKE '%" + secondWordCat + "%" + thirdWordCat + "%' OR Upper(name) LIKE '%" + thirdWordCat + "%" + secondWordCat + "%' )"
                                + " OR Upper(category) LIKE '%" + secondWordCat + "%' AND ( Upper(address) LIKE '%" + firstWordCat + "%" + thirdWordCat + "%' OR Upper(address) LIKE '%" + thirdWordCat + "%" + firstWordCat + "%'  OR Upper(name) LIKE '%" + firstWordCat + "%" + thirdWordCat + "%' OR Upper(name) LIKE '%" + thirdWordCat + "%" + firstWordCat + "%' )"
                                + "  OR Upper(category) LIKE '%" + thirdWordCat + "%' AND ( Upper(address) LIKE '%" + secondWordCat + "%" + firstWordCat + "%' OR Upper(address) LIKE '%" + firstWordCat + "%" + secondWordCat + "%'   OR Upper(name) LIKE '%" + secondWordCat + "%" + firstWordCat + "%' OR Upper(name) LIKE '%" + firstWordCat + "%" + secondWordCat + "%' )"
                                + "  OR Upper(category) LIKE '%" + firstWordCat + "%' AND ( Upper(address) LIKE '%" + secondWordCat + "%' OR Upper(address) LIKE '%" + thirdWordCat + "%'  OR Upper(name) LIKE '%" + secondWordCat + "%' OR Upper(name) LIKE '%" + thirdWordCat + "%' )"
                                + " OR Upper(category) LIKE '%" + secondWordCat + "%' AND ( Upper(address) LIKE '%" + firstWordCat + "%' OR Upper(address) LIKE '%" + thirdWordCat + "%'  OR Upper(name) LIKE '%" + firstWordCat + "%' OR Upper(name) LIKE '%" + thirdWordCat + "%' )"
                                + " OR Upper(category) LIKE '%" + thirdWordCat + "%' AND ( Upper(address) LIKE '%" + secondWordCat + "%' OR Upper(address) LIKE '%" + firstWordCat + "%'  OR Upper(name) LIKE '%" + secondWordCat + "%' OR Upper(name) LIKE '%" + firstWordCat + "%' )"
                        ;


                    } else {
                        // Subcategory patterns: all three words in the subcategory, two words
                        // there with the third in address or names, or one word there with the
                        // other two in address or names.
                        whereClause = "(Upper(subcategory) LIKE '%" + firstWordCat + "%" + secondWordCat + "%" + thirdWordCat + "%' OR Upper(subcategory) LIKE '%" + thirdWordCat + "%" + firstWordCat + "%" + secondWordCat + "%' OR UPPER(subcategory) LIKE '%"+secondWordCat+"%" + thirdWordCat + "%" + firstWordCat + "%' "
                                + " OR (Upper(subcategory) LIKE '%" + firstWordCat + "%" + secondWordCat + "%' OR  Upper(subcategory) LIKE '%" + secondWordCat + "%" + firstWordCat + "%' AND ( Upper(address) LIKE '%" + thirdWordCat + "%' OR Upper(poi_name) LIKE '%" + thirdWordCat + "%'  OR Upper(alternate_poi_name) LIKE '%" + thirdWordCat + "%' ))"
                                + "  OR (Upper(subcategory) LIKE '%" + firstWordCat + "%" + thirdWordCat + "%' OR Upper(subcategory) LIKE '%" + thirdWordCat + "%" + firstWordCat + "%' AND ( Upper(address) LIKE '%" + secondWordCat + "%' OR Upper(poi_name) LIKE '%" + secondWordCat + "%' OR Upper(alternate_poi_name) LIKE '%" + secondWordCat + "%' ))"
                                + "  OR (Upper(subcategory) LIKE '%" + secondWordCat + "%" + thirdWordCat + "%' OR Upper(subcategory) LIKE '%" + thirdWordCat + "%" + secondWordCat + "%' AND ( Upper(address) LIKE '%" + firstWordCat + "%' OR Upper(poi_name) LIKE '%" + firstWordCat + "%' OR Upper(alternate_poi_name) LIKE '%" + firstWordCat + "%' ))"
                                + "  OR Upper(subcategory) LIKE '%" + firstWordCat + "%' AND ( Upper(address) LIKE '%" + secondWordCat + "%" + thirdWordCat + "%' OR Upper(address) LIKE '%" + thirdWordCat + "%" + secondWordCat + "%'  OR Upper(poi_name) LIKE '%" + secondWordCat + "%" + thirdWordCat + "%' OR Upper(poi_name) LIKE '%" + thirdWordCat + "%" + secondWordCat + "%'  OR Upper(alternate_poi_name) LIKE '%" + secondWordCat + "%" + thirdWordCat + "%' OR Upper(alternate_poi_name) LIKE '%" + thirdWordCat + "%" + secondWordCat + "%' )"
                                + "  OR Upper(subcategory) LIKE '%" + secondWordCat + "%' AND ( Upper(address) LIKE '%" + firstWordCat + "%" + thirdWordCat + "%' OR Upper(address) LIKE '%" + thirdWordCat + "%" + firstWordCat + "%'  OR Upper(poi_name) LIKE '%" + firstWordCat + "%" + thirdWordCat + "%' OR Upper(poi_name) LIKE '%" + thirdWordCat + "%" + firstWordCat + "%'  OR Upper(alternate_poi_name) LIKE '%" + firstWordCat + "%" + thirdWordCat + "%' OR Upper(alternate_poi_name) LIKE '%" + thirdWordCat + "%" + firstWordCat + "%' )"
                                + "  OR Upper(subcategory) LIKE '%" + thirdWordCat + "%' AND ( Upper(address) LIKE '%" + secondWordCat + "%" + firstWordCat + "%' OR Upper(address) LIKE '%" + firstWordCat + "%" + secondWordCat + "%'  OR Upper(poi_name) LIKE '%" + secondWordCat + "%" + firstWordCat + "%' OR Upper(poi_name) LIKE '%" + firstWordCat + "%" + secondWordCat + "%'  OR Upper(alternate_poi_name) LIKE '%" + secondWordCat + "%" + firstWordCat + "%' OR Upper(alternate_poi_name) LIKE '%" + firstWordCat + "%" + secondWordCat + "%' )"
                                + "  OR Upper(subcategory) LIKE '%" + firstWordCat + "%' AND ( Upper(address) LIKE '%" + secondWordCat + "%' OR Upper(address) LIKE '%" + thirdWordCat + "%'  OR Upper(poi_name) LIKE '%" + secondWordCat + "%' OR Upper(poi_name) LIKE '%" + thirdWordCat + "%'  OR Upper(alternate_poi_name) LIKE '%" + secondWordCat + "%' OR Upper(alternate_poi_name) LIKE '%" + thirdWordCat + "%' )"
                                + "  OR Upper(subcategory) LIKE '%" + secondWordCat + "%' AND ( Upper(address) LIKE '%" + firstWordCat + "%' OR Upper(address) LIKE '%" + thirdWordCat + "%'  OR Upper(poi_name) LIKE '%" + firstWordCat + "%' OR Upper(poi_name) LIKE '%" + thirdWordCat + "%'  OR Upper(alternate_poi_name) LIKE '%" + firstWordCat + "%' OR Upper(alternate_poi_name) LIKE '%" + thirdWordCat + "%' )"
                                + "  OR Upper(subcategory) LIKE '%" + thirdWordCat + "%' AND ( Upper(address) LIKE '%" + secondWordCat + "%' OR Upper(address) LIKE '%" + firstWordCat + "%'  OR Upper(poi_name) LIKE '%" + secondWordCat + "%' OR Upper(poi_name) LIKE '%" + firstWordCat + "%'  OR Upper(alternate_poi_name) LIKE '%" + secondWordCat + "%' OR Upper(alternate_poi_name) LIKE '%" + firstWordCat + "%' )"
                                + "  )"
                        ;

                    }
                } else if (offlineSearchLayer.getCatFlag() == "POINTADD") {
                    // Address prefix match with spaces turned into %.
                    whereClause = "UPPER(ADDRESS) like '" + searchString.replaceAll(" ", "%").toUpperCase() + "%'";
                } else if (offlineSearchLayer.getCatFlag() == "Streets") {
                    // Same shape as the Anganwadi POI pattern, with ST_NAME in place of NAME.
                    whereClause = "(UPPER(ST_NAME) LIKE '%" + firstWord + "%" + secondWord + "%" + thirdWord + "%' OR UPPER(ST_NAME) LIKE '%" + secondWord + "%" + thirdWord + "%" + firstWord + "%'"
                            + " OR UPPER(ST_NAME) LIKE '%" + thirdWord + "%" + firstWord + "%" + secondWord + "%'  OR ((UPPER(ST_NAME) LIKE '%" + firstWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + secondWord + "%' AND UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                            + "  OR ((UPPER(ST_NAME) LIKE '%" + secondWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + firstWord + "%' AND UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                            + "  OR ((UPPER(ST_NAME) LIKE '%" + thirdWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + firstWord + "%' AND UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                            + "  OR ((UPPER(ST_NAME) LIKE '%" + firstWord + "%" + secondWord + "%') AND ( UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                            + "  OR ((UPPER(ST_NAME) LIKE '%" + secondWord + "%" + firstWord + "%') AND (UPPER(ADDRESS) LIKE '%" + thirdWord + "%' ))"
                            + "  OR ((UPPER(ST_NAME) LIKE '%" + firstWord + "%" + thirdWord + "%') AND (UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                            + "  OR ((UPPER(ST_NAME) LIKE '%" + thirdWord + "%" + firstWord + "%') AND (UPPER(ADDRESS) LIKE '%" + secondWord + "%' ))"
                            + "  OR ((UPPER(ST_NAME) LIKE '%" + secondWord + "%" + thirdWord + "%') AND (UPPER(ADDRESS) LIKE '%" + firstWord + "%' ))"
                            + "  OR ((UPPER(ST_NAME) LIKE '%" + thirdWord + "%" + secondWord + "%') AND (UPPER(ADDRESS) LIKE '%" + firstWord + "%' ))"
                            + "  )"
                    ;

                }

            } else if (noOfWords > 3) {
                // Four or more words: the last word is treated as one part and everything before
                // it as the other.
                String[] searchArray = searchString.split(" ");
                // For GOVT GIRLS SCHOOL JAIPUR this is JAIPUR.
                String secondWord = searchArray[noOfWords - 1];
                // The whole query becomes GOVT%GIRLS%SCHOOL%JAIPUR.
                searchString = searchString.replaceAll(" ", "%");
                // Removing %JAIPUR leaves GOVT%GIRLS%SCHOOL as the leading part.
                String firstWord = searchString.replaceAll("%" + searchArray[noOfWords - 1], "");
                // The last word moved to the front: JAIPUR%GOVT%GIRLS%SCHOOL.
                String searchDataNew = "" + secondWord + "%" + firstWord + "";

                String secondWordCat = secondWord.toUpperCase();
                String firstWordCat = firstWord.toUpperCase();
                // Both parts lose a trailing S for the subcategory patterns, so SCHOOLS becomes
                // SCHOOL.
                if (secondWordCat.charAt(secondWord.length() - 1) == 'S') {
                    secondWordCat = secondWord.replaceFirst(".$", "");
                }
                if (firstWordCat.charAt(firstWord.length() - 1) == 'S') {
                    firstWordCat = firstWord.replaceFirst(".$", "");
                }
                // Both orders of the two parts for subcategory matching.
                String searchDataCat1 = "" + firstWordCat + "%" + secondWordCat + "";
                String searchDataCat2 = "" + secondWordCat + "%" + firstWordCat + "";

                // The first single word, paired with the rest for a second split of the query.
                String firstWord1 = searchArray[0];
                // The query without its first occurrence of %lastword; it differs from firstWord
                // only when the last word also occurs earlier in the query.
                String secondWord1 = searchString.replaceFirst("%" + searchArray[noOfWords - 1], "");
                //noinspection IfCanBeSwitch
                if (offlineSearchLayer.getCatFlag() == "Admin") {
                    // Matches the joined phrase in either order in POI_NAME, or one part in the
                    // name with the other in the address.
                    whereClause = " (UPPER(POI_NAME) LIKE '%" + searchString + "%' OR UPPER(POI_NAME) LIKE '%" + searchDataNew + "%' OR ( UPPER(POI_NAME) LIKE '%" + firstWord + "%' AND UPPER(ADDRESS) LIKE '%" + secondWord + "%' ) OR ( UPPER(POI_NAME) LIKE '%" + secondWord + "%' AND UPPER(ADDRESS) LIKE '%" + firstWord + "%' )) ";
                } else if (offlineSearchLayer.getCatFlag() == "POI1") {
                    // Reads searchArray[0] to searchArray[3] directly, which is safe because this
                    // branch has at least four words.
                    whereClause = " (UPPER(POI_NAME) LIKE '%" + searchString + "%' OR UPPER(POI_NAME) LIKE '%" + searchDataNew + "%' OR ( UPPER(POI_NAME) LIKE '%" + firstWord + "%' AND UPPER(ADDRESS) LIKE '%" + secondWord + "%' ) OR ( UPPER(POI_NAME) LIKE '%" + secondWord + "%' AND UPPER(ADDRESS) LIKE '%" + firstWord + "%' )) OR UPPER(POI_NAME) like '%" + searchString.toUpperCase() + "%' or UPPER(ADDRESS) like '%" + searchString.toUpperCase() + "%' OR ( UPPER(POI_NAME) LIKE '%" + firstWord1 + "%' AND UPPER(ADDRESS) LIKE '%" + secondWord1 + "%' ) "
                            + " OR ( UPPER(POI_NAME) LIKE '%" + secondWord1 + "%' AND UPPER(ADDRESS) LIKE '%" + firstWord1 + "%' ) "
                            + " OR ( UPPER(POI_NAME) LIKE '%" + searchArray[1] + "%" + searchArray[2] + "%' AND UPPER(ADDRESS) LIKE '%" + searchArray[0] + "%' ) "
                            + " OR ( UPPER(POI_NAME||alternate_poi_name) LIKE '%" + searchArray[0] + "%" + searchArray[1] + "%' AND UPPER(ADDRESS) LIKE '%" + searchArray[2] + "%" + searchArray[3] + "%' ) "
                            + " OR ( UPPER(POI_NAME||alternate_poi_name) LIKE '%" + searchArray[2] + "%" + searchArray[3] + "%' AND UPPER(ADDRESS) LIKE '%" + searchArray[0] + "%" + searchArray[1] + "%' ) "
                            + " OR ( UPPER(POI_NAME||alternate_poi_name) LIKE '%" + searchArray[2] + "%" + searchArray[3] + "%" + searchArray[0] + "%" + searchArray[1] + "%')"


                    ;
                } else if (offlineSearchLayer.getCatFlag() == "SUBCAT1") {
                    // The last term has no wildcards at its ends, so with GOVT removed it becomes
                    // LIKE '%GIRLS%SCHOOL%JAIPUR' and requires the combined text to end in JAIPUR.
                    whereClause = " (UPPER(SUBCATEGORY) LIKE '%" + searchDataCat1 + "%' OR UPPER(SUBCATEGORY) LIKE '%" + searchDataCat2 + "%' OR UPPER(SUBCATEGORY) LIKE '%" + firstWordCat + "%'  AND (UPPER(ADDRESS) LIKE '%" + secondWordCat + "%' OR UPPER(POI_NAME) LIKE '%" + secondWordCat + "%') OR UPPER(SUBCATEGORY) LIKE '%" + secondWordCat + "%'  AND (UPPER(ADDRESS) LIKE '%" + firstWordCat + "%' OR UPPER(POI_NAME) LIKE '%" + firstWordCat + "%'))  OR UPPER(SUBCATEGORY) LIKE '%" + firstWord1 + "%' AND (UPPER(ADDRESS) LIKE '%" + secondWord1 + "%' OR UPPER(POI_NAME) LIKE '%" + secondWord1 + "%') OR UPPER(SUBCATEGORY) LIKE '%" + secondWord1 + "%' AND (UPPER(ADDRESS) LIKE '%" + firstWord1 + "%' OR UPPER(POI_NAME) LIKE '%" + firstWord1 + "%') OR UPPER(SUBCATEGORY) LIKE '%" + searchArray[1] + "%" + searchArray[2] + "%' AND (UPPER(ADDRESS) LIKE '%" + searchArray[0] + "%' OR UPPER(POI_NAME) LIKE '%" + searchArray[0] + "%') OR Upper (SUBCATEGORY)LIKE '%" + searchArray[0] + "%' AND (UPPER (address||poi_name||alternate_poi_name) LIKE '" + searchString.replaceFirst(searchArray[0], "") + "') "


                    ;
                } else if (offlineSearchLayer.getCatFlag() == "POINTADD") {

                    // Prefix match on the address with spaces turned into %.
                    whereClause = "UPPER(ADDRESS) like '" + searchString.toUpperCase() + "%'";

                } else if (offlineSearchLayer.getCatFlag() == "Streets") {
                    // Street patterns test ST_NAME with the phrase, each part, the reversed order,
                    // and the first word against POI_NAME.
                    whereClause = "(UPPER(ST_NAME) LIKE '%" + searchString + "%' OR UPPER(ST_NAME) LIKE '%" + searchDataNew + "%'  OR UPPER(ST_NAME) LIKE '%" + secondWord + "%' OR UPPER(ST_NAME) LIKE '%" + firstWord + "%' )  OR (UPPER(ST_NAME) LIKE '%" + secondWord1 + "%' ) OR (UPPER(POI_NAME) LIKE '%" + firstWord1 + "%' ) ";
                }

            }
        }
        // Returns the empty string when no branch applied; the caller skips such layers.
        return whereClause;
    }

    /**
     * Builds the fixed list of offline layers once; without a map package it shows a message and
     * leaves the list null, so the next offline search tries again.
     */
    private void setOfflineSearchOptions() {
        if (offlineSearchList == null) {
            // Checked before reading the first map, which the else branch needs.
            if (SingletonCitizen.getInstance().getMapPackage() == null) {
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.offline_selectarea_msg), Toast.LENGTH_SHORT).show();
            } else {
                // All tables come from the operational layers of the first map in the package,
                // looked up by names from string resources.
                LayerList operationaLayer = ((ArcGISMap) SingletonCitizen.getInstance().getMapPackage().getMaps().get(0)).getOperationalLayers();
                offlineSearchList = new ArrayList<>();
                // Order of the list: one Admin layer, 17 POI layers with catFlag POI1, the same 17
                // again with SUBCAT1, then point addresses and streets; 37 entries in all.
                OfflineSearchLayer searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Admin_All_Merge");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.admin_all_merge_r)));
                searchLayer.setFlag("Admin_All_Merge");
                searchLayer.setCatFlag("Admin");
                // A feature limit is set only on the Admin, point address and street layers; the
                // POI layers keep OfflineSearchLayer's own default.
                searchLayer.setMaxFeatures(20);
                offlineSearchList.add(searchLayer);

                // First of the 17 POI1 layers, searched by name and address.
                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Automotive_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.automotive_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("BusinessFacilities_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.businessfacilities_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("CommunityServices_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.communityservices_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("EducationalInstitutions_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.educationalinstitutions_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Entertainment_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.entertainment_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("FinancialInstitutions_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.financialinstitutions_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Hamlet_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.hamlet_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Medical_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.medical_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Miscellaneous_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.miscellaneous_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("NamedPlc_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.namedplace_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Parking_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.parking_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("ParksandRecreation_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.parksandrecreation_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Restaurants_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.restaurants_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Shopping_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.shopping_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("TransportationHubs_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.transportationhubs_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("TravelDestinations_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.traveldestinations_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                // Layer name is Anganwadi without the _R suffix; the where-clause builder and the
                // result mapping test for this exact name.
                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Anganwadi");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.anganwadi_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("POI1");
                offlineSearchList.add(searchLayer);

                // The same 17 tables again with catFlag SUBCAT1, so each is queried a second time
                // by subcategory or category.
                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Automotive_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.automotive_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("BusinessFacilities_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.businessfacilities_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("CommunityServices_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.communityservices_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("EducationalInstitutions_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.educationalinstitutions_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Entertainment_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.entertainment_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("FinancialInstitutions_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.financialinstitutions_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Hamlet_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.hamlet_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Medical_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.medical_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Miscellaneous_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.miscellaneous_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("NamedPlc_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.namedplace_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Parking_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.parking_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("ParksandRecreation_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.parksandrecreation_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Restaurants_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.restaurants_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Shopping_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.shopping_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("TransportationHubs_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.transportationhubs_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("TravelDestinations_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.traveldestinations_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Anganwadi");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.anganwadi_r)));
                searchLayer.setFlag("POI_RAJASTHAN");
                searchLayer.setCatFlag("SUBCAT1");
                offlineSearchList.add(searchLayer);

                // Point addresses, searched by address prefix; their results take the layer name
                // as category.
                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("PointAddress_R");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.pointaddress_r_r)));
                searchLayer.setFlag("PointAddress_R");
                searchLayer.setCatFlag("POINTADD");
                // Capped at 20 results.
                searchLayer.setMaxFeatures(20);
                offlineSearchList.add(searchLayer);

                // Streets, searched by ST_NAME; their results take the layer name as category and
                // ST_NAME as name.
                searchLayer = new OfflineSearchLayer();
                searchLayer.setLayerName("Streets_r");
                searchLayer.setFeatureTable(CitizenUtil.getOperationalLayerbyName(operationaLayer,getResources().getString(R.string.streets_r_r)));
                searchLayer.setFlag("Streets_r");
                searchLayer.setCatFlag("Streets");
                searchLayer.setMaxFeatures(20);
                offlineSearchList.add(searchLayer);
            }
        }
    }

    /**
     * Latest geocode request, cancelled when a new world search starts.
     */
    ListenableFuture<List<GeocodeResult>> lr=null;
    /**
     * Raw locator results of the latest world search, indexed by list row in the click handler;
     * set to null whenever a new search starts.
     */
    List<GeocodeResult> worldGeocodeResults=null;

    private void searchWorld(String keyword,String code) {
        // Cleared first so a click during this search falls back to the recent-list branch instead
        // of stale results.
        worldGeocodeResults=null;
        showProgressBar(mSearchview);
        // Locator service URL comes from a string resource, and its credential from string
        // resources.
        LocatorTask mLocatorTask = new LocatorTask(getResources().getString(R.string.World_Geocoder));
        mLocatorTask.setCredential(new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass)));
        // Loading is started if needed; geocodeAsync below is issued right away.
        if (mLocatorTask.getLoadStatus() != LoadStatus.LOADED) {
            mLocatorTask.loadAsync();
        }
        final GeocodeParameters geocodeParameters = new GeocodeParameters();
        // Matches the 60-row cap in showSuggestedPlaceNames, so every result has its own row and
        // row i is result i.
        geocodeParameters.setMaxResults(60);

        // Country code IN restricts results to India.
        if (code.equalsIgnoreCase("I")) {
            geocodeParameters.setCountryCode("IN");
        }
        // Asks for the three attributes copied into each POI below.
        geocodeParameters.getResultAttributeNames().add("Place_addr");
        geocodeParameters.getResultAttributeNames().add("PlaceName");
        geocodeParameters.getResultAttributeNames().add("Type");

        //cancel previous request(if any)
        if (lr!=null){
          // false cancels without interrupting a running request.
          lr.cancel(false);
        }

        lr = mLocatorTask.geocodeAsync(keyword, geocodeParameters);
        // The listener reads the lr field when it runs, copies each result's place name, address
        // and type into a POI, and shows the list unsorted.
        lr.addDoneListener(new Runnable() {

            @Override
            public void run() {
                // Only a completed future is read; get() below throws for a cancelled or failed
                // request.
                if (lr.isDone()) {
                    try {
                        // Stored before the rows are built so row positions line up with this
                        // list.
                        worldGeocodeResults = lr.get();
                        // POIs from the locator carry no OBJECTID; their location is taken from
                        // worldGeocodeResults when picked.
                        POIList poiList=new POIList();
                        for (GeocodeResult feature : worldGeocodeResults) {
                            POI poi=new POI();
                            poi.setPOI_NAME((String) feature.getAttributes().get("PlaceName"));
                            poi.setALTERNATE_POI_NAME((String) feature.getAttributes().get("PlaceName"));
                            poi.setADDRESS((String) feature.getAttributes().get("Place_addr"));
                            poi.setCATEGORY((String) feature.getAttributes().get("Type"));
                            poi.setSUBCATEGORY((String) feature.getAttributes().get("Type"));

                            poiList.getPois().add(poi);
                        }

                        // Rows are shown before the progress bar is hidden.
                        if (poiList.getPois().size() > 0) {
                            showSuggestedPlaceNames("online",poiList);
                            hideProgressBar(mSearchview);
                        } else {
                            Toast.makeText(SearchActivity.this, "There were no results found for '" + keyword + "'", Toast.LENGTH_SHORT).show();
                            hideProgressBar(mSearchview);
                        }
                    } catch (Exception e) {
                        // Any failure, including a cancelled request, is only logged and the
                        // progress bar hidden.
                        Log.e("World", "Exception in getting result from Address locator", e);
                        hideProgressBar(mSearchview);
                    }
                }
            }
        });
    }

    /**
     * Draws a locator pick as a picture marker and centers the map on it, hiding the main loader
     * once the marker is drawn.
     */
    private void showWorldLocation(final Point geometry, final HashMap attribute, final String categoryIcon) {

        // The category icon must be a bitmap drawable because of the cast.
        BitmapDrawable pinStarBlueDrawable = ( BitmapDrawable) getDrawableResourceByName(categoryIcon);
        final PictureMarkerSymbol categorySymbol = new PictureMarkerSymbol(pinStarBlueDrawable);
        categorySymbol.loadAsync();

        // Selected POI text is set right away, before the marker has loaded.
        SingletonCitizen.getInstance().setSelectedPOIText(attribute.get("poi_name").toString());
        // Once the symbol loads, the overlay is cleared and this graphic becomes the only and
        // selected one.
        categorySymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {

                    // Clearing here also removes anything drawn since the click handler cleared
                    // the overlay.
                    mGraphicsOverlay.getGraphics().clear();
                    Graphic poiGraphic = new Graphic(geometry, attribute, categorySymbol);
                    mGraphicsOverlay.getGraphics().add(poiGraphic);
                    SingletonCitizen.getInstance().setSelectedGraphic(poiGraphic);

                    callMapContentPanel();
                    SingletonCitizen.getInstance().hideMainLoader();
            }
        });

        // Stored in the shared runnable slot like the debounce, and centers at scale 9000.
        runnable = new Runnable() {
            @Override
            public void run() {

                    SingletonCitizen.getInstance().getmMapView().setViewpointCenterAsync(geometry, 9000);
            }
        };
        // Posted 500 ms later, independent of when the marker finishes loading.
        handler.postDelayed(runnable, 500);
    }

}
