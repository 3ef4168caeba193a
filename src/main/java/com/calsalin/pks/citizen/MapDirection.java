/*
 * Collects route stops in a reorderable list, turns each chosen address into a map point, and
 * solves a driving route between the stops with the ArcGIS runtime, drawing it on the map view
 * held by SingletonCitizen. Stop labels and points are kept in the singleton's content list and
 * fixed-size point array, both indexed by list position. onCreate seeds them from GPS or launch
 * extras, and onActivityResult fills a slot from the suggestion screen that geocodeByAddress then
 * resolves asynchronously. Once every row has text and a point, findGeocodeRoutes builds a
 * RouteTask, solves, and hands drawing to showPointSymbols and setManeuverList before returning
 * RESULT_OK. Back navigation undoes the map changes and returns RESULT_CANCELED.
 */
package com.calsalin.pks.citizen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.tasks.geocode.GeocodeParameters;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionManeuver;
import com.esri.arcgisruntime.tasks.networkanalysis.Route;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteShapeType;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteTask;
import com.esri.arcgisruntime.tasks.networkanalysis.Stop;
import com.esri.arcgisruntime.tasks.networkanalysis.UTurnPolicy;
import com.calsalin.pks.citizen.Direction.DirectionAdapter;
import com.calsalin.pks.citizen.Direction.DirectionSuggestions;
import com.calsalin.pks.citizen.Direction.DirectionUtils;
import com.calsalin.pks.citizen.Direction.ManeuverAdapterNew;
import com.calsalin.pks.citizen.Direction.ToggleDirections;
import com.calsalin.pks.citizen.DragNDropList.DirectionListUtils;
import com.calsalin.pks.citizen.DragNDropList.DragDropAdapter;
import com.calsalin.pks.citizen.DragNDropList.DragDropListView;
import com.calsalin.pks.citizen.DragNDropList.DropListener;
import com.calsalin.pks.citizen.DragNDropList.RemoveListener;
import com.calsalin.pks.citizen.GPSStatus.GPSStatus;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for entering the stops of a route and solving directions between them.
 *
 */
public class MapDirection extends Activity {
    //Declare variables

    private static final String COLUMN_NAME_IMAGE = "TURNIMAGE";

    /**
     * Column names for mManeuverCursor, which feeds ManeuverAdapterNew one row per maneuver; their
     * order must match the values passed to addRow in setManeuverList.
     */
    private static final String COLUMN_NAME_LENGTH = "LENGTH";

    private static final String COLUMN_NAME_DURATION = "DURATION";

    private static final String COLUMN_NAME_TEXT = "TEXT";

    private static final String COLUMN_NAME_TOTAL_DIST = "TOTALDIST";

    private static final String COLUMN_NAME_TOTAL_TIME = "TOTALTIME";

    /**
     * First route of the latest solve; its geometry becomes the drawn polyline and its maneuvers
     * fill the slide-up list.
     */
    private Route mRoute;

    ArrayList<DirectionSuggestions> data = new ArrayList<>();

    LocatorTask locatorTask;
    static int searchBoxId = 0;

    DragDropListView dragListView;

    ListView listView;

    /**
     * Index of the stop slot the next geocode result is written to. onCreate, setGPSPosition and
     * onActivityResult set it before any geocode or route runs.
     */
    int searchBoxVal = 100;
    private ProgressBar progressBar;
    Boolean executeLocatorQuery = true;
    FloatingActionButton addStopBtn;

    /**
     * Set from the "WhichBtn" extra. A non-zero value makes onCreate try the GPS position as the
     * first stop, and 20 together with a non-empty "otherAddress" also pre-fills the second stop.
     */
    private int intentData = 10;
    private String intentAddress = "";

    private SimpleLineSymbol mRouteSymbol;

    /**
     * Overlay that holds the route polyline, the stop pins and labels, and any highlighted
     * maneuver. It is shared through the singleton so onBackPressed can clear and remove it.
     */
    private GraphicsOverlay mGraphicsOverlay;
    Bundle intent;
    /**
     * Posts map viewpoint changes with a delay; created on the main thread, so the runnables run
     * there.
     */
    final Handler handler = new Handler();
    Runnable runnable;
    /**
     * Created once in onCreate and filled by setManeuverList; it backs the slide-up maneuver list.
     */
    private MatrixCursor mManeuverCursor;

    private RouteTask mRouteTask;
    private RouteParameters mRouteParams;

