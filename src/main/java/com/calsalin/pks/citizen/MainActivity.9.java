/*
 * Drives the map screen's "nearby" facility search and the detail panels for picked map graphics.
 * Picking a facility icon fills the selFacility* fields, builds a feature table (an online service
 * table or a layer from the offline map package), and starts a search only when the map is zoomed
 * in enough. resetNearby and nearbyClearResults undo that state and hide the two sliding panels,
 * sometimes after a short Handler delay so one panel settles before the other moves.
 * getCurExtentAreaDetails runs an async query on the admin layer at the map centre and stores the
 * district name as the spatial area flag in SingletonCitizen.
 */
package com.calsalin.pks.citizen;

import android.os.Build;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.Likedislike.LikeDisLikeInfo;
import com.calsalin.pks.citizen.NearBy.NearByIcons_Adapter;
import com.calsalin.pks.citizen.NearBy.NearByIcons_ItemClass;
import com.calsalin.pks.citizen.NearBy.NearByResults_Adapter;
import com.calsalin.pks.citizen.NearBy.NearByResults_ItemClass;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Pending query for nearby results; resetNearby sets it back to null.
     */
    ListenableFuture<FeatureQueryResult> resultFuture;
    /**
     * Facility icons shown in the nearby grid, indexed by the adapter position passed to
     * nearBySetSearchFeature.
     */
    ArrayList<NearByIcons_ItemClass> nearbyIconsClassArrList;
    /**
     * Result rows, each holding its map graphic; null after a reset or clear, which
     * setSelectionInResults checks for.
     */
    ArrayList<NearByResults_ItemClass> nearbyResultsClassArrList;
    GridView nearbyResultsgGridView;
    NearByResults_Adapter nearbyResultsAdapter;
    private MapView mMapView;
    private SlidingUpPanelLayout slidingUpPanelLayoutContentPanel;
    private SlidingUpPanelLayout slidingUpPanelLayoutNearby;
    private ImageView ivDisabledBG;
    //For nearby data loading
    ServiceFeatureTable mNearbySrvcFeatTable;
    /**
     * Table the nearby search runs on: the service table's layer table when online, or a layer
     * found by name in the mobile map package when offline.
     */
    FeatureTable mNearbyFeatTable;
    NearByIcons_Adapter nearbyIconsAdapter;
    /**
     * Data for the chosen facility; an empty string means none is chosen, and a layer index of
     * "-1" marks a facility whose URL is used whole rather than added to a base search URL.
     */
    String selFacilityURL,selFacilityLayerIndex,selFacilityMode,selFacilityImgName;
    String selFacility,selFacilityWhereCndn;
    Envelope selFacilityExtent;
    String selFacilityOlnName;
    /**
     * True while a nearby search is active; displayDetailContent uses it to choose which panel to
     * show.
     */
    Boolean nearbyActiveStatus ;
    GraphicsOverlay gNearbyGraphicOverlay;
    /**
     * Overlay from an earlier search, removed from the map on reset or clear when both overlays
     * hold graphics.
     */
    GraphicsOverlay gPrevGraphicOverlay;
    /**
     * Area tested against the map centre in recheckSelFacilityURLString to choose between the
     * Rajasthan and India search URLs.
     */
    Geometry rajasthanExtent;
    Point prevMapCentre;
    /**
     * Posts the delayed panel changes; runnable holds only the most recent post, but every post
     * still runs.
     */
    final Handler handler;
    Runnable runnable;

    String splAreaFlag;
    UserCredential cred;
    Boolean isEventPlannerActive;
    Boolean mapViewClickStatus;
    private ProgressBar pbarLoading;
    private MobileMapPackage mapPackage;

    /**
     * Clears any selection in the nearby overlay, then selects the graphic of the result at the
     * given position and opens its details.
     */
    public void nearbyHiglightSelGraphics(int position){
        //Deselect selected graphics and select current
        gNearbyGraphicOverlay.clearSelection();
        Graphic selGr = new Graphic();
        selGr=nearbyResultsClassArrList.get(position).gGraphic;
        selGr.setSelected(true);
        displayDetailContent(selGr);
    }

    /**
     * Handles a tap on a facility icon. Tapping the same facility again turns the search off
     * through resetNearby(1); tapping another one builds its feature table and starts a search.
     */
    public void nearBySetSearchFeature(int position, View view){
        String prevFacility ="";
        // The old facility name is kept before the fields are cleared so a repeat tap can be
        // detected; selFacility must not be null here.
        if(!selFacility.equals("")) prevFacility = selFacility ;

            selFacilityURL = "";
            selFacilityLayerIndex = "";
            selFacilityMode = "";
            selFacilityImgName="";
            selFacility = "";
            SingletonCitizen.getInstance().setNearbyCurrentSelFacility("");
            selFacilityWhereCndn = "";
            selFacilityOlnName="";
            mNearbySrvcFeatTable = null;
            mNearbyFeatTable = null;

        NearByIcons_ItemClass nbyCls = new NearByIcons_ItemClass();
        nbyCls = nearbyIconsClassArrList.get(position);
        if (nbyCls != null) {
            selFacility = nbyCls.getfFacilityName();
            SingletonCitizen.getInstance().setNearbyCurrentSelFacility(selFacility);
            selFacilityMode = nbyCls.getmMode();
            selFacilityImgName=nbyCls.getiImageName();
            selFacilityWhereCndn = nbyCls.getwWhereCondition().toString();
            selFacilityOlnName = nbyCls.getOlnFacilityName();


            // For these facilities the item's URL string is the whole service URL and the layer
            // index is "-1"; for all others the URL string is a layer index added to a base search
            // URL, and that is only done online, so offline their URL stays empty.
            if (selFacility.equalsIgnoreCase("eMitra Kiosk") || selFacility.equalsIgnoreCase("goshala") ||
                    selFacility.equalsIgnoreCase("gaushala") ||
                    selFacility.equalsIgnoreCase("anganwadi") || selFacility.equalsIgnoreCase("hostel") ||
                    selFacility.equalsIgnoreCase("fps") || selFacility.equalsIgnoreCase(("riico"))) {
                selFacilityURL = nbyCls.getuUrlString();
                selFacilityLayerIndex = "-1";
            } else {
                if (SingletonCitizen.getInstance().isOnline()) {
                    Point aPnt = mMapView.getVisibleArea().getExtent().getCenter();
                    selFacilityLayerIndex = nbyCls.getuUrlString();
                    // The base URL depends on whether the view is inside Rajasthan;
                    // recheckSelFacilityURLString repeats this choice after the map moves.
                    if (isWithinRajasthan()){
                        selFacilityURL = getResources().getString(R.string.rajasthan_search_url) + selFacilityLayerIndex;
                    } else {
                        selFacilityURL = getResources().getString(R.string.india_search_url) + selFacilityLayerIndex;
                    }
                }
            }

            // Comparing with the saved name makes the icon a toggle: a second tap on the same icon
            // clears everything and hides both panels.
            if(prevFacility.equals(selFacility) ){
                resetNearby(1);
            }
            else {
                nearbyIconsAdapter.selectFacility(position); nearbyIconsAdapter.notifyDataSetChanged();

                if(SingletonCitizen.getInstance().isOnline()) {
                    // Online with no URL, for example a facility whose URL string is empty, stops
                    // here before any table is built.
                    if ("".equals(selFacilityURL)) {
                        Toast.makeText(this, "Selected feature is invalid", Toast.LENGTH_SHORT).show();
                        return;

                    }
                    mNearbySrvcFeatTable = new ServiceFeatureTable(selFacilityURL);
                    // The service table gets a credential built from string resources before the
                    // layer wraps it, so the layer's table carries that credential.
                    UserCredential cred = new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass));
                    mNearbySrvcFeatTable.setCredential(cred);
                    FeatureLayer fLayer = new FeatureLayer(mNearbySrvcFeatTable);
                    mNearbyFeatTable = fLayer.getFeatureTable();
                }else{
                    // Offline, these facilities (and "event") have no data in the map package, so
                    // a message is shown and the loading overlay is hidden.
                    if (selFacility.equalsIgnoreCase("eMitra Kiosk") || selFacility.equalsIgnoreCase("goshala") ||
                            selFacility.equalsIgnoreCase("gaushala") ||
                            selFacility.equalsIgnoreCase("anganwadi") || selFacility.equalsIgnoreCase("hostel") ||
                            selFacility.equalsIgnoreCase("fps") || selFacility.equalsIgnoreCase(("event"))|| selFacility.equalsIgnoreCase(("riico"))){
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.offline_nodata_msg), Toast.LENGTH_SHORT).show();
                        pbarLoading.setVisibility(View.GONE);
                        ivDisabledBG.setVisibility(View.GONE);
                        return;
                    }else{
                        // Offline search needs a loaded map package; without one the user is asked
                        // to pick an area.
                        if (mapPackage == null){
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.offline_selectarea_msg), Toast.LENGTH_SHORT).show();
                            pbarLoading.setVisibility(View.GONE);
                            ivDisabledBG.setVisibility(View.GONE);
                            return;
                        }else{
                            if ("".equals(selFacilityOlnName)) {
                                Toast.makeText(MainActivity.this, "Selected feature is invalid", Toast.LENGTH_SHORT).show();
                                pbarLoading.setVisibility(View.GONE);
                                ivDisabledBG.setVisibility(View.GONE);
                                return;
                            }

                            // The offline table is found by its layer name in the first map of the
                            // package.
                            mNearbyFeatTable = CitizenUtil.getOperationalLayerbyName(mapPackage.getMaps().get(0).getOperationalLayers(), selFacilityOlnName);
                        }
                    }

                }


                // The search runs only when the scale denominator is below 1,500,000, or when the
                // event planner is on. At 1:2,000,000 the old results are cleared and the user is
                // asked to zoom in; at 1:500,000 the visible extent is saved as the search area.
                if ((mMapView.getMapScale() < 1500000)|| isEventPlannerActive == true) {
                    selFacilityExtent = mMapView.getVisibleArea().getExtent();
                    checkSearchNearbyResultCount();
                } else {
                    nearbyClearResults();
                    Toast.makeText(this, "nearby Zoom further to search nearby locations", Toast.LENGTH_SHORT).show();
                }
                // Set whether or not the search ran, so a later graphic tap shows the collapsed
                // nearby layout.
                nearbyActiveStatus = true;

            }
        }


    }

    /**
     * resetNearby all enteries and destroy all objects
     */
    public void resetNearby(int mode){
        // Mode 2 only clears the icon selection. Mode 1 also hides both panels at once. Mode 3
        // hides the content panel now and the nearby panel 500 ms later. Any other value skips the
        // UI step, but the state below is still cleared in every mode.
        if(mode ==2) {
            // reset adapter and call to remove any selection
            nearbyIconsAdapter.makeAllFacilityUnselect();
            nearbyIconsAdapter.notifyDataSetChanged();
        }else if(mode ==1){
            nearbyIconsAdapter.makeAllFacilityUnselect();
            nearbyIconsAdapter.notifyDataSetChanged();

            if(slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN){
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
            if(slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN){
                slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }

        }else if(mode == 3){
            nearbyIconsAdapter.makeAllFacilityUnselect();
            nearbyIconsAdapter.notifyDataSetChanged();
            if(slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN){
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
             runnable = new Runnable() {
                public void run() {
                    if(slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN){
                        slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }
                }
            };
            handler.postDelayed(runnable, 500);
        }
        // Clears all search state and the shared current-facility value, so the next icon tap is
        // never treated as a repeat.
        resultFuture = null;
        mNearbySrvcFeatTable = null;
        mNearbyFeatTable = null;
        selFacilityURL = "";
        selFacilityLayerIndex = "";
        selFacilityMode= "";
        selFacilityImgName = "";
        selFacility = "";
        selFacilityWhereCndn = "";
        selFacilityOlnName = "";
        SingletonCitizen.getInstance().setNearbyCurrentSelFacility("");
        nearbyActiveStatus = false;
        mapViewClickStatus = false;

        // The earlier overlay is removed only when the nearby overlay holds graphics and the
        // earlier overlay exists and is not empty.
        if (gNearbyGraphicOverlay.getGraphics().size() > 0 && gPrevGraphicOverlay != null) {
            if (gPrevGraphicOverlay.getGraphics().size() > 0) mMapView.getGraphicsOverlays().remove(gPrevGraphicOverlay);
        }

        nearbyResultsClassArrList = null;
        nearbyResultsAdapter = null;
        // Clearing the adapter on the grid empties the visible results list.
        if (nearbyResultsgGridView != null) nearbyResultsgGridView.setAdapter(null);
        gPrevGraphicOverlay = null;

    }

    /**
     * To reset other activities
     */
    public void NearbyResetOthers(){

        // Clears the direction and measure results so they do not show together with nearby
        // results.
        resetDirection();
        clearMeasureResult();
    }

    public void doNothingClick(View v){}



    /**
     * Shows the details of the selected graphic.
     * @param selGr selected graphic
     */
    public void displayDetailContent(Graphic selGr){
        // Any attribute whose value is null takes the facility image name. The "categoryicon" key
        // is added only when the map has no keys at all, because the flag is set for every key
        // found.
        Map<String, Object> attr = selGr.getAttributes();
        Set<String> keys = attr.keySet();
        Object value;
        Boolean statusCatIcon = false;

        for (String key : keys) {
            value = attr.get(key);
            String fieldName = key.toString().toLowerCase();
            if(attr.containsKey(key) ){
                if(value == null){
                    String vValue =selFacilityImgName;
                    attr.put(key, vValue);
                    statusCatIcon =true;
                }else statusCatIcon =true;
            }
        }

        if (!statusCatIcon){
            String vValue =selFacilityImgName;
            attr.put("categoryicon", vValue);
        }

        // The graphic is stored in SingletonCitizen before the like/dislike helper and the detail
        // view are created, so both can read it there.
        SingletonCitizen.getInstance().setSelectedGraphic(selGr);
        new LikeDisLikeInfo (MainActivity.this, getResources().getString(R.string.getflag_like_dislike) , null);
        MapContentDetailsNonActivity mapActivityobj = new MapContentDetailsNonActivity(MainActivity.this);

        // During a nearby search both panels collapse, the nearby panel 500 ms after the content
        // panel. Otherwise the content panel expands and the nearby panel is hidden.
        if(nearbyActiveStatus){
            if(slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED){
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            runnable = new Runnable() {
                public void run() {
                    if(slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED){
                        slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
            };
            handler.postDelayed(runnable, 500);
        }else{
            if(slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED){
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
            slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }

    }

    /**
     * Matches by geometry equality and selects the adapter row of every result whose geometry is
     * equal to the tapped one.
     */
    public void setSelectionInResults(Graphic selGr){
        if( nearbyResultsClassArrList!= null) {
            for (int gi = 0; gi < nearbyResultsClassArrList.size(); gi++) {
                if (selGr.getGeometry().equals(nearbyResultsClassArrList.get(gi).getgGraphic().getGeometry())) {
                    nearbyResultsAdapter.selectResult(gi);
                    nearbyResultsAdapter.notifyDataSetChanged();
                }

            }

        }
    }
    /**
     * To clear current searh result from nearby panel
     */
    public void nearbyClearResults(){
        try{
            // Uses the same overlay removal rule as resetNearby, but keeps the chosen facility so
            // a new search can follow.
            if (gNearbyGraphicOverlay.getGraphics().size() > 0 && gPrevGraphicOverlay != null ) {
                if (gPrevGraphicOverlay.getGraphics().size() > 0) mMapView.getGraphicsOverlays().remove(gPrevGraphicOverlay);
            }
            nearbyResultsClassArrList = null;
            nearbyResultsAdapter = null;
            if (nearbyResultsgGridView != null) nearbyResultsgGridView.setAdapter(null);

            if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
            // The nearby panel is hidden 50 ms after the content panel; exceptions in this method
            // are caught and ignored.
            runnable = new Runnable() {
                public void run() {
                    if (slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                        slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }
                }
            };
            handler.postDelayed(runnable, 50);
        }catch (Exception e){}
    }
    /**
     * On API 24 (N) and later the legacy-mode flag is passed; older versions use the one-argument
     * call.
     */
    public static Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Offline, the area flag is set to empty at once, because the admin layer can't be queried.
     */
    public void callGetCurExtentAreaDetails(){
        if(SingletonCitizen.getInstance().isOnline()){
            getCurExtentAreaDetails();
        }else {
            splAreaFlag = "";
            SingletonCitizen.getInstance().setSpatialAreaFlag(splAreaFlag);
        }

    }
    /**
     * Runs an async query for the admin feature at the visible-area centre. The flag is set to
     * empty right away and filled in later by the listener when the query finishes.
     */
    public void getCurExtentAreaDetails() {
        splAreaFlag = "";
        try {
            final QueryParameters query = new QueryParameters();
            query.setWhereClause("1=1");
            // Only attributes are needed, so geometry is not returned; the centre is also kept in
            // prevMapCentre.
            query.setReturnGeometry(false);
            query.setGeometry(mMapView.getVisibleArea().getExtent().getCenter());
            Point aPnt = mMapView.getVisibleArea().getExtent().getCenter();
            prevMapCentre = aPnt;
            ServiceFeatureTable aAdminSrvcFeatTable ;
            aAdminSrvcFeatTable = new ServiceFeatureTable(getResources().getString(R.string.Rajasthan_Admin));
           final ListenableFuture<FeatureQueryResult> admnFuture = aAdminSrvcFeatTable.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
            admnFuture.addDoneListener(new Runnable() {
                public void run() {
                    try {
                        //call get on the future to get the result
                        FeatureQueryResult result = (FeatureQueryResult) admnFuture.get();
                        // check there are any results
                        if (result.iterator().hasNext()) {
                            // get features from the result iterator
                            Set<String> keys;
                            Iterator<Feature> iterator = result.iterator();
                            Feature aLandmarkFeature;
                            while (iterator.hasNext()) {
                                aLandmarkFeature = (Feature) iterator.next();
                                Map<String, Object> attr = aLandmarkFeature.getAttributes();
                                keys=attr.keySet();
                                Object value;
                                // The first feature with a non-null district_name_en sets the
                                // flag, trimmed and lower-cased (" Jaipur " becomes "jaipur"), and
                                // the return ends the listener so no later feature overwrites it.
                                for (String key : keys) {
                                    value = attr.get(key);
                                    String fieldName = key.toString().toLowerCase();
                                    if(fieldName.equals("district_name_en")){
                                        if(value!= null) {
                                            splAreaFlag = value.toString().trim().toLowerCase();
                                            SingletonCitizen.getInstance().setSpatialAreaFlag(splAreaFlag);
                                            return;
                                        }
                                    }

                                }
                            }

                        }
                    }catch (Exception e){
                        // A failed query leaves the flag empty.
                        splAreaFlag = "";
                        SingletonCitizen.getInstance().setSpatialAreaFlag(splAreaFlag);
                    }
                }
            });
        } catch (Exception e) {
            splAreaFlag = "";
        }

        // Runs before the async listener, so callers reading the flag right away see an empty
        // value until the query completes.
        SingletonCitizen.getInstance().setSpatialAreaFlag(splAreaFlag);

    }

    /**
     * Rebuilds the online service URL for the current map centre, then checks the result count
     * again; offline it goes straight to the count check with the current tables.
     */
    public void recheckSelFacilityURLString(){
        boolean toContinue = true;

        if(SingletonCitizen.getInstance().isOnline()) {
            Point currentCenter = mMapView.getVisibleArea().getExtent().getCenter();
            boolean isRajathan;

            if(GeometryEngine.contains(rajasthanExtent, currentCenter)){
                isRajathan = true;
            }else{
                isRajathan = false;
            }
            // Facilities marked "-1" keep their full URL; others get the Rajasthan or India base
            // URL, chosen by testing the map centre against rajasthanExtent.
            if (!selFacilityLayerIndex.equals("-1")) {
                if (isRajathan == true) {
                    selFacilityURL = getResources().getString(R.string.rajasthan_search_url) + selFacilityLayerIndex;
                } else {
                    selFacilityURL = getResources().getString(R.string.india_search_url) + selFacilityLayerIndex;

                }
            }

            // A new service table with the resource-based credential replaces the earlier one on
            // every call while online.
            mNearbySrvcFeatTable= new ServiceFeatureTable(selFacilityURL);
            UserCredential cred = new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass));
            mNearbySrvcFeatTable.setCredential(cred);

            if (!toContinue) return;

        }
        checkSearchNearbyResultCount();
    }


}
