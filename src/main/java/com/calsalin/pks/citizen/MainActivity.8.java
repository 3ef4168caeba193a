/*
 * Runs a nearby-facility search and shows its results both as marker graphics on the map and as a
 * sorted grid in a sliding panel. The query goes to the online service table or to the local
 * feature table. Its done-listener turns each returned feature into a grid item and a point
 * graphic, swaps the new overlay in for the previous one, and sets the panel states. Shared fields
 * carry state between calls: the selected facility settings, the previous overlay, the click flags
 * and the one-shot zoom flag. Every failure path hides the panels after a delay through the shared
 * handler and clears the loading indicator.
 */
package com.calsalin.pks.citizen;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.calsalin.pks.citizen.NearBy.NearByResults_Adapter;
import com.calsalin.pks.citizen.NearBy.NearByResults_ItemClass;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private MapView mMapView;

    // sliding up panel global variables
    private SlidingUpPanelLayout slidingUpPanelLayoutContentPanel;
    private SlidingUpPanelLayout slidingUpPanelLayoutNearby;


    private ProgressBar pbarLoading;
    private ImageView ivDisabledBG;

    Dialog mBottomNearDialogIcons;

    GraphicsOverlay gGraphicOverlay;
    /**
     * Holds the overlay added by the last successful search, so the next search can remove it from
     * the map before adding its own.
     */
    GraphicsOverlay gPrevGraphicOverlay;
    ArrayList<NearByResults_ItemClass> nearbyResultsClassArrList;
    GridView nearbyResultsgGridView;
    NearByResults_Adapter nearbyResultsAdapter;

    /**
     * When true, the query done-listener drops its result without touching the list or the map.
     * The grid item click below sets it to true, and nothing in this method sets it back to false.
     */
    Boolean mapViewClickStatus;
    Boolean listClickStatus;

    /**
     * Selects which attribute names are read from each feature: "1", "2" or "3". Any other value
     * stops result processing for a feature that has a non-null attribute.
     */
    String selFacilityMode;
    String selFacilityImgName;
    String selFacility;
    String selFacilityWhereCndn;
    Envelope selFacilityExtent;
    /**
     * One-shot flag. After a successful search that is not an event-planner search, the map zooms
     * to selFacilityExtent, then this flag is cleared and the extent is set to null.
     */
    Boolean zoomNearbyFlag;

    GraphicsOverlay gNearbyGraphicOverlay;

    ServiceFeatureTable mNearbySrvcFeatTable;
    FeatureTable mNearbyFeatTable;

    /**
     * Kept as a field because the done-listener reads it to call get().
     */
    ListenableFuture<FeatureQueryResult> resultFuture;

    /**
     * Reassigned each time a delayed panel change is scheduled, including from inside another
     * posted runnable.
     */
    Runnable runnable;

    final Handler handler;

    Boolean isEventPlannerActive;
    EventPlanner eventPlanner;
    /**
     * Used as the whole where clause, with no geometry filter, when isEventPlannerActive is true.
     */
    String eventwhereClause;
    ArrayList<ArcGISFeature> eventList;


    // Initialize and populates all the Nearby related variables/values
    public void nearbyAddFacilityGraphics() {


        // Clears any previous map and grid selection before the new query. Any exception here is
        // swallowed, for example when an overlay or the adapter has not been assigned yet, so the
        // search still runs.
        try {
            gGraphicOverlay.clearSelection();
            gNearbyGraphicOverlay.clearSelection();

            nearbyResultsAdapter.makeAllResultsUnselect();
            nearbyResultsAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }

        // A new overlay is built for every call. The listener adds it to the map only when the
        // query returns at least one feature.
        final GraphicsOverlay ptGraphicOverlay = new GraphicsOverlay();

        // selFacilityImgName must name a drawable in this package that decodes to a
        // BitmapDrawable, because the drawable is cast below. This lookup sits outside every try
        // block, so a failure here reaches the caller.
        String rsrcId = "@drawable/" + selFacilityImgName;
        int imgRsrcId = getResources().getIdentifier(rsrcId, null, this.getPackageName());
        final Drawable selFacImage = ContextCompat.getDrawable(this, imgRsrcId);

        BitmapDrawable pinStarBlueDrawable = (BitmapDrawable) selFacImage;
        // The same drawable is also passed to each grid item as its icon, so list and map show the
        // same image.
        final PictureMarkerSymbol selFacPicMarkerSym = new PictureMarkerSymbol(pinStarBlueDrawable);
        selFacPicMarkerSym.setHeight(34);
        selFacPicMarkerSym.setWidth(34);

        // The renderer can only be built once the symbol has loaded. Graphics added to the overlay
        // before that point pick up the renderer when the listener runs, because a renderer
        // applies to the whole overlay.
        selFacPicMarkerSym.loadAsync();
        selFacPicMarkerSym.addDoneLoadingListener(new Runnable() {

            @Override
            public void run() {

                SimpleRenderer pointRenderer = new SimpleRenderer(selFacPicMarkerSym);
                ptGraphicOverlay.setRenderer(pointRenderer);
            }
        });

        // Event-planner searches filter only by eventwhereClause. Other searches combine
        // selFacilityWhereCndn with the selected extent. Both kinds are capped at 30 features.
        QueryParameters query = new QueryParameters();
        if (isEventPlannerActive) {
            query.setWhereClause(eventwhereClause);
        } else {
            query.setWhereClause(selFacilityWhereCndn);
            query.setGeometry(selFacilityExtent);
        }
        query.setMaxFeatures(30);

        // Cleared on every call, so a search for any other facility leaves an empty event list in
        // the singleton.
        eventList = new ArrayList<>();

        try {
            resultFuture = null;

            // Online searches use the service table and request all fields. Offline searches use
            // the local table. If either table is unassigned, the exception lands in the outer
            // catch and the user sees the network message.
            if (SingletonCitizen.getInstance().isOnline()) {
                resultFuture = mNearbySrvcFeatTable.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
            } else {
                resultFuture = mNearbyFeatTable.queryFeaturesAsync(query);
            }

            resultFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Results that arrive after a grid item click has set mapViewClickStatus
                        // are dropped. In that case the loading indicator is left as it is.
                        if (!mapViewClickStatus) {
                            FeatureQueryResult result = resultFuture.get();

                            nearbyResultsClassArrList = new ArrayList<>();

                            // An empty result skips to the else branch, which shows "No results
                            // found" and hides the panels.
                            if (result.iterator().hasNext()) {

                                Iterator<Feature> iterator = result.iterator();

                                Feature feature;
                                int counter = 0;
                                while (iterator.hasNext()) {
                                    feature = iterator.next();

                                    // The counter numbers features in query order, starting at 1.
                                    // The sort further down reorders the items, so grid order can
                                    // differ from these numbers.
                                    counter++;
                                    String nNameVal = "";
                                    String oidVal = "";
                                    String addressVal = "";
                                    String descVal = "";
                                    String subcatVal = "";
                                    String KioskIdVal = "";

                                    // Keys are lower-cased before matching, so field names match
                                    // regardless of case. Null values are skipped, which leaves
                                    // the empty-string defaults in place.
                                    Map<String, Object> attr = feature.getAttributes();
                                    Set<String> keys = attr.keySet();
                                    for (String key : keys) {
                                        Object value = attr.get(key);
                                        String kKey = key.toString().toLowerCase();

                                        if (value != null) {
                                            if (selFacilityMode.equals("1")) {

                                                if (kKey.equals("poi_name")) {
                                                    if (value != null)
                                                        nNameVal = value.toString().trim();
                                                } else if (kKey.equals("objectid")) {
                                                    if (value != null)
                                                        oidVal = value.toString().trim();
                                                } else if (kKey.equals("address")) {
                                                    if (value != null)
                                                        addressVal = value.toString().trim();
                                                } else if (kKey.equals("subcategory")) {
                                                    if (value != null)
                                                        subcatVal = value.toString().trim();
                                                } else if (kKey.equals("description")) {
                                                    if (value != null)
                                                        descVal = value.toString().trim();
                                                }
                                            } else if (selFacilityMode.equals("2")) {

                                                // Mode 2 takes the name from kioskname and the
                                                // prefix from lspname. The subcategory is forced to
                                                // "Emitra" whenever the feature has any non-null
                                                // attribute.
                                                if (kKey.equals("kioskname")) {
                                                    if (value != null)
                                                        nNameVal = value.toString().trim(); // always put KioskID with Kiosk Name
                                                } else if (kKey.equals("objectid")) {
                                                    if (value != null)
                                                        oidVal = value.toString().trim();
                                                } else if (kKey.equals("lspname")) {
                                                    if (value != null)
                                                        KioskIdVal = value.toString().trim();
                                                } else if (kKey.equals("address")) {
                                                    if (value != null)
                                                        addressVal = value.toString().trim();
                                                } else if (kKey.equals("description")) {
                                                    if (value != null)
                                                        descVal = value.toString().trim();
                                                }
                                                subcatVal = "Emitra";
                                            } else if (selFacilityMode.equals("3")) {

                                                // In mode 3, name, goshala_name, hostel_name and
                                                // ia_name all write nNameVal. If a feature has more
                                                // than one of them, the value read last in the map's
                                                // key order wins.
                                                if (kKey.equals("name")) {
                                                    if (value != null)
                                                        nNameVal = value.toString().trim();
                                                }
                                                if (kKey.equals("goshala_name")) {
                                                    if (value != null)
                                                        nNameVal = value.toString().trim();
                                                }
                                                if (kKey.equals("hostel_name")) {
                                                    if (value != null)
                                                        nNameVal = value.toString().trim();
                                                }
                                                if (kKey.equals("ia_name")) {
                                                    if (value != null)
                                                        nNameVal = value.toString().trim();
                                                } else if (kKey.equals("objectid")) {
                                                    if (value != null)
                                                        oidVal = value.toString().trim();
                                                } else if (kKey.equals("address")) {
                                                    if (value != null)
                                                        addressVal = value.toString().trim();
                                                } else if (kKey.equals("category")) {
                                                    // Only the presence of a non-null category matters
                                                    // here. Its text is not used, and the subcategory is
                                                    // set to the fixed label "Anganwadi".
                                                    if (value != null)
                                                        subcatVal = "Anganwadi";
                                                } else if (kKey.equals("description")) {
                                                    if (value != null)
                                                        descVal = value.toString().trim();
                                                }
                                            } else
                                                return;
                                        }
                                    }

                                    // lspname is put before the name. For example, lspname "K12"
                                    // and kioskname "Main" give "K12: Main". This only happens in
                                    // mode 2, because the prefix variable is filled only there.
                                    if (!KioskIdVal.equals(""))
                                        nNameVal = KioskIdVal + ": " + nNameVal;

                                    // When no name field was found, the text before the first
                                    // comma of the address is used. For example, "Ward Office,
                                    // North Zone" gives "Ward Office". If both are empty, the name
                                    // stays empty.
                                    if (nNameVal.equals(""))
                                        if (!addressVal.equals(""))
                                            nNameVal = addressVal.split(",")[0];

                                    nNameVal = CitizenUtil.toTitleCase(nNameVal);
                                    addressVal = CitizenUtil.toTitleCase(addressVal);

                                    String str;
                                    // The grid cell text shows the name in bold, with the address
                                    // on a second line only when there is an address. fromHtml
                                    // turns this markup into the Spanned the item stores.
                                    if (addressVal.equals(""))
                                        str = "<b>" + nNameVal + "</b>";
                                    else
                                        str = "<b>" + nNameVal + "</b>" + "<br>" + addressVal;
                                    Spanned frmtstrVal = fromHtml(str);

                                    // The graphic carries all the feature's attributes. The same
                                    // graphic object is stored in the grid item, which links a
                                    // selected row to its point on the map.
                                    Graphic pointGraphic = new Graphic(feature.getGeometry(), attr);
                                    ptGraphicOverlay.getGraphics().add(pointGraphic);

                                    NearByResults_ItemClass ncRslt = new NearByResults_ItemClass(selFacImage, counter, nNameVal, oidVal, addressVal, descVal, subcatVal, frmtstrVal, pointGraphic);
                                    nearbyResultsClassArrList.add(ncRslt);

                                    // Only features of the "events" facility are collected,
                                    // compared without regard to case. They are cast to
                                    // ArcGISFeature, which the table's features must support.
                                    if (selFacility.equalsIgnoreCase("events")) {
                                        eventList.add((ArcGISFeature) feature);
                                    }

                                    // The singleton gets the same list reference on each pass, so
                                    // after the loop it holds every collected event.
                                    SingletonCitizen.getInstance().setEventList(eventList);

                                }

                                TextView resultDetails = (TextView) findViewById(R.id.tvResults);
                                // Shows the facility and the item count, for example "Events: 12".
                                // The event date label is hidden unless the branch below fills it.
                                resultDetails.setText(selFacility + ": " + nearbyResultsClassArrList.size());
                                TextView eventDetails = (TextView) findViewById(R.id.tvEvents);
                                eventDetails.setVisibility(View.GONE);
                                // An active event planner shows its date range and zooms to a
                                // fixed extent in spatial reference 102100. Otherwise the one-shot
                                // nearby zoom applies, if it is set.
                                if (selFacility.equalsIgnoreCase("events") && isEventPlannerActive) {
                                    String fromDate = eventPlanner.getFromDate();
                                    String toDate = eventPlanner.getToDate();

                                    // Planner dates must be in day/month/year form with slashes.
                                    // They are shown with a short month name, so 07/03/… becomes
                                    // 07-Mar-…. A ParseException goes to the catch below and shows
                                    // the "Feature search failed" toast.
                                    DateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy");
                                    Date dateFrom = inputFormatter.parse(fromDate);
                                    Date dateTo = inputFormatter.parse(toDate);

                                    DateFormat outputFormatter = new SimpleDateFormat("dd-MMM-yyyy");
                                    String outputFrom = outputFormatter.format(dateFrom);
                                    String outputTo = outputFormatter.format(dateTo);

                                    eventDetails.setText("(From " + outputFrom + " To " + outputTo + ")");
                                    eventDetails.setVisibility(View.VISIBLE);

                                    Envelope initExtent = new Envelope(7798574.222257, 2451821.573277, 8651217.693843, 3797103.495112, SpatialReference.create(102100));
                                    mMapView.setViewpointGeometryAsync(initExtent);

                                }
                                else if (zoomNearbyFlag) {
                                    mMapView.setViewpointGeometryAsync(selFacilityExtent);
                                    zoomNearbyFlag = false;
                                    selFacilityExtent = null;
                                }


                                nearbyResultsgGridView = (GridView) findViewById(R.id.gvNearbyresults);

                                // Sorting happens before the adapter is built, so the grid's
                                // positions follow the sorted order, and click positions refer to
                                // that order.
                                Collections.sort(nearbyResultsClassArrList, NearByResults_ItemClass.featureNameComparator);

                                nearbyResultsAdapter = new NearByResults_Adapter(getApplicationContext(), R.layout.nearbyresults, nearbyResultsClassArrList);

                                // Clearing the adapter first makes sure the grid drops the
                                // previous result set before binding the new one.
                                nearbyResultsgGridView.setAdapter(null);
                                nearbyResultsgGridView.setAdapter(nearbyResultsAdapter);

                                nearbyResultsgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                                        try {

                                            // listClickStatus is true only while the adapter
                                            // updates the selection. mapViewClickStatus stays
                                            // true, which makes later query results be dropped, as
                                            // noted above.
                                            mapViewClickStatus = true;
                                            listClickStatus = true;

                                            nearbyResultsAdapter.selectResult(position); // Select/Unselect nearby Grid Results
                                            nearbyResultsAdapter.notifyDataSetChanged();

                                            listClickStatus = false;

                                            // Any exception from selecting or highlighting
                                            // collapses the content panel at once and collapses
                                            // the nearby panel 500 ms later.
                                            nearbyHiglightSelGraphics(position); // highlight selected Element in the MapView and Data Corresponding Element in the Grid

                                        } catch (Exception e) {

                                            if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                            }

                                            runnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                                        slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                                    }

                                                }
                                            };
                                            handler.postDelayed(runnable, 500);

                                        }

                                    }
                                });

                                // The facility picker dialog is hidden only after results have
                                // arrived, so it stays open when a search finds nothing or fails.
                                if (mBottomNearDialogIcons.isShowing()) {
                                    mBottomNearDialogIcons.hide();
                                }

                                // The previous search's overlay is removed before the new one is
                                // added, so only one set of facility markers is on the map at a
                                // time.
                                if (gPrevGraphicOverlay != null)
                                    mMapView.getGraphicsOverlays().remove(gPrevGraphicOverlay);


                                // Both fields end up referring to ptGraphicOverlay. That makes
                                // this overlay the one removed by the next search and the one
                                // whose selection is cleared at the start of the next call.
                                gNearbyGraphicOverlay = new GraphicsOverlay();
                                gNearbyGraphicOverlay = ptGraphicOverlay;
                                mMapView.getGraphicsOverlays().add(gNearbyGraphicOverlay);


                                gPrevGraphicOverlay = new GraphicsOverlay(); // points
                                gPrevGraphicOverlay = ptGraphicOverlay;

                                // Hides the content panel and collapses the nearby results panel,
                                // so the results grid shows in its collapsed state.
                                if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                                    slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                }

                                if (slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                    slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                }

                                pbarLoading.setVisibility(View.GONE);
                                ivDisabledBG.setVisibility(View.GONE);

                            } else {

                                // Show a No results found message
                                Toast.makeText(MainActivity.this, "No results found", Toast.LENGTH_SHORT).show();

                                if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                                    slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                }

                                // After a successful search both fields hold the same overlay, so
                                // in practice this removes the old markers only when that overlay
                                // still has graphics. On the first call gNearbyGraphicOverlay must
                                // already be assigned, or this line throws inside the listener.
                                if (gNearbyGraphicOverlay.getGraphics().size() > 0 && gPrevGraphicOverlay != null && gPrevGraphicOverlay.getGraphics().size() > 0) {
                                    mMapView.getGraphicsOverlays().remove(gPrevGraphicOverlay);
                                }

                                // Two delays are chained. The nearby panel hides after 500 ms, and
                                // the loading bar and disabled backdrop clear 1000 ms after that,
                                // about 1.5 s after the toast.
                                runnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        if (slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                                            slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                        }

                                        runnable = new Runnable() {

                                            @Override
                                            public void run() {

                                                pbarLoading.setVisibility(View.GONE);
                                                ivDisabledBG.setVisibility(View.GONE);
                                            }
                                        };
                                        handler.postDelayed(runnable, 1000);

                                    }
                                };
                                handler.postDelayed(runnable, 500);

                            }
                        }
                    } catch (Exception e) {
                        // Reached when get() fails or when processing throws, including on date
                        // parsing. Old markers are removed under the same condition as for an
                        // empty result. The panels are hidden, and the error message is shown in a
                        // toast.
                        if (gNearbyGraphicOverlay.getGraphics().size() > 0 && gPrevGraphicOverlay != null && gPrevGraphicOverlay.getGraphics().size() > 0) {
                            mMapView.getGraphicsOverlays().remove(gPrevGraphicOverlay);
                        }

                        if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                            slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        }

                        runnable = new Runnable() {

                            @Override
                            public void run() {
                                if (slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                                    slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                }
                            }
                        };
                        handler.postDelayed(runnable, 500);

                        Toast.makeText(MainActivity.this, "Feature search failed. Error=" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        pbarLoading.setVisibility(View.GONE);
                        ivDisabledBG.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {

            if (gNearbyGraphicOverlay.getGraphics().size() > 0 && gPrevGraphicOverlay != null && gPrevGraphicOverlay.getGraphics().size() > 0) {
                mMapView.getGraphicsOverlays().remove(gPrevGraphicOverlay);
            }

            if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }

            runnable = new Runnable() {

                @Override
                public void run() {
                    if (slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                        slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }
                }
            };
            // The nearby panel is hidden after 500 ms, while the toast, the loading bar and the
            // backdrop are updated right away.
            handler.postDelayed(runnable, 500);

            Toast.makeText(MainActivity.this, "Poor Network!!! Please try again", Toast.LENGTH_SHORT).show();
            pbarLoading.setVisibility(View.GONE);
            ivDisabledBG.setVisibility(View.GONE);
        }


    }

}