    private RouteResult mRouteResult;
    private ImageView loadImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.map_direction);

        //Initialize loading image
        loadImage = (ImageView) findViewById(R.id.imgBgMaskDirection);
        // The mask gets a click listener so that, while it is visible, taps land on it and do not
        // reach the controls beneath.
        loadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNothingClick();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.pbLoadingDirection);

        //Set loader singleton.
        SingletonCitizen.getInstance().setDirectionLoader(loadImage,progressBar);
        hideDirLoader();
        intent = this.getIntent().getExtras();
        Button backBTn = (Button) findViewById(R.id.back_btn_dir);
        listView = (ListView) findViewById(R.id.suggestionDirList);

        ImageButton tglBtn = (ImageButton) findViewById(R.id.toggleDirbtn);

        tglBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ToggleDirections obj = new ToggleDirections(MapDirection.this,"toggle");
            }
        });

        // Slot 1 of the singleton's toggle array holds this screen's toggle button, so
        // ToggleDirections can reach it after this activity is gone.
        SingletonCitizen.getInstance().getmToggleDir()[1] = tglBtn;

        // Initialize the selected points if not initialize.
        if (SingletonCitizen.getInstance().getDirectionSelectedPoints() == null) {
            // The array is sized once to the maxStopCount resource and then reused on later
            // launches. Every index used by the list must stay below this size, since
            // checkAutoRoute and the listeners index it by row position.
            Point[] mPointArr = new Point[getResources().getInteger(R.integer.maxStopCount)];
            SingletonCitizen.getInstance().setDirectionSelectedPoints(mPointArr);
        }
        //Set the default start and end stop.
        new DirectionListUtils(this).setDefaultList();
        dragListView = (DragDropListView) findViewById(R.id.dirDragList);

        //Create the drag drop list.
        SingletonCitizen.getInstance().setDirDragListAdapter(new DragDropAdapter(this, new int[]{R.layout.drag_list_item}, new int[]{R.id.TextView01, R.id.remove_stop}, SingletonCitizen.getInstance().getDirectionContent()));
        dragListView.setAdapter(SingletonCitizen.getInstance().getDirDragListAdapter());
        dragListView.setDropListener(mDropListener);
        dragListView.setRemoveListener(mRemoveListener);

        //When any of the list item is clicked for a particular stop then show the suggestions and enter the text.
        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent dirSugg = new Intent(getApplicationContext(), DirectionSuggestion.class);
                dirSugg.putExtra("Which", position);
                // The row position doubles as the request code, so onActivityResult knows which
                // slot the chosen address belongs to.
                startActivityForResult(dirSugg, position);
            }
        });
        addStopBtn = (FloatingActionButton) findViewById(R.id.direction_menu_option);
        addStopBtn.setVisibility(View.GONE);

        // Symbols, overlay and cursor must be ready before the extras handling below, because that
        // path can start a solve immediately.
        setUpSymbols();
        initManeuverCursor();

        if (intent != null) {

            intentData = intent.getInt("WhichBtn");
            intentAddress = intent.getString("otherAddress");

            // Zero is the only WhichBtn value that skips the GPS start; when there are no extras
            // at all, the else branch below still tries GPS.
            if (intentData != 0) {
                setGPSPosition();
            }
            if (intentData == 20 && !intentAddress.equals("")) {

                // Slot 1, the second stop, receives the address passed by the caller.
                searchBoxVal = 1;
                TextView edit = (TextView) dragListView.getAdapter().getView(1, null, null).findViewById(R.id.TextView01);
                edit.setText("Your location");

                // Replacing at index 1 keeps the list length, so labels stay aligned with the
                // point array slots.
                SingletonCitizen.getInstance().getDirectionContent().remove(1);
                SingletonCitizen.getInstance().getDirectionContent().add(1, CitizenUtil.toTitleCase(intentAddress));

                String loc = intent.getString("location");
                // The "location" extra is read as "x,y" in WGS84. For "75.8,26.9" the point gets x
                // = 75.8 and y = 26.9. A missing extra or one without a comma throws here.
                Point pt = new Point(Double.parseDouble(loc.split(",")[0]),
                        Double.parseDouble(loc.split(",")[1]), SpatialReferences.getWgs84());
                SingletonCitizen.getInstance().getDirectionSelectedPoints()[searchBoxVal] = pt;

                // Routes right away only if GPS also filled slot 0 and every other row already has
                // text and a point.
                if (checkAutoRoute()) {
                    showDirLoader();
                    findGeocodeRoutes(SingletonCitizen.getInstance().getDirectionSelectedPoints());
                }
            }


        } else {
            setGPSPosition();
        }

        backBTn
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Marks directions inactive first, then reuses onBackPressed for the map
                        // cleanup and the RESULT_CANCELED result.
                        SingletonCitizen.getInstance().setDirectionActive(false);
                        onBackPressed();
                        finish();

                    }

                });
        SingletonCitizen.getInstance().setDirectionActive(true);

    } //onCreate() ends

    /**************************************************
     * NAME :geocodeByAddress()
     * <p/>
     * PARAMETER : String
     * <p/>
     * DESCRIPTION :
     * This method is used to geocode Single address.
     ***************************************************/
    private void geocodeByAddress(String address) {

        // Caps the query length: a 150-character address becomes its first 99 characters, because
        // substring's end index is exclusive.
        if (address.length() > 100) address = address.substring(0, 99);

        // Online, the locator service depends on the singleton's search option: "R" selects the
        // Raj_Geocoder URL, and "I" or any other value selects India_Geocoder. Both get the
        // credential from string resources.
        if (SingletonCitizen.getInstance().isOnline()) {
            if (SingletonCitizen.getInstance().getSearchOption().equalsIgnoreCase("R")) {
                locatorTask = new LocatorTask(getResources().getString(R.string.Raj_Geocoder));
            } else if (SingletonCitizen.getInstance().getSearchOption().equalsIgnoreCase("I")) {
                locatorTask = new LocatorTask(getResources().getString(R.string.India_Geocoder));
            }else{
                locatorTask = new LocatorTask(getResources().getString(R.string.India_Geocoder));
            }

            locatorTask.setCredential(new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass)));
        } else {
            try {
                // Offline geocoding stops with a toast when the selected offline city is
                // "rajasthan" (any case), and when no offline locator has been loaded.
                if (SingletonCitizen.getInstance().getSelectedOfflineCity().equalsIgnoreCase("rajasthan")) {
                    Toast.makeText(this, getResources().getString(R.string.rajasthan_offline), Toast.LENGTH_LONG).show();
                    return;
                }

                locatorTask = SingletonCitizen.getInstance().getOfflineLocator();

                if (locatorTask == null) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.offline_selectarea_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts loading a locator that is not yet loaded; geocodeAsync is queued on the
                // same task right after.
                if (locatorTask.getLoadStatus() != LoadStatus.LOADED) {
                    locatorTask.loadAsync();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /* Set geocode parameters */
        GeocodeParameters geocodeParameters = new GeocodeParameters();

        // Get output spatial reference as WGS84
        geocodeParameters.setOutputSpatialReference(SpatialReferences.getWgs84());
        // Only candidates scoring above 95.5 are returned, so a vague address can yield an empty
        // list and leave the slot unset.
        geocodeParameters.setMinScore(95.5);

        // Geocode the address
        final ListenableFuture<List<GeocodeResult>> geocodeRes = locatorTask
                .geocodeAsync(address, geocodeParameters);

        geocodeRes.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    if (geocodeRes.isDone()) {
                        // Runs when the future completes. The shared loader is hidden before the
                        // result is read, so a failure in get() still clears the mask.
                        SingletonCitizen.getInstance().hideDirLoader();
                        if (geocodeRes.get().size() > 0) {
                            // Several candidates can pass the score filter; getMax picks the best
                            // one.
                            int max = getMax(geocodeRes.get());
                            GeocodeResult geocodeResult = geocodeRes.get().get(max);
                            // The route location, not the display location, is stored because it
                            // is the point the solver snaps to the network. It goes into the slot
                            // chosen by searchBoxVal when the query started.
                            SingletonCitizen.getInstance().getDirectionSelectedPoints()[searchBoxVal] = geocodeResult.getRouteLocation();
                            if (checkAutoRoute()) {
                                // DirectionUtils.checkSameLocationPoint is given the stop array
                                // and an empty list; a false result cancels the solve and hides
                                // the loader.
                                if (DirectionUtils.checkSameLocationPoint(MapDirection.this, SingletonCitizen.getInstance().getDirectionSelectedPoints(), new ArrayList<Point>())) {
                                    showDirLoader();
                                    findGeocodeRoutes(SingletonCitizen.getInstance().getDirectionSelectedPoints());
                                } else {
                                    hideDirLoader();
                                }

                            }

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the index of the highest-scoring result; ties keep the earlier index, and an empty
     * list gives 0. For scores [97, 99.2, 99.2] it returns 1. The start value is the smallest int,
     * widened to double, so any real score beats it.
     */
    private int getMax(List geocodeRes) {

        double maxScore = Integer.MIN_VALUE;
        int maxIndex = 0;
        for (int i = 0; i < geocodeRes.size(); i++) {

            if (((GeocodeResult) geocodeRes.get(i)).getScore() > maxScore) {
                maxScore = ((GeocodeResult) geocodeRes.get(i)).getScore();
                maxIndex = i;
            }

        }
        return maxIndex;
    }

    /**************************************************
     * NAME :checkAutoRoute()
     * <p/>
     * RETURNS : boolean
     * <p/>
     * DESCRIPTION :
     * This method is used to check every stop has a value.
     * So that we can call autoroute without clicking Find button.
     ***************************************************/

    private boolean checkAutoRoute() {
        boolean isAllChecked = true;
        // Builds a fresh row view per position just to read its label. A row fails when its text
        // is empty or "add stop" in any case, or when its point slot is null. For example, three
        // rows with slot 2 unset give false.
        int s = dragListView.getAdapter().getCount();
        for (int i = 0; i < s; i++) {

            TextView tempText = ((TextView) dragListView.getAdapter().getView(i, null, null).findViewById(R.id.TextView01));
            if (tempText.getText().toString().equalsIgnoreCase("") || tempText.getText().toString().equalsIgnoreCase("add stop"))
                isAllChecked = false;


            // Assumes the point array is at least as long as the adapter; an extra row beyond
            // maxStopCount would throw.
            if (SingletonCitizen.getInstance().getDirectionSelectedPoints()[i] == null) isAllChecked = false;

        }

        return isAllChecked;

    }

    /**************************************************
     * NAME :findGeocodeRoutes()
     * <p/>
     * PARAMETER : Point[]
     * <p/>
     * DESCRIPTION :
     * This is the main method which is used to find the
     * directions with all stops.
     ***************************************************/
    private void findGeocodeRoutes(Point[] mPointAraay) {
        // Stores the array in the singleton again, so later reads below and in the callbacks all
        // see the same object.
        SingletonCitizen.getInstance().setDirectionSelectedPoints(mPointAraay);
        if (SingletonCitizen.getInstance().isOnline()) {
            // Online routing uses the Na_Server URL with the same resource credential as
            // geocoding.
            mRouteTask = new RouteTask(getApplicationContext(),
                    getResources().getString(R.string.Na_Server));
            mRouteTask.setCredential(new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass)));
        } else {
            try {
                // Offline routing needs a loaded map package whose first map has a transportation
                // network; otherwise it quits with the loader hidden.
                if (SingletonCitizen.getInstance().getMapPackage() == null || SingletonCitizen.getInstance().getMapPackage().getMaps() == null) {
                    hideDirLoader();
                    return;
                }
                if (((ArcGISMap) SingletonCitizen.getInstance().getMapPackage().getMaps().get(0)).getTransportationNetworks() == null || ((ArcGISMap) SingletonCitizen.getInstance().getMapPackage().getMaps().get(0)).getTransportationNetworks().size() < 1) {
                    Toast.makeText(getApplicationContext(), "Offline Network not found", Toast.LENGTH_SHORT).show();
                    hideDirLoader();
                    return;
                }

                // Uses only the first network of the first map.
                mRouteTask = new RouteTask(getApplicationContext(), ((ArcGISMap) SingletonCitizen.getInstance().getMapPackage().getMaps().get(0)).getTransportationNetworks().get(0));
                if (mRouteTask == null) {
                    Toast.makeText(getApplicationContext(), "Corrupt offline File", Toast.LENGTH_SHORT).show();
                    return;
                }
                mRouteTask.loadAsync();
            } catch (Exception e) {
                e.printStackTrace();
                routeError();
                return;
            }
        }
        // Default parameters come from the service or network, and setRouteParams then overrides
        // them before any stop is added.
        final ListenableFuture<RouteParameters> listenableFuture = mRouteTask.createDefaultParametersAsync();
        listenableFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listenableFuture.isDone()) {
                        mRouteParams = listenableFuture.get();
                        List<Stop> routeStops = mRouteParams.getStops();

                        setRouteParams();
                        int mLen = SingletonCitizen.getInstance().getDirectionSelectedPoints().length;

                        // Stops are added in array order with null slots skipped, so empty rows do
                        // not break the sequence. For points [A, null, B] the route goes A then B.
                        for (int p = 0; p < mLen; p++) {
                            if (SingletonCitizen.getInstance().getDirectionSelectedPoints()[p] != null)
                                routeStops.add(new Stop(SingletonCitizen.getInstance().getDirectionSelectedPoints()[p]));

                        }

                        final ListenableFuture<RouteResult> solveFuture = mRouteTask.solveRouteAsync(mRouteParams);
                        solveFuture.addDoneListener(new Runnable() {
                            @Override
                            public void run() {
                                try {
                        RouteResult result = solveFuture.get();

                        List<Route> routes = result.getRoutes();
                        // Only the first route is used.
                        mRoute = routes.get(0);
                        //Set the new graphics.
                        GraphicsOverlay dirGraphicsOverLay = new GraphicsOverlay();

                        //clear old graphics and add new graphics
                        if (SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().contains(mGraphicsOverlay)) {
                            SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(mGraphicsOverlay);
                        }
                        mGraphicsOverlay = dirGraphicsOverLay;
                        SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().add(mGraphicsOverlay);

                        SingletonCitizen.getInstance().setmDirectionGraphics(mGraphicsOverlay);

                        //show point symbols of stops.
                        showPointSymbols(SingletonCitizen.getInstance().getDirectionSelectedPoints());

                        //draw polyline
                        final Graphic routeGraphic = new Graphic(mRoute.getRouteGeometry(), mRouteSymbol);
                        mGraphicsOverlay.getGraphics().add(routeGraphic);


                        setManeuverList(mRoute);

                        hideDirLoader();

                        //set the adapter and show up panel layout
                        SingletonCitizen.getInstance().getMainPageDragDropListView().setAdapter(SingletonCitizen.getInstance().getDirDragListAdapter());
                        // The panel is shown before its height is read; the map's top margin then
                        // becomes that height minus 10 pixels.
                        SingletonCitizen.getInstance().getmdirMainPanel().setVisibility(View.VISIBLE);
                        resetMapLayout(SingletonCitizen.getInstance().getmdirMainPanel().getHeight() - 10, 0);
                        // The route is projected to Web Mercator and kept in the singleton, for
                        // the full-extent button shown next.
                        final Geometry geom = GeometryEngine.project(routeGraphic.getGeometry(), SpatialReferences.getWebMercator());
                        SingletonCitizen.getInstance().setDirGeom(geom);
                        SingletonCitizen.getInstance().getFullExtentBtn().setVisibility(View.VISIBLE);
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Zooms to the route with 45 pixels of padding, half a second
                                // later, after the layout change above has been posted.
                                SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(geom, 45);
                            }
                        };
                        handler.postDelayed(runnable, 500L);

                        // Offline maps have no blocked-road layer (it is an online service)
                        if (SingletonCitizen.getInstance().getBlockedRoadLayer() != null)
                            SingletonCitizen.getInstance().getBlockedRoadLayer().setVisible(true);


                        // On success the caller gets RESULT_OK with DirectionSolve set to true,
                        // and this screen closes. The loader is shown again so the mask covers the
                        // list until the activity is gone.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("DirectionSolve", true);
                        showDirLoader();

                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                                } catch (Exception e) {
                                    Log.e("Find Direction", "Route error", e);
                                    routeError();
                                }
                            }
                        });
                    }

                    // A cancelled parameter request is reported through routeError, the same as a
                    // failure.
                    if (listenableFuture.isCancelled()) {
                        routeError();
                    }

                } catch (Exception e) {
                    Log.e("Find Direction", "Route error", e);
                    routeError();
                }
            }
        });
    }


    /**************************************************
     * NAME :setUpSymbols()
     * <p/>
     * DESCRIPTION :
     * This method is used to set different symbols.
     ********************************************  */


    private void setUpSymbols() {



        //route  stop symbol
        mGraphicsOverlay = SingletonCitizen.getInstance().getmDirectionGraphics();
        SingletonCitizen.getInstance().setmDirectionGraphics(mGraphicsOverlay);

        if (!SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().contains(mGraphicsOverlay)) {
            SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().add(mGraphicsOverlay);
        }


        // route symbol
        mRouteSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(46,162,224), 6.0f);

    }

    /**************************************************
     * NAME :setManeuverList()
     * <p/>
     * PARAMETER : Route
     * <p/>
     * DESCRIPTION :
     * This method is used to set maneuver list in
     * the slide-up panel.
     ********************************************  */

    private void setManeuverList(Route routeResult) {

        final List<DirectionManeuver> directions = routeResult.getDirectionManeuvers();

        // Total time is rounded and treated as minutes. For 135.4 it becomes 135, and 135/60 gives
        // 2 hours with 15 minutes left, so the text is "2 Hr 15 min". At 120 the remainder is 0
        // and the text is "2 Hr ". Exactly 60 stays "60 min".
        double totalTime = Math.round(routeResult.getTotalTime());
        String distUnit = "Meters";
        double totalDistance = routeResult.getTotalLength();
        String timeInHM;
        if (totalTime > 60) {
            double totalTimeInHours = totalTime / 60;
            double minutes = Math.round(totalTime % 60);
            if (minutes != 0) {
                timeInHM = (int) totalTimeInHours + " Hr " + (int) minutes + " min";
            } else {
                timeInHM = (int) totalTimeInHours + " Hr ";
            }
        } else {
            timeInHM = (int) totalTime + " min";
        }

        // When the default unit matches the unitMiles resource, metres are converted to miles:
        // 1609 m gives about 1.0 Miles. Otherwise, lengths over 500 m switch to kilometres: 1234 m
        // gives "1.2 Km." and 400 m stays "400 Meters".
        if (SingletonCitizen.getInstance().getDefaultUnit().equalsIgnoreCase(getResources().getString(R.string.unitMiles))) {
            totalDistance = totalDistance * 0.000621371;
            distUnit = "Miles";
        } else {
            if (totalDistance > 500) {
                totalDistance = totalDistance / 1000;
                distUnit = "Km.";
            }
        }
        // The header string is HTML with a bold time; DirectionAdapter.fromHtml turns it into a
        // Spanned for the header TextView.
        String mTime = "<b><span'>" + timeInHM + "</span></b> <span> (" + (new DecimalFormat("##.#").format(totalDistance)) + " " + distUnit + ")</span>";
        Spanned spanned = DirectionAdapter.fromHtml(mTime);

        SingletonCitizen.getInstance().getmSlideUpHeader().setText(spanned);

        final ListView mList = SingletonCitizen.getInstance().getmSlideUpListView();

        for (int x = 0; x < directions.size(); x++) {
            final DirectionManeuver directionManeuver = directions.get(x);

            // One row per maneuver, in the cursor's column order. The row index is the _ID, the
            // maneuver type name in lower case is the image key, and the totals are repeated on
            // every row. Distance here uses two decimals, unlike the header's one.
            mManeuverCursor.addRow(new Object[]{x, directionManeuver.getManeuverType().name().toLowerCase(), directionManeuver.getLength(), directionManeuver
                    .getDuration(), directionManeuver.getDirectionText(), (new DecimalFormat("##.##").format(totalDistance)) + " " + distUnit, timeInHM});
        }

        ManeuverAdapterNew maneuverAdapterNew = new ManeuverAdapterNew(this, mManeuverCursor, 0);
        // Clearing the adapter first makes the list drop views from any earlier adapter before the
        // new one is attached.
        mList.setAdapter(null);
        mList.setAdapter(maneuverAdapterNew);
        SingletonCitizen.getInstance().getmSlidingUpPanelLayout().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        // The content panel is hidden so only the directions panel stays on screen.
        if (SingletonCitizen.getInstance().getmContentPanelLayout().getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            SingletonCitizen.getInstance().getmContentPanelLayout().setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }


        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A solved route draws 1 polyline plus 2 graphics (pin and label) per returned
                // stop. Anything beyond that is the last highlight, which is removed. With 3 stops
                // the base count is 7, so an 8th graphic is dropped before a new one is added.
                if (mGraphicsOverlay.getGraphics().size() > 1 + 2 * routeResult.getStops().size()) {
                    mGraphicsOverlay.getGraphics().remove(mGraphicsOverlay.getGraphics().size() - 1);
                }
                // The list position is used as the maneuver index; this works because cursor rows
                // were added in maneuver order.
                final DirectionManeuver dm = directions.get(position);
                Geometry gm = dm.getGeometry();
                final Viewpoint vp = new Viewpoint(gm.getExtent());
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Moves to the maneuver's extent 500 ms after the tap, with a 1-second
                        // animation.
                        SingletonCitizen.getInstance().getmMapView().setViewpointAsync(vp, 1);
                    }
                };
                handler.postDelayed(runnable, 500);
                SingletonCitizen.getInstance().showSlideUpPanel();
                SimpleLineSymbol mSelectedRouteSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.GREEN, 5.0f);
                final Graphic selectedRouteGraphic = new Graphic(directions.get(position).getGeometry(), mSelectedRouteSymbol);

                mGraphicsOverlay.getGraphics().add(selectedRouteGraphic);
            }
        });
    }

    /**************************************************
     * NAME :initManeuverCursor()
     * <p/>
     * DESCRIPTION :
     * This method is used to initialize maneuver cursor.
     ********************************************  */

    private void initManeuverCursor() {
        // The _ID column is required for a cursor-backed adapter; the other columns are the names
        // declared at the top of the class.
        String[] columnNames = new String[]{
                BaseColumns._ID, COLUMN_NAME_IMAGE, COLUMN_NAME_LENGTH, COLUMN_NAME_DURATION,
                COLUMN_NAME_TEXT, COLUMN_NAME_TOTAL_DIST, COLUMN_NAME_TOTAL_TIME};

        mManeuverCursor = new MatrixCursor(columnNames);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The suggestion screen may close without returning an address
        if (data == null) return;
        // requestCode is the tapped row position from the item click listener, so it also selects
        // the point slot geocodeByAddress will fill.
        String message = data.getStringExtra("SelectedAddress");
        searchBoxVal = requestCode;

        if (message != null && !message.equalsIgnoreCase("")) {

            //Set the new address on click of list item
            TextView edit = (TextView) dragListView.getAdapter().getView(requestCode, null, null).findViewById(R.id.TextView01);
            edit.setText(CitizenUtil.toTitleCase(message));

            // Replacing at the same index keeps the content list and point array aligned before
            // the adapter is refreshed.
            SingletonCitizen.getInstance().getDirectionContent().remove(requestCode);
            SingletonCitizen.getInstance().getDirectionContent().add(requestCode, CitizenUtil.toTitleCase(message));
            ((DragDropAdapter) dragListView.getAdapter()).notifyDataSetChanged();

            // Geocoding runs asynchronously; the route is solved from its callback once all stops
            // are filled.
            geocodeByAddress(message);


        }
    }

    /*****************************************************
     * Name : DropListener
     * Description : Sets mDropListener for listView;
     * swaps the dropped stops and re-solves the route
     *****************************************************/
    private DropListener mDropListener = new DropListener() {
        public void onDrop(int from, int to) {
            // A drop onto the same row changes nothing and triggers no solve.
            if (from != to) {
                ListAdapter adapter = dragListView.getAdapter();
                if (adapter instanceof DragDropAdapter) {
                    ((DragDropAdapter) adapter).onDrop(from, to);
                    dragListView.invalidateViews();
                }
                // Points are swapped between the two slots so slot positions still match list
                // rows. Dropping row 0 onto row 2 exchanges points[0] and points[2].
                Point fromPoint = SingletonCitizen.getInstance().getDirectionSelectedPoints()[from];
                Point toPoint = SingletonCitizen.getInstance().getDirectionSelectedPoints()[to];
                SingletonCitizen.getInstance().getDirectionSelectedPoints()[from] = toPoint;
                SingletonCitizen.getInstance().getDirectionSelectedPoints()[to] = fromPoint;

                if (checkAutoRoute()) {
                    showDirLoader();
                    findGeocodeRoutes(SingletonCitizen.getInstance().getDirectionSelectedPoints());
                }
            }
        }
    };

    private RemoveListener mRemoveListener = new RemoveListener() {
        // Only the adapter's row is removed here. The point array is left as it is, and no route
        // is re-solved.
        public void onRemove(int which) {
            ListAdapter adapter = dragListView.getAdapter();
            if (adapter instanceof DragDropAdapter) {
                ((DragDropAdapter) adapter).onRemove(which);
                dragListView.invalidateViews();
            }
        }
    };


    @Override
    public void onBackPressed() {
        SingletonCitizen.getInstance().setDirectionActive(false);
        Intent returnIntent = new Intent();
        SlidingUpPanelLayout mSlidingUpPanelLayout = SingletonCitizen.getInstance().getmSlidingUpPanelLayout();
        // The map's margins and the directions panel are reset only when the sliding panel is
        // showing.
        if (mSlidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            SingletonCitizen.getInstance().getmSlideUpListView().setAdapter(null);
            resetMapLayout(0, 0);
            SingletonCitizen.getInstance().getmdirMainPanel().setVisibility(View.INVISIBLE);
        }

        // Graphics are cleared and the overlay is taken off the map; setUpSymbols puts it back on
        // the next launch.
        SingletonCitizen.getInstance().getmDirectionGraphics().getGraphics().clear();
        if (SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().contains(SingletonCitizen.getInstance().getmDirectionGraphics())) {
            SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(SingletonCitizen.getInstance().getmDirectionGraphics());
        }
        setResult(Activity.RESULT_CANCELED, returnIntent);
        super.onBackPressed();
        finish();
    }

    /**************************************************
     * NAME :setGPSPosition
     * <p/>
     * PARAMETER :
     * <p/>
     * DESCRIPTION :set current position as source so
     * we dont need to enter anything for current location
     ****************************************************/
    private void setGPSPosition() {


        GPSStatus gs = new GPSStatus(this);
        // The first stop is filled only when GPS is enabled and the location display already has a
        // position; otherwise slot 0 keeps its default row.
        if (gs.isGPSEnabled()) {
            if (SingletonCitizen.getInstance().getmMapView().getLocationDisplay().getLocation() != null && SingletonCitizen.getInstance().getmMapView().getLocationDisplay().getLocation().getPosition() != null) {
                //Set the first stop as GPS position
                TextView edit = (TextView) dragListView.getAdapter().getView(0, null, null).findViewById(R.id.TextView01);
                edit.setText("Your location");

                // Content index 0 becomes "Your location" and slot 0 gets the current position.
                // searchBoxVal is set to 0 to match.
                SingletonCitizen.getInstance().getDirectionContent().remove(0);
                SingletonCitizen.getInstance().getDirectionContent().add(0, "Your location");
                ((DragDropAdapter) dragListView.getAdapter()).notifyDataSetChanged();

                searchBoxVal = 0;
                SingletonCitizen.getInstance().getDirectionSelectedPoints()[searchBoxVal] = SingletonCitizen.getInstance().getmMapView().getLocationDisplay().getLocation().getPosition();
            }

        }

    }

    /**************************************************
     * NAME :showPointSymbols()
     * <p/>
     * PARAMETER : Point[]
     * <p/>
     * DESCRIPTION :This point is used to show
     * point symbols for selected stops.
     ***************************************************/

    private void showPointSymbols(Point[] selectedPointsArray) {

        ArrayList<Point> pointgraphics = new ArrayList<Point>();

        // Null slots are dropped, so pins are numbered 1..n by order among the filled stops, not
        // by row position.
        for (int i = 0; i < selectedPointsArray.length; i++) {
            if (selectedPointsArray[i] != null) pointgraphics.add(selectedPointsArray[i]);
        }

        for (int i = 0; i < pointgraphics.size(); i++) {

            BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.direction_destination);
            TextSymbol textSymbol = new TextSymbol(15,
                    "" + (i + 1), Color.rgb(255, 255, 255), TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);

            BitmapDrawable pinDrawable;
            // The first pin uses the source drawable, the last uses the destination drawable, and
            // the others use the middle-stop drawable. With a single stop, i is 0, so it gets the
            // source pin.
            if(i ==0){
                pinDrawable = (BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.direction_source);

            }
            else if(i == pointgraphics.size() -1 ){
                pinDrawable = (BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.direction_destination);
            }else{
                pinDrawable = (BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.direction_middle_stops);
            }

            final PictureMarkerSymbol pinSymbol = new PictureMarkerSymbol(pinDrawable);
            pinSymbol.loadAsync();

            final Point tempPoint = pointgraphics.get(i);
            // Both graphics are added only after the marker image loads. Each listener captures
            // its own point and symbols, so the loop index is not read later.
            pinSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {

                    Graphic pinGraphic = new Graphic(tempPoint, pinSymbol);
                    mGraphicsOverlay.getGraphics().add(pinGraphic);
                    Graphic textGraphic = new Graphic(tempPoint, textSymbol);
                    mGraphicsOverlay.getGraphics().add(textGraphic);
                }
            });

            // Offsets are set on the symbol objects before their graphics are drawn, so the number
            // sits 25 units up and the pin 20 units up.
            textSymbol.setOffsetY(25);
            pinSymbol.setOffsetY(20);

        }

    }

    /*****************************************************
     * Name : routeError
     * Description : This method will handle error for finding
     * routes. For the world search option the activity is
     * closed, otherwise a "No Route found" message is shown.
     *****************************************************/
    private void routeError() {
        hideDirLoader();
        // For the "W" search option, the failure closes this screen with RESULT_CANCELED and
        // DirectionSolve set to true, after a toast. Other options only show "No Route found" and
        // stay open.
        if (SingletonCitizen.getInstance().getSearchOption().equalsIgnoreCase("W")) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.world_direction), Toast.LENGTH_SHORT).show();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("DirectionSolve", true);
            showDirLoader();
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "No Route found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the top & bottom margins of the MapView, to set the map extent.
     *
     * @param topMargin    the top margin of the MapView
     * @param bottomMargin the bottom margin of the MapView
     */
    private void resetMapLayout(int topMargin, int bottomMargin) {
        // Only the top and bottom margins are set; left and right are forced to 0. Called with the
        // panel height after a solve, and with zeros on back.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) SingletonCitizen.getInstance().getmMapRelativeLayout().getLayoutParams();
        relativeParams.setMargins(0, topMargin, 0, bottomMargin);
        SingletonCitizen.getInstance().getmMapRelativeLayout().setLayoutParams(relativeParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Passes the change to the sliding panel first, because the panel belongs to another
        // screen and would not receive it otherwise.
        SingletonCitizen.getInstance().getmSlidingUpPanelLayout().dispatchConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }


    private void doNothingClick() {
    }

    /**
     * Shows both the click-absorbing mask and the spinner; hideDirLoader removes both with GONE.
     */
    public void showDirLoader() {
        loadImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

    }

    public void hideDirLoader() {
        loadImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void setRouteParams() {

        // Directions must be returned for setManeuverList. Keeping the first and last stops, with
        // best sequence off below, makes the route follow the list order exactly.
        mRouteParams.setReturnDirections(true);
        mRouteParams.setPreserveFirstStop(true);
        mRouteParams.setPreserveLastStop(true);
        mRouteParams.getTravelMode().setUTurnPolicy(UTurnPolicy.ALLOWED_AT_DEAD_ENDS);
        /*set Impedance */
        mRouteParams.getTravelMode().setImpedanceAttributeName("Length");
        /* Set Restriction */
        mRouteParams.getTravelMode().getRestrictionAttributeNames().add("Avoid Private Roads");
        mRouteParams.getTravelMode().getRestrictionAttributeNames().add("Avoid Unpaved Roads");
        mRouteParams.getTravelMode().getRestrictionAttributeNames().add("Driving a Car");
        mRouteParams.getTravelMode().getRestrictionAttributeNames().add("Oneway");
        mRouteParams.getTravelMode().getRestrictionAttributeNames().add("Through Traffic Prohibited");
        mRouteParams.getTravelMode().setUseHierarchy(true);
        // A precision of 0.0 asks for full route geometry detail.
        mRouteParams.getTravelMode().setOutputGeometryPrecision(0.0);

        mRouteParams.setFindBestSequence(false);
        // Stops must be returned, because the maneuver click handler uses their count to detect a
        // highlight graphic.
        mRouteParams.setReturnStops(true);
        mRouteParams.setReturnPolygonBarriers(false);
        mRouteParams.setReturnPolylineBarriers(false);
        mRouteParams.setRouteShapeType(RouteShapeType.TRUE_SHAPE_WITH_MEASURES);
    }
}
