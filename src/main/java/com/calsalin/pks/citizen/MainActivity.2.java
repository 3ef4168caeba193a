/*
 * Sets up the main map screen of the citizen app: it finds the views, hands them to the
 * SingletonCitizen instance so other classes can reach them, and wires the listeners that drive
 * the screen. A user's tap, pan or typed text flows from these listeners into the sliding panels,
 * the direction and search activities, the point-of-interest editor and the nearby and weather
 * lookups. The listeners share state through fields such as nearbyActiveStatus,
 * mapViewClickStatus, prevMapCentre and weatherInfoActiveStatus. loadMap() and addCompass() run
 * before the listeners that use mMapView and mCompass.
 */
package com.calsalin.pks.citizen;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;
import com.calsalin.pks.citizen.Compass.Compass;
import com.calsalin.pks.citizen.Direction.ToggleDirections;
import com.calsalin.pks.citizen.DragNDropList.DirectionListUtils;
import com.calsalin.pks.citizen.DragNDropList.DragDropAdapter;
import com.calsalin.pks.citizen.DragNDropList.DragDropListView;
import com.calsalin.pks.citizen.DragNDropList.DropListener;
import com.calsalin.pks.citizen.DragNDropList.RemoveListener;
import com.calsalin.pks.citizen.Editor.AddEditUtils;
import com.calsalin.pks.citizen.Editor.EditAdminGeomDetails;
import com.calsalin.pks.citizen.Favorites.PanelFavIcon;
import com.calsalin.pks.citizen.Login.LoginInfo;
import com.calsalin.pks.citizen.Preference.PreferenceSelectedTools;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.lang.reflect.Field;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Activity for the map screen; it handles navigation drawer item selections because setup
 * registers it as the NavigationView's listener.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private MapView mMapView;
    private RelativeLayout mapRelativeLayout, dirMainPanel;
    /**
     * The three bottom panels; the direction button is shown only while a panel's state is HIDDEN,
     * so these listeners together control its visibility.
     */
    private SlidingUpPanelLayout slidingUpPanelLayout, slidingUpPanelLayoutNearby, slidingUpPanelLayoutContentPanel;
    private Button mContentBackBtn;

    /**
     * Route graphics overlay, created during setup and registered with the singleton so direction
     * code can draw on it.
     */
    private GraphicsOverlay mDirectionGraphics;
    private LinearLayout addPOILayout;
    private ImageButton addPOILocImage;
    private TextView addpoiHeaderText, addpoiDragText;
    private Button addpoiDoneBtn, addpoiCancelBtn;
    private ImageView ivDisabledBG;

    FloatingActionButton dir_btn, compassBtn, addStopBtn;
    DragDropListView mDragListView;
    Compass mCompass;

    private FrameLayout mCompassLayout;

    private EditText searchView;

    // declare a map
    ArcGISMap map;
    private LocationDisplay mLocationDisplay;
    private ProgressBar pbarLoading;

    /**
     * Name of the chosen basemap; after each pan the navigation handler compares it with
     * "Rajdharaa" to decide whether setBasemaps() should switch.
     */
    String selectedBasemap = "Rajdharaa";

    /**
     * Request code passed to requestPermissions; the permission result comes back tagged with this
     * value.
     */
    private int requestCode = 2;
    /**
     * The location listener checks each of these three entries by index, and all three must be
     * granted before it zooms to the current location.
     */
    String reqPermissions[] = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Boxed flags like this one are unboxed in if-conditions, so each must be assigned before the
     * first listener that reads it fires.
     */
    Boolean mapViewClickStatus;
    /**
     * Last map centre used for an area lookup; it is compared with the visible extent's centre to
     * skip a repeat lookup when the map has not moved.
     */
    Point prevMapCentre;

    NavigationChangedListener mNavigationChangedListener;
    //Nearby Functionality
    Dialog mBottomNearDialogIcons, mBottomNearDialogResults;
    GridView airQCitiesgGridView;
    /**
     * Holds nearby search results; a non-empty overlay makes the navigation handler rerun the
     * nearby query even at small scales.
     */
    GraphicsOverlay gNearbyGraphicOverlay;
    /**
     * Cleared to null before each nearby recheck so the recheck does not reuse an old facility
     * extent.
     */
    Envelope selFacilityExtent;


    Boolean nearbyActiveStatus;
    /**
     * The search click reuses runnable: the first stage reassigns it to the second stage, which
     * opens the search screen.
     */
    Runnable runnable, mRunnable;
    final Handler handler;
    /**
     * Posts the delayed check that hides the compass once the map stays north-up.
     */
    Handler mHandler;

    /**
     * Set true on the first search tap so that more taps during the delayed hand-off do not queue
     * more search screens.
     */
    Boolean blockingPoIMultipleActivity;
    /**
     * While true, panning does not rerun or clear the nearby search.
     */
    Boolean isEventPlannerActive;

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;

    PreferenceSelectedTools pSeltool;

    LinearLayout llWeatherInfo;

    /**
     * Together with the next field, records which stop row opened DirectionSuggestion; the row
     * position doubles as the request code.
     */
    private boolean dirSuggestionFlag;
    private int dirSuggestionIntentCode;

    Boolean weatherInfoActiveStatus;

    /**
     * Builds the whole screen in a fixed order: preferences, map view and compass button,
     * loadMap(), panels and editor controls, direction list, search, compass, drawer, location
     * display, map listeners, loaders and weather. Later steps read views found earlier, and
     * several singleton setters must run before code that reads them back.
     */
    public void onCreateInitialization() {

        pSeltool = new PreferenceSelectedTools();
        // The preference object is registered before setUserPreference() runs, so that call can
        // reach it through the singleton.
        SingletonCitizen.getInstance().setPrefSelTool(pSeltool);
        setUserPreference();

        // The favourites loader views are optional here; any failure looking them up or
        // registering them is ignored and setup continues.
        try {
            SingletonCitizen.getInstance().setProgressBarFavourite((ProgressBar)findViewById(R.id.pbarFavList), (ImageView)findViewById(R.id.imgBgMaskFavList));
        } catch (Exception ex){}

        mCompassLayout = findViewById(R.id.compassLayout);
        compassBtn = FloatingActionButton.class.cast(findViewById(R.id.compass_btn));
        SingletonCitizen.getInstance().setCompassBtn(compassBtn);
        // get a reference to the map view
        mMapView = findViewById(R.id.mapView);
        mMapView.setAttributionTextVisible(false);

        // Setting rotation to 0 fires the rotation listener below, which shows the north icon and
        // hides the compass after two seconds.
        compassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resets the map rotation when the compass is tapped
                mMapView.setViewpointRotationAsync(0);
            }
        });

        // The map is loaded right after the map view is found and before the listeners that read
        // mMapView's map are attached.
        loadMap();

        dir_btn = FloatingActionButton.class.cast(findViewById(R.id.direction_btn));

        mapRelativeLayout = findViewById(R.id.mapRelativeLayout);
        SingletonCitizen.getInstance().setmMapRelativeLayout(mapRelativeLayout);


        slidingUpPanelLayout = SlidingUpPanelLayout.class.cast(findViewById(R.id.sliding_layout));
        slidingUpPanelLayoutNearby = SlidingUpPanelLayout.class.cast(findViewById(R.id.sliding_Nearby));
        slidingUpPanelLayoutContentPanel = SlidingUpPanelLayout.class.cast(findViewById(R.id.sliding_content_panel));

        // Only the search bar strip can drag the content panel, so gestures on its body do not
        // move it.
        slidingUpPanelLayoutContentPanel.setDragView(R.id.searchbartop);
        mContentBackBtn = Button.class.cast(findViewById(R.id.backhomebtn_panel));
         // Collapsing the panel makes its state listener hide this back button again.
         mContentBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        mDirectionGraphics = new GraphicsOverlay();

        addPOILayout = LinearLayout.class.cast(findViewById(R.id.addPoi_selector_layout));
        addPOILocImage = ImageButton.class.cast(findViewById(R.id.addpoiLocImage));
        addpoiHeaderText = TextView.class.cast(findViewById(R.id.add_edit_layout_header));
        addpoiDragText = TextView.class.cast(findViewById(R.id.add_edit_drag_text));
        addpoiDoneBtn = Button.class.cast(findViewById(R.id.addpoiDoneBtn));
        addpoiCancelBtn = Button.class.cast(findViewById(R.id.addpoicancelButton));

        // The selector controls are handed over together so the singleton can later show or hide
        // them as a group, as the cancel and done buttons do.
        SingletonCitizen.getInstance().setAddPOISelectorConrols(addPOILayout, addPOILocImage, addpoiHeaderText, addpoiDragText);

        addpoiCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonCitizen.getInstance().setAddPOISelectorConrolsVisibility(false);
            }
        });

        // Done button of the pin selector: it converts the pin image's screen position to a map
        // point, then either adds a new point or moves the feature being edited.
        addpoiDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonCitizen.getInstance().showMainLoader();

                // getX and getY give the image's left and top edges relative to its parent,
                // truncated to int; for example 312.8 becomes 312, and the map point is taken at
                // that corner.
                int screenX = (int) MainActivity.this.addPOILocImage.getX();
                int screenY = (int)  MainActivity.this.addPOILocImage.getY();

                android.graphics.Point screenPoint = new android.graphics.Point(screenX, screenY);

                Point mapPoint = mMapView.screenToLocation(screenPoint);

                // With spatial editing off, a new point is placed on the map; with it on, the
                // existing feature's geometry is replaced.
                if(!SingletonCitizen.getInstance().isSpatialEditingEnableDisable()) {
                    SingletonCitizen.getInstance().showMainLoader();

                    AddEditUtils addEditUtils = new AddEditUtils(MainActivity.this);
                    addEditUtils.showPointOnMap(mapPoint);
                    SingletonCitizen.getInstance().setAddPOISelectorConrolsVisibility(false);

                } else {
                    // Both the feature and its selected graphic get the new point, so the stored
                    // attributes and the drawing stay in step.
                    Feature modifiedFeature = SingletonCitizen.getInstance().getEditActualFields();
                    modifiedFeature.setGeometry(mapPoint);
                    SingletonCitizen.getInstance().getSelectedGraphic().setGeometry(mapPoint);
                    SingletonCitizen.getInstance().setEditActualFields(modifiedFeature);


                    // Tags this change as a spatial update, type id 2, in the shared user
                    // selection for the editing screens.
                    SingletonCitizen.getInstance().getUserSelection().put("editingTypeName", "Spatial Update");
                    SingletonCitizen.getInstance().getUserSelection().put("editingTypeId", 2);

                    // Counts related tables only when "tableUrls" is a JSONArray; a missing key or
                    // any other type leaves the count at 0.
                    int rTTabCount = 0;

                    if(SingletonCitizen.getInstance().getSelectedLayerObj().get("tableUrls") != null && (SingletonCitizen.getInstance().getSelectedLayerObj().get("tableUrls") instanceof JSONArray)) {
                        rTTabCount = ((JSONArray) SingletonCitizen.getInstance().getSelectedLayerObj().get("tableUrls")).size();
                    }

                    // With related tables, "relationshipDetails" must be a non-empty JSONArray
                    // whose first object has a "url", or the casts and get(0) throw.
                    if(rTTabCount > 0){
                        EditAdminGeomDetails editAdminGeomDetails = new EditAdminGeomDetails(MainActivity.this);
                        editAdminGeomDetails.executeRelationshipQUery(((JSONObject)((JSONArray)SingletonCitizen.getInstance().getSelectedLayerObj().get("relationshipDetails")).get(0)).get("url").toString(), modifiedFeature);
                    }
                    else {
                        // Without related tables, config.json is read from assets on every tap and
                        // passed on for the admin-area lookup.
                        JSONObject commonJSON = CitizenUtil.loadConfigJSONFromAsset(MainActivity.this, "config.json");
                        EditAdminGeomDetails editAdminGeomDetails = new EditAdminGeomDetails(MainActivity.this);
                        editAdminGeomDetails.showAdminDetailsForAttributeEditing(modifiedFeature.getGeometry(), commonJSON);

                    }


                }
            }
        });

        SingletonCitizen.getInstance().setmDirectionGraphics(mDirectionGraphics);

        // Content panel states: collapsed hides the back button, expanded refreshes the favourite
        // icon and shows it, and both hide the direction panel; hidden shows the direction button
        // again.
        slidingUpPanelLayoutContentPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mContentBackBtn.setVisibility(View.INVISIBLE);
                    dir_btn.setVisibility(View.GONE);
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                }
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    PanelFavIcon panelFavIcon = new PanelFavIcon(MainActivity.this.getApplicationContext());
                    panelFavIcon.setFavouriteLocIcon();
                    mContentBackBtn.setVisibility(View.VISIBLE);
                    dir_btn.setVisibility(View.GONE);
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    dir_btn.setVisibility(View.VISIBLE);
                }
            }
        });

        SingletonCitizen.getInstance().setmContentPanelLayout(slidingUpPanelLayoutContentPanel);

        // Direction panel: the direction button is visible only while the panel is hidden.
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    dir_btn.setVisibility(View.VISIBLE);

                } else {
                    dir_btn.setVisibility(View.GONE);
                }
            }
        });

        // Nearby panel uses the same rule: the direction button shows only while this panel is
        // hidden.
        slidingUpPanelLayoutNearby.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    dir_btn.setVisibility(View.VISIBLE);

                } else {
                    dir_btn.setVisibility(View.GONE);
                }
            }
        });

        SingletonCitizen.getInstance().setmSlidingUpPanelLayout(slidingUpPanelLayout);

        ListView mList = ListView.class.cast(findViewById(R.id.slideUpList));
        SingletonCitizen.getInstance().setmSlideUpListView(mList);

        TextView mHeader = TextView.class.cast(findViewById(R.id.slideUpheader));
        SingletonCitizen.getInstance().setmSlideUpHeader(mHeader);

        FloatingActionButton dirZoomToFExt = FloatingActionButton.class.cast(findViewById(R.id.dirZoomToFullExt));
        SingletonCitizen.getInstance().setFullExtentBtn(dirZoomToFExt);
        // Zooms to the stored route geometry with 45 pixels of padding; it does nothing if no
        // route has been set.
        dirZoomToFExt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingletonCitizen.getInstance().getDirGeom() != null) {
                    SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(SingletonCitizen.getInstance().getDirGeom(), 45);
                }
            }
        });
        TextView mContentHeader = TextView.class.cast(findViewById(R.id.title_content));
        SingletonCitizen.getInstance().setmContentHeader(mContentHeader);

        dirMainPanel = RelativeLayout.class.cast(findViewById(R.id.chooseDirPanel));
        mDragListView = DragDropListView.class.cast(findViewById(R.id.dirDragList));

        // A default stop list is built only when none exists yet, so a list kept in the singleton
        // survives this setup.
        if (SingletonCitizen.getInstance().getDirectionContent() == null) {
            new DirectionListUtils(this).setDefaultList();
        }

        // The adapter wraps the singleton's direction content, so edits through the list change
        // that shared data directly.
        SingletonCitizen.getInstance().setDirDragListAdapter(new DragDropAdapter(MainActivity.this, new int[]{R.layout.drag_list_item}, new int[]{R.id.TextView01, R.id.remove_stop}, SingletonCitizen.getInstance().getDirectionContent()));
        mDragListView.setAdapter(SingletonCitizen.getInstance().getDirDragListAdapter());
        mDragListView.setDropListener(mDropListener);
        mDragListView.setRemoveListener(mRemoveListener);
        SingletonCitizen.getInstance().setMainPageDragDropListView(mDragListView);

        // Tapping a stop opens DirectionSuggestion; the row position is sent as "Which" and also
        // used as the request code, so the result can be matched to that row.
        mDragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent dirSugg = new Intent(getApplicationContext(), DirectionSuggestion.class);
                dirSugg.putExtra("Which", position);
                dirSuggestionFlag = true;
                dirSuggestionIntentCode = position;
                startActivityForResult(dirSugg, position);
            }
        });


        addStopBtn = FloatingActionButton.class.cast(findViewById(R.id.direction_menu_option));
        addStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DirectionListUtils(MainActivity.this).addStop();
            }
        });

        ImageButton tglBtn = ImageButton.class.cast(findViewById(R.id.toggleDirbtn));
        tglBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ToggleDirections(MainActivity.this, "toggle");
            }
        });
        // The toggle button is stored in slot 0 of the array that getmToggleDir() returns.
        SingletonCitizen.getInstance().getmToggleDir()[0] = tglBtn;

        SingletonCitizen.getInstance().setmdirMainPanel(dirMainPanel);

        Button bcBtn = Button.class.cast(findViewById(R.id.back_btn_dir));
        bcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected points are cleared before going back, so leaving the direction panel
                // discards the chosen stops.
                SingletonCitizen.getInstance().setDirectionSelectedPoints(null);
                onBackPressed();
            }
        });

        FloatingActionButton crntLoc = FloatingActionButton.class.cast(findViewById(R.id.current_mylocat));
        crntLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomToCurrentLoc();
            }
        });

        // Opens MapDirection with request code 15 after resetAll() and after clearing any earlier
        // stops, so the new screen starts with no points.
        dir_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAll();
                SingletonCitizen.getInstance().setmMapView(mMapView);

                SingletonCitizen.getInstance().setDirectionSelectedPoints(null);

                Intent intent1 = new Intent(MainActivity.this, MapDirection.class);
                startActivityForResult(intent1, 15);

            }
        });

        searchView = (EditText) findViewById(R.id.searchText);
        SingletonCitizen.getInstance().setSelectedSearchText(searchView);
        ImageView searchClear = (ImageView) findViewById(R.id.searchClear);
        // Reads SearchView's private mCloseButton field by reflection to reuse its icon; if that
        // fails, the stack trace is printed and the clear button keeps its own image.
        try {
            // borrow the platform SearchView's close icon for the clear button
            SearchView ss = new SearchView(this);
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);

            ImageView xbtn = (ImageView) searchField.get(ss);
            searchClear.setImageDrawable(xbtn.getDrawable());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Clearing search hides this button, restores the search icon, blanks the text, removes
        // result graphics and hides the content panel.
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                SingletonCitizen.getInstance().showSearchPOISearchBtn();
                SingletonCitizen.getInstance().setSelectedPOIText("");
                SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

        SingletonCitizen.getInstance().setSearchPOIIcons(searchClear, (ImageView) findViewById(R.id.searchPoIICon));

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is treated like pressing clear; any other text shows the clear button
                // in place of the search icon.
                if (s.toString().equals("")) {

                    SingletonCitizen.getInstance().showSearchPOISearchBtn();

                    SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
                    slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                } else {
                    SingletonCitizen.getInstance().showSearchPOIClearBtn();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the search box is not a map click, so the flag is reset; area details are
        // refreshed when the centre moved or was never recorded.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mapViewClickStatus = false;

                if (prevMapCentre != null) {
                    if (!GeometryEngine.equals(prevMapCentre, mMapView.getVisibleArea().getExtent().getCenter())) {
                        callGetCurExtentAreaDetails();
                    }
                } else {
                    callGetCurExtentAreaDetails();
                }

                // Two delayed stages of 500 ms each: the first resets nearby or everything, the
                // second opens SearchActivity with request code 16, about one second after the
                // tap.
                if (!blockingPoIMultipleActivity) {
                    blockingPoIMultipleActivity = true;
                    if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                        slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (nearbyActiveStatus) {
                                if (slidingUpPanelLayoutNearby.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN)
                                    slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                resetNearby(1);
                            } else {
                                resetAll();
                            }
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Copies the local panel's current state into the singleton's
                                    // content panel before the search screen starts.
                                    SingletonCitizen.getInstance().getmContentPanelLayout().setPanelState(slidingUpPanelLayoutContentPanel.getPanelState());
                                    SingletonCitizen.getInstance().setmMapView(mMapView);
                                    Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
                                    startActivityForResult(searchIntent, 16);
                                }
                            };
                            handler.postDelayed(runnable, 500);
                        }
                    };
                    handler.postDelayed(runnable, 500);

                }
            }
        });

        // Focus is dropped and the keyboard hidden, so the text box does not start typing on
        // launch; taps go to the click handler instead.
        searchView.clearFocus();
        hideKeyboard();

        addCompass();
        // mCompass is used right after addCompass(), so that call must leave it assigned.
        mCompass.start();
        mMapView.addMapRotationChangedListener(new MapRotationChangedListener() {
            @Override
            public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                // Each rotation change unregisters the compass sensor listener, so from then on
                // the compass follows the map's rotation, not the device's.
                mCompass.sensorManager.unregisterListener(mCompass.sensorEventListener);

                // North-up shows the north icon, and the compass hides two seconds later only if
                // rotation is still exactly 0.0; any other angle turns the compass and shows it.
                if (mMapView.getMapRotation() == 0.0) {
                    compassBtn.setImageDrawable(getResources().getDrawable(R.drawable.comps_n));
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mMapView.getMapRotation() == 0.0) {
                                mCompass.setVisibility(View.GONE);
                                compassBtn.setVisibility(View.GONE);
                            }
                        }
                    };
                    mHandler.postDelayed(mRunnable, 2000);

                } else {
                    mCompass.setRotationAngle(mMapView.getMapRotation());
                    mCompass.setVisibility(View.VISIBLE);
                    compassBtn.setVisibility(View.VISIBLE);
                }
            }
        });



        initBasemapList();
        initNearby();

        // The map view is registered again after the basemap list and nearby setup.
        SingletonCitizen.getInstance().setmMapView(mMapView);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Both nearby dialogs use the bottom sheet style.
        mBottomNearDialogIcons = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomNearDialogResults = new Dialog(this, R.style.MaterialDialogSheet);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        SingletonCitizen.getInstance().setNavigationView(navigationView);
        // The activity itself receives drawer item selections.
        navigationView.setNavigationItemSelectedListener(this);

        callMapContentPanel();

        mLocationDisplay = mMapView.getLocationDisplay();
        // RECENTER keeps the map centred on the device location as it updates.
        mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.RECENTER);

        // When the location source fails to start with an error, it zooms to the current location
        // if all three permissions are granted, and otherwise asks for them under requestCode.
        mLocationDisplay.addDataSourceStatusChangedListener(new LocationDisplay.DataSourceStatusChangedListener() {
            @Override
            public void onStatusChanged(LocationDisplay.DataSourceStatusChangedEvent dataSourceStatusChangedEvent) {

                if (!dataSourceStatusChangedEvent.isStarted() && dataSourceStatusChangedEvent.getError() != null) {

                    boolean permissionCheck1 = ContextCompat.checkSelfPermission(MainActivity.this, reqPermissions[0]) == PermissionChecker.PERMISSION_GRANTED;

                    boolean permissionCheck2 = ContextCompat.checkSelfPermission(MainActivity.this, reqPermissions[1]) == PermissionChecker.PERMISSION_GRANTED;

                    boolean permissionCheck3 = ContextCompat.checkSelfPermission(MainActivity.this, reqPermissions[2]) == PermissionChecker.PERMISSION_GRANTED;

                    if (permissionCheck1 && permissionCheck2 && permissionCheck3) {
                        zoomToCurrentLoc();
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, reqPermissions, requestCode);
                    }

                }

            }
        });


        // When panning or zooming ends, waits 50 ms and checks again that navigation has stopped,
        // so a pan that resumes in that gap does not trigger the refresh.
        mNavigationChangedListener = new NavigationChangedListener() {
            @Override
            public void navigationChanged(NavigationChangedEvent navigationChangedEvent) {
                if (!mMapView.isNavigating()) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mMapView.isNavigating()) {
                                if (nearbyActiveStatus) {
                                    // After a map tap, when the centre has not moved, the runnable
                                    // returns here and skips the basemap and temperature updates
                                    // below.
                                    if (mapViewClickStatus) {
                                        mapViewClickStatus = false;
                                        if (prevMapCentre != null) {
                                            if (GeometryEngine.equals(prevMapCentre, mMapView.getVisibleArea().getExtent().getCenter())) {
                                                return;
                                            }
                                        }
                                    }
                                    if (!isEventPlannerActive) {
                                        // Reruns the nearby query when the scale is below
                                        // 1:1,500,000 or results are already drawn; for example,
                                        // at 2,000,000 with no results it clears and asks the user
                                        // to zoom in, and at exactly 1,500,000 with no results
                                        // neither branch runs.
                                        if (mMapView.getMapScale() < 1500000 || gNearbyGraphicOverlay.getGraphics().size() > 0) {
                                            selFacilityExtent = null;
                                            recheckSelFacilityURLString();
                                        } else if (mMapView.getMapScale() > 1500000) {
                                            nearbyClearResults();
                                            Toast.makeText(MainActivity.this, "Zoom further to search nearby locations", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else if (weatherInfoActiveStatus){
                                    if (SingletonCitizen.getInstance().isOnline()) {
                                        Point cPt = mMapView.getVisibleArea().getExtent().getCenter();
                                        manageWeatherInfo("show");
                                        showWeatherInfo(cPt);
                                    }
                                    else{
                                        manageWeatherInfo("hide");
                                    }
                                }

                                // When online, isWithinRajasthan() chooses between the "Rajdharaa"
                                // and "Streets" basemaps, based on the current selection and the
                                // map's basemap name.
                                if (SingletonCitizen.getInstance().isOnline()) {
                                   Point cPt = mMapView.getVisibleArea().getExtent().getCenter();

                                   if (isWithinRajasthan()){
                                       if(selectedBasemap.equalsIgnoreCase("Rajdharaa") && !map.getBasemap().getName().equalsIgnoreCase("")){
                                           setBasemaps("Rajdharaa");
                                       }
                                   }
                                   else{
                                       if(selectedBasemap == "Rajdharaa")
                                           setBasemaps("Streets");
                                   }
                                }

                                updateMapSetting();
                            }

                            // This step sits outside the navigation check, so the current
                            // temperature is refreshed whenever the delayed run reaches it and the
                            // weather panel is not active.
                            if(!weatherInfoActiveStatus) {
                                if (SingletonCitizen.getInstance().isOnline()) {
                                    Point cPt = mMapView.getVisibleArea().getExtent().getCenter();
                                    manageWeatherInfo("show");
                                    showCurTemperature(cPt);
                                } else {
                                    manageWeatherInfo("hide");
                                }
                            }

                        }
                    }, 50L);
                }
            }
        };

        mMapView.addNavigationChangedListener(mNavigationChangedListener);



        initMapClick();


        // Every scale change updates the scale display; any exception is shown as a toast instead
        // of being thrown.
        mMapView.addMapScaleChangedListener(new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                try {
                    updateScale();
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.this, "Error in Scale: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //MAIN_SCREEN_LOADER
        pbarLoading = (ProgressBar) findViewById(R.id.pbLoading);
        // The main loader and its mask start hidden and are registered so other classes can show
        // them, as the done button does with showMainLoader().
        pbarLoading.setVisibility(View.GONE);
        ivDisabledBG = (ImageView) findViewById(R.id.imgBgMask);
        ivDisabledBG.setVisibility(View.GONE);
        SingletonCitizen.getInstance().setMainScreenLoader(pbarLoading, ivDisabledBG);

        gNearbyGraphicOverlay = new GraphicsOverlay();
        airQCitiesgGridView = (GridView) findViewById(R.id.gvNearbyresults); // init GridView

        // The location drawable is cast to BitmapDrawable, so the locn resource must be a bitmap
        // image.
        Drawable drAirQLocation = ContextCompat.getDrawable(this, R.drawable.locn);
        BitmapDrawable selFacImage = (BitmapDrawable) drAirQLocation;
        SingletonCitizen.getInstance().setImgAirQLocation(selFacImage);

        llWeatherInfo = (LinearLayout) findViewById(R.id.lLoutWeatherInfo);
        RelativeLayout rlWeather = (RelativeLayout) findViewById(R.id.rlWeatherIcon);
        // The weather icon clears the AQI display, hides the events text and marks the weather
        // panel inactive before initWeatherInfo(); any exception is swallowed.
        rlWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetAQI();
                    ((TextView) findViewById(R.id.tvEvents)).setVisibility(View.INVISIBLE);
                    weatherInfoActiveStatus = false;
                    initWeatherInfo();
                }
                catch (Exception ex){

                }

            }
        });
        SingletonCitizen.getInstance().setTvCurWeather((TextView)findViewById(R.id.txtWeather));
        SingletonCitizen.getInstance().setImgvWeather((ImageView)findViewById(R.id.imgWeather));

        // A LoginInfo is built with this activity before the login state is checked.
        new LoginInfo(this);

        if (SingletonCitizen.getInstance().isUserLoggedin()) {
        }
    }
}
