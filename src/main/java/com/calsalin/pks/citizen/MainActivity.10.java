/*
 * Runs the main map screen. It finds nearby facilities by counting matches in a feature table
 * inside a search envelope, and doubles that envelope until something matches. It lists the
 * results in a bottom dialog, identifies tapped graphics and syncs them with the result list. It
 * also offers a measure panel for sketching points, lines and polygons, with unit conversion. The
 * nearby search shares mNearbyFeatTable, selFacilityWhereCndn and selFacilityExtent, and the
 * measure tools share the sketch overlay, buttons and spinner adapters, so initMeasure must run
 * before any tool click. The search option string lives in SingletonCitizen and is written by the
 * radio buttons and by updateMapSetting.
 */
package com.calsalin.pks.citizen;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.calsalin.pks.citizen.GPSStatus.EnableGPS;
import com.calsalin.pks.citizen.GPSStatus.GPSStatus;
import com.calsalin.pks.citizen.Measure.SketchGraphicsOverlay;
import com.calsalin.pks.citizen.Measure.SketchGraphicsOverlayEventListener;
import com.calsalin.pks.citizen.NearBy.NearByResults_Adapter;
import com.calsalin.pks.citizen.NearBy.NearByResults_ItemClass;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Besides hosting the map, the activity receives navigation drawer selections through the listener
 * interface it implements.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private MapView mMapView;

    /**
     * setDirectionPanel moves slidingUpPanelLayout between collapsed and hidden.
     * slidingUpPanelLayoutContentPanel is hidden when a tap in nearby mode hits no graphic.
     */
    private SlidingUpPanelLayout slidingUpPanelLayout,slidingUpPanelLayoutContentPanel;
    /**
     * pbarLoading and ivDisabledBG are shown together while a tap identify runs, and every exit
     * path of xnearbyGraphicsOnClick hides them again.
     */
    private ProgressBar pbarLoading;
    private ImageView ivDisabledBG;

    private LocationDisplay mLocationDisplay;
    /**
     * updateMapSetting checks the device location against this geometry and switches the search
     * option to "I" when the location falls outside it.
     */
    Geometry rajasthanExtent;

    /**
     * The where clause and envelope together define the count query. A null envelope means the
     * search starts from the visible map area, and the field keeps the widened envelope between
     * recursive calls.
     */
    String selFacilityWhereCndn;
    Envelope selFacilityExtent;

    /**
     * These are boxed flags, so each must be assigned before any method that tests it runs;
     * zoomNearbyFlag is set to true whenever the search envelope had to be widened.
     */
    Boolean zoomNearbyFlag;
    Boolean mapViewClickStatus;
    String selFacility;

    EventPlanner eventPlanner;
    /**
     * nearbyActiveStatus decides whether a tap that hits no graphic also hides the content panel
     * and clears the highlight in the result list.
     */
    Boolean nearbyActiveStatus;

    GraphicsOverlay gGraphicOverlay;
    /**
     * mBottomNearDialogResults hosts the result list. mBottomNearDialogIcons is hidden before
     * results are shown, so only one bottom dialog is up at a time.
     */
    Dialog mBottomNearDialogResults,mBottomNearDialogIcons;

    FeatureTable mNearbyFeatTable;

    /**
     * The size of this list is the count printed in the result header.
     */
    ArrayList<NearByResults_ItemClass> nearbyResultsClassArrList;

    NearByResults_Adapter nearbyResultsAdapter;

    /**
     * When true, the result header also includes the date range read from eventPlanner.
     */
    Boolean isEventPlannerActive;

    /**
     * Routes sketch overlay events to measuring. Finishing a drawing and an explicit measure
     * request both recompute through calculateMeasure with the current drawing mode. Undo, redo
     * and clear state changes are ignored.
     */
    private class MySketchGraphicsOverlayEventListener implements SketchGraphicsOverlayEventListener {

        @Override
        public void onUndoStateChanged(boolean undoEnabled) {
        }

        @Override
        public void onRedoStateChanged(boolean redoEnabled) {
        }

        @Override
        public void onClearStateChanged(boolean clearEnabled) {
        }

        @Override
        public void onDrawingFinished(SketchGraphicsOverlay.DrawingMode mode) {
            calculateMeasure(mode);
        }

        @Override
        public void onInvokeMeasure(SketchGraphicsOverlay.DrawingMode mode) {
            calculateMeasure(mode);
        }
    }

    /**
     * Counts the features that match the where clause inside the envelope. On a zero count the
     * done listener widens the envelope and calls this method again, so the search grows outward
     * until at least one match exists, and then nearbyAddFacility runs. For example, an empty 10
     * by 6 unit visible area becomes 20 by 12, then 40 by 24.
     */
    private void checkSearchNearbyResultCount(){
        try {
            if (selFacilityExtent == null){
                selFacilityExtent = mMapView.getVisibleArea().getExtent();
            }
            QueryParameters query = new QueryParameters();
            query.setWhereClause(selFacilityWhereCndn);
            query.setGeometry(selFacilityExtent);
//get number of matching features asynchronously
            final ListenableFuture<Long> countFuture = mNearbyFeatTable.queryFeatureCountAsync(query);
            // The listener runs once the count completes. If getting the result fails, the error
            // is only printed and no facility is added.
            countFuture.addDoneListener(new Runnable() {
                @Override public void run() {
                    try {
//call get on the future to get the result
                        final Long result = countFuture.get();
                        // The count is a boxed Long, so comparing it with 0 unboxes it first.
                        if (result == 0) {
                            // nothing found: double the search extent and query again
                            selFacilityExtent = expandExtent(selFacilityExtent);
                            zoomNearbyFlag = true;
                            checkSearchNearbyResultCount();
                        }
                        else{
                            nearbyAddFacility();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception ex){
            // Errors raised while building or starting the query are printed, and the search stops
            // without showing anything.
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the centre and doubles the width and height, so the area grows fourfold. An envelope
     * centred at (500, 300) that is 100 by 60 becomes 200 by 120, spanning x from 400 to 600. The
     * parameter shadows the field, so the caller has to assign the result back.
     */
    private Envelope expandExtent(Envelope selFacilityExtent ) {

        Envelope extent = new Envelope(selFacilityExtent.getCenter(),selFacilityExtent.getWidth()*2,selFacilityExtent.getHeight()*2);
        return extent;
    }

    /**
     * The view passed in is the results layout that contains tvResults. The header text is filled
     * in first, then that view becomes the dialog content. Any error is reported as a short toast
     * instead of being thrown.
     */
    public void nearByShowResults(View view) {
        try{

            if (mBottomNearDialogIcons.isShowing()){
                mBottomNearDialogIcons.hide();
            }

            TextView tvResultDetails = (TextView)view.findViewById(R.id.tvResults);

            if(isEventPlannerActive){
                {
                    // Both ends of the event planner range use this one pattern, so the header
                    // reads "From" and "To" dates followed by the result count.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
                    String fromDate = format.format(eventPlanner.getFromDate());
                    String toDate = format.format(eventPlanner.getToDate());
                    tvResultDetails.setText("Nearby " + selFacility + "(From " + fromDate + " To " + toDate + "): " + nearbyResultsClassArrList.size());
                }
            }
            else
            {
                tvResultDetails.setText("Nearby " + selFacility + ": " + nearbyResultsClassArrList.size());
            }

            mBottomNearDialogResults.setContentView(view);

            mBottomNearDialogResults.setCancelable(true);
            // Full width, wrapped height and bottom gravity make the dialog sit across the foot of
            // the screen like a bottom sheet.
            mBottomNearDialogResults.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mBottomNearDialogResults.getWindow().setGravity(Gravity.BOTTOM);
            mBottomNearDialogResults.show();

        }
        catch (Exception ex){
            Toast.makeText(this, "Error="+ex.getMessage() , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes the panel follow the singleton's direction flag: collapsed when directions are active,
     * hidden otherwise. The state is only set when it differs from the current one.
     */
    public void setDirectionPanel(){
        if (SingletonCitizen.getInstance().isDirectionActive()){
            if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED){
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
        else{
            if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN){
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }

    }

    /**
     * Handles a map tap. It blocks input, clears the current graphic selection, and asynchronously
     * identifies graphics under the tap. A hit is selected, its details are shown, and it is
     * highlighted in the nearby list. A miss hides the content panel and clears the list
     * highlight.
     */
    public void xnearbyGraphicsOnClick(MotionEvent e) {

// show the loading view and disable user interaction
        pbarLoading.setVisibility(View.VISIBLE);
        ivDisabledBG.setVisibility(View.VISIBLE);
        mapViewClickStatus = true;

        try {
            // If clearing the selection throws, the loading views are hidden and the method
            // returns, so no identify of any kind is started.
            gGraphicOverlay.clearSelection();
        }
        catch (Exception ex){
            pbarLoading.setVisibility(View.GONE);
            ivDisabledBG.setVisibility(View.GONE);
            return;

        }
        //get the point that was clicked and convert it to a point in map coordinates
        final Point clickPoint = mMapView.screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())));

        android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(), (int) e.getY());
        try {
            // Arguments are the overlay, the screen point, a tolerance of 10, popups-only set to
            // false and at most 2 results.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(gGraphicOverlay, screenPoint, 10, false, 2);
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {

                    try {
                        //call get on the future to get the result
                        IdentifyGraphicsOverlayResult grOverlayResult = identifyGraphic.get();
// get the list of graphics returned by identify
                        List<Graphic> gGraphics = grOverlayResult.getGraphics();
                        int counts = gGraphics.size();

                        // Only the first of the returned graphics is selected and shown, even when
                        // two come back.
                        if (!gGraphics.isEmpty()) {
//get first graphic
                            final Graphic identifiedGraphic = gGraphics.iterator().next();
                            identifiedGraphic.setSelected(true);
                            displayDetailContent(identifiedGraphic);

                            // The list is synced only in nearby mode and only once an adapter
                            // exists.
                            if (nearbyActiveStatus && nearbyResultsAdapter != null){
                                setSelectionInResults(identifiedGraphic);
                            }
                        }
                        else {
                            // Failures while hiding the panel or clearing the highlight are
                            // swallowed, so the loading views below are still hidden.
                            try {
                                if (nearbyActiveStatus){
                                    if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN){
                                        slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                    }

                                    nearbyResultsAdapter.makeAllResultsUnselect();
                                    nearbyResultsAdapter.notifyDataSetChanged();
                                }
                            }
                            catch (Exception ex){

                            }

                        }
                        // This hides the loading views on the success path; the catch blocks cover
                        // the failure paths.
                        pbarLoading.setVisibility(View.GONE);
                        ivDisabledBG.setVisibility(View.GONE);

                    } catch (Exception ex) {
                        Toast.makeText(MainActivity.this, "Error: "+ex.getMessage(), Toast.LENGTH_SHORT).show();
                        pbarLoading.setVisibility(View.GONE);
                        ivDisabledBG.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(MainActivity.this, "Error: "+ex.getMessage(), Toast.LENGTH_SHORT).show();
            pbarLoading.setVisibility(View.GONE);
            ivDisabledBG.setVisibility(View.GONE);
        }

        // This runs right after the graphic identify is started, without waiting for it, so both
        // identifies are in flight at once.
        identifyFeatures(screenPoint);
    }

    /**
     * "I" and "W" are accepted only while the singleton reports online. When offline, those
     * buttons force "R", uncheck themselves and show a long toast. "R" and any other button set
     * "R" only when checked.
     */
    public void onMapSettingsRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        switch(view.getId()) {
            case R.id.radio_India:
                if (SingletonCitizen.getInstance().isOnline()){
                    if(checked){
                        SingletonCitizen.getInstance().setSearchOption("I");
                    }
                }
                else{
                    SingletonCitizen.getInstance().setSearchOption("R");
                    RadioButton b = (RadioButton) view;
                    if (b != null){
                        b.setChecked(false);
                    }
                    Toast.makeText(this, getResources().getString(R.string.offline_msg_mapsetting), Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.radio_world:
                if (SingletonCitizen.getInstance().isOnline()){
                    if(checked){
                        SingletonCitizen.getInstance().setSearchOption("W");
                    }
                }
                else{
                    SingletonCitizen.getInstance().setSearchOption("R");
                    RadioButton b = (RadioButton) view;
                    if (b != null){
                        b.setChecked(false);
                    }
                    Toast.makeText(this, getResources().getString(R.string.offline_msg_mapsetting), Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.radio_Rajasthan:
                if(checked){
                    SingletonCitizen.getInstance().setSearchOption("R");
                }
                break;
            default:
                if(checked){
                    SingletonCitizen.getInstance().setSearchOption("R");
                }
                break;
        }
    }

    /**
     * When GPS is on, recentres auto-pan and starts the location display if it is not already
     * running. Otherwise it asks the user to enable GPS through EnableGPS.
     */
    private void zoomToCurrentLoc(){
        GPSStatus gpsstatus = new GPSStatus(MainActivity.this);
        if (gpsstatus.isGPSEnabled()){
            mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.RECENTER);
            if (!mLocationDisplay.isStarted()){
                mLocationDisplay.startAsync();
            }
        }
        else{
            new EnableGPS(MainActivity.this).enableGPSLocation();
        }
    }

    private void updateMapSetting(){
        // Requires the location to be shown, the launch flag to be set and a positive map x.
        // Clearing the flag afterward means the switch to "I" happens at most once per time the
        // flag is set.
        if (mLocationDisplay.isShowLocation() && SingletonCitizen.getInstance().getCurrentLocationLaunchedFlag() && mLocationDisplay.getMapLocation().getX() > 0){
            Point pt = mLocationDisplay.getMapLocation();
            if (!GeometryEngine.contains(rajasthanExtent, pt)) {
                SingletonCitizen.getInstance().setSearchOption("I");
                SingletonCitizen.getInstance().setCurrentLocationLaunchedFlag(false);
            }
        }
    }

    LinearLayout measurePanel;
    private SketchGraphicsOverlay mSketchGraphicsOverlay;

    private FloatingActionButton mPointButton;
    private FloatingActionButton mPolylineButton;
    private FloatingActionButton mPolygonButton;

    TextView tvMeasureResult;
    LinearLayout measurementResult;

    ArrayAdapter<String> areaDataAdapter,lengthDataAdapter;

    /**
     * Shows the measure panel, attaches a sketch overlay whose listener feeds calculateMeasure,
     * and builds the area and length unit adapters. The spinner starts with length units and stays
     * invisible until the line or polygon tool is chosen.
     */
    private void initMeasure(View mapView){
measurePanel = (LinearLayout)findViewById(R.id.measurePanel);
measurePanel.setVisibility(View.VISIBLE);


tvMeasureResult = (TextView) findViewById(R.id.textMeasureResult);
measurementResult = (LinearLayout) findViewById(R.id.measurementResult);


mSketchGraphicsOverlay = new SketchGraphicsOverlay(mMapView, new MySketchGraphicsOverlayEventListener());

mPointButton = (FloatingActionButton) findViewById(R.id.pointButton);
mPolylineButton = (FloatingActionButton) findViewById(R.id.distanceButton);
mPolygonButton = (FloatingActionButton) findViewById(R.id.areaButton);

// Spinner Drop down elements
List<String> AreaUnits = new ArrayList<String>();
        // These labels must match the case labels in convertAreaDistance exactly; a label that
        // matches none falls through to kilometres.
        AreaUnits.add("Sq Km");
        AreaUnits.add("Sq Meters");
        AreaUnits.add("Acres");
        AreaUnits.add("Sq Miles");
        AreaUnits.add("Hectares");
        AreaUnits.add("Sq Yard");
        AreaUnits.add("Sq Feet");


List<String> LengthUnits = new ArrayList<String>();
        LengthUnits.add("Meters");
        LengthUnits.add("Miles");
        LengthUnits.add("Kilometers");
        LengthUnits.add("Feet");
        LengthUnits.add("Yard");
        LengthUnits.add("Nautical Miles");

// Creating adapter for spinner
        areaDataAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, AreaUnits);

// Creating adapter for spinner
        lengthDataAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, LengthUnits);

// attaching data adapter to spinner
        final Spinner spinner = (Spinner) findViewById(R.id.unitSpinner);
        spinner.setAdapter(lengthDataAdapter);
        spinner.setVisibility(View.INVISIBLE);

        // Each unit selection immediately converts the current sketch into the chosen unit.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
@Override
public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        convertAreaDistance(parent.getItemAtPosition(position).toString());
        }

@Override
public void onNothingSelected(AdapterView<?> parent) {

        }
        });
        }

/**
 * Maps a spinner label to a runtime unit and a display suffix, then shows the result. Most units
 * pass the label itself as the suffix, but Sq Meters shows "Sq m", Meters shows "m" and Kilometers
 * shows "Km". For example, "Acres" calls calculateArea(ACRES, "Acres").
 */
private void convertAreaDistance (String unit){

        String result;
        switch (unit){
        case "Acres":
        result = calculateArea(AreaUnitId.ACRES, unit);
        break;
        case "Sq Miles":
        result = calculateArea(AreaUnitId.SQUARE_MILES, unit);
        break;
        case "Sq Km":
        result = calculateArea(AreaUnitId.SQUARE_KILOMETERS, unit);
        break;
        case "Hectares":
        result = calculateArea(AreaUnitId.HECTARES, unit);
        break;
        case "Sq Yard":
        result = calculateArea(AreaUnitId.SQUARE_YARDS, unit);
        break;
        case "Sq Feet":
        result = calculateArea(AreaUnitId.SQUARE_FEET, unit);
        break;
        case "Sq Meters":
        result = calculateArea(AreaUnitId.SQUARE_METERS, "Sq m");
        break;
        case "Meters":
        result = calculateDistance(LinearUnitId.METERS,"m");
        break;
        case "Miles":
        result = calculateDistance(LinearUnitId.MILES, unit);
        break;
        case "Kilometers":
        result = calculateDistance(LinearUnitId.KILOMETERS, "Km");
        break;
        case "Feet":
        result = calculateDistance(LinearUnitId.FEET, unit);
        break;
        case "Nautical Miles":
        result = calculateDistance(LinearUnitId.NAUTICAL_MILES, unit);
        break;
        case "Yard":
        result = calculateDistance(LinearUnitId.YARDS, unit);
        break;
// An unknown label is measured as a distance in kilometres.
default:
        result = calculateDistance(LinearUnitId.KILOMETERS, "Km");
        break;
        }
        setMeasureResult(result);
        }



/**
 * A point has no length or area, so the unit spinner is hidden. The method then clears the old
 * result, tints the point button, resets the tool, wipes the sketch and switches to point drawing.
 */
public void pointClick(View v) {
        Spinner spinner = (Spinner) findViewById(R.id.unitSpinner);
        spinner.setVisibility(View.INVISIBLE);
        Toast.makeText(this, getString(R.string.pointButtonDescription), Toast.LENGTH_LONG).show();
        clearMeasureResult();
        // The active tool gets the darker tint, and resetMeasureIcons restores the grey tint on
        // all three buttons.
        mPointButton.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(69,89,123)));
        selectMeasureTool("point");


        mSketchGraphicsOverlay.clear();

// set sketch mode
        mSketchGraphicsOverlay.setDrawingMode(SketchGraphicsOverlay.DrawingMode.POINT);
        }

/**
 * Puts all three tool buttons back to the same inactive grey tint.
 */
private void resetMeasureIcons() {

        mPointButton.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(136,136,136)));
        mPolylineButton.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(136,136,136)));
        mPolygonButton.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(136,136,136)));


        }

