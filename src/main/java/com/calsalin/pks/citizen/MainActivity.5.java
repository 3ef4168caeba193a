/*
 * Hosts the map screen: an ArcGIS map whose basemap is picked from a bottom-sheet grid, plus
 * panels for air quality, weather and nearby search, and a settings sheet for distance unit and
 * search scope. Each feature entry point (basemapCall, aqiCall, initWeatherInfo, openBottomNearBy)
 * checks connectivity where it needs network data and clears the state of the other features
 * first. Much of that state lives in the SingletonCitizen instance, which holds the map view, the
 * air-quality overlays, active flags and shared text views. Deferred UI work is posted through
 * handler, and every posted Runnable is stored in the same runnable field, so each post replaces
 * the reference to the previous one.
 */
package com.calsalin.pks.citizen;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.AirQuality.AirQualityMain;
import com.calsalin.pks.citizen.Basemap.BasemapAdapter;
import com.calsalin.pks.citizen.Basemap.BasemapItem;
import com.calsalin.pks.citizen.NearBy.NearByIcons_Adapter;
import com.calsalin.pks.citizen.Util.UnitPreferences;
import com.calsalin.pks.citizen.Weather.WeatherJsonTask;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Read for its scale and visible extent; aqiCall also stores it in SingletonCitizen, which is
     * where resetAQI later reads it from.
     */
    private MapView mMapView;
    ArcGISMap map;
    /**
     * Boundary overlays; showIndiaBoundary leaves at most one of them at opacity 1, chosen per
     * basemap, and hides both for Imagery and Rajdharaa.
     */
    ArcGISMapImageLayer indiaBoundaryLayerGrey, indiaBoundaryLayerBrown;
    GridView gridview;
    ToggleButton distUnitBtn;

    /**
     * Filled by initBasemapList in grid order; gridviewAdapter is built over this list.
     */
    ArrayList<BasemapItem> data = new ArrayList<>();
    BasemapAdapter gridviewAdapter;
    /**
     * Must equal one of the names in the first switch of setBasemaps exactly, or a pick falls back
     * to Streets; overwritten on every grid tap.
     */
    String selectedBasemap = "Rajdharaa"; //Default Basemap to display

    Boolean weatherInfoActiveStatus;

    AirQualityMain airQltyMain;
    GridView airQCitiesgGridView;
    /**
     * Holds the last Runnable posted to handler; aqiCall, resetAQI and showWeatherInfo each
     * replace it.
     */
    Runnable runnable;
    Boolean isEventPlannerActive;

    //Near By
    GridView nearbyIconsgGridView;
    /**
     * Reused across calls of openBottomNearBy; its content view is only set on the call that
     * builds the icon grid.
     */
    Dialog mBottomNearDialogIcons;
    NearByIcons_Adapter nearbyIconsAdapter;
    private EditText searchView;
    GraphicsOverlay gPrevGraphicOverlay;
    /**
     * Both flags are set to false when a nearby category is tapped, before nearBySetSearchFeature
     * is called.
     */
    Boolean mapViewClickStatus,zoomNearbyFlag;
    private ProgressBar pbarLoading;
    private ImageView ivDisabledBG;

    final Handler handler;
    LinearLayout llWeatherInfo;


    //weather section
    private SlidingUpPanelLayout slidingUpPanelLayoutNearby;

    UserCredential cred;
    LinearLayout measurePanel;


    /**
     * Opens the basemap picker only when SingletonCitizen reports a connection; otherwise shows
     * the offline toast and leaves the map unchanged.
     */
    public void basemapCall() {

        if(SingletonCitizen.getInstance().isOnline()) {
            openBottomSheet();
        }
        else{
            Toast.makeText(this, getResources().getString(R.string.offline_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Switches the results area to the air-quality city grid and hides the weather block, then
     * resetAll runs before the connectivity check, so other features are cleared even when
     * offline.
     */
    public void aqiCall() {
        airQCitiesgGridView.setVisibility(View.VISIBLE);
        llWeatherInfo.setVisibility(View.GONE);
        resetAll();

        if(SingletonCitizen.getInstance().isOnline()) {
            // Stored before the post, because resetAQI reads the map view back from the singleton
            // to remove the air-quality overlays.
            SingletonCitizen.getInstance().setmMapView(mMapView);
            runnable = new Runnable() {
                public void run() {
                    airQltyMain = new AirQualityMain(getApplicationContext());
                    TextView tvRslt = (TextView) findViewById(R.id.tvResults);
                    airQltyMain.showAirQualityCities(getApplicationContext(), airQCitiesgGridView, tvRslt, slidingUpPanelLayoutNearby);

                }
            };
            // AirQualityMain is created 500 ms later; a second call inside that window posts
            // another Runnable, and both run even though runnable now holds only the newer one.
            handler.postDelayed(runnable, 500);
        }
        else{
            Toast.makeText(this, getResources().getString(R.string.offline_msg), Toast.LENGTH_LONG).show();
        }
    }

    public void offlineCall() {
        Intent offlineAreaIntent = new Intent(this, GetOfflineAreas.class);
        // Starts GetOfflineAreas for a result; its reply comes back through the activity result
        // callback tagged with request code 126.
        startActivityForResult(offlineAreaIntent, 126);
        }

    public void settingCall() {
        openBottomMsetting();

    }

    public void helpCall() {
         Intent intHelp = new Intent(getApplicationContext(), HelpDetails.class);
        startActivity(intHelp);

    }

    public void showMsg() {
        Toast.makeText(this,"Auto Refresh: Started",Toast.LENGTH_LONG).show();                    }

    /**
     * Tears down air quality: hides the sliding panel after 500 ms, clears both air-quality flags
     * in SingletonCitizen and removes its three overlays from the stored map view. Any exception
     * in these steps is caught and ignored, so callers such as resetPageForWeatherInfo carry on.
     */
    public void resetAQI()
    {
        try {
            runnable = new Runnable() {
                public void run() {
                 slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
            };
            handler.postDelayed(runnable, 500);

            // The flags are cleared before the overlay removal, so they are already off even if
            // reading the map view or removing an overlay throws.
            SingletonCitizen.getInstance().setAirQCityActive(false);
            SingletonCitizen.getInstance().setAirQLocationActive(false);


            SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(SingletonCitizen.getInstance().getgAirQGraphicOverlay());
            SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(SingletonCitizen.getInstance().getgAirQTextSymGrOverlay());
            SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(SingletonCitizen.getInstance().getgAirQPicMarkerGrOverlay());

        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Maps a name to an index, then the index to a basemap and boundary colour. For example
     * "Topographic" gives 2, the topographic basemap and the gray boundary; an unknown name such
     * as "Satellite" gives -1 and takes the default, Streets with the brown boundary.
     */
    private void setBasemaps(String type) {
        try {
            int x = -1;
            switch (type) {
                case "Streets":
                    x = 0;
                    break;
                case "Imagery":
                    x = 1;
                    break;
                case "Topographic":
                    x = 2;
                    break;
                case "Rajdharaa":
                    x = 3;
                    break;
                case "National Geographic":
                    x = 4;
                    break;
                case "Open Street Map":
                    x = 5;
                    break;
                default:
                    x = -1;
                    break;
            }
            switch (x) {
                case 0:
                    this.map.setBasemap(Basemap.createStreets());
                    showIndiaBoundary("brown");
                    break;
                case 1:
                    this.map.setBasemap(Basemap.createImageryWithLabels());
                    showIndiaBoundary("none");
                    break;
                case 2:
                    this.map.setBasemap(Basemap.createTopographic());
                    showIndiaBoundary("gray");
                    break;
                case 3: //Rajdharaa basemap from Online
                    // Builds a tiled layer from a service address held in resources, attaches a
                    // credential made from resource strings and wraps it as the sole basemap
                    // layer; the boundary overlay is hidden for this basemap.
                    UserCredential cred = new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass));
                    ArcGISTiledLayer rajBaseMapLayer = new ArcGISTiledLayer(getResources().getString(R.string.Rajasthan_BaseMapLayer));
                    rajBaseMapLayer.setCredential(cred);
                    rajBaseMapLayer.setName(getResources().getString(R.string.basemap_layer_name));
                    this.map.setBasemap(new Basemap(rajBaseMapLayer));
                    showIndiaBoundary("none");
                    break;
                case 4:
                    this.map.setBasemap(Basemap.createNationalGeographic());
                    showIndiaBoundary("brown");
                    break;
                case 5:
                    this.map.setBasemap(Basemap.createOpenStreetMap());
                    showIndiaBoundary("gray");
                    break;
                default:
                    this.map.setBasemap(Basemap.createStreets());
                    showIndiaBoundary("brown");
                    break;
            }
        } catch (Exception ex) {
            // Any exception while building or applying the basemap is reported with this toast
            // instead of propagating to the caller.
            Toast.makeText(this,"The selected basemap is not available at the moment. Please try again!",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sets both layers to opacity 0 first, so at most one is ever visible; "none" or any value
     * other than the two colour literals leaves both hidden.
     */
    private void showIndiaBoundary(String indiaBoundary) {
        indiaBoundaryLayerBrown.setOpacity(0);
        indiaBoundaryLayerGrey.setOpacity(0);
        if (indiaBoundary == "brown") {
            indiaBoundaryLayerBrown.setOpacity(1);
        }
        if (indiaBoundary == "gray") {
            indiaBoundaryLayerGrey.setOpacity(1);
        }
    }

    /**
     * Builds the settings sheet from current state: the toggle is checked when the default unit
     * equals the miles string, ignoring case, and the label shows that unit.
     */
    public void openBottomMsetting() {
        View view = getLayoutInflater().inflate(R.layout.map_setting, null);

        distUnitBtn = (ToggleButton) view.findViewById(R.id.unitChangeTgl);

        if (SingletonCitizen.getInstance().getDefaultUnit().equalsIgnoreCase(getResources().getString(R.string.unitMiles))) {
            distUnitBtn.setChecked(true);
        } else {
            distUnitBtn.setChecked(false);
        }

        //Set Current unit to text Box
        TextView defUnitTxtView = (TextView) view.findViewById(R.id.selectedDistTxtID);
        defUnitTxtView.setText(SingletonCitizen.getInstance().getDefaultUnit());

        // Attached after setChecked, so the initial state set above does not trigger a save; later
        // toggles store miles when checked and kms when unchecked through UnitPreferences.
        distUnitBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The toggle is enabled - Miles
                    UnitPreferences unpref = new UnitPreferences(MainActivity.this);
                    unpref.saveDefaultUnit(getResources().getString(R.string.unitMiles));

                } else {
                    // The toggle is disabled
                    UnitPreferences unpref = new UnitPreferences(MainActivity.this);
                    unpref.saveDefaultUnit(getResources().getString(R.string.unitKms));
                }
            }
        });

        // The label is kept in SingletonCitizen, so it stays reachable after this dialog's view
        // goes out of scope.
        SingletonCitizen.getInstance().setUnitTextView(defUnitTxtView); //Text Box


        final Dialog mBottomSettingDialog = new Dialog(MainActivity.this, R.style.MaterialDialogSheet);
        mBottomSettingDialog.setContentView(view);
        mBottomSettingDialog.setCancelable(true);
        // Full screen width and content height, pinned to the bottom by the next call, which makes
        // the dialog behave as a bottom sheet.
        mBottomSettingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSettingDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSettingDialog.show();

        // Pre-selects the radio button for the search option "R", "I" or "W"; any other value
        // leaves none checked, and a button absent from the layout is skipped by the null checks.
        if (SingletonCitizen.getInstance().getSearchOption() == "R") {
            RadioButton b = (RadioButton) view.findViewById(R.id.radio_Rajasthan);
            if (b != null) {
                b.setChecked(true);
            }
        } else if (SingletonCitizen.getInstance().getSearchOption() == "I") {
            RadioButton b = (RadioButton) view.findViewById(R.id.radio_India);
            if (b != null) {
                b.setChecked(true);
            }
        } else if (SingletonCitizen.getInstance().getSearchOption() == "W") {
            RadioButton b = (RadioButton) view.findViewById(R.id.radio_world);
            if (b != null) {
                b.setChecked(true);
            }
        }
    }

    public void openBottomMmeasure() {
        // Only inflates the measure layout and hands it to initMeasure; no dialog is created here.
        View view = getLayoutInflater().inflate(R.layout.bottom_measure, null);
        initMeasure(view);
    }

    private void openBottomSheet() {
        // A new sheet view is inflated on every call, but it reuses gridviewAdapter, so
        // initBasemapList must already have run.
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        gridview = (GridView) view.findViewById(R.id.basemap_grid);
        gridview.setAdapter(null);
        gridview.setAdapter(gridviewAdapter);
        gridview.setAdapter(gridviewAdapter);

        final Dialog mBottomSheetDialog = new Dialog(MainActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    mBottomSheetDialog.cancel();

                    selectedBasemap = ((BasemapItem) gridview.getItemAtPosition(position)).getName().toString();
                    setBasemaps(selectedBasemap);
                    gridview.setItemChecked(position, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Insertion order fixes grid positions: Rajdharaa 0, Imagery 1, National Geographic 2,
     * Topographic 3, Streets 4, Open Street Map 5. These positions differ from the indices in
     * setBasemaps, which matches by name, not position.
     */
    private void initBasemapList() {
        data.add(new BasemapItem((Drawable) getResources().getDrawable(R.drawable.bm_rajdharaa), "Rajdharaa"));  //Default
        data.add(new BasemapItem((Drawable) getResources().getDrawable(R.drawable.bm_imagery), "Imagery"));
        data.add(new BasemapItem((Drawable) getResources().getDrawable(R.drawable.bm_nationalgeographic), "National Geographic"));
        data.add(new BasemapItem((Drawable) getResources().getDrawable(R.drawable.bm_topographic), "Topographic"));
        data.add(new BasemapItem((Drawable) getResources().getDrawable(R.drawable.bm_streets), "Streets"));
        data.add(new BasemapItem((Drawable) getResources().getDrawable(R.drawable.bm_osm), "Open Street Map"));

        gridviewAdapter = new BasemapAdapter(getApplicationContext(), R.layout.basemap_icons, data);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses searchView's window token, so searchView must be assigned before this is called.
        inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    /*
      Show the weather panel for the current map centre
     */
    public void initWeatherInfo() {

        // Offline, only the weather icon is hidden and the toast shown; online, the icon is shown,
        // the results area is switched from the air-quality grid to the weather block and titled,
        // and the page is reset, which also loads the weather.
        if(SingletonCitizen.getInstance().isOnline()) {
            manageWeatherInfo("show");
            weatherInfoActiveStatus = true;
            airQCitiesgGridView.setVisibility(View.GONE);
            llWeatherInfo.setVisibility(View.VISIBLE);
            TextView tvRslt = (TextView) findViewById(R.id.tvResults);
            tvRslt.setText("Weather");
                resetPageForWeatherInfo();
        }
        else
        {
            manageWeatherInfo("hide");
            Toast.makeText(this, getResources().getString(R.string.offline_msg), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Clears the other features (air quality, event planner flag, nearby with argument 3,
     * directions, measure panel and result) before loading weather for the centre of the visible
     * extent.
     */
    public void resetPageForWeatherInfo() {
        resetAQI();
        isEventPlannerActive = false;
        resetNearby(3);
        resetDirection();

        if (measurePanel != null) {
            measurePanel.setVisibility(View.GONE);
        }
        clearMeasureResult();

        // Centre of the current visible area in the map's spatial reference; showWeatherInfo
        // projects it before use.
        Point cPt = mMapView.getVisibleArea().getExtent().getCenter();
        if (cPt != null) {
            showWeatherInfo(cPt);
        }

    }

    public void showWeatherInfo(Point cPt) {
        if (cPt != null) {

            // Projects to WGS84 so Y is latitude and X longitude in degrees; a centre projecting
            // to X 10.5, Y 20.25 yields strLat "20.25" and strLong "10.5", passed in that order.
            Point wgs84Point = (Point) GeometryEngine.project(cPt, SpatialReferences.getWgs84());
            String strLat = String.valueOf(wgs84Point.getY());
            String strLong = String.valueOf(wgs84Point.getX());


            //For setting weather info at current pt in slide up panel
            getCurTemperature(strLat, strLong);

            //Current Weather conditions
            WebView wvCurCndn = (WebView) findViewById(R.id.wvCurCondition);

            // JavaScript is enabled on each WebView before its page loads; the three requests
            // share the same coordinates and differ only in the widget type (current conditions,
            // hourly, daily).
            wvCurCndn.getSettings().setJavaScriptEnabled(true);
            wvCurCndn.loadUrl("https://digital.wsi.com/products/v3/widget_preview.php?auth=public&type=current-conditions&latitude="+strLat+"&longitude="+strLong+"&ondemand=false&group=true&units=m&header=true&iconsext=svg&theme=blue");



            //Hourly Forecast
            WebView wvHourly = (WebView) findViewById(R.id.wvHourlyFC);

            wvHourly.getSettings().setJavaScriptEnabled(true);
            wvHourly.loadUrl("https://digital.wsi.com/products/v3/widget_preview.php?auth=public&type=hourly-forecast&latitude="+strLat+"&longitude="+strLong+"&ondemand=false&group=true&units=m&header=true&iconsext=svg&theme=blue");

            //Daily forecast
            WebView wvDaily = (WebView) findViewById(R.id.wvDailyFC);
            wvDaily.getSettings().setJavaScriptEnabled(true);
            wvDaily.loadUrl("https://digital.wsi.com/products/v3/widget_preview.php?auth=public&type=daily-forecast&latitude="+strLat+"&longitude="+strLong+"&ondemand=false&group=true&units=m&header=true&iconsext=svg&theme=blue");


            // After 1000 ms the sliding panel is set to COLLAPSED if it is in any other state,
            // which includes bringing a HIDDEN panel back into view.
            runnable = new Runnable() {
                public void run() {
                    if (slidingUpPanelLayoutNearby.getPanelState()!= SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }

    public void getCurTemperature(String sLat, String sLong) {
        // The shared weather text view is read from the singleton and stored back unchanged before
        // the request starts.
        TextView tvWeather = SingletonCitizen.getInstance().getTvCurWeather();

        SingletonCitizen.getInstance().setTvCurWeather(tvWeather);


        // Builds the observations request with latitude before longitude and hands it to a new
        // WeatherJsonTask; this method returns without waiting for the response.
        new WeatherJsonTask(getApplicationContext()).execute("https://api.weather.com/v1/geocode/" + sLat +"/"+ sLong + "/observations.json?language=en-US&units=m&apiKey=YOUR_API_KEY");
    }

    /**
     * Same projection as showWeatherInfo, but only refreshes the current temperature, leaving the
     * web views and panel untouched; a null point does nothing.
     */
    public void showCurTemperature(Point cPt) {
        if (cPt != null) {
            Point wgs84Point = (Point) GeometryEngine.project(cPt, SpatialReferences.getWgs84());
            String strLat = String.valueOf(wgs84Point.getY());
            String strLong = String.valueOf(wgs84Point.getX());

            getCurTemperature(strLat, strLong);
        }
    }

    public void manageWeatherInfo(String status) {
        RelativeLayout rlWeather = (RelativeLayout) findViewById(R.id.rlWeatherIcon);
        // Only the exact string "hide" hides the icon; any other value, including "show", makes it
        // visible.
        if (status.equals("hide")) {
            rlWeather.setVisibility(View.GONE);
        } else {
            rlWeather.setVisibility(View.VISIBLE);
        }
    }

    /*
    Open Bottom icons list
     */
    public void openBottomNearBy() {
        try {
            //Check for Map scale
            if(mMapView.getMapScale() > 15000){
                mMapView.setViewpointScaleAsync(14999);
                }


            // A grid with child views counts as already built: the stored dialog is shown again
            // and resetNearby(1) is called; otherwise the grid, its listener and the dialog
            // content are built from scratch.
            if (nearbyIconsgGridView != null && nearbyIconsgGridView.getChildCount() > 0) {

                mBottomNearDialogIcons.show();
                resetNearby(1);

            } else {
                View view = getLayoutInflater().inflate(R.layout.bottom_nearby, null);
                nearbyIconsgGridView = (GridView) view.findViewById(R.id.gvNearbyicons);
                nearbyIconsgGridView.setAdapter(null);
                nearbyIconsgGridView.setAdapter(nearbyIconsAdapter);

                nearbyIconsgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // On a category tap the loading bar and dimmed background appear, other
                        // features are reset and the icon dialog is hidden before
                        // nearBySetSearchFeature receives the tapped position and view.
                        pbarLoading.setVisibility(View.VISIBLE);
                        ivDisabledBG.setVisibility(View.VISIBLE);
                        zoomNearbyFlag = false;
                        isEventPlannerActive = false;
                        NearbyResetOthers();

                        mBottomNearDialogIcons.hide();
                        mapViewClickStatus = false;
                        gPrevGraphicOverlay = null;
                        nearBySetSearchFeature(position, view);
                    }
                });

                mBottomNearDialogIcons.setContentView(view);
                mBottomNearDialogIcons.setCancelable(true);
                // Height is half the screen height, for example 960 px when getScreenHeight
                // returns 1920.
                mBottomNearDialogIcons.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, getScreenHeight() / 2);
                mBottomNearDialogIcons.getWindow().setGravity(Gravity.BOTTOM);
                mBottomNearDialogIcons.show();
            }
        } catch (Exception ex) {
            // Clearing the grid reference makes the next call take the rebuild branch instead of
            // reusing the grid from the failed attempt.
            nearbyIconsgGridView = null;
            Toast.makeText(this, "Error=" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
