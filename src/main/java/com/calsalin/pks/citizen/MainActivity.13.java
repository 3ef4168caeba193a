/*
 * Hosts the ArcGIS map screen and coordinates its panels, floating buttons and background
 * requests. The Rajasthan boundary and the blocked road layer are loaded from feature services
 * with stored credentials and registered on SingletonCitizen, where the extent check and the tap
 * handler read them back. Opening directions hides the open panels in timed stages through the
 * shared handler and runnable before MapDirection starts. An event search posts a date range to a
 * service on a background thread, then on the UI thread turns the returned codes into
 * eventwhereClause and passes it to the nearby search for the event position.
 */
package com.calsalin.pks.citizen;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.Editor.DeleteFeature;
import com.calsalin.pks.citizen.Editor.EditAdminGeomDetails;
import com.calsalin.pks.citizen.Measure.SketchGraphicsOverlay;
import com.calsalin.pks.citizen.Measure.SketchGraphicsOverlayEventListener;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private LocationDisplay mLocationDisplay;
    /**
     * Boxed flag read by blockedRoadLayerOnClick; unboxing it throws if it is still null, so it
     * must be set before the first map tap reaches that method.
     */
    Boolean isEventPlannerActive;
    ArcGISMap map;
    private MapView mMapView;

    private Animation rotate_forward,rotate_backward;

    private FloatingActionButton preference_setting,preference_1,preference_2,preference_3;
    private Animation preference_setting_open,preference_setting_close;
    /**
     * Chooses which branch animateFAB runs next; each branch flips it at its end, so consecutive
     * calls alternate between open and close.
     */
    private Boolean isFabOpen = false;
    /**
     * The nearby panel and the content panel that openDirectionActivity hides before directions
     * open.
     */
    private SlidingUpPanelLayout slidingUpPanelLayoutNearby,slidingUpPanelLayoutContentPanel ;

    /**
     * Holds the step last posted by openDirectionActivity; each stage replaces it, so it refers
     * only to the newest posted step.
     */
    Runnable runnable;
    /**
     * Built on the UI thread by EventPostClass as a GISCODE IN (...) clause just before
     * nearBySetSearchFeature is called for the event position.
     */
    String eventwhereClause;
    EventPlanner eventPlanner;

    TextView tvLocation,tvTitleContent;

    //rajasthan extent
    Geometry rajasthanExtent;

    /**
     * Schedules the delayed panel steps of openDirectionActivity on the thread it belongs to.
     */
    final Handler handler;

    //blocked road layer
    UserCredential cred;
    /**
     * Set by addBlockedRoadLayer and also stored on SingletonCitizen, which is where
     * blockedRoadLayerOnClick reads it from.
     */
    FeatureLayer blockedRoadLayer;

    /**
     * Picks the reset path in the direction flow: resetNearby(1) when true, resetSearchPOI when
     * false; must be non-null when that step runs.
     */
    Boolean nearbyActiveStatus;

    /**
     * Tells whether the center of the visible map area lies inside Rajasthan.
     * */
    private boolean isWithinRajasthan(){
        // Tests the center of the visible extent, not the device location, so panning away changes
        // the answer even if the user stays put.
        Point pt = mMapView.getVisibleArea().getExtent().getCenter();
        // Read from the singleton on each call, so it reflects whatever geometry
        // getRajasthanExtent last stored.
        rajasthanExtent = SingletonCitizen.getInstance().getRajasthanExtent();
        return GeometryEngine.contains(rajasthanExtent,pt);
    }

    /**
     * Queries the Rajasthan boundary layer and stores its geometry as the Rajasthan extent.
     * Once the query is done, the scale and the current temperature are updated as well.
     * */
    private void getRajasthanExtent(){
        // Nothing is queried while offline, so the stored extent stays as it was.
        if(SingletonCitizen.getInstance().isOnline()) {
            try {
                QueryParameters query = new QueryParameters();
                // The clause "1=1" matches every feature in the boundary table.
                query.setWhereClause("1=1");
                query.setReturnGeometry(true);

                final ServiceFeatureTable rajSrvcFeatTable = new ServiceFeatureTable(getResources().getString(R.string.Rajasthan_Boundary));
                UserCredential cred = new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass));
                rajSrvcFeatTable.setCredential(cred);
                // LOAD_ALL asks the service for all fields along with the geometry set above.
                final ListenableFuture<FeatureQueryResult> admnFuture = rajSrvcFeatTable.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
                admnFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Scale and temperature are refreshed before the result is read, so
                            // they still run if get() throws below.
                            updateScale();
                            Point cInitPt = mLocationDisplay.getMapLocation();
                            // The location display has no map location until a fix arrives; the
                            // visible center stands in so the temperature call always gets a
                            // point.
                            if(cInitPt == null) {
                                cInitPt = mMapView.getVisibleArea().getExtent().getCenter();
                            }
                            showCurTemperature(cInitPt);
                            FeatureQueryResult result = admnFuture.get();
                            if (result.iterator().hasNext()) {
                                Iterator iterator = result.iterator();
                                // Each feature overwrites the stored extent, so with several
                                // features the last one returned is kept.
                                while (iterator.hasNext()) {
                                    Feature feature = (Feature) iterator.next();
                                    SingletonCitizen.getInstance().setRajasthanExtent(feature.getGeometry());
                                }
                            }
                        }catch(Exception ex){}
                    }
                });
            }catch(Exception ex){}
        }
    }

    /**
     * Works in three stages: the content panel is hidden at once, after 500 ms the nearby panel is
     * hidden and the nearby or search state is reset, and after a further 1000 ms MapDirection
     * starts, about 1.5 s after the call.
     */
    private void openDirectionActivity() {
        /*This will be executed , when collapsed panels are closed,
        and then direction panel will open*/
        if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                if (slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                    slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                if(nearbyActiveStatus) {
                    resetNearby(1);
                }else{
                    resetSearchPOI();
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, MapDirection.class);
                        intent.putExtra("WhichBtn", 20);
                        // The displayed title and location text go to MapDirection; its result
                        // returns to onActivityResult with request code 17.
                        intent.putExtra("otherAddress", tvTitleContent.getText());
                        intent.putExtra("location", tvLocation.getText());
                        startActivityForResult(intent, 17);
                    }
                };
                // Posted from inside the first stage, so the second delay is counted from when the
                // first stage runs, not from the original call.
                handler.postDelayed(runnable, 1000);
            }
        };
        handler.postDelayed(runnable, 500);
    }

    /**
     * The edit panel layout is handed to the singleton so other code can reach it; the two buttons
     * start their requests only when online.
     */
    private void initializeEditingOptions(){
        //edit and delete button click listeners
        Button editBtn = (Button) findViewById(R.id.panelEditBtn);
        Button deletePOIBtn = (Button) findViewById(R.id.panelDeleteBtn);
        LinearLayout editPanelLayout = (LinearLayout)findViewById(R.id.editDeleteLayout);
        SingletonCitizen.getInstance().setEditPanelControls(editPanelLayout);
        editBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SingletonCitizen.getInstance().isOnline()) {
                    // The progress bar is shown before the edit request starts; offline, only an
                    // alert appears and no progress bar is shown.
                    SingletonCitizen.getInstance().showContentProgressBar();
                    EditAdminGeomDetails _editAdminGeomDetails = new EditAdminGeomDetails(MainActivity.this);
                    _editAdminGeomDetails._getFeatureDetails();
                }else{
                    CitizenUtil.showAlert(MainActivity.this,getResources().getString(R.string.offline_msg));
                }
            }
        });
        deletePOIBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SingletonCitizen.getInstance().isOnline()) {
                    // Same online check as edit; DeleteFeature is built with this activity and
                    // delete() is called straight away.
                    SingletonCitizen.getInstance().showContentProgressBar();
                    DeleteFeature deleteFeature = new DeleteFeature(MainActivity.this);
                    deleteFeature.delete();
                }else {
                    CitizenUtil.showAlert(MainActivity.this,getResources().getString(R.string.offline_msg));
                }
            }
        });
    }

    /**
     * Toggles the preference menu: the settings button rotates and the three option buttons play
     * the open or close animation.
     */
    public void animateFAB(){
        if(isFabOpen){
            preference_setting.startAnimation(rotate_backward);
            preference_1.startAnimation(rotate_backward);
            preference_1.startAnimation(preference_setting_close);
            preference_2.startAnimation(preference_setting_close);
            preference_3.startAnimation(preference_setting_close);
            // While closed, the three option buttons stop taking clicks.
            preference_1.setClickable(false);
            preference_2.setClickable(false);
            preference_3.setClickable(false);
            isFabOpen = false;
            Log.d("Raj", "close");
        } else {
            preference_setting.startAnimation(rotate_forward);
            preference_1.startAnimation(rotate_forward);
            preference_1.startAnimation(preference_setting_open);
            preference_2.startAnimation(preference_setting_open);
            preference_3.startAnimation(preference_setting_open);
            preference_1.setClickable(true);
            preference_2.setClickable(true);
            preference_3.setClickable(true);
            isFabOpen = true;
            Log.d("Raj","open");
        }
    }

    public void blockedRoadLayerOnClick(MotionEvent e){
        // Taps are ignored while the event planner is active.
        if(!isEventPlannerActive) {
            final FeatureLayer featureLayer = SingletonCitizen.getInstance().getBlockedRoadLayer();
            // Touch coordinates are truncated to whole pixels for the identify call.
            final android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(), (int) e.getY());
            try {
                final ListenableFuture<IdentifyLayerResult> identifyGraphic = mMapView
                        .identifyLayerAsync(featureLayer, screenPoint, 15.0, false, 2);
                identifyGraphic.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IdentifyLayerResult grOverlayResult = identifyGraphic.get();
                            List<GeoElement> gGraphics = grOverlayResult.getElements();
                            // Only the first identified element is considered; an empty result
                            // ends the listener without changing selection.
                            if (gGraphics.size() > 0) {
                                GeoElement geoElement = gGraphics.get(0);
                                Object LinkId = geoElement
                                        .getAttributes()
                                        .get("LINK_ID");
                                // A LINK_ID attribute marks the element as a blocked road; its
                                // geometry and attributes are copied into a new Graphic stored as
                                // the selection before the panel opens.
                                if (LinkId != null) {
                                    Graphic poiGraphic = new Graphic(geoElement.getGeometry(), geoElement.getAttributes());
                                    SingletonCitizen.getInstance().setSelectedGraphic(poiGraphic);
                                    openMapContentPanel();
                                    return;
                                }
                                return;
                            } else {
                                return;
                            }
                        } catch (Exception ex) {
                            // Identify failures are only printed; the selection and panels are
                            // left as they were.
                            ex.printStackTrace();
                            return;
                        }
                    }
                });
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public void openMapContentPanel(){
        // The details object is not kept after construction.
        MapContentDetailsNonActivity mapContentDetails = new MapContentDetailsNonActivity(this);
        // The shared content panel is collapsed only if it is in some other state, so a panel
        // already collapsed is not set again.
        if(SingletonCitizen.getInstance().getmContentPanelLayout().getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED){
            SingletonCitizen.getInstance().getmContentPanelLayout().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Builds the blocked road layer from the service URL with the stored credentials and adds it
     * to the map's operational layers; map must already be assigned.
     */
    private void addBlockedRoadLayer(){
        String url = getResources().getString(R.string.blockedroadlayer);
        ServiceFeatureTable mServiceFeatureTable = new ServiceFeatureTable(url);
        UserCredential cred = new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass));
        mServiceFeatureTable.setCredential(cred);
        blockedRoadLayer = new FeatureLayer(mServiceFeatureTable);
        blockedRoadLayer.setName(getResources().getString(R.string.blockroad_layer_name));
        blockedRoadLayer.setVisible(true);
        map.getOperationalLayers().add(blockedRoadLayer);
        // Registering the layer on the singleton is what lets blockedRoadLayerOnClick identify
        // against it.
        SingletonCitizen.getInstance().setBlockedRoadLayer(blockedRoadLayer);
    }

    private void appLinkCall(){
        Intent appLinkIntent = new Intent(MainActivity.this,GISApplicationLinks.class);
        // GISApplicationLinks returns its result under request code 200.
        startActivityForResult(appLinkIntent,200);
    }

    /**
     * Listener for sketch overlay events; recalculates the measurement when drawing finishes or a measure is invoked.
     */
    private class MySketchGraphicsOverlayEventListener implements SketchGraphicsOverlayEventListener{
        /**
         * Undo, redo and clear state changes are ignored; only finishing a drawing or invoking a
         * measure triggers work.
         */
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
            // Both callbacks share calculateMeasure, so the result is computed the same way
            // whichever event fires.
            calculateMeasure(mode);
        }

        @Override
        public void onInvokeMeasure(SketchGraphicsOverlay.DrawingMode mode) {
            calculateMeasure(mode);
        }
    }


    /**
     * Runs the event search off the UI thread and posts its results back through runOnUiThread,
     * since the planner, loader and search must be updated on the UI thread.
     */
    private class EventPostClass extends AsyncTask<String, Void, Void> {

        private final Context context;
        public EventPostClass(Context c){
            context = c;
        }

        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
            try  {
                URL url = new URL(getString(R.string.wcf_event_url));
                JSONObject option = new JSONObject();
                option.put("startdate", params[0]);
                option.put("enddate", params[1]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                DataOutputStream wr;
                String urlParameters = option.toString();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                connection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // Enables a request body so the JSON options can be written before the response is
                // read.
                connection.setDoOutput(true);
                wr = new DataOutputStream( connection.getOutputStream());
                wr.writeBytes(option.toString());
                wr.flush();
                wr.close();
                // Reading the response code completes the request; the body is read only
                // afterwards.
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);
                StringBuilder output = new StringBuilder("Request URL " + url);
                output.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
                output.append(System.getProperty("line.separator")  + "Response Code " + responseCode);
                output.append(System.getProperty("line.separator")  + "Type POST");
                BufferedReader br = new BufferedReader(
                        new InputStreamReader((connection.getInputStream()),"utf-8"),8);
                StringBuilder responseOutput = new StringBuilder();
                String temp;
                System.out.println("output==============="+br);
                // Lines are appended without separators, so a multi-line response is joined into
                // one string before parsing.
                while ((temp = br.readLine()) != null) {
                    responseOutput.append(temp);
                }
                br.close();
                output.append(System.getProperty("line.separator")  + "Response "+System.getProperty("line.separator")  + System.getProperty("line.separator")  + responseOutput.toString());
                System.out.println("===============\n"+temp);

                //Code to convert String to JSON Array object
                JSONParser parser = new JSONParser();
                final Object obj = parser.parse(responseOutput.toString());
                // Parsing twice accepts both a plain JSON array and an array sent as a JSON
                // string: for a response of "[...]" quoted, the first parse yields the inner text
                // and the second parses it as an array.
                Object jsonObj = parser.parse(obj.toString());
                // A non-array result throws here and is caught below, so the UI runnable is never
                // posted.
                final JSONArray json = (JSONArray) jsonObj;
                //Code to convert String to JSON Array object end
                runOnUiThread(new Runnable() {
                    public void run() {

                        //Code to pass id to search feature
                        if(json.size()>0){
                            for(int i = 0; i < json.size(); i++) {
                                String giscode=  (String) ((JSONObject)json.get(i)).get("GISCODE");
                                // quotes are doubled so a code cannot break out of the where clause
                                giscode = String.valueOf(giscode).replace("'", "''");
                                if(i == 0)
                                    eventwhereClause="GISCODE IN ('"+giscode+"'";
                                else
                                    eventwhereClause = eventwhereClause+ ",'"+giscode+"'";
                            }
                            eventwhereClause = eventwhereClause+")";
                            // The event position is stored as a string resource and parsed to an
                            // int for the nearby search.
                            nearBySetSearchFeature(Integer.parseInt(getResources().getString(R.string.event_position)),null);
                            // With results, the planner closes and the main loader is shown while
                            // the search runs.
                            eventPlanner.close();
                            SingletonCitizen.getInstance().showMainLoader();
                        }else{
                            // With an empty array, the loader is hidden and a no-event message is
                            // shown on the planner instead.
                            SingletonCitizen.getInstance().hideMainLoader();
                            eventPlanner.setEventError(getResources().getString(R.string.no_event_found),0);
                        }
                    }});

            } catch (MalformedURLException e) {
                // Connection and parse failures only print a stack trace; nothing reaches the
                // planner in these cases.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception ee){
                ee.printStackTrace();
            }

            // Void task, so null is the only return value; all results are delivered through the
            // UI runnable.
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