/**
 * Swaps the spinner to length units and shows it before switching the sketch to polyline drawing.
 */
public void polylineClick(View v) {
        Spinner spinner = (Spinner) findViewById(R.id.unitSpinner);
        spinner.setAdapter(lengthDataAdapter);
        spinner.setVisibility(View.VISIBLE);
        clearMeasureResult();
        mPolylineButton.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(69,89,123)));
        Toast.makeText(this, getString(R.string.polylineButtonDescription), Toast.LENGTH_LONG).show();
        selectMeasureTool("polyline");


        mSketchGraphicsOverlay.clear();
        mSketchGraphicsOverlay.setDrawingMode(SketchGraphicsOverlay.DrawingMode.POLYLINE);
        }

/**
 * Swaps the spinner to area units and shows it before switching the sketch to polygon drawing.
 */
public void polygonClick(View v) {
        Spinner spinner = (Spinner) findViewById(R.id.unitSpinner);
        spinner.setAdapter(areaDataAdapter);
        spinner.setVisibility(View.VISIBLE);
        clearMeasureResult();
        mPolygonButton.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(69,89,123)));
        Toast.makeText(this, getString(R.string.polygonButtonDescription), Toast.LENGTH_LONG).show();
        selectMeasureTool("polygon");


        mSketchGraphicsOverlay.clear();
        mSketchGraphicsOverlay.setDrawingMode(SketchGraphicsOverlay.DrawingMode.POLYGON);
        }

