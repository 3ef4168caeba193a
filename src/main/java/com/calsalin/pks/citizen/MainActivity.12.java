/*
 * Drives the citizen map screen: it loads an offline map package and tile cache, resets the
 * direction, search, nearby and measure overlays, reads a picked image as a Base64 string, and
 * runs the event planner from date selection to feature query. Much of the screen state sits in
 * the SingletonCitizen instance rather than in this activity, so resets and map swaps act through
 * that shared object. For offline use, setOffline must run before the locator and map package are
 * read, because the load listeners are what store them in the singleton. The event planner flows
 * from the date pickers to onSubmitEventPlanner for validation, and queryEvents turns matching
 * features into an IN clause for the nearby search.
 */
package com.calsalin.pks.citizen;

import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.calsalin.pks.citizen.Compass.Compass;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Activity that also receives navigation drawer selections; besides its own fields it relies
 * heavily on SingletonCitizen for shared views and overlays.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    UserCredential cred;
    Compass mCompass;
    private FrameLayout mCompassLayout;
    private MapView mMapView;
    ArcGISMap map;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    LinearLayout measurePanel;
    LocatorTask locatorTask;
    /**
     * Holds the last IN clause that queryEvents built from event features; it is rebuilt from
     * scratch whenever a query returns at least one feature.
     */
    String eventwhereClause;
    //For Getting selected file from storage- Start
    private String getSelectedImage(Uri aImg) {
        // Returns the picked image as a Base64 JPEG string, or an empty string when the URI is a
        // file URI, the query yields no row, the image is too large, or the stream cannot be
        // opened; the size limit is checked from the media SIZE column before any decoding.
        Cursor cursor = null;
        String strImg = "";
        try {
            // Only content URIs are read; file URIs are ignored
            if (!aImg.getScheme().equalsIgnoreCase("File")) {
                cursor = getContentResolver().query(
                        aImg, new String[]{
                                MediaStore.Images.ImageColumns.DATA,
                                MediaStore.Images.Media.DISPLAY_NAME,
                                MediaStore.Images.Media.SIZE,
                                MediaStore.Images.Media.DESCRIPTION
                        }, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    // The SIZE column comes back as text and is parsed as a double; the 512000
                    // limit is 500 × 1024 bytes, so an image of 512001 bytes is rejected with a
                    // toast.
                    int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                    String size = cursor.getString(sizeIndex);
                    //If size is >500KB
                    if (Double.parseDouble(size) > 512000) {
                        Toast.makeText(this, "Image file size should be 500 KB or less!", Toast.LENGTH_SHORT).show();
                        return "";
                    } else {
                        // The image is decoded from a fresh content stream, not from the DATA path
                        // in the cursor, and then re-encoded by ConvertBitmapToString.
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(aImg));
                        strImg = ConvertBitmapToString(bitmap);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // Only FileNotFoundException from opening the stream is caught here; the cursor is
            // still closed by the finally block on every path.
            strImg = "";
            Toast.makeText(this, "Error in adding attachment", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return strImg;
    }

    /**
     * Compresses the bitmap to JPEG at full quality and Base64-encodes the bytes; the DEFAULT flag
     * inserts line breaks into long output. The compress call sits outside the try, so formImage
     * must be non-null.
     */
    public static String ConvertBitmapToString(Bitmap formImage) {
        String encodedImage = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        formImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        try {
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedImage;
    }

    /**
     * Reads the height of the default display in raw pixels, with no density conversion.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        return height;
    }
    /**
     * Returns the screen to its idle state: both mode flags are cleared before the panels close,
     * so nothing that checks them still treats event or weather mode as active.
     */
    private void resetAll() {
        isEventPlannerActive = false;
        weatherInfoActiveStatus = false;
        closeAllSlideupPanels();
        resetNearby(2);
        resetDirection();
        resetSearchPOI();
        resetAQI();
        // The measure panel may not have been inflated yet, so it is hidden only when present; the
        // measure result is cleared either way.
        if (measurePanel != null) {
            measurePanel.setVisibility(View.GONE);
        }
        clearMeasureResult();
    }

    /**
     * Undoes routing: hides the slide-up panel, empties its list, hides the direction panel and
     * removes route graphics from the map view.
     */
    private void resetDirection() {
        if (slidingUpPanelLayout.getPanelState() !=
                SlidingUpPanelLayout.PanelState.HIDDEN) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        SingletonCitizen.getInstance().setDirectionActive(false);
        //clear listview adapter
        SingletonCitizen.getInstance().getmSlideUpListView().setAdapter(null);
        // INVISIBLE rather than GONE keeps the panel's space in the layout; the map's margins are
        // zeroed separately below.
        SingletonCitizen.getInstance().getmdirMainPanel().setVisibility(View.INVISIBLE);
        // The map container's margins go back to zero so the map fills the area that the direction
        // panel had claimed.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)
                SingletonCitizen.getInstance().getmMapRelativeLayout().getLayoutParams();
        relativeParams.setMargins(0, 0, 0, 0);
        SingletonCitizen.getInstance().getmMapRelativeLayout().setLayoutParams(relativeParams);

        // Graphics are cleared, and the overlay is removed only when it is actually attached, so
        // calling this repeatedly or before any route was drawn is harmless.
        if (SingletonCitizen.getInstance().getmMapView() != null &&
                SingletonCitizen.getInstance().getmDirectionGraphics() != null) {
            SingletonCitizen.getInstance().getmDirectionGraphics().getGraphics().clear();
            if (SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays()
                    .contains(SingletonCitizen.getInstance().getmDirectionGraphics())) {
                SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays()
                        .remove(SingletonCitizen.getInstance().getmDirectionGraphics());
            }
        }

    }

    /**
     * Clears all graphics in the shared overlay, not just POI markers, and blanks the selected POI
     * text.
     */
    private void resetSearchPOI() {
        SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
        SingletonCitizen.getInstance().setSelectedPOIText("");
    }

    //--Start--Offline Basemap-----------------------------------------------------------
    private File extStorDir;
    /**
     * Parts of the offline package path, filled by setOffline and reused by the tile cache load,
     * which builds a path with the same layout.
     */
    private String extSDCardDirName;
    private String filename;
    private String mmpkFilePath;
    private MobileMapPackage mapPackage;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare it.
     */
    private int requestCode = 2;
    String[] reqPermission;
    /**
     * Starts the offline map load for the city chosen in the singleton. reqPermission must be
     * assigned before this runs, since only its first entry is checked.
     */
    private void setOffline() {
        //set essentials
        extStorDir = Environment.getExternalStorageDirectory();
        extSDCardDirName = getResources().getString(R.string.config_data_sdcard_offline_dir);
        filename = SingletonCitizen.getInstance().getSelectedOfflineCity();
        // Yields external storage, then the configured directory, then a folder named after the
        // city, then the city name plus .mmpk; for city X that ends in X/X.mmpk.
        mmpkFilePath = createMobileMapPackageFilePath();
        // Check permission - Start
        if (ContextCompat.checkSelfPermission(this, reqPermission[0]) ==
                PackageManager.PERMISSION_GRANTED) {
            // With permission already granted the package loads at once; otherwise only the
            // request is made, and this method must be called again after a grant.
            loadMobileMapPackage(mmpkFilePath);
        } else {
            ActivityCompat.requestPermissions(this, reqPermission, requestCode);
        }
        //Check permission -End


    }
    /**
     * Depends on extStorDir, extSDCardDirName and filename having been set by setOffline first.
     */
    private String createMobileMapPackageFilePath() {
        return extStorDir.getAbsolutePath() + File.separator + extSDCardDirName + File.separator +
                filename + File.separator + filename + ".mmpk";
    }
    /**
     * Only a denial or an empty result is handled, with a toast; a grant does not start the
     * package load here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getResources().getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Loads the package asynchronously, then loads the sibling .tpk tile cache from the same
     * folder; the tile cache alone becomes the displayed basemap.
     */
    private void loadMobileMapPackage(String mmpkFile) {
        // Loading mobile map package
        mapPackage = new MobileMapPackage(mmpkFile);
        // load the package to take a look at the content of it
        mapPackage.loadAsync();
        // The listener runs once loading ends, whether it succeeded or failed, so both outcomes
        // are handled inside it.
        mapPackage.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                // The package has to be loaded and contain at least one map, because queryEvents
                // later reads the first map's operational layers.
                if (mapPackage.getLoadStatus() == LoadStatus.LOADED
                        && mapPackage.getMaps().size() > 0) {
                    //Map Package loaded successfully, now load available tile cache
                    final TileCache tileCache = new TileCache(extStorDir.getAbsolutePath() +
                            File.separator + extSDCardDirName + File.separator
                            + filename + File.separator + filename + ".tpk");
                    // add a listener to do something with the tile cache
                    // once it's loaded
                    tileCache.loadAsync();
                    // Runs after the tile cache finishes loading, which can be after the package
                    // is stored and the locator set below, since those lines do not wait for it.
                    tileCache.addDoneLoadingListener(new Runnable() {
                        @Override
                        public void run() {
                            // The offline flag is set only once the tile cache has loaded, so a
                            // failed cache leaves the flag unchanged.
                            if (tileCache.getLoadStatus() == LoadStatus.LOADED) {
                                SingletonCitizen.getInstance().setOfflineModeFlag(true);
                                // create a new tiled layer for the tile cache
                                ArcGISTiledLayer tiledLayer = new ArcGISTiledLayer(tileCache);
                                // create a basemap with the tiled layer
                                Basemap basemap = new Basemap(tiledLayer);
                                // create a map with the basemap
                                map = new ArcGISMap(basemap);
                                // display the map in the MapView
                                BackgroundGrid bgGrid = new BackgroundGrid(Color.rgb(241, 241, 241),
                                        0, 0, 30);
                                // The grid is light grey with zero-width lines, so areas outside
                                // the tiles render as a plain background.
                                mMapView.setBackgroundGrid(bgGrid);
                                SingletonCitizen.getInstance().getmMapView().setMap(map);
                                // After swapping the map, every overlay and panel tied to the old
                                // map is cleared.
                                resetAll();

                            } else if (tileCache.getLoadError() != null) {
                                Toast.makeText(MainActivity.this, "Please download file again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The package and its locator are stored as soon as the package loads, even if
                    // the tile cache later fails.
                    SingletonCitizen.getInstance().setMapPackage(mapPackage);
                    //set Locator and FindRoute
                    setOfflineRouteOptions();
                } else {
                    Toast.makeText(MainActivity.this, "Please download file again", Toast.LENGTH_SHORT).show();
                    Log.e("Offline", mapPackage.getLoadError().getMessage());
                }
            }
        });
    }
    //---- Offline end-------------------------------------------------------


    //----shared data-----------------------------------------------
    private void getSharedData() {
        // Handles a shared link in the launch intent: the part after a fixed prefix is appended to
        // a short-link base and passed to OpenSharedPOI.
        Uri uri =getIntent().getData();
        if (uri != null) {
            try {
                // The backslash escapes the question mark because split takes a regular
                // expression.
                String uriRemoved = "https://gis.rajasthan.gov.in/citizen/default.aspx\\?";
                // If the prefix is absent, split returns a single element and index 1 throws; the
                // catch below swallows it and nothing opens.
                String params = uri.toString().split(uriRemoved)[1];
                String mainURL = "https://goo.gl/" + params;
                new OpenSharedPOI(MainActivity.this, mainURL);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    ///-----offline---locator-----------------------------------

    private void setOfflineRouteOptions() {
        // The locator is loaded asynchronously and stored straight away, so users of the offline
        // locator may see it before loading ends; a package without a locator stores nothing.
        locatorTask = mapPackage.getLocatorTask();
        if (locatorTask != null) {
            locatorTask.loadAsync();
            SingletonCitizen.getInstance().setOfflineLocator(locatorTask);
        }
    }
    /**
     * False when no network is active, or when one exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Replaces any previous compass so repeated calls do not stack views; the new one starts
     * hidden, fully opaque and turned 45 degrees.
     */
    private void addCompass() {
        mCompassLayout.removeView(mCompass);

        mCompass = new Compass(mMapView.getContext());
        mCompass.setAlpha(1f);
        mCompass.setRotationAngle(45);
        mCompass.setVisibility(View.GONE);
        mCompassLayout.addView(mCompass);
    }
    //Event Planner- Start
    EventPlanner eventPlanner;
    /**
     * Boxed flags stay null until resetAll or onSubmitEventPlanner assigns them.
     */
    Boolean isEventPlannerActive, weatherInfoActiveStatus;
    TextView tvEventMessage;
    /**
     * Opens a date picker for the start date, preselecting the chosen date if there is one, or
     * today otherwise.
     */
    public void openFromSelector(View v) {
        final String dateFrom = eventPlanner.getFromDate();
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // Show the already chosen date in the date picker as selected
        if(!dateFrom.equalsIgnoreCase("dd/mm/yyyy")) {
            // The text dd/mm/yyyy, in any letter case, means no date is chosen yet; a chosen date
            // is parsed so the picker opens on it, and on parse failure the picker falls back to
            // today.
            String inputPattern = "dd/MM/yyyy";
            SimpleDateFormat inputFormatter = new SimpleDateFormat(inputPattern);
            Date tempDate = null;
            try {
                tempDate = inputFormatter.parse(dateFrom);
                mYear = Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", tempDate));
                // Calendar months are zero-based, so one is subtracted here and added back in
                // onDateSet; month text 3 becomes picker index 2.
                mMonth = Integer.parseInt((String) android.text.format.DateFormat.format("MM", tempDate)) - 1;
                mDay = Integer.parseInt((String) android.text.format.DateFormat.format("dd", tempDate));
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        // date select dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String selectedDate= (dayOfMonth) + "/"
                                + (monthOfYear + 1) + "/" + year;
                        // The stored date is unpadded, such as day 5 month 3 giving 5/3/ followed
                        // by the year, and the dd/MM/yyyy parser still reads it back.
                        eventPlanner.setFromDate(selectedDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * Same flow as openFromSelector, but it reads and writes the end date.
     */
    public void openToSelector(View v) {
        final String dateTo = eventPlanner.getToDate();
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // Show the already chosen date in the date picker as selected
        if(!dateTo.equalsIgnoreCase("dd/mm/yyyy")) {
            String inputPattern = "dd/MM/yyyy";
            SimpleDateFormat inputFormatter = new SimpleDateFormat(inputPattern);
            Date tempDate = null;
            try {
                tempDate = inputFormatter.parse(dateTo);
                mYear = Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", tempDate));
                mMonth = Integer.parseInt((String) android.text.format.DateFormat.format("MM", tempDate)) - 1;
                mDay = Integer.parseInt((String) android.text.format.DateFormat.format("dd", tempDate));
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        // date select dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String selectedDate= (dayOfMonth) + "/"
                                + (monthOfYear + 1) + "/" + year;
                        eventPlanner.setToDate(selectedDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * Validates both dates in a fixed order: both missing, start missing, end missing, then range.
     * The first failure shows its message, and the request proceeds only when all checks pass.
     */
    public void onSubmitEventPlanner(View v) {
        String fromDate=eventPlanner.getFromDate();
        String toDate=eventPlanner.getToDate();
        if(fromDate.equalsIgnoreCase("dd/mm/yyyy")
                && toDate.equalsIgnoreCase("dd/mm/yyyy")){
           eventPlanner.setEventError(getResources().getString(R.string.select_date), View.VISIBLE);
        }
        else if(fromDate.equalsIgnoreCase("dd/mm/yyyy")) {
            eventPlanner.setEventError(getResources().getString(R.string.select_from_date),View.VISIBLE);
        }
        else if(toDate.equalsIgnoreCase("dd/mm/yyyy")){
            eventPlanner.setEventError(getResources().getString(R.string.select_to_date),View.VISIBLE);
        }
        else if(!isValidDateRange(fromDate, toDate)) {
            eventPlanner.setEventError(getResources().getString(R.string.invalid_date),View.VISIBLE);
        }
        else{
            // Clears any earlier error before forwarding the request.
            eventPlanner.setEventError("",View.GONE);
            //forward request
            isEventPlannerActive = true;
           //Online search
            if (SingletonCitizen.getInstance().isOnline()) {
                // The loader shown here is hidden by queryEvents when its query finishes, whether
                // it succeeded or failed.
                SingletonCitizen.getInstance().showMainLoader();
                try {
                    // Reformats both dates into year-first order for the request; if parsing
                    // fails, the original strings are sent unchanged.
                    String inputPattern = "dd/mm/yyyy";
                    SimpleDateFormat inputFormatter = new SimpleDateFormat(inputPattern);
                    Date dateForm = inputFormatter.parse(fromDate);
                    Date dateTo = inputFormatter.parse(toDate);
                    SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy/mm/dd");
                    fromDate = outputFormatter.format(dateForm);
                    toDate = outputFormatter.format(dateTo);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                // Online mode comes from the singleton's flag, not from isNetworkAvailable;
                // offline, only a toast is shown and no query runs.
                new EventPostClass(this).execute(new String[]{fromDate, toDate});
            }
            else {
                Toast.makeText(MainActivity.this,
                        getResources().getString(R.string.offline_msg),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * True unless the start is strictly after the end, so equal dates pass; if either string fails
     * to parse, it also returns true.
     */
    private boolean isValidDateRange(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date strDate = sdf.parse(startDate);
            Date endingDate = sdf.parse(endDate);
            if (strDate.after(endingDate)) {
               return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Queries event features whose start and end fall within the given dates, online from a
     * service table or offline from the package's first map, and turns the results into the
     * eventwhereClause IN list.
     */
    private void queryEvents(final String fromDate, final String toDate){
        FeatureTable fTable;
        // Online mode picks the service URL from isWithinRajasthan, adds a credential, and sets a
        // 60000 ms connection timeout.
        if(SingletonCitizen.getInstance().isOnline()) {
            String restUrl;
            mMapView.getVisibleArea().getExtent().getCenter();
            if (isWithinRajasthan()) {
                restUrl = getResources().getString(R.string.rajasthan_search_url) +
                        getResources().getString(R.string.events_related);
            } else {
                restUrl = getResources().getString(R.string.india_search_url) +
                        getResources().getString(R.string.events_related);
            }
            ServiceFeatureTable mServiceFeatureTable = new ServiceFeatureTable(restUrl);
            UserCredential cred = new UserCredential(getResources().getString(R.string.uName),
                    getResources().getString(R.string.pPass));
            mServiceFeatureTable.setCredential(cred);
            RequestConfiguration rc = new RequestConfiguration();
            rc.setConnectionTimeout(60000);
            mServiceFeatureTable.setRequestConfiguration(rc);
            final FeatureLayer fLayer = new FeatureLayer(mServiceFeatureTable);
            fTable = fLayer.getFeatureTable();
        }
        else {
            //Its Offline
            fTable= CitizenUtil.getOperationalLayerbyName(SingletonCitizen.getInstance().getMapPackage()
                    .getMaps().get(0).getOperationalLayers(),getResources().getString(R.string.events_r));

        }
        // Offline, the layer lookup by name can return null, and then no query runs and this
        // method does nothing; the loader stays shown.
        if (fTable != null) {
            QueryParameters query = new QueryParameters();
            // Selects events whose start is on or after fromDate and whose end is on or before
            // toDate, which is only events lying wholly inside the range. Geometry is skipped
            // because only attributes are read.
            String wWhere = "START_DATE>= date '" + fromDate +"'" +" and " +
                    "END_DATE <= date '" + toDate + "'";
            query.setWhereClause(wWhere);
            query.setReturnGeometry(false);
            // call select features
            final ListenableFuture<FeatureQueryResult> future = fTable.queryFeaturesAsync(query);
            // add done loading listener to fire when the selection returns
            future.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        //call get on the future to get the result
                        FeatureQueryResult result = future.get();
                        // check there are some results
                        Iterator<Feature> resultsAcc = result.iterator();
                        // A separate iterator checks for emptiness so the loop below can start
                        // over from the first feature.
                        if (resultsAcc.hasNext()) {
                            int counter = 0;
                            final Iterator<Feature> iterator = result.iterator();
                            Feature feature;
                            // cycle through selection
                            while (iterator.hasNext()) {
                                feature = iterator.next();
                                final Map<String, Object> attr = feature.getAttributes();
                                // The column name is read from each feature's attribute named by
                                // the event_giscode resource, and the quoted value is the
                                // attribute stored under that name.
                                String giscode=attr.get(getResources().getString(R.string.event_giscode)).toString();
                                // The first feature opens the clause and later ones append to it;
                                // with features a and b the result is the column name followed by
                                // IN('a','b') once the closing bracket is added below.
                                if(counter==0) {
                                    eventwhereClause = giscode + " IN('" + attr.get(giscode) + "'";
                                }
                                else{
                                    eventwhereClause = eventwhereClause + ",'" + attr.get(giscode) + "'";
                                }
                                counter++;
                            }
                            eventwhereClause = eventwhereClause + ")";
                            // The search position is read from a string resource and parsed to an
                            // int; text that is not a number throws into the catch below.
                            int position = Integer.parseInt(getResources().getString(R.string.event_position));
                            //Search
                            nearBySetSearchFeature(position, null);
                            //finish Event Planner Panel
                            eventPlanner.close();

                        } else {
                            // With no matching events, a message is shown in the panel instead of
                            // running a search, and the planner still closes.
                            tvEventMessage = (TextView) findViewById(R.id.event_mesaage_text);
                            tvEventMessage.setText(getResources().getString(R.string.no_event_found));
                            tvEventMessage.setVisibility(View.VISIBLE);
                            //finish Event Planner Panel
                            eventPlanner.close();
                        }
                        // The loader is hidden on both result paths.
                        SingletonCitizen.getInstance().hideMainLoader();

                    } catch (Exception e) {
                        // Any failure, whether in get, an attribute lookup or parsing, hides the
                        // loader, then reports with a toast and a log entry.
                        SingletonCitizen.getInstance().hideMainLoader();
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this,
                                getResources().getString(R.string.no_event_found)
                                        + ". Error=" + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        Log.e(getResources().getString(R.string.app_name),
                                getResources().getString(R.string.no_event_found)
                                        + ". Error=" + e.getMessage());
                    }
                }
            });
        }

    }
    //Event Planner- End

}
