/*
 * Builds a fixed list of air-quality monitoring cities and their locations, shows them in a
 * sliding-panel grid, and zooms the shared map as the user drills down from city to location.
 * showAirQualityCities fills the list, stores it in SingletonCitizen and hands off to
 * displayCities, whose click handler calls zoomSelectedCity and showAirQualityLocations, which in
 * turn calls displayLocations. The map view, the city and location lists, the AQI data list, the
 * graphics overlays and the "active" flags all live in SingletonCitizen, so every step reads and
 * writes the same state. plotAirQualityLocations draws colour-coded markers and labels from the
 * stored AQI data and schedules a feed re-fetch. processSelectedAirQ maps a tapped marker back to
 * its index in that data.
 */
package com.calsalin.pks.citizen.AirQuality;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Not started as a normal Activity here: it is created with an explicit Context and used as a
 * helper object whose methods drive views passed in by the caller.
 */
public class AirQualityMain extends AppCompatActivity {

    /**
     * Instance handler for the delayed panel collapses; runnable only keeps the latest posted
     * task, and earlier posts still run.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * Static so that every instance shares one refresh handler and one pending-task reference,
     * letting removeCallbacks cancel a refresh posted by any instance.
     */
    static Handler hlrAirQURLData = new Handler();
    static Runnable airQRunnable;
    /**
     * Used by the click listeners to zoom and rebuild the grid; showAirQualityCities replaces it
     * with the context passed in.
     */
    Context aqContext;

    /**
     * Keeps the context for use before showAirQualityCities is called.
     */
    public AirQualityMain(Context context) {
        aqContext = context;
    }


    /**
     * Reused as a scratch variable while building each city's location list; after building, it
     * refers only to the last city's list.
     */
    ArrayList<AirQCities_ItemClass> airQCitiesClassArrList;
    ArrayList<AirQLocations> aAirQLocns;

    ArrayList<AirQLocations_ItemClass> airQLocationsClassArrList;