/**
 * Ends any active drawing mode. selectMeasureTool calls it first, so the previous tool is finished
 * before a new mode is set.
 */
private void resetMeasure(){
        mSketchGraphicsOverlay.setDrawingMode(SketchGraphicsOverlay.DrawingMode.NONE, false);
        }

/**
 * Resets the drawing mode and hides the result box. The getDrawable calls are gated on Lollipop
 * because Context.getDrawable only exists from API 21.
 */
private void selectMeasureTool(String type) {

        resetMeasure();
        switch (type) {
            case "point":
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getDrawable(R.drawable.arcgisruntime_location_display_acquiring_symbol);
                }
                break;
            case "polyline":

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getDrawable(R.drawable.arcgisruntime_location_display_acquiring_symbol);
                }
                break;
            case "polygon":

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getDrawable(R.drawable.arcgisruntime_location_display_acquiring_symbol);
                }
                break;
            default:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getDrawable(R.drawable.arcgisruntime_location_display_acquiring_symbol);
                }
                break;
        }
        measurementResult.setVisibility(View.GONE);
        }

/**
 * Clicking clear only clears the measure result display; the overlay and drawing mode are left as
 * they are.
 */
public void clearClick(View v) {
clearMeasureResult();
}

    /**
     * Clears the result and hides the whole measure panel; the sketch drawing mode is not changed
     * here.
     */
    public void closeMeasure(View view) {
        clearClick(view);
        measurePanel.setVisibility(View.GONE);
    }

}
