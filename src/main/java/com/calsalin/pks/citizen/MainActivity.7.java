/*
 * Handles map taps for two layers of selectable graphics and gates loading of nearby facilities.
 * Both tap handlers block the screen with the progress bar and a background image, set
 * mapViewClickStatus, then identify graphics under the tap asynchronously and hide the blocking
 * views again in done listeners. A nearby tap searches two overlays in an order set by
 * nearbyActiveStatus, and falls back to the second when the first yields nothing. An air quality
 * tap searches one overlay and, on a valid hit, opens the AQI info screen with the chosen index
 * stored in SingletonCitizen. nearbyAddFacility reads mapViewClickStatus, so once a tap handler
 * has set it, later calls skip loading.
 */
package com.calsalin.pks.citizen;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.calsalin.pks.citizen.AirQuality.AirQualityMain;
import com.calsalin.pks.citizen.NearBy.NearByResults_Adapter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * nearbyAddFacility proceeds only when at least one of these two tables is non-null.
     */
    FeatureTable mNearbyFeatTable;
    ServiceFeatureTable mNearbySrvcFeatTable;
    /**
     * The two overlays searched on a nearby tap; either may be searched first.
     */
    GraphicsOverlay gGraphicOverlay,gNearbyGraphicOverlay;
    NearByResults_Adapter nearbyResultsAdapter;
    /**
     * mapViewClickStatus is set true by both tap handlers and blocks nearbyAddFacility;
     * nearbyActiveStatus picks the overlay order and whether the results list is touched.
     */
    Boolean mapViewClickStatus,nearbyActiveStatus;
    /**
     * Overwritten on every tap. The fallback identify reads secGrphOly only when the first
     * identify finishes, so it uses whatever the latest tap stored.
     */
    GraphicsOverlay primaryGrphOly,secGrphOly;
    private MapView mMapView;
    private SlidingUpPanelLayout slidingUpPanelLayoutContentPanel;
    private ProgressBar pbarLoading;
    /**
     * Centre of the visible map extent, recorded on every nearbyAddFacility call.
     */
    Point prevMapCentre;
    /**
     * Shown together with pbarLoading while a tap or load is being processed.
     */
    private ImageView ivDisabledBG;
    AirQualityMain airQltyMain;

    /**
     * On a miss in both overlays while nearby is active, hides the sliding panel and unselects
     * every entry in the results list.
     */
    public void nearbyGraphicsOnClick(MotionEvent e) {
        pbarLoading.setVisibility(View.VISIBLE);
        ivDisabledBG.setVisibility(View.VISIBLE);
        mapViewClickStatus=true;
        // If either overlay is null, clearing throws, the blocking views are hidden and the method
        // returns before any identify starts.
        try{
            gGraphicOverlay.clearSelection();
            gNearbyGraphicOverlay.clearSelection();
        }catch (Exception exs){
            pbarLoading.setVisibility(View.GONE);
            ivDisabledBG.setVisibility(View.GONE);
            return;
        }
        primaryGrphOly = new GraphicsOverlay();
        secGrphOly = new GraphicsOverlay();
        // Example: with nearbyActiveStatus true, the nearby overlay is searched first and the
        // general overlay second; with false, the order is reversed.
        if(nearbyActiveStatus){
            primaryGrphOly=gNearbyGraphicOverlay;
            secGrphOly=gGraphicOverlay;
        }
        else{
            primaryGrphOly=gGraphicOverlay;
            secGrphOly=gNearbyGraphicOverlay;
        }

        mMapView.screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())));
        // The cast truncates coordinates, so a touch at x = 12.7 becomes 12.
        final android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(),(int) e.getY());
        try {
            // Searches with a tolerance of 10, graphics rather than popups only, and at most 2
            // results.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic =
                    mMapView.identifyGraphicsOverlayAsync(primaryGrphOly, screenPoint, 10, false, 2);
            // The listener runs once the identify finishes; get() rethrows any failure, which the
            // catch below reports in a toast.
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        IdentifyGraphicsOverlayResult grOverlayResult = identifyGraphic.get();
                        List<Graphic> gGraphics = grOverlayResult.getGraphics();
                        gGraphics.size();
                        // Only the first graphic is used by displaySelectedGraphics.
                        if (!gGraphics.isEmpty()) { // get first Graphic identified
                            displaySelectedGraphics(gGraphics);
                        } else {
                            try {
                                // Nothing was hit in the first overlay, so the same screen point
                                // is tried against the second one.
                                final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic =
                                        mMapView.identifyGraphicsOverlayAsync(secGrphOly, screenPoint, 10, false, 2);
                                identifyGraphic.addDoneListener(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            IdentifyGraphicsOverlayResult grOverlayResult = identifyGraphic.get();
                                            List<Graphic> gGraphics = grOverlayResult.getGraphics();
                                            gGraphics.size();
                                            if (!gGraphics.isEmpty()) { // get first Graphic identified
                                                displaySelectedGraphics(gGraphics);
                                            } else {
                                                // Any failure while resetting the panel or adapter
                                                // is swallowed.
                                                try {
                                                    if (nearbyActiveStatus) { // When nearby is active
                                                        if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                                                            slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                                        }
                                                        nearbyResultsAdapter.makeAllResultsUnselect();
                                                        nearbyResultsAdapter.notifyDataSetChanged();
                                                    }
                                                } catch (Exception ex) {
                                                }
                                            }
                                        } catch (Exception e) {
                                            Toast.makeText(MainActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                            pbarLoading.setVisibility(View.GONE);
                                            ivDisabledBG.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                pbarLoading.setVisibility(View.GONE);
                                ivDisabledBG.setVisibility(View.GONE);

                            }
                        }
                        // Runs as soon as the first identify finishes, so the blocking views are
                        // hidden even while the fallback identify is still pending.
                        pbarLoading.setVisibility(View.GONE);
                        ivDisabledBG.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        pbarLoading.setVisibility(View.GONE);
                        ivDisabledBG.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Poor Network!!! Please try again", Toast.LENGTH_SHORT).show();
            pbarLoading.setVisibility(View.GONE);
            ivDisabledBG.setVisibility(View.GONE);
        }
    }

    /**
     * Identifies only the air quality overlay held by SingletonCitizen and opens the AQI detail
     * screen for the first hit.
     */
    public void airQualityOnClick(MotionEvent e) {
        pbarLoading.setVisibility(View.VISIBLE);
        ivDisabledBG.setVisibility(View.VISIBLE);
        mapViewClickStatus=true;
        new GraphicsOverlay();
        // If the singleton returns null, clearSelection below throws and the handler returns
        // early.
        GraphicsOverlay airQGraphicsOverlay = SingletonCitizen.getInstance().getgAirQGraphicOverlay();
        try{

            gGraphicOverlay.clearSelection();
            gNearbyGraphicOverlay.clearSelection();
            airQGraphicsOverlay.clearSelection();

        }catch (Exception exs){
            pbarLoading.setVisibility(View.GONE);
            ivDisabledBG.setVisibility(View.GONE);
            return;
        }
        primaryGrphOly=new GraphicsOverlay();
        primaryGrphOly=airQGraphicsOverlay;

        mMapView.screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())));
        android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(),(int) e.getY());
        try {
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(primaryGrphOly, screenPoint, 10, false,2);
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        IdentifyGraphicsOverlayResult grOverlayResult = identifyGraphic.get();
                        List<Graphic> gGraphics = grOverlayResult.getGraphics();
                        gGraphics.size();
                        // processSelectedAirQ maps the graphic to an index, and -1 means invalid.
                        // For example, index 3 is stored in the singleton, the AQI info flag is
                        // set and AQIInfo starts; -1 only shows "Invalid Data".
                        if (!gGraphics.isEmpty() && gGraphics.size()>0 && gGraphics.get(0)!=null) {
                            int selAQIindex=airQltyMain.processSelectedAirQ(getApplicationContext(),gGraphics.get(0));
                            if(selAQIindex != -1){
                                SingletonCitizen.getInstance().setSelectedAirQIndex(selAQIindex);
                                SingletonCitizen.getInstance().setAQIInfoActive(true);
                                Intent aqiIndent = new Intent(MainActivity.this,AQIInfo.class);
                                startActivity(aqiIndent);
                            }else { Toast.makeText(MainActivity.this, "Invalid Data", Toast.LENGTH_SHORT).show(); }
                        }
                        // A tap on empty space reaches here directly, so it only unblocks the
                        // screen.
                        pbarLoading.setVisibility(View.GONE);
                        ivDisabledBG.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this,"Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        pbarLoading.setVisibility(View.GONE);
                        ivDisabledBG.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Poor Network!!! Please try again", Toast.LENGTH_SHORT).show();
            pbarLoading.setVisibility(View.GONE);
            ivDisabledBG.setVisibility(View.GONE);
        }
    }

    // Selects and shows only the first graphic of the list
    public void displaySelectedGraphics( List<Graphic> gResGraphics ){
        // The break stops after the first graphic, so later ones stay unselected; an empty list
        // does nothing.
        for( Graphic curGraphic : gResGraphics) {
            curGraphic.setSelected(true);
            displayDetailContent(curGraphic);
            // The results list is synced only while nearby is active and the adapter exists, since
            // the adapter may not be created yet.
            if(nearbyActiveStatus && nearbyResultsAdapter != null) { // When nearby is active
                setSelectionInResults(curGraphic);
            }
            break;
        }
    }

    /* Nearby */
    public void nearbyAddFacility(){
        prevMapCentre = mMapView.getVisibleArea().getExtent().getCenter();
        // Example: with both tables null, or after any tap has set mapViewClickStatus, nothing
        // loads and only the centre is updated.
        if((mNearbyFeatTable !=null || mNearbySrvcFeatTable !=null) && !mapViewClickStatus) {
            // The screen is blocked before the nearby graphics are loaded.
            pbarLoading.setVisibility(View.VISIBLE);
            ivDisabledBG.setVisibility(View.VISIBLE);
            nearbyAddFacilityGraphics();
        }
    }



}
