/*
 * Runs the citizen map screen: it builds an ArcGIS map from tiled and map-image layers under one
 * shared credential, and it routes navigation-drawer choices to the feature panels. Most
 * cross-screen state sits in the SingletonCitizen instance, which this class reads and writes: the
 * login flags, the add-POI mode, the graphics overlays and the air-quality modes. Three sliding-up
 * panels (directions, content and nearby) are stacked, and the back key unwinds them in a fixed
 * priority order before it offers to exit. Delayed panel changes go through the shared handler
 * with a 500 ms delay, and the field runnable keeps only the most recently scheduled task.
 */
package com.calsalin.pks.citizen;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.AirQuality.AirQualityMain;
import com.calsalin.pks.citizen.Favorites.PanelFavIcon;
import com.calsalin.pks.citizen.Likedislike.LikeDisLikeInfo;
import com.calsalin.pks.citizen.NearBy.NearByResults_Adapter;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to the add-POI prompt and header texts when the add-feature drawer item starts the POI
     * placement mode.
     */
    private TextView addpoiDragText;
    private TextView addpoiHeaderText;
    GridView airQCitiesgGridView;
    AirQualityMain airQltyMain;
    /**
     * Built once in loadMapLayers from string resources and attached to every tiled and map-image
     * layer, so all services are requested with the same user.
     */
    UserCredential cred;
    /**
     * Starts fully transparent and is added last, so it sits above every other operational layer.
     */
    ArcGISMapImageLayer indiaBoundaryLayerBrown;
    ArcGISMapImageLayer indiaBoundaryLayerGrey;
    LinearLayout llWeatherInfo;
    ArcGISMap map;
    NearByResults_Adapter nearbyResultsAdapter;
    /**
     * Overwritten each time a delayed panel task is scheduled, so it only references the latest
     * task, not every pending one.
     */
    Runnable runnable;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private SlidingUpPanelLayout slidingUpPanelLayoutContentPanel;
    private SlidingUpPanelLayout slidingUpPanelLayoutNearby;
    /**
     * Unboxed in onBackPressed, where it decides whether back resets the nearby search before the
     * add-POI check.
     */
    Boolean nearbyActiveStatus;
    final Handler handler;
    /**
     * Cleared whenever another drawer feature is chosen or the nearby panel is hidden by back.
     */
    Boolean weatherInfoActiveStatus;

    private MapView mMapView;
    private LocationDisplay mLocationDisplay;
    LinearLayout measurePanel;

    private BroadcastReceiver networkStateReceiver;
    EventPlanner eventPlanner;
    /**
     * Overlays whose selections onBackPressed clears before it hides the content panel.
     */
    GraphicsOverlay gNearbyGraphicOverlay,gGraphicOverlay;
    /**
     * Needs mMapView and mLocationDisplay to be set beforehand, because it attaches the map to the
     * view and starts location in the load callback.
     */
    protected void loadMapLayers(){
        String uName = getResources().getString(R.string.uName);
        String pPass = getResources().getString(R.string.pPass);
        cred = new UserCredential(uName, pPass);
        ArcGISTiledLayer adminLayer = new ArcGISTiledLayer(getResources().getString(R.string.Rajasthan_AdminLayer));
        ArcGISTiledLayer revenueLayer = new ArcGISTiledLayer(getResources().getString(R.string.Rajasthan_ReveneLayer));
        adminLayer.setCredential(cred);
        revenueLayer.setCredential(cred);
        // The admin and revenue layers are added hidden; other code has to make them visible, and
        // even then they draw only within their scale ranges.
        adminLayer.setVisible(false);
        revenueLayer.setVisible(false);
        // Min scale is the most zoomed-out limit and max scale the most zoomed-in one, so the
        // admin layer draws between 9244648.87 and 1155581.11.
        adminLayer.setMinScale(9244648.868618);
        adminLayer.setMaxScale(1155581.108577);
        // Same outer limit as the admin layer, but the inner limit of 144447.64 keeps the revenue
        // layer visible at much closer zoom levels.
        revenueLayer.setMinScale(9244648.868618);
        revenueLayer.setMaxScale(144447.638572);
        adminLayer.setName(getResources().getString(R.string.raj_admin_name));
        revenueLayer.setName(getResources().getString(R.string.raj_revenue_name));

        // Extent in the spatial reference with WKID 102100; it is stored in the singleton so other
        // screens can reuse it, and it also becomes the map's initial viewpoint.
        Envelope initExtent = new Envelope(7798574.222257, 2451821.573277, 8651217.693843, 3797103.495112, SpatialReference.create(102100));
        SingletonCitizen.getInstance().setRajasthanExtent(initExtent);
        ArcGISTiledLayer basemapLayer = new ArcGISTiledLayer(getResources().getString(R.string.Rajasthan_BaseMapLayer));
        basemapLayer.setCredential(cred);
        basemapLayer.setName(getResources().getString(R.string.basemap_layer_name));

        indiaBoundaryLayerBrown = new ArcGISMapImageLayer(getResources().getString(R.string.India_Brown));
        indiaBoundaryLayerBrown.setCredential(cred);
        // Opacity 0 keeps the layer loaded but invisible until its opacity is raised elsewhere.
        indiaBoundaryLayerBrown.setOpacity(0);

        ArcGISMapImageLayer blankLayer = new ArcGISMapImageLayer(getResources().getString(R.string.blank_extent));
        blankLayer.setCredential(cred);

        indiaBoundaryLayerGrey = new ArcGISMapImageLayer(getResources().getString(R.string.India_Grey));
        // Also starts invisible; showIndiaBoundary is called later to pick which boundary style
        // appears.
        indiaBoundaryLayerGrey.setOpacity(0);
        indiaBoundaryLayerGrey.setCredential(cred);

        map = new ArcGISMap();
        map.setInitialViewpoint(new Viewpoint(initExtent));

        // Light grey (241,241,241) fill with a grid line colour and width of zero and a grid size
        // of 30, shown wherever no layer draws.
        BackgroundGrid bgGrid = new BackgroundGrid(Color.rgb(241, 241, 241),0,0,30);
        mMapView.setBackgroundGrid(bgGrid);
        // The map is set on the view before layers are added; the view draws the layers as they
        // are appended.
        mMapView.setMap(map);

        // Operational layers draw in list order, bottom to top: blank, grey boundary, admin,
        // revenue, then brown boundary on top.
        map.getOperationalLayers().add(blankLayer);
        map.getOperationalLayers().add(indiaBoundaryLayerGrey);
        map.setBasemap(new Basemap(basemapLayer));
        // Called after the grey layer and the basemap are in place but before the admin, revenue
        // and brown layers are added.
        showIndiaBoundary("none");
        map.getOperationalLayers().add(adminLayer);
        map.getOperationalLayers().add(revenueLayer);

        map.getOperationalLayers().add(indiaBoundaryLayerBrown);

        // Added after the brown boundary layer, so whatever this adds ends up above all of the
        // layers above.
        addBlockedRoadLayer();

        // Location display and extent lookup are put off until the map finishes loading, so they
        // never run on an unloaded map.
        map.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                mLocationDisplay.startAsync();
                getRajasthanExtent();
            }
        });
    }

    @Override
    protected void onPause() {

        // Unregistering here mirrors the registration in onResume; the calls must stay balanced,
        // since unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(networkStateReceiver);

        super.onPause();
        mMapView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.resume();
        // Listens for connectivity broadcasts only while the activity is in the foreground.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    // Back closes the topmost open drawer or panel; the app exits only after confirmation.
    @Override
    public void onBackPressed() {
        // The loader is hidden on every back press, whichever branch below runs.
        SingletonCitizen.getInstance().hideMainLoader();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if(slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN || SingletonCitizen.getInstance().getmdirMainPanel().getVisibility() == View.VISIBLE) {
            if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }else if(slidingUpPanelLayoutContentPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }else if(slidingUpPanelLayoutNearby.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }else {
                // Only after no panel is expanded does back clear the route graphics and reset
                // directions.
                if(SingletonCitizen.getInstance().getmGraphicOverlay() != null) {
                    SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
                }
                resetDirection();
            }
        }else if(slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN){
            if(slidingUpPanelLayoutContentPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if(slidingUpPanelLayoutNearby.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }else{
                // Any exception from clearing the selections or the adapter is caught and ignored,
                // so the panel below still gets hidden.
                try {
                    gGraphicOverlay.clearSelection();
                    gNearbyGraphicOverlay.clearSelection();
                    nearbyResultsAdapter.makeAllResultsUnselect();
                    nearbyResultsAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }

        }else if(slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN){
            if(slidingUpPanelLayoutNearby.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }else {
                resetNearby(1);
                // From an air-quality location view, back returns to the city grid after 500 ms,
                // and the location flag is cleared inside the delayed task.
                if (SingletonCitizen.getInstance().getAirQLocationActive()) {
                    runnable = new Runnable() {
                        public void run() {
                            TextView resultsTextView = (TextView) findViewById(R.id.tvResults);
                            SingletonCitizen.getInstance().setAirQLocationActive(false);
                            airQltyMain.displayCities(getApplicationContext(), airQCitiesgGridView, resultsTextView, slidingUpPanelLayoutNearby);
                            return;
                        }
                    };
                    handler.postDelayed(runnable, 500);

                } else if (SingletonCitizen.getInstance().getAirQCityActive()) {
                    SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(SingletonCitizen.getInstance().getgAirQGraphicOverlay());
                    SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(SingletonCitizen.getInstance().getgAirQTextSymGrOverlay());
                    SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().remove(SingletonCitizen.getInstance().getgAirQPicMarkerGrOverlay());

                    runnable = new Runnable() {
                        public void run() {
                            SingletonCitizen.getInstance().setAirQCityActive(false);
                            slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        }
                    };
                    handler.postDelayed(runnable, 500);
                } else {
                    weatherInfoActiveStatus=false;
                    slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
            }
        }else if (nearbyActiveStatus) {
            resetNearby(1);
        }else if(SingletonCitizen.getInstance().isAddPoiEnableDisable()){
            SingletonCitizen.getInstance().setAddPOISelectorConrolsVisibility(false);
        }else {
            // The dialog is not cancelable, so only Ok (which ends the process) or Cancel closes
            // it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
            alertDialogBuilder.
                    setMessage(getResources().getString(R.string.exit_message)).
                    setCancelable(false).
                    setPositiveButton("Ok", new
                            DialogInterface.OnClickListener() {
                                public
                                void onClick(DialogInterface dialog, int id) {
                                    System.exit(0);
                                }
                            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                }
            });

            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }

    }


  /**
   * The main and content panels hide at once; the nearby panel is checked and hidden 500 ms later
   * through the shared handler.
   */
  private void closeAllSlideupPanels(){
      if(slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
          slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
      }
      if(slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
          slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
      }

      runnable = new Runnable() {
          public void run() {
              if (slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                  slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
              }
              return;
          }
      };
      handler.postDelayed(runnable, 500);


  }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Every item first clears the air-quality state, the events label and the weather flag, and
     * the drawer is always closed before returning true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        resetAQI();
        TextView eventsTextView = (TextView) findViewById(R.id.tvEvents);
        eventsTextView.setVisibility(View.INVISIBLE);

        weatherInfoActiveStatus=false;
        int id = item.getItemId();
        // Unchecking keeps the chosen item from staying highlighted in the drawer.
        item.setChecked(false);

        if (id == R.id.nav_userLogin) {
            if (SingletonCitizen.getInstance().isOnline()) {
                NavigationView navigationView = SingletonCitizen.getInstance().getNavigationView();
                // The login page opens when the user is not logged in or the item title still
                // reads "Sign In", which is the title that logout sets.
                if ((!SingletonCitizen.getInstance().isUserLoggedin()) || (navigationView.getMenu().findItem(R.id.nav_userLogin).getTitle().toString().equals("Sign In"))) {
                    Intent intLogin = new Intent(getApplicationContext(), LoginPage.class);
                    startActivity(intLogin);
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.offline_msg), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_manage) {
            ManageLayers manageLayers = new ManageLayers(this);
            manageLayers.openMeasureSheet(getApplicationContext());
        } else if (id == R.id.nav_gallery) {
            basemapCall();
        } else if (id == R.id.nav_nearby) {
            nearByCall();
        } else if (id == R.id.nav_airquality) {
            aqiCall();
        } else if (id == R.id.nav_weather) {
            initWeatherInfo();
        } else if (id == R.id.nav_measure) {
            measureCall();
        } else if (id == R.id.nav_offline) {
            offlineCall();
        } else if (id == R.id.nav_applinks) {
            appLinkCall();
        } else if (id == R.id.nav_setting) {
            settingCall();
        } else if (id == R.id.nav_userFav) {
            favouriteCall();
        } else if (id == R.id.nav_feedback) {
            if (SingletonCitizen.getInstance().isOnline()) {
                Intent intFeed = new Intent(getApplicationContext(), FeedBack.class);
                startActivity(intFeed);
            } else {
                Toast.makeText(this, getResources().getString(R.string.offline_msg), Toast.LENGTH_LONG).show();

            }
        }else if (id == R.id.nav_PreferenceSetting) {
            if (SingletonCitizen.getInstance().isOnline()) {
                Intent intPrefSet = new Intent(getApplicationContext(), com.calsalin.pks.citizen.PreferenceTool.class);
                // Request code 25 tells this result apart from the favourites list, which is
                // started with 18.
                startActivityForResult(intPrefSet,25);

            } else {
                Toast.makeText(this, getResources().getString(R.string.offline_msg), Toast.LENGTH_LONG).show();

            }
        } else if (id == R.id.nav_help) {
            helpCall();
        } else if (id == R.id.nav_about) {
            Intent intAbout = new Intent(getApplicationContext(), AboutCitizen.class);
            startActivity(intAbout);
        }  else if (id == R.id.nav_eventplanner) {
            eventPlannerCall();
        }else if (id == R.id.logOut_nav) {
            // Logout resets the drawer menu, the singleton user fields and both stored preference
            // files, so the next start does not restore the session.
            NavigationView navigationView = SingletonCitizen.getInstance().getNavigationView();
            Menu menu = navigationView.getMenu();
            menu.findItem(R.id.nav_userLogin).setTitle("Sign In");
            menu.findItem(R.id.nav_userFav).setVisible(false);
            menu.findItem(R.id.logOut_nav).setVisible(false);

            SingletonCitizen.getInstance().setUserDesignation("");
            SingletonCitizen.getInstance().setUserLogin(false);
            SingletonCitizen.getInstance().setUserName("");

            // Mode 0 is MODE_PRIVATE, and commit writes the cleared file synchronously.
            getApplicationContext().getSharedPreferences("citizenLoginInfo", 0).edit().clear().commit();


            SingletonCitizen.getInstance().setUserEditor(false);
            SingletonCitizen.getInstance().setUserApprover(false);
            menu.findItem(R.id.nav_addFeature).setVisible(false);

            getApplicationContext().getSharedPreferences("citizenEditorInfo", 0).edit().clear().commit();
            // With a graphic selected, the like/dislike info and the favourite icon are refreshed
            // to reflect the logged-out state.
            if(SingletonCitizen.getInstance().getSelectedGraphic() != null) {
                new LikeDisLikeInfo(this, this.getResources().getString(R.string.getflag_like_dislike), null);
                PanelFavIcon panelFavIcon = new PanelFavIcon(this);
                panelFavIcon.setFavouriteLocIcon();
            }
            // Removes the overlay's only graphic when it is a favourite marker, since favourites
            // belong to the user who just logged out.
            if((SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().size() == 1) && (SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().get(0).getAttributes().get("category").toString().equals("favourite"))){
                SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
            }
        }else if (id == R.id.nav_addFeature) {
            if (SingletonCitizen.getInstance().isOnline()) {
                // The add-POI flag set here is the same one onBackPressed reads to leave the mode.
                SingletonCitizen.getInstance().setAddPoiEnableDisable(true);
                CitizenUtil.loadConfigJSONFromAsset(this, "config.json");
                addpoiDragText.setText(this.getResources().getString(R.string.add_map_marker_msg));
                addpoiHeaderText.setText(this.getResources().getString(R.string.add_header_txt));
                SingletonCitizen.getInstance().setSpatialEditingEnableDisable(false);
                SingletonCitizen.getInstance().setAddPOISelectorConrolsVisibility(true);
            } else {
                CitizenUtil.showAlert(this, this.getResources().getString(R.string.offline_msg));
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Repeats the opening steps of onNavigationItemSelected so that a settings-driven selection
     * resets state the same way; call it before the action.
     */
    public void preSettingMenuSelection() {
        resetAQI();
        TextView eventsTextView = (TextView) findViewById(R.id.tvEvents);
        eventsTextView.setVisibility(View.INVISIBLE);
        weatherInfoActiveStatus=false;
    }

    /**
     * Closing counterpart to preSettingMenuSelection; call it after the action to close the
     * drawer.
     */
    public void postSettingMenuSelection() {


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }


    public void nearByCall(){
        airQCitiesgGridView.setVisibility(View.VISIBLE);
        llWeatherInfo.setVisibility(View.GONE);
        // For search option "w" a notice is shown, but the nearby panel still opens.
        if(SingletonCitizen.getInstance().getSearchOption().equalsIgnoreCase("w")){
            Toast.makeText(this, getResources().getString(R.string.world_nearby), Toast.LENGTH_LONG).show();
        }
        if (measurePanel != null) {
            measurePanel.setVisibility(View.GONE);
        }
        // Any measure panel and its result are cleared before nearby opens, so the two tools never
        // show together.
        clearMeasureResult();

        openBottomNearBy();
    }


    /**
     * A new EventPlanner is built on every call and replaces the one held in the field.
     */
    public void eventPlannerCall(){
        airQCitiesgGridView.setVisibility(View.VISIBLE);
        llWeatherInfo.setVisibility(View.GONE);
        if (SingletonCitizen.getInstance().isOnline()) {
            // The other tools are reset only when online; offline, just the toast is shown and the
            // current state stays.
            resetAll();
            eventPlanner = new EventPlanner(this);
            eventPlanner.openEventPlannerSheet(getApplicationContext());
        } else {
            Toast.makeText(this, getResources().getString(R.string.offline_msg), Toast.LENGTH_LONG).show();

        }

    }


    /**
     * Resets all other tools before it opens the measure sheet.
     */
    public void measureCall(){
        resetAll();
        openBottomMmeasure();
    }

    /**
     * resetAll runs even offline, so current tools are cleared before the connectivity check.
     */
    public void favouriteCall(){
        resetAll();
        if (SingletonCitizen.getInstance().isOnline()) {
            Intent intFrt = new Intent(getApplicationContext(), FavoriteList.class);
            // Request code 18 identifies the favourites list result.
            startActivityForResult(intFrt,18);
        } else {
            Toast.makeText(this, getResources().getString(R.string.offline_msg), Toast.LENGTH_LONG).show();

        }
    }

}