    /**
     * Starts a JsonTask on the feed URL, rebuilds the fixed city list, publishes it to
     * SingletonCitizen, shows the grid and zooms the map to the Rajasthan extent stored in
     * SingletonCitizen, with padding -40.
     */
    public void showAirQualityCities(Context context,
                                     GridView airQCitiesgGridView,
                                     TextView tvPanelTitle,
                                     SlidingUpPanelLayout supl_AirQCities) {
        aqContext = context;
        // The fetch is only started here; the grid below is built from the fixed list and does not
        // wait for it.
        new JsonTask(context).execute(context.getString(R.string.aqi_feed_url));

        // Each call builds fresh lists, so repeated calls replace the stored city list rather than
        // appending to it.
        airQCitiesClassArrList = new ArrayList<AirQCities_ItemClass>();
        aAirQLocns = new ArrayList<AirQLocations>();

        aAirQLocns.add(new AirQLocations("rspcb crtaaqms kishangarh", "Civil Line Ajmer", "26.463422,74.634133"));
        airQCitiesClassArrList.add(new AirQCities_ItemClass(0, "Ajmer", "Ajmer", aAirQLocns));

        // A new location list is made before each city so that no two cities share the same list
        // object; Jaipur's list ends up with three locations and each other city's with one.
        aAirQLocns = new ArrayList<AirQLocations>();
        aAirQLocns.add(new AirQLocations("rspcb crtaaqms alwar", "S.M.D. Circle Alwar", "27.553266,76.613699"));
        airQCitiesClassArrList.add(new AirQCities_ItemClass(1, "Alwar", "Alwar", aAirQLocns));

        aAirQLocns = new ArrayList<AirQLocations>();
        aAirQLocns.add(new AirQLocations("rspcb crtaaqms bhiwadi", "Ajanta Chowk Bhiwadi", "28.210627,76.86312"));
        airQCitiesClassArrList.add(new AirQCities_ItemClass(2, "Bhiwadi", "Alwar", aAirQLocns));

        aAirQLocns = new ArrayList<AirQLocations>();
        aAirQLocns.add(new AirQLocations("jaipur", "C-Scheme Jaipur", "26.908058,75.808635"));
        aAirQLocns.add(new AirQLocations("rspcb crtaaqms science park jaipur", "Shastri Nagar Jaipur","26.946938,75.808838"));
        aAirQLocns.add(new AirQLocations("rspcb crtaaqms mental hospital", "Sethi Colony Jaipur","26.902003,75.843415"));
        airQCitiesClassArrList.add(new AirQCities_ItemClass(3, "Jaipur", "Jaipur", aAirQLocns));

        aAirQLocns = new ArrayList<AirQLocations>();
        aAirQLocns.add(new AirQLocations("jodhpur", "Pawata Jodhpur", "26.294307,73.03932"));
        airQCitiesClassArrList.add(new AirQCities_ItemClass(4, "Jodhpur", "Jodhpur", aAirQLocns));

        aAirQLocns = new ArrayList<AirQLocations>();
        aAirQLocns.add(new AirQLocations("rspcb crtaaqms kota", "Shrinathpuram Kota", "25.134326,75.828585"));
        airQCitiesClassArrList.add(new AirQCities_ItemClass(5, "Kota", "Kota", aAirQLocns));

        aAirQLocns = new ArrayList<AirQLocations>();
        aAirQLocns.add(new AirQLocations("rspcb crtaaqms pali", "Bangar College Pali", "25.772728,73.340658"));
        airQCitiesClassArrList.add(new AirQCities_ItemClass(6, "Pali", "Pali", aAirQLocns));

        aAirQLocns = new ArrayList<AirQLocations>();
        aAirQLocns.add(new AirQLocations("rspcb crtaaqms udaipur", "Court Circle Udaipur", "24.588407,73.696166"));
        airQCitiesClassArrList.add(new AirQCities_ItemClass(7, "Udaipur", "Udaipur", aAirQLocns));


        // Stored before displayCities runs because displayCities reads the list back from the
        // singleton instead of using the field.
        SingletonCitizen.getInstance().setaAirQCitiesClassArrList(airQCitiesClassArrList);

        displayCities(aqContext, airQCitiesgGridView, tvPanelTitle, supl_AirQCities);
        SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(SingletonCitizen.getInstance().getRajasthanExtent(), -40);
    }

    AirQCities_Adapter airQCitiesAdapter;

    /**
     * Binds the stored city list to the grid and sets the click handler that turns the same grid
     * into a location list for the chosen city. Does nothing when no city list has been stored.
     */
    public void displayCities(Context context, final GridView airQCitiesgGridView, final TextView tvPanelTitle, final SlidingUpPanelLayout supl_AirQCities) {
        airQCitiesClassArrList = SingletonCitizen.getInstance().getaAirQCitiesClassArrList();
        if (airQCitiesClassArrList != null) {
            airQCitiesAdapter = new AirQCities_Adapter(context, R.layout.airqcities, airQCitiesClassArrList);
            // Clearing the adapter first detaches whatever adapter the grid held, which may be the
            // location adapter if the user is coming back from the location view.
            airQCitiesgGridView.setAdapter(null);
            airQCitiesgGridView.setAdapter(airQCitiesAdapter);

            // On a tap: highlight the item, zoom to the city boundary, replace the grid contents
            // with that city's locations, then collapse the panel after 500 ms so the map is
            // visible. Exceptions are caught and ignored, so a bad index leaves the grid as it
            // was.
            airQCitiesgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        airQCitiesAdapter.selectFacility(i);
                        airQCitiesAdapter.notifyDataSetChanged();

                        // The zoom runs asynchronously, so the grid swap below happens without
                        // waiting for the map to move.
                        zoomSelectedCity(aqContext, airQCitiesClassArrList.get(i).getcCity());

                        showAirQualityLocations(aqContext, airQCitiesgGridView, tvPanelTitle, supl_AirQCities, airQCitiesClassArrList.get(i));
                        runnable = new Runnable() {
                            public void run() {
                                if (supl_AirQCities.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                    supl_AirQCities.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                }
                            }
                        };
                        handler.postDelayed(runnable, 500);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });
            // plotAirQualityLocations checks this flag to decide whether to schedule the next feed
            // fetch.
            SingletonCitizen.getInstance().setAirQCityActive(true);
            tvPanelTitle.setText("Air Quality: Select City");

            // Collapses the panel 500 ms after the city grid is shown; the check avoids setting a
            // state the panel is already in.
            runnable = new Runnable() {
                public void run() {
                    if (supl_AirQCities.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        supl_AirQCities.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
            };
            handler.postDelayed(runnable, 500);
        }
    }

    /**
     * Queries the city-boundary feature service for a polygon named like the city and zooms the
     * map to each match's extent with padding 5. All errors, both building the query and inside
     * the callback, are swallowed, so a failed or empty query leaves the map where it is.
     */
    public void zoomSelectedCity(Context context, final String cCity) {
        try {
            QueryParameters query = new QueryParameters();
            // The name is uppercased, so "Jaipur" is matched as POLYGON_NM='JAIPUR'; any single
            // quote is doubled so that the name stays inside the SQL string literal.
            query.setWhereClause("POLYGON_NM='" + cCity.toUpperCase().replace("'", "''") + "' And STATE_NAME='RAJASTHAN'");
            query.setReturnGeometry(true);

            final ServiceFeatureTable aAdminSrvcFeatTable = new ServiceFeatureTable(context.getString(R.string.aqi_cities_layer));
            // A new ServiceFeatureTable is made on every call; LOAD_ALL asks for all fields along
            // with the requested geometry.
            final ListenableFuture<FeatureQueryResult> admnFuture = aAdminSrvcFeatTable.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);

            // The done listener runs when the query completes; get() rethrows any query failure,
            // which the inner catch ignores.
            admnFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        FeatureQueryResult result = admnFuture.get();
                        if (result.iterator().hasNext()) {
                            Iterator<Feature> iterator = result.iterator();
                            while (iterator.hasNext()) {
                                Feature feature = iterator.next();
                                // When several features match, each issues its own viewpoint
                                // request in turn.
                                Envelope envelope = feature.getGeometry().getExtent();
                                if (envelope != null) {
                                    SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(envelope, 5);
                                }
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Flattens the chosen city's locations into one item per location, copying the city and
     * district onto each, stores the list in the singleton and redraws the grid. A null city or
     * null location list leaves the grid showing cities.
     */
    public void showAirQualityLocations(Context context, final GridView airQCitiesgGridView, final TextView tvPanelTitle, final SlidingUpPanelLayout supl_AirQCities, AirQCities_ItemClass selAirQ) {
        if (selAirQ != null) {
            airQLocationsClassArrList = new ArrayList<AirQLocations_ItemClass>();

            if (selAirQ.qAirQLocns != null) {
                for (int y = 0; y < selAirQ.qAirQLocns.size(); y++) {
                    airQLocationsClassArrList.add(new AirQLocations_ItemClass(selAirQ.cCity, selAirQ.dDistrict, selAirQ.qAirQLocns.get(y).serviceName, selAirQ.qAirQLocns.get(y).dispName, selAirQ.qAirQLocns.get(y).latLong));
                }

                SingletonCitizen.getInstance().setaAirQLocationsClassArrList(airQLocationsClassArrList);
                displayLocations(context, airQCitiesgGridView, tvPanelTitle, supl_AirQCities);
            }
        }
    }

    AirQLocations_Adapter airQLocationsAdapter;

    /**
     * Binds the stored location list to the same grid, replacing the city adapter, and sets a
     * click handler that zooms to the tapped location and then collapses the panel after 500 ms.
     */
    public void displayLocations(Context context, final GridView airQCitiesgGridView, final TextView tvPanelTitle, final SlidingUpPanelLayout supl_AirQCities) {
        // Read back from the singleton, so it shows whatever showAirQualityLocations last stored.
        airQLocationsClassArrList = SingletonCitizen.getInstance().getaAirQLocationsClassArrList();
        if (airQLocationsClassArrList != null) {
            airQLocationsAdapter = new AirQLocations_Adapter(context, R.layout.airqcities, airQLocationsClassArrList);
            airQCitiesgGridView.setAdapter(null);
            airQCitiesgGridView.setAdapter(airQLocationsAdapter);

            // Replaces the city click handler; from here on, taps are treated as location choices
            // until displayCities runs again.
            airQCitiesgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        airQLocationsAdapter.selectFacility(i);
                        airQLocationsAdapter.notifyDataSetChanged();

                        // latLong carries the "latitude,longitude" text that zoomSelectedLocation
                        // parses.
                        zoomSelectedLocation(aqContext, airQLocationsClassArrList.get(i).latLong);

                        runnable = new Runnable() {
                            public void run() {
                                if (supl_AirQCities.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                    supl_AirQCities.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                }
                            }
                        };
                        handler.postDelayed(runnable, 500);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });
            // Sets the location flag; the city flag set by displayCities is left as it was.
            SingletonCitizen.getInstance().setAirQLocationActive(true);
            // The panel title changes to show that the grid now lists locations, not cities.
            tvPanelTitle.setText("Select AQ Location");
        }
    }

    /**
     * Centres the map on a "lat,long" string at scale 9000. Input that is null, empty, without
     * exactly one comma, or not numeric does nothing; parse errors are caught.
     */
    public void zoomSelectedLocation(Context context, String lLatLong) {
        try {
            if (lLatLong != null && !lLatLong.isEmpty()) {
                // "26.908058,75.808635" splits into two parts; "26.9" alone has length 1 and is
                // skipped.
                String aLtLng[] = lLatLong.split(",");
                if (aLtLng.length == 2) {

                    double lt = Double.parseDouble(aLtLng[0]);
                    double lng = Double.parseDouble(aLtLng[1]);

                    // The string is latitude first, but Point takes x then y, so the example
                    // becomes x=75.808635 (longitude), y=26.908058 (latitude) in WGS84.
                    Point point = new Point(lng, lt, SpatialReferences.getWgs84());
                    SingletonCitizen.getInstance().getmMapView().setViewpointCenterAsync(point.getExtent().getCenter(), 9000);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Static so that it can be called without an instance: it replaces the three air-quality
     * overlays on the map, draws one coloured circle and one text label per AQI entry, and
     * schedules the next feed fetch while the city view is active.
     */
    public static void plotAirQualityLocations(final Context context) {
        try {
            // Removes the overlays from the previous call using the references kept in the
            // singleton; any failure here is ignored so that plotting still goes ahead.
            SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(SingletonCitizen.getInstance().getgAirQGraphicOverlay());
            SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(SingletonCitizen.getInstance().getgAirQTextSymGrOverlay());
            SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(SingletonCitizen.getInstance().getgAirQPicMarkerGrOverlay());
        } catch (Exception ex) {

        }

        ArrayList<AQIData> aAqiDataList = SingletonCitizen.getInstance().getaAqiDataList();

        // New overlays are stored in the singleton before being added to the map so that the next
        // call can find and remove them.
        GraphicsOverlay mAirQGraphicsOverlay = new GraphicsOverlay();
        GraphicsOverlay mAirQTextGrOverlay = new GraphicsOverlay();
        GraphicsOverlay mAirQPicMarkGrOverlay = new GraphicsOverlay();

        SingletonCitizen.getInstance().setgAirQGraphicOverlay(mAirQGraphicsOverlay);
        SingletonCitizen.getInstance().setgAirQTextSymGrOverlay(mAirQTextGrOverlay);
        SingletonCitizen.getInstance().setgAirQPicMarkerGrOverlay(mAirQPicMarkGrOverlay);

        SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().add(mAirQGraphicsOverlay);
        SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().add(mAirQTextGrOverlay);
        SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().add(mAirQPicMarkGrOverlay);

        // Six 20-point circles share the same style and differ only in colour; the colour is
        // chosen per entry from the first parameter's aqi value.
        SimpleMarkerSymbol sms_Green = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.argb(255, 0, 150, 0), 20);
        SimpleMarkerSymbol sms_Yellow = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.argb(255, 255, 255, 0), 20);
        SimpleMarkerSymbol sms_Orange = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.argb(255, 255, 165, 0), 20);
        SimpleMarkerSymbol sms_Red = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.argb(255, 255, 0, 0), 20);
        SimpleMarkerSymbol sms_Maroon = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.argb(255, 128, 0, 0), 20);
        SimpleMarkerSymbol sms_Default = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.argb(255, 192, 192, 192), 20);
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 2.0f);

        // Every symbol gets the same -8 vertical offset and 2-pixel black outline.
        sms_Green.setOffsetY(-8);
        sms_Green.setOutline(lineSymbol);
        sms_Yellow.setOffsetY(-8);
        sms_Yellow.setOutline(lineSymbol);
        sms_Orange.setOffsetY(-8);
        sms_Orange.setOutline(lineSymbol);
        sms_Red.setOffsetY(-8);
        sms_Red.setOutline(lineSymbol);
        sms_Maroon.setOffsetY(-8);
        sms_Maroon.setOutline(lineSymbol);
        sms_Default.setOffsetY(-8);
        sms_Default.setOutline(lineSymbol);

        // Entries that are null, lack a location, or lack a "lat,long" pair with exactly one comma
        // are skipped; a non-numeric coordinate throws out of the method.
        if (aAqiDataList != null && aAqiDataList.size() > 0) {
            for (int x = 0; x < aAqiDataList.size(); x++) {
                if (aAqiDataList.get(x) != null && aAqiDataList.get(x).AirQLocations != null) {
                    String ltLng = aAqiDataList.get(x).AirQLocations.latLong;
                    if (ltLng != null) {
                        String aLtLng[] = ltLng.split(",");
                        if (aLtLng.length == 2) {
                            double lt = Double.parseDouble(aLtLng[0]);
                            double lng = Double.parseDouble(aLtLng[1]);

                            Point point = new Point(lng, lt, SpatialReferences.getWgs84());
                            // These attributes are what processSelectedAirQ later reads to find
                            // the entry for a tapped graphic.
                            HashMap<String, Object> attribute = new HashMap<>();
                            attribute.put("city_name", aAqiDataList.get(x).city_name);
                            attribute.put("serviceName", aAqiDataList.get(x).AirQLocations.serviceName);
                            attribute.put("aqi", aAqiDataList.get(x).getParameters().get(0).aqi);

                            // A negative aqi draws neither a marker nor a label. Bands: 0–100
                            // green, 101–200 yellow, 201–300 orange, 301–400 red, above 400
                            // maroon; for example, 150 fails the 100 test, passes the 200 test and
                            // gets the yellow circle.
                            if (aAqiDataList.get(x).Parameters.get(0).aqi >= 0) {
                                if (aAqiDataList.get(x).Parameters.get(0).aqi <= 100) {
                                    mAirQGraphicsOverlay.getGraphics().add(new Graphic(point, attribute, sms_Green));
                                } else if (aAqiDataList.get(x).Parameters.get(0).aqi <= 200) {
                                    mAirQGraphicsOverlay.getGraphics().add(new Graphic(point, attribute, sms_Yellow));
                                } else if (aAqiDataList.get(x).Parameters.get(0).aqi <= 300) {
                                    mAirQGraphicsOverlay.getGraphics().add(new Graphic(point, attribute, sms_Orange));
                                } else if (aAqiDataList.get(x).Parameters.get(0).aqi <= 400) {
                                    mAirQGraphicsOverlay.getGraphics().add(new Graphic(point, attribute, sms_Red));
                                } else if (aAqiDataList.get(x).Parameters.get(0).aqi > 400) {
                                    mAirQGraphicsOverlay.getGraphics().add(new Graphic(point, attribute, sms_Maroon));
                                } else {
                                    mAirQGraphicsOverlay.getGraphics().add(new Graphic(point, attribute, sms_Default));
                                }

                                String lblText = aAqiDataList.get(x).getParameters().get(0).parameter + ": " + Long.toString(aAqiDataList.get(x).getParameters().get(0).aqi);

                                // Drawn at the same point as the marker, centred horizontally and
                                // bottom-aligned, with a 6-wide orange halo; label graphics carry
                                // no attributes.
                                TextSymbol textLabel = new TextSymbol(18,
                                        lblText, Color.rgb(0, 0, 0),
                                        TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.BOTTOM);
                                textLabel.setHaloColor(Color.rgb(255, 165, 0));
                                textLabel.setHaloWidth(6);

                                Graphic grText = new Graphic(point, textLabel);
                                mAirQTextGrOverlay.getGraphics().add(grText);
                            }
                        }
                    }
                }
            }
        }

        SingletonCitizen.getInstance().setgAirQGraphicOverlay(mAirQGraphicsOverlay);

        // Re-fetch the AQI feed every two minutes while the city view is active
        if (SingletonCitizen.getInstance().getAirQCityActive()) {
            hlrAirQURLData.removeCallbacks(airQRunnable);
            // The flag is checked again when the task runs, so leaving the city view after
            // scheduling stops the fetch; the task starts a single fetch and does not repost
            // itself.
            airQRunnable = new Runnable() {
                public void run() {
                    try {
                        if (SingletonCitizen.getInstance().getAirQCityActive()) {
                            new JsonTask(context).execute(context.getString(R.string.aqi_feed_url));
                        } else {
                            hlrAirQURLData.removeCallbacks(airQRunnable);
                        }
                    } catch (Exception ex) {

                    }
                }
            };
            // 120000 ms is two minutes; because the previous pending task is removed first, only
            // one refresh posted here is waiting at any time.
            hlrAirQURLData.postDelayed(airQRunnable, 120000);
        } else {
            // With the city view inactive, any refresh already pending is cancelled.
            hlrAirQURLData.removeCallbacks(airQRunnable);
        }
    }

    /**
     * Returns the index in the stored AQI list of the first entry whose city_name and serviceName
     * both match the graphic's attributes, ignoring case, or -1 when there is no list or no match.
     */
    public int processSelectedAirQ(Context context, Graphic selGraphic) {
        ArrayList<AQIData> aAirQDatas = SingletonCitizen.getInstance().getaAqiDataList();
        int rAqiIndex = -1;

        if (aAirQDatas != null && aAirQDatas.size() > 0) {
            for (int i = 0; i < aAirQDatas.size(); i++) {
                if (aAirQDatas.get(i) != null && aAirQDatas.get(i).AirQLocations != null) {
                    String cName = aAirQDatas.get(i).city_name;
                    String sName = aAirQDatas.get(i).AirQLocations.serviceName;

                    // A label graphic has no attributes, so both lookups return null and a tap on
                    // a label never matches.
                    String grCName = (String) selGraphic.getAttributes().get("city_name");
                    String grSName = (String) selGraphic.getAttributes().get("serviceName");

                    if (grCName != null && grSName != null) {
                        // Lowercasing both sides makes "Jaipur" and "JAIPUR" match; both the city
                        // name and the service name must match.
                        if (cName.toLowerCase().equals(grCName.toLowerCase()) && sName.toLowerCase().equals(grSName.toLowerCase())) {
                            return i;
                        }
                    }
                }
            }
        }

        return rAqiIndex;
    }
}
