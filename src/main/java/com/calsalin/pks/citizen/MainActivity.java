/*
 * Serves as the app's main map screen: an AppCompatActivity that also handles navigation-drawer
 * item selection and holds the map view, graphics overlays, layers, panels and tool state the
 * screen works with. On creation it sets the runtime license and applies unit preferences, then
 * either closes at once or runs the full setup. A broadcast receiver turns connectivity changes
 * into an online or offline flag passed to validateNetworkStatus. Two drag-and-drop list listeners
 * act on the stop list, and a reorder also swaps the shared direction points held by
 * SingletonCitizen before directions are rebuilt.
 */
package com.calsalin.pks.citizen;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.calsalin.pks.citizen.AirQuality.AirQualityMain;
import com.calsalin.pks.citizen.Basemap.BasemapAdapter;
import com.calsalin.pks.citizen.Basemap.BasemapItem;
import com.calsalin.pks.citizen.Compass.Compass;
import com.calsalin.pks.citizen.Direction.ToggleDirections;
import com.calsalin.pks.citizen.DragNDropList.DragDropAdapter;
import com.calsalin.pks.citizen.DragNDropList.DragDropListView;
import com.calsalin.pks.citizen.DragNDropList.DropListener;
import com.calsalin.pks.citizen.DragNDropList.RemoveListener;
import com.calsalin.pks.citizen.Measure.SketchGraphicsOverlay;
import com.calsalin.pks.citizen.NearBy.NearByIcons_Adapter;
import com.calsalin.pks.citizen.NearBy.NearByIcons_ItemClass;
import com.calsalin.pks.citizen.NearBy.NearByResults_Adapter;
import com.calsalin.pks.citizen.NearBy.NearByResults_ItemClass;
import com.calsalin.pks.citizen.Preference.PreferenceSelectedTools;
import com.calsalin.pks.citizen.Util.UnitPreferences;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.io.File;
import java.util.ArrayList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.calsalin.pks.citizen.DragNDropList.DirectionListUtils;
import com.calsalin.pks.citizen.Editor.AddEditUtils;
import com.calsalin.pks.citizen.Editor.EditAdminGeomDetails;
import com.calsalin.pks.citizen.Favorites.PanelFavIcon;
import com.calsalin.pks.citizen.Login.LoginInfo;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import java.lang.reflect.Field;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import android.content.IntentFilter;
import android.support.v4.view.GravityCompat;
import android.view.Menu;
import android.view.MenuItem;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.calsalin.pks.citizen.Likedislike.LikeDisLikeInfo;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.calsalin.pks.citizen.Weather.WeatherJsonTask;
import java.util.Collections;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import java.util.List;
import android.text.Spanned;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import android.text.Html;
import android.content.res.ColorStateList;
import android.widget.Spinner;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.calsalin.pks.citizen.GPSStatus.EnableGPS;
import com.calsalin.pks.citizen.GPSStatus.GPSStatus;
import com.calsalin.pks.citizen.Measure.SketchGraphicsOverlayEventListener;
import java.util.concurrent.ExecutionException;
import android.annotation.TargetApi;
import android.net.Uri;
import android.view.View.OnClickListener;
import android.widget.TableLayout;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.calsalin.pks.citizen.Favorites.UpdateFavourite;
import com.calsalin.pks.citizen.Feedback.fbUpdateJSON;
import com.calsalin.pks.citizen.SharePOI.SharePOI;
import java.math.BigDecimal;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.DatePicker;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.Calendar;
import android.os.AsyncTask;
import com.calsalin.pks.citizen.Editor.DeleteFeature;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import org.json.simple.parser.JSONParser;

/**
 * Many fields are package-private, so other classes in this package that are handed the activity
 * can read and change them directly.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
/**
 * The request codes all hold different values, so a returned result can be told apart by its code
 * alone.
 */
public static final int ADD_POI_REQUEST_CODE = 87;
/**
 * ADD_TO_FAV and DEL_FROM_FAV are a 1/0 pair of flags, not request codes.
 */
private static final int ADD_TO_FAV = 1;
private static final int DEL_FROM_FAV = 0;
static final int DIRECTION_ACTIVITY_CODE = 15;
public static final int EDIT_POI_REQUEST_CODE = 88;
private static final String INDIA_BROWN = "brown";
private static final String INDIA_GREY = "gray";
private static final String INDIA_NONE = "none";
static final int PREFERENCE_ACTIVITY_CODE = 25;
static final int SEARCH_ACTIVITY_CODE = 16;
private LinearLayout addPOILayout;
private ImageButton addPOILocImage;
FloatingActionButton addStopBtn;
private Button addpoiCancelBtn;
private Button addpoiDoneBtn;
private TextView addpoiDragText;
private TextView addpoiHeaderText;
GridView airQCitiesgGridView;
AirQualityMain airQltyMain;
ArrayAdapter<String> areaDataAdapter;
FeatureLayer blockedRoadLayer;
FloatingActionButton compassBtn;
UserCredential cred;
private RelativeLayout dirMainPanel;
FloatingActionButton dir_btn;
ToggleButton distUnitBtn;
EventPlanner eventPlanner;
private String extSDCardDirName;
private File extStorDir;
private String filename;
GraphicsOverlay gGraphicOverlay;
GraphicsOverlay gNearbyGraphicOverlay;
GraphicsOverlay gPrevGraphicOverlay;
GridView gridview;
BasemapAdapter gridviewAdapter;
ArcGISMapImageLayer indiaBoundaryLayerBrown;
ArcGISMapImageLayer indiaBoundaryLayerGrey;
private ImageView ivDisabledBG;
ArrayAdapter<String> lengthDataAdapter;
LinearLayout llWeatherInfo;
LocatorTask locatorTask;
Dialog mBottomNearDialogIcons;
Dialog mBottomNearDialogResults;
Compass mCompass;
private FrameLayout mCompassLayout;
private Button mContentBackBtn;
private GraphicsOverlay mDirectionGraphics;
DragDropListView mDragListView;
FeatureLayer mFeaturelayer;
private LocationDisplay mLocationDisplay;
//to get the MapView
private MapView mMapView;
NavigationChangedListener mNavigationChangedListener;
FeatureTable mNearbyFeatTable;
ServiceFeatureTable mNearbySrvcFeatTable;
private FloatingActionButton mPointButton;
private FloatingActionButton mPolygonButton;
private FloatingActionButton mPolylineButton;
private BroadcastReceiver mReceiver;
Runnable mRunnable;
private SketchGraphicsOverlay mSketchGraphicsOverlay;
ArcGISMap map;
private MobileMapPackage mapPackage;
private RelativeLayout mapRelativeLayout;
LinearLayout measurePanel;
LinearLayout measurementResult;
private String mmpkFilePath;
private Object msg;
NearByIcons_Adapter nearbyIconsAdapter;
ArrayList<NearByIcons_ItemClass> nearbyIconsClassArrList;
GridView nearbyIconsgGridView;
NearByResults_Adapter nearbyResultsAdapter;
ArrayList<NearByResults_ItemClass> nearbyResultsClassArrList;
GridView nearbyResultsgGridView;
PreferenceSelectedTools pSeltool;
private ProgressBar pbarLoading;
private FloatingActionButton preference_1;
private FloatingActionButton preference_2;
private FloatingActionButton preference_3;
private FloatingActionButton preference_setting;
private Animation preference_setting_close;
private Animation preference_setting_open;
Point prevMapCentre;
GraphicsOverlay primaryGrphOly;
Geometry rajasthanExtent;
ListenableFuture<FeatureQueryResult> resultFuture;
private Animation rotate_backward;
private Animation rotate_forward;
Runnable runnable;
private EditText searchView;
GraphicsOverlay secGrphOly;
private SlidingUpPanelLayout slidingUpPanelLayout;
private SlidingUpPanelLayout slidingUpPanelLayoutContentPanel;
private SlidingUpPanelLayout slidingUpPanelLayoutNearby;
TextView tvEventMessage;
TextView tvLocation;
TextView tvMeasureResult;
TextView tvTitleContent;
/**
 * These boxed Boolean fields get initial values here, so unboxing or comparing them before any
 * other assignment does not throw a NullPointerException.
 */
private Boolean isFabOpen = false;
ArrayList<BasemapItem> data = new ArrayList<>();
/**
 * Rajdharaa is the chosen basemap until another one is picked.
 */
String selectedBasemap = "Rajdharaa";
private int requestCode = 2;
/**
 * reqPermissions asks for fine and coarse location plus external storage, while reqPermission
 * below holds only the storage permission.
 */
String[] reqPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.WRITE_EXTERNAL_STORAGE"};
private final int MAP_CONTENT_DIRECTION_ACTIVITY_CODE = 17;
private final int FAVOURITE_ACTIVITY_CODE = 18;
private final int OFFLINE_AREA_ACTIVITY_CODE = 126;
private final int GIS_APPLICATION_LINKS = 200;
private boolean directionFlag = false;
Boolean mapViewClickStatus = false;
Boolean listClickStatus = false;
String selFacilityURL = "";
String selFacilityLayerIndex = "";
String selFacilityMode = "";
String selFacilityImgName = "";
String selFacility = "";
String selFacilityWhereCndn = "";
/**
 * Unlike the selFacility strings, which start empty, the extent starts null, so code reading it
 * must handle null.
 */
Envelope selFacilityExtent = null;
String selFacilityOlnName = "";
Boolean zoomNearbyFlag = false;
Boolean nearbyActiveStatus = false;
/**
 * Both handlers are created while the activity is constructed on the main thread, so they bind to
 * its looper and anything posted to them runs on the UI thread.
 */
final Handler handler = new Handler();
Boolean blockingPoIMultipleActivity = false;
String splAreaFlag = "";
Geometry measureGeometry = null;
Boolean isEventPlannerActive = false;
/**
 * Default where clause that matches features whose GISCODE is one of the two listed values.
 */
String eventwhereClause = "GISCODE IN('EVENT_62','EVENT_52')";
/**
 * Starts null rather than as an empty list until it is filled.
 */
ArrayList<ArcGISFeature> eventList = null;
String[] reqPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
Handler mHandler = new Handler();
private boolean isOrientationOn = false;
private boolean dirSuggestionFlag = false;
private int dirSuggestionIntentCode = 0;
Boolean weatherInfoActiveStatus = false;

// Reports whether any network is currently active
private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getActiveNetworkInfo returns null when there is no default network; a network counts as
        // online here only when it is connected, as in isNetworkAvailable.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            validateNetworkStatus(true);
        } else {
            validateNetworkStatus(false);
        }
    }
};

// DragNDrop List Listeners
private DropListener mDropListener = new DropListener() {
    public void onDrop(int from, int to) {
        // Dropping an item back onto its own position does nothing, so neither the list nor the
        // direction points change.
        if (from != to) {
            // The adapter reorder runs only when the list really uses a DragDropAdapter, but the
            // point swap below runs either way.
            ListAdapter adapter = mDragListView.getAdapter();
            if (adapter instanceof DragDropAdapter) {
                ((DragDropAdapter) adapter).onDrop(from, to);
                mDragListView.invalidateViews();
            }

            // Both points are read before either slot is written; writing first would make the
            // second assignment copy the already-overwritten value. For from 0 and to 2, slot 0
            // gets the old slot 2 point and slot 2 gets the old slot 0 point. Both indices must
            // lie inside the array or the access throws.
            Point FROMPnt = SingletonCitizen.getInstance().getDirectionSelectedPoints()[from];
            Point TOPnt = SingletonCitizen.getInstance().getDirectionSelectedPoints()[to];

            SingletonCitizen.getInstance().getDirectionSelectedPoints()[from] = TOPnt;
            SingletonCitizen.getInstance().getDirectionSelectedPoints()[to] = FROMPnt;

            // ToggleDirections is constructed with this activity after the swap, so it sees the
            // reordered points; the new instance itself is not kept.
            new ToggleDirections(MainActivity.this);
        }
    }
};
private RemoveListener mRemoveListener = new RemoveListener() {
    public void onRemove(int which) {
        // Removal goes through the adapter only when it is a DragDropAdapter, and the visible rows
        // are then redrawn.
        ListAdapter adapter = mDragListView.getAdapter();
        if (adapter instanceof DragDropAdapter) {
            ((DragDropAdapter) adapter).onRemove(which);
            mDragListView.invalidateViews();
        }
    }
};

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is set first so its views exist before any setup looks them up.
    setContentView(R.layout.activity_main);

    // The license is set before any map objects are built by the setup further down.
    ArcGISRuntimeEnvironment.setLicense("YOUR_ARCGIS_RUNTIME_LICENSE_KEY");
    //Unit Preference Setting
    UnitPreferences unitPref = new UnitPreferences(MainActivity.this);
    // Unit preferences are applied before the EXIT check, so they are set even when the activity
    // is about to close.
    unitPref.setUnitPreferences();

    Intent GetIntent = getIntent();
    // Starting this activity with the EXIT extra set to true finishes it without any setup; a
    // missing extra defaults to false, so a normal launch always takes the setup path.
    if (GetIntent.getBooleanExtra("EXIT", false)) {
        MainActivity.this.finish();
    } else {
        // All view, map and listener wiring happens in onCreateInitialization, which runs only on
        // a normal launch.
        onCreateInitialization();
    }

}


    /*
     * Sets up the main map screen of the citizen app: it finds the views, hands them to the
     * SingletonCitizen instance so other classes can reach them, and wires the listeners that drive
     * the screen. A user's tap, pan or typed text flows from these listeners into the sliding panels,
     * the direction and search activities, the point-of-interest editor and the nearby and weather
     * lookups. The listeners share state through fields such as nearbyActiveStatus,
     * mapViewClickStatus, prevMapCentre and weatherInfoActiveStatus. loadMap() and addCompass() run
     * before the listeners that use mMapView and mCompass.
     */
    /**
    * Activity for the map screen; it handles navigation drawer item selections because setup
    * registers it as the NavigationView's listener.
    */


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


    /*
     * MainActivity hosts the map screen and routes user input to the app's tools. Map taps go to
     * several tap handlers, and pinch and double-tap zoom are held to the first base layer's max
     * scale. Three floating buttons launch tools chosen from a stored comma-separated preference.
     * Orientation changes resize the search bars and panels, and a change in network state asks the
     * user to confirm before the activity is recreated. State is shared through the SingletonCitizen
     * instance: the preferred tools, the online flag, the graphics overlay and the scale bar view. One
     * Handler and the single runnable field serve every delayed action, so that field only ever holds
     * the task posted last.
     */


    /**
     * Registers the scale bar TextView with the singleton and writes the current map scale,
     * formatted by UnitPreferences, into it; does nothing when the layout has no scale bar.
     */
    public void updateScale() {
        TextView tvSBar = (TextView) findViewById(R.id.tvScaleBar);
        if (tvSBar != null) {
            SingletonCitizen.getInstance().setScaleBarView(tvSBar);
            tvSBar.setText(new UnitPreferences(MainActivity.this).scaleValue(mMapView.getMapScale()));
        }
    }

    public void initMapClick() {
        // Extends the default touch listener so the normal pan and zoom still run, and adds tap
        // routing and a zoom-in limit taken from the first base layer.
        mMapView.setOnTouchListener(new DefaultMapViewOnTouchListener(this, mMapView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Tap handlers run in a fixed order: nearby first, then the visible centre is
                // recorded, then air quality, and the blocked-road handler only when that layer
                // exists and is visible.
                nearbyGraphicsOnClick(e);
                prevMapCentre = mMapView.getVisibleArea().getExtent().getCenter();
                airQualityOnClick(e);
                if (SingletonCitizen.getInstance().getBlockedRoadLayer() != null && SingletonCitizen.getInstance().getBlockedRoadLayer().isVisible()) {
                    blockedRoadLayerOnClick(e);
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return super.onScaleBegin(detector);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                try {
                    // A smaller scale number means more zoomed in, so a map scale below the base
                    // layer's max scale means the view is past the limit and this scale step is
                    // refused. Example: with a max of 1000 and a current scale of 800, this
                    // returns false. A max of 0 never triggers, and any exception, such as a
                    // basemap with no layers, falls through to the default zoom.
                    Double mBScale = map.getBasemap().getBaseLayers().get(0).getMaxScale();
                    if (mMapView.getMapScale() < mBScale) {
                        return false;
                    }
                } catch (Exception ex) {
                }


                return super.onScale(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                try {
                    // Snaps back to the max scale when a pinch ended beyond it. Example: a gesture
                    // ending at 700 with a max of 1000 is reset to 1000.
                    Double mBScale = map.getBasemap().getBaseLayers().get(0).getMaxScale();
                    if (mMapView.getMapScale() < mBScale) {
                        mMapView.setViewpointScaleAsync(mBScale);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                try {
                    // At or beyond the limit (scale <= max), the view is pinned to the max scale
                    // and the default double-tap zoom is skipped. Otherwise the default zoom runs,
                    // and a check one second later pulls the view back if that zoom overshot.
                    Double mBScale = map.getBasemap().getBaseLayers().get(0).getMaxScale();
                    if (mMapView.getMapScale() <= mBScale) {
                        mMapView.setViewpointScaleAsync(mBScale);
                    } else {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Double mBScale = map.getBasemap().getBaseLayers().get(0).getMaxScale();
                                if (mMapView.getMapScale() < mBScale) {
                                    mMapView.setViewpointScaleAsync(mBScale);
                                }
                            }
                        };
                        // The one-second delay lets the asynchronous zoom animation settle before
                        // the scale is read again.
                        handler.postDelayed(runnable, 1000);
                        return super.onDoubleTap(e);
                    }

                } catch (Exception ex) {
                    return super.onDoubleTap(e);
                }
                // Reached only from the pinned branch; returning without calling super prevents
                // any further zoom from this double tap.
                return false;
            }
        });
    }

    /**
     * Reads the tool list from the "citizenLoginInfo" preferences in private mode. When it is
     * empty, the default three tools are written back with commit, which saves synchronously,
     * before the singleton and the buttons are set up.
     */
    public void setUserPreference() {
        SharedPreferences sSharedPreferences = getApplicationContext().getSharedPreferences("citizenLoginInfo", 0);
        String toolPrefStr = sSharedPreferences.getString("toolPreference", "");
        if (toolPrefStr.equals("")) {
            toolPrefStr = "nearby,event,aqi";
            SharedPreferences.Editor Ed = sSharedPreferences.edit();
            Ed.putString("toolPreference", toolPrefStr);
            Ed.commit();
        }
        UpdatePrefToolsInSingleton(toolPrefStr);
        userPreferenceEvents();
    }

    /**
     * Accepts the list only when splitting on commas gives exactly three entries, stored as split
     * without trimming. Example: "nearby,measure" gives two entries, so the defaults nearby, event
     * and aqi are used instead. The singleton's selection object is changed in place and then set
     * back.
     */
    public void UpdatePrefToolsInSingleton(String tools) {
        Boolean sStatus = false;
        pSeltool = SingletonCitizen.getInstance().getPrefSelTool();
        if (!tools.equalsIgnoreCase("")) {
            String[] toolArr = tools.split(",");
            if (toolArr.length == 3) {
                pSeltool.setSel1(toolArr[0]);
                pSeltool.setSel2(toolArr[1]);
                pSeltool.setSel3(toolArr[2]);
                SingletonCitizen.getInstance().setPrefSelTool(pSeltool);
                sStatus = true;
            }
        }
        if (!sStatus) {
            pSeltool.setSel1("nearby");
            pSeltool.setSel2("event");
            pSeltool.setSel3("aqi");
            SingletonCitizen.getInstance().setPrefSelTool(pSeltool);
        }
        updatePreferenceButton();
    }

    /**
     * Any exception, such as a missing view or an unset selection, is swallowed, so the buttons
     * before the failure keep their new icons and the rest keep their old ones.
     */
    public void updatePreferenceButton() {
        pSeltool = SingletonCitizen.getInstance().getPrefSelTool();
        try {
            FloatingActionButton pref1 = (FloatingActionButton) findViewById(R.id.preference_1);
            updatePreferenceImageSrc(pref1, pSeltool.getSel1().trim());
            FloatingActionButton pref2 = (FloatingActionButton) findViewById(R.id.preference_2);
            updatePreferenceImageSrc(pref2, pSeltool.getSel2().trim());
            FloatingActionButton pref3 = (FloatingActionButton) findViewById(R.id.preference_3);
            updatePreferenceImageSrc(pref3, pSeltool.getSel3().trim());
        } catch (Exception e) {

        }
    }

    /**
     * Matches are case-insensitive; an unrecognised name leaves the button's current icon
     * unchanged.
     */
    public void updatePreferenceImageSrc(FloatingActionButton fabBtn, String toolName) {
        if (toolName.equalsIgnoreCase("nearby")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nearby__wt));
        } else if (toolName.equalsIgnoreCase("event")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.calender_wt));
        } else if (toolName.equalsIgnoreCase("measure")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.measurment__wt));
        } else if (toolName.equalsIgnoreCase("favourite")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.favicon__wt));
        } else if (toolName.equalsIgnoreCase("basemap")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.basemap__wt));
        } else if (toolName.equalsIgnoreCase("aqi")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.aqi_wt));
        } else if (toolName.equalsIgnoreCase("offline")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.offline__wt));
        } else if (toolName.equalsIgnoreCase("settings")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.setting__wt));
        } else if (toolName.equalsIgnoreCase("help")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.help__wt));
        }
    }

    /**
     * Looks up the views and loads the animations, so it needs the content view to be set first.
     * Every preference button calls animateFAB before running its tool.
     */
    public void userPreferenceEvents() {
        preference_setting = (FloatingActionButton) findViewById(R.id.preference_setting);
        preference_1 = (FloatingActionButton) findViewById(R.id.preference_1);
        preference_2 = (FloatingActionButton) findViewById(R.id.preference_2);
        preference_3 = (FloatingActionButton) findViewById(R.id.preference_3);
        preference_setting_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.preference_setting_open);
        preference_setting_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.preference_setting_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

        preference_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
            }
        });
        preference_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
                findtheTool(1);
            }
        });
        preference_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
                findtheTool(2);
            }
        });
        preference_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
                findtheTool(3);
            }
        });
    }

    /**
     * Reads the selection from the singleton on every click, so a changed preference takes effect
     * without rebinding the listeners; a slot other than 1 to 3 does nothing.
     */
    public void findtheTool(int prefID) {
        pSeltool = SingletonCitizen.getInstance().getPrefSelTool();
        if (prefID == 1) {
            callSelectedTool(pSeltool.getSel1());
        } else if (prefID == 2) {
            callSelectedTool(pSeltool.getSel2());
        } else if (prefID == 3) {
            callSelectedTool(pSeltool.getSel3());
        }
    }

    /**
     * preSettingMenuSelection runs before every dispatch, even when the name matches no tool.
     */
    public void callSelectedTool(String toolName) {
        preSettingMenuSelection();
        if (toolName.equalsIgnoreCase("nearby")) {
            nearByCall();
        } else if (toolName.equalsIgnoreCase("event")) {
            eventPlannerCall();
        } else if (toolName.equalsIgnoreCase("measure")) {
            measureCall();
        } else if (toolName.equalsIgnoreCase("favourite")) {
            favouriteCall();
        } else if (toolName.equalsIgnoreCase("basemap")) {
            basemapCall();
        } else if (toolName.equalsIgnoreCase("aqi")) {
            aqiCall();
        } else if (toolName.equalsIgnoreCase("offline")) {
            offlineCall();
        } else if (toolName.equalsIgnoreCase("settings")) {
            settingCall();
        } else if (toolName.equalsIgnoreCase("help")) {
            helpCall();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The singleton's sliding panel gets the new configuration before the activity handles it.
        SingletonCitizen.getInstance().getmSlidingUpPanelLayout().dispatchConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        isOrientationOn = true;
        RelativeLayout rLayoutSearch1 = (RelativeLayout) findViewById(R.id.rlSearch1);
        RelativeLayout rLayoutSearch2 = (RelativeLayout) findViewById(R.id.rlSearch2);
        FloatingActionButton curLocn = (FloatingActionButton) findViewById
                (R.id.current_mylocat);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) curLocn.getLayoutParams();
        int wdt, tTop, tRt;
        // The right margin is 8dp in both orientations; only the top margin and the search bar
        // widths change.
        tRt = convertToPixel(8);
        // Checks the orientation of the screen for landscape and portrait
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses fixed 400dp search bars and a 6dp top margin for the location button.
            // Example: at a density of 2.0, 400dp becomes 800px. Orientations other than landscape
            // and portrait leave the layout as it was.
            wdt = convertToPixel(400);
            tTop = convertToPixel(6);
            rLayoutSearch1.getLayoutParams().width = wdt;
            rLayoutSearch2.getLayoutParams().width = wdt;
            params.setMargins(0, tTop, tRt, 0);
            curLocn.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait lowers the location button to a 65dp top margin, makes the first search bar
            // full width and lets the second wrap its content.
            tTop = convertToPixel(65);
            rLayoutSearch1.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rLayoutSearch2.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, tTop, tRt, 0);
            curLocn.setLayoutParams(params);

        }
        // One second after the change, the drawer is reset to fill its parent and the three
        // sliding panels to full width, content height and bottom gravity.
        runnable = new Runnable() {
            @Override
            public void run() {
                DrawerLayout drLout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drLout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                drLout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                slidingUpPanelLayout.setGravity(Gravity.BOTTOM);
                slidingUpPanelLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                slidingUpPanelLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                slidingUpPanelLayoutNearby.setGravity(Gravity.BOTTOM);
                slidingUpPanelLayoutNearby.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                slidingUpPanelLayoutNearby.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                slidingUpPanelLayoutContentPanel.setGravity(Gravity.BOTTOM);
                slidingUpPanelLayoutContentPanel.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                slidingUpPanelLayoutContentPanel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        };
        handler.postDelayed(runnable, 1000);

    }

    public int convertToPixel(int dpValue) {
        // applyDimension multiplies the dp value by the display density, and the int cast
        // truncates. Example: 65dp at a density of 1.5 gives 97.5, which becomes 97px.
        int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
        return pxValue;
    }

    private void loadMap() {
        // The online flag is refreshed before it is read, so the branch below reflects the current
        // network state.
        if (isNetworkAvailable()) {
            SingletonCitizen.getInstance().setOnline(true);
        } else {
            SingletonCitizen.getInstance().setOnline(false);
        }
        if (SingletonCitizen.getInstance().isOnline()) {
            loadMapLayers();
        } else {
            Toast.makeText(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.offline_selectarea_msg), Toast.LENGTH_LONG).show();
            // With no network, the user is sent to pick an offline area; the result comes back to
            // this activity with request code 126.
            Intent offlineAreaIntent = new Intent(this, GetOfflineAreas.class);
            startActivityForResult(offlineAreaIntent, 126);
        }

        // Dynamic graphics overlay for user selected graphics, shared through the singleton
        gGraphicOverlay = new GraphicsOverlay();
        // The overlay is added whether the map loaded online or the offline picker was started.
        gGraphicOverlay.setSelectionColor(Color.CYAN);
        mMapView.getGraphicsOverlays().add(gGraphicOverlay);
        SingletonCitizen.getInstance().setmGraphicOverlay(gGraphicOverlay);
    }

    // Detects a switch between online and offline usage and alerts the user,
    // so that the tools can be reset for the new network state.
    private void validateNetworkStatus(Boolean networkAvailable) {
        // Only a mismatch between the network state and the stored flag leads to an alert; the two
        // matching cases do nothing. The flag is updated before the dialog is shown, so it stays
        // changed even if the user cancels.
        String switchNetworkStatus = null;
        if (networkAvailable && (SingletonCitizen.getInstance().isOnline())) {

        } else if (!(networkAvailable) && !(SingletonCitizen.getInstance().isOnline())) {

        } else if (networkAvailable && !(SingletonCitizen.getInstance().isOnline())) {
            switchNetworkStatus = "online";
            SingletonCitizen.getInstance().setOnline(true);
        } else if (!(networkAvailable) && SingletonCitizen.getInstance().isOnline()) {
            switchNetworkStatus = "offline";
            SingletonCitizen.getInstance().setOnline(false);
        }
        if (switchNetworkStatus != null) {
            alertSwitchNetworkStatus(switchNetworkStatus);
        }
    }

    // Network switching - alert dialogs handled here
    private void alertSwitchNetworkStatus(String curNetwork) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
        String alertMessage;
        // Compares by identity, which matches because validateNetworkStatus passes these same
        // string literals.
        if (curNetwork == "offline") {
            alertMessage = getResources().getString(R.string.onlinetooffline_msg);
            // The dialog cannot be dismissed by tapping outside it. OK hides the weather info and
            // then resets the activity, while Cancel only closes the dialog.
            alertDialogBuilder.setMessage(alertMessage)
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            manageWeatherInfo("hide");
                            resetActivity(MainActivity.this);
                        }
                    });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        } else if (curNetwork == "online") {
            alertMessage = getResources().getString(R.string.offlinetoonline_msg);
            // This dialog offers only OK, so returning online always ends in a reset.
            alertDialogBuilder.setMessage(alertMessage)
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            resetActivity(MainActivity.this);
                        }
                    });
        } else {
            return;
        }
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    private void resetActivity(Activity ac) {
        // The panels are reset at once, and the activity is recreated 1.5 seconds later, giving
        // the collapse and delayed reset tasks started by resetPanels time to run first.
        resetPanels();
        final Activity activity = ac;
        runnable = new Runnable() {
            @Override
            public void run() {
                // The offline mode flag is cleared before recreation, so the new instance starts
                // with it off.
                SingletonCitizen.getInstance().setOfflineModeFlag(false);
                getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Zero transitions suppress the animation. On the older branch, the activity is
                // finished and restarted with its own intent, which carries the flags added above.
                if (Build.VERSION.SDK_INT >= 11) {
                    activity.overridePendingTransition(0, 0);
                    activity.recreate();
                } else {
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(activity.getIntent());
                }
            }
        };
        handler.postDelayed(runnable, 1500);
    }

    private void resetPanels() {
        if (SingletonCitizen.getInstance().isDirectionActive()) {
            // With directions active, nothing happens when the panel is hidden and the main
            // direction panel is not visible.
            if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN || SingletonCitizen.getInstance().getmdirMainPanel().getVisibility() == View.VISIBLE) {
                // An expanded panel is collapsed first, and the graphics are cleared and
                // directions reset 500ms later; otherwise both happen immediately.
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (SingletonCitizen.getInstance().getmGraphicOverlay() != null) {
                                SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
                            }
                            resetDirection();
                        }
                    };
                    handler.postDelayed(runnable, 500);
                } else {
                    if (SingletonCitizen.getInstance().getmGraphicOverlay() != null) {
                        SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
                    }
                    resetDirection();
                }


            }
        } else if (nearbyActiveStatus) {
            // Collapses whichever nearby panel needs it, leaving an expanded nearby list open,
            // then calls resetNearby(3) after 500ms.
            if (slidingUpPanelLayoutContentPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (slidingUpPanelLayoutNearby.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {

            } else {
                slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    resetNearby(3);
                }
            };
            handler.postDelayed(runnable, 500);

        } else {
            // With no direction or nearby state active, everything is reset at once with no delay.
            resetAll();
        }
    }


    /*
     * Runs the citizen map screen: it builds an ArcGIS map from tiled and map-image layers under one
     * shared credential, and it routes navigation-drawer choices to the feature panels. Most
     * cross-screen state sits in the SingletonCitizen instance, which this class reads and writes: the
     * login flags, the add-POI mode, the graphics overlays and the air-quality modes. Three sliding-up
     * panels (directions, content and nearby) are stacked, and the back key unwinds them in a fixed
     * priority order before it offers to exit. Delayed panel changes go through the shared handler
     * with a 500 ms delay, and the field runnable keeps only the most recently scheduled task.
     */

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
            SingletonCitizen.getInstance().setAddPoiEnableDisable(false);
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
            if((SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().size() == 1) && (String.valueOf(SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().get(0).getAttributes().get("category")).equals("favourite"))){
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
        new WeatherJsonTask(getApplicationContext()).execute(getString(R.string.weather_observations_url) + sLat +"/"+ sLong + "/observations.json?language=en-US&units=m&apiKey=YOUR_API_KEY");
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


    /*
     * Builds the main screen's catalogue of nearby-place categories and the list adapter that displays
     * them. initNearby creates one NearByIcons_ItemClass per category from a drawable, localized
     * strings, a code string, a filter expression, an integer and a final text. It sorts the finished
     * list with the item class's own comparator and only then wraps it in a NearByIcons_Adapter. Both
     * results are kept in fields that start out null until initNearby has run. Any exception during
     * the build stops it partway and is shown to the user as a short toast.
     */
    /**
    * The activity also declares itself as the listener for a navigation drawer's item selections. The
    * nearby-category list and its adapter are the state shown here.
    */


    // Builds the sorted list of nearby-place icons and the adapter that shows them.
    private void initNearby() {
        // Starts with a fresh list on every call, so calling initNearby again rebuilds the
        // catalogue instead of appending duplicate entries.
        nearbyIconsClassArrList = new ArrayList<NearByIcons_ItemClass>();
        // One try block covers every entry. The first resource lookup or constructor call that
        // throws skips all later entries, the sort and the adapter creation.
        try {
            // Each entry passes, in order: an icon drawable, a localized group title, a code
            // string ("1", "2" or "3" in this list), the drawable's resource name as text, a short
            // label, a SQL-style condition on SUBCATEGORY or CATEGORY, an integer, a second
            // localized group string, and a final text. Across the 49 entries the integers cover 1
            // through 49 with each value appearing once.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_policestation), getResources().getString(R.string.communityservices), "1", "poi_policestation", "Police", " LOWER(SUBCATEGORY) = 'police station' ", 6, getResources().getString(R.string.communityservices_r),"22"));
            // Hospital and the next entry both use the medical title and medical_r strings, so the
            // two appear under the same group text. The final text here is a digit string rather
            // than the label.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_hospital), getResources().getString(R.string.medical), "1", "poi_hospital", "Hospital", " LOWER(SUBCATEGORY) = 'hospital' ", 4, getResources().getString(R.string.medical_r),"1111"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_medicalservice), getResources().getString(R.string.medical), "1", "poi_medicalservice", "Med. Services", " LOWER(SUBCATEGORY) = 'medical service' ", 5, getResources().getString(R.string.medical_r),"2"));
            // The four education entries share the educationalinstitutions pair of strings. Their
            // integers 21 to 24 are consecutive even though other groups interleave with them in
            // insertion order.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_school), getResources().getString(R.string.educationalinstitutions), "1", "poi_school", "School", " LOWER(SUBCATEGORY) = 'school' ", 21, getResources().getString(R.string.educationalinstitutions_r),"School"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_highereducation), getResources().getString(R.string.educationalinstitutions), "1", "poi_highereducation", "College", " LOWER(SUBCATEGORY) = 'higher education' ", 22, getResources().getString(R.string.educationalinstitutions_r),"College"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_trainingcentreinstitute), getResources().getString(R.string.educationalinstitutions), "1", "poi_trainingcentreinstitute", "Training", " LOWER(SUBCATEGORY) = 'training centre/institute' ", 23, getResources().getString(R.string.educationalinstitutions_r),"Training"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_library), getResources().getString(R.string.educationalinstitutions), "1", "poi_library", "Library", " LOWER(SUBCATEGORY) = 'library' ", 24, getResources().getString(R.string.educationalinstitutions_r),"Library"));
            // Bank takes integer 1 and final text "1", while ATM below takes 2 and "11". In some
            // entries the final text is a digit string, and in others it repeats the label.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_bank), getResources().getString(R.string.financialinstitutions), "1", "poi_bank", "Bank", " LOWER(SUBCATEGORY) = 'bank' ", 1, getResources().getString(R.string.financialinstitutions_r),"1"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_atm), getResources().getString(R.string.financialinstitutions), "1", "poi_atm", "ATM", " LOWER(SUBCATEGORY) = 'atm' ", 2, getResources().getString(R.string.financialinstitutions_r),"11"));
            // The community-services entries here carry integers 16 to 20, while Police in the
            // same group carries 6. Group membership is given by the strings passed, not by the
            // integer.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_governmentoffice), getResources().getString(R.string.communityservices), "1", "poi_governmentoffice", "Govt. Office", " LOWER(SUBCATEGORY) = 'government office' ", 16, getResources().getString(R.string.communityservices_r),"Govt. Office"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_placeofworship), getResources().getString(R.string.communityservices), "1", "poi_placeofworship", "Worship", " LOWER(SUBCATEGORY) = 'place of worship' ", 17, getResources().getString(R.string.communityservices_r),"Worship"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_postoffice), getResources().getString(R.string.communityservices), "1", "poi_postoffice", "Postal", " LOWER(SUBCATEGORY) = 'post office' ", 18, getResources().getString(R.string.communityservices_r),"Postal"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_courthouse), getResources().getString(R.string.communityservices), "1", "poi_courthouse", "Court", " LOWER(SUBCATEGORY) = 'court house' ", 19, getResources().getString(R.string.communityservices_r),"Court"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_communitycentre), getResources().getString(R.string.communityservices), "1", "poi_communitycentre", "Centre", " LOWER(SUBCATEGORY) = 'civic/community centre' ", 20, getResources().getString(R.string.communityservices_r),"Centre"));
            // The filters are plain strings and are not checked here. A typo in a subcategory
            // literal still builds an item, and that item simply matches whatever rows carry
            // exactly that lowercased text.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_busstation), getResources().getString(R.string.transportationhubs), "1", "poi_busstation", "Bus", " LOWER(SUBCATEGORY) ='bus station' ", 7, getResources().getString(R.string.transportationhubs_r),"Bus"));
            // This condition uses IN with two literals, so rows of either subcategory fall under
            // the single Railway item.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_trainstation), getResources().getString(R.string.transportationhubs), "1", "poi_trainstation", "Railway", " LOWER(SUBCATEGORY) in ('railway station', 'commuter rail station') ", 8, getResources().getString(R.string.transportationhubs_r),"Railway"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_airport), getResources().getString(R.string.transportationhubs), "1", "poi_airport", "Airport", " LOWER(SUBCATEGORY) ='airport' ", 9, getResources().getString(R.string.transportationhubs_r),"Airport"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_transportationservice), getResources().getString(R.string.transportationhubs), "1", "poi_transportationservice", "Transport", " LOWER(SUBCATEGORY) ='transportation service' ", 10, getResources().getString(R.string.transportationhubs_r),"222"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_metrostation), getResources().getString(R.string.transportationhubs), "1", "poi_metrostation", "Metro", " LOWER(SUBCATEGORY) ='metro station' ", 11, getResources().getString(R.string.transportationhubs_r),"Metro"));
            // IN lists let one icon cover several subcategories; the Recreation entry below does
            // the same with two values.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_park), getResources().getString(R.string.parksandrecreation), "1", "poi_park", "Parks", " LOWER(SUBCATEGORY) IN('thema park', 'park') ", 34, getResources().getString(R.string.parksandrecreation_r),"Parks"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_amusement), getResources().getString(R.string.parksandrecreation), "1", "poi_amusement", "Recreation", " LOWER(SUBCATEGORY) IN('recreation','sport facility/venue') ", 35, getResources().getString(R.string.parksandrecreation_r),"Recreation"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_restaurant), getResources().getString(R.string.restaurants), "1", "poi_restaurant", "Restaurant", " LOWER(SUBCATEGORY) ='restaurant' ", 37, getResources().getString(R.string.restaurants_r),"Restaurant"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_coffeeshop), getResources().getString(R.string.restaurants), "1", "poi_coffeeshop", "Coffee", " LOWER(SUBCATEGORY) ='coffee shop' ", 38, getResources().getString(R.string.restaurants_r),"Coffee"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_tour), getResources().getString(R.string.traveldestinations), "1", "poi_tour", "Attraction", " LOWER(SUBCATEGORY) ='tourist attraction' ", 41, getResources().getString(R.string.traveldestinations_r),"Attraction"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_historicalmonument), getResources().getString(R.string.traveldestinations), "1", "poi_historicalmonument", "Monument", " LOWER(SUBCATEGORY) ='historical monument' ", 42, getResources().getString(R.string.traveldestinations_r),"Monument"));
            // Museum is placed among the travel entries but passes the parksandrecreation strings.
            // Insertion order has no effect on display order because the list is re-sorted at the
            // end.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_museum), getResources().getString(R.string.parksandrecreation), "1", "poi_museum", "Museum", " LOWER(SUBCATEGORY) ='museum' ", 43, getResources().getString(R.string.parksandrecreation_r),"Museum"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_hotel), getResources().getString(R.string.traveldestinations), "1", "poi_hotel", "Hotel", " LOWER(SUBCATEGORY) ='hotel' ", 44, getResources().getString(R.string.traveldestinations_r),"Hotel"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_touristinfo), getResources().getString(R.string.traveldestinations), "1", "poi_touristinfo", "Tours Info", " LOWER(SUBCATEGORY) ='tourist information' ", 45, getResources().getString(R.string.traveldestinations_r),"Tours Info"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_conventionexhibitioncentre), getResources().getString(R.string.traveldestinations), "1", "poi_conventionexhibitioncentre", "Hall", " LOWER(SUBCATEGORY) ='convention/exhibition centre' ", 46, getResources().getString(R.string.traveldestinations_r),"Hall"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_rentalcaragency), getResources().getString(R.string.traveldestinations), "1", "poi_rentalcaragency", "Rental", " LOWER(SUBCATEGORY) ='rental car agency' ", 47, getResources().getString(R.string.traveldestinations_r),"Rental"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_restarea), getResources().getString(R.string.traveldestinations), "1", "poi_restarea", "Rest Area", " LOWER(SUBCATEGORY) ='rest area' ", 48, getResources().getString(R.string.traveldestinations_r),"Rest Area"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_otheraccommodation), getResources().getString(R.string.traveldestinations), "1", "poi_otheraccommodation", "Accommodation", " LOWER(SUBCATEGORY) ='other accommodation' ", 49, getResources().getString(R.string.traveldestinations_r),"Accommodation"));
            // The four entertainment entries use integers 26 to 29 and the entertainment and
            // entertainment_r pair.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_cinema), getResources().getString(R.string.entertainment), "1", "poi_cinema", "Cinema", " LOWER(SUBCATEGORY) = 'cinema' ", 26, getResources().getString(R.string.entertainment_r),"Cinema"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_performingarts), getResources().getString(R.string.entertainment), "1", "poi_performingarts", "Arts", " LOWER(SUBCATEGORY) ='performing arts' ", 27, getResources().getString(R.string.entertainment_r),"Arts"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_barorpub), getResources().getString(R.string.entertainment), "1", "poi_barorpub", "Pub", " LOWER(SUBCATEGORY) ='bar or pub' ", 28, getResources().getString(R.string.entertainment_r),"Pub"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_nightlife), getResources().getString(R.string.entertainment), "1", "poi_nightlife", "Nightlife", " LOWER(SUBCATEGORY) ='nightlife' ", 29, getResources().getString(R.string.entertainment_r),"Nightlife"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_businessfacility), getResources().getString(R.string.businessfacilities), "1", "poi_businessfacility", "Facility", " LOWER(SUBCATEGORY) ='business facility' ", 13, getResources().getString(R.string.businessfacilities_r),"Facility"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_industrialzone), getResources().getString(R.string.businessfacilities), "1", "poi_industrialzone", "Industrial", " LOWER(SUBCATEGORY) ='industrial zone' ", 14, getResources().getString(R.string.businessfacilities_r),"Industrial"));
            // Automotive matches every subcategory except petrol/gasoline station, and the Fuel
            // entry further down matches exactly that value. Together the two items split the
            // automotive rows without overlap, assuming both filters are applied to the same data.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_automotive), getResources().getString(R.string.automotive), "1", "poi_automotive", "Automotive", " LOWER(SUBCATEGORY) NOT IN('petrol/gasoline station') ", 15, getResources().getString(R.string.automotive_r),"Automotive"));
            // The condition " 1=1 " is always true, so this item applies no subcategory
            // restriction at all.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_parkinggarage), getResources().getString(R.string.parking), "1", "poi_parkinggarage", "Parking", " 1=1 ", 36, getResources().getString(R.string.parking_r),"Parking"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_grocerystore), getResources().getString(R.string.shopping), "1", "poi_grocerystore", "Shopping", " 1=1 ", 40, getResources().getString(R.string.shopping_r),"Shopping"));
            // This is the only entry with code "2"; its group title comes from the
            // Rajasthan_Emitra resource, while its second string is emitra_r.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_urban), getResources().getString(R.string.Rajasthan_Emitra), "2", "poi_urban", "eMitra Kiosk", " 1=1 ", 25, getResources().getString(R.string.emitra_r),"eMitra Kiosk"));
            // The condition here is the exact complement of the Automotive entry's NOT IN.
            // Changing one literal without the other would leave fuel stations either doubly
            // covered or uncovered.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_petrolgas), getResources().getString(R.string.automotive), "1", "poi_petrolgas", "Fuel", " LOWER(SUBCATEGORY) = 'petrol/gasoline station' ", 3, getResources().getString(R.string.automotive_r),"111"));
            // Code "3" is used here and by the Gaushala, Hostel and RIICO entries; all four use an
            // unconditional 1=1 filter.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_anganwadi), getResources().getString(R.string.anganwadi), "3", "poi_anganwadi", "Anganwadi", " 1=1 ", 12, getResources().getString(R.string.anganwadi_r),"Anganwadi"));
            // Unlike every other entry, this condition tests CATEGORY rather than SUBCATEGORY. The
            // extra spaces around it change nothing in the comparison itself.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_events), getResources().getString(R.string.events), "1", "poi_events", "Events", "  LOWER(CATEGORY) ='events'  ", 30, getResources().getString(R.string.events_r),"Events"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_goshala), getResources().getString(R.string.goshala), "3", "poi_goshala", "Gaushala", "  1=1 ", 32, getResources().getString(R.string.goshala_r),"Gaushala"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_hostel), getResources().getString(R.string.hostel), "3", "poi_hostel", "Hostel", "  1=1 ", 33, getResources().getString(R.string.hostel_r),"Hostel"));
            // FPS uses code "1" but, like the "3" entries, an always-true filter.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_fps), getResources().getString(R.string.fps), "1", "poi_fps", "FPS", "  1=1 ", 31, getResources().getString(R.string.fps_r),"FPS"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_riico), getResources().getString(R.string.riico), "3", "poi_riico", "RIICO", "  1=1 ", 39, getResources().getString(R.string.riico_r),"RIICO"));

            // Display order comes entirely from customStringComparator, not from the order the
            // entries were added. Collections.sort is stable, so items the comparator treats as
            // equal keep their insertion order above.
            Collections.sort(nearbyIconsClassArrList, NearByIcons_ItemClass.customStringComparator);
            // The adapter is created after sorting and receives the sorted list together with the
            // nearbyicons row layout. It is given the application context rather than the
            // activity.
            nearbyIconsAdapter = new NearByIcons_Adapter(getApplicationContext(), R.layout.nearbyicons, nearbyIconsClassArrList);
        } catch (Exception ex) {
            // The toast uses the activity as its context and shows the exception's message text.
            // If the exception carries no message, the toast reads "Error=null". The list keeps
            // whatever entries were added before the failure.
            Toast.makeText(this, "Error=" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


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
        } catch (Exception ex) {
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
        } catch (Exception ex) {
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


    /*
     * Runs a nearby-facility search and shows its results both as marker graphics on the map and as a
     * sorted grid in a sliding panel. The query goes to the online service table or to the local
     * feature table. Its done-listener turns each returned feature into a grid item and a point
     * graphic, swaps the new overlay in for the previous one, and sets the panel states. Shared fields
     * carry state between calls: the selected facility settings, the previous overlay, the click flags
     * and the one-shot zoom flag. Every failure path hides the panels after a delay through the shared
     * handler and clears the loading indicator.
     */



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


    /*
     * Drives the map screen's "nearby" facility search and the detail panels for picked map graphics.
     * Picking a facility icon fills the selFacility* fields, builds a feature table (an online service
     * table or a layer from the offline map package), and starts a search only when the map is zoomed
     * in enough. resetNearby and nearbyClearResults undo that state and hide the two sliding panels,
     * sometimes after a short Handler delay so one panel settles before the other moves.
     * getCurExtentAreaDetails runs an async query on the admin layer at the map centre and stores the
     * district name as the spatial area flag in SingletonCitizen.
     */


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
        // A null "categoryicon" value takes the facility image name, and the "categoryicon" key is
        // added with that name when the map has no such key.
        Map<String, Object> attr = selGr.getAttributes();
        Set<String> keys = attr.keySet();
        Object value;
        Boolean statusCatIcon = false;

        for (String key : keys) {
            value = attr.get(key);
            String fieldName = key.toString().toLowerCase();
            if(fieldName.equals("categoryicon")){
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
            FeatureLayer fLayer = new FeatureLayer(mNearbySrvcFeatTable);
            mNearbyFeatTable = fLayer.getFeatureTable();

            if (!toContinue) return;

        }
        checkSearchNearbyResultCount();
    }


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
    /**
    * Besides hosting the map, the activity receives navigation drawer selections through the listener
    * interface it implements.
    */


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
     * until a match exists or the envelope covers the table's extent; on a match nearbyAddFacility
     * runs. For example, an empty 10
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
            // is printed, the loader is hidden and no facility is added.
            countFuture.addDoneListener(new Runnable() {
                @Override public void run() {
                    try {
//call get on the future to get the result
                        final Long result = countFuture.get();
                        // The count is a boxed Long, so comparing it with 0 unboxes it first.
                        if (result == 0) {
                            // nothing found: double the search extent and query again, until it covers the table
                            Envelope tableExtent = mNearbyFeatTable.getExtent();
                            if (tableExtent != null && !tableExtent.isEmpty() && !GeometryEngine.contains(selFacilityExtent, GeometryEngine.project(tableExtent, selFacilityExtent.getSpatialReference()))) {
                                selFacilityExtent = expandExtent(selFacilityExtent);
                                zoomNearbyFlag = true;
                                checkSearchNearbyResultCount();
                            } else {
                                Toast.makeText(MainActivity.this, "No results found", Toast.LENGTH_SHORT).show();
                                pbarLoading.setVisibility(View.GONE);
                                ivDisabledBG.setVisibility(View.GONE);
                            }
                        }
                        else{
                            nearbyAddFacility();
                        }
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                        pbarLoading.setVisibility(View.GONE);
                        ivDisabledBG.setVisibility(View.GONE);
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
                        ((RadioGroup) b.getParent()).check(R.id.radio_Rajasthan);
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
                        ((RadioGroup) b.getParent()).check(R.id.radio_Rajasthan);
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
        if (measureGeometry != null) {
            convertAreaDistance(parent.getItemAtPosition(position).toString());
        }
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
 * Clicking clear hides the measure result and removes the sketched point, line or area.
 */
public void clearClick(View v) {
clearMeasureResult();
mSketchGraphicsOverlay.clear();
}

    /**
     * Clears the result and hides the whole measure panel; the sketch drawing mode is not changed
     * here.
     */
    public void closeMeasure(View view) {
        clearClick(view);
        measurePanel.setVisibility(View.GONE);
    }


    /*
     * Runs the citizen map screen: it turns sketched geometry into coordinate, length or area text,
     * identifies point features tapped on the map and shows them in the slide-up panel, and wires the
     * content panel's buttons. calculateMeasure copies the sketch overlay's first graphic into the
     * shared measureGeometry field, which calculateArea and calculateDistance then read, so that field
     * must be set before either runs. Most UI state sits in the SingletonCitizen instance:
     * callMapContentPanel hands it the panel's views, and the click handlers read its login state,
     * online state and button tags from it. onActivityResult routes returned activities by request
     * code to direction updates, offline switching, feedback upload and preference reloads.
     */

	
	/**
	 * Null checks let this run before the overlay or the result views exist; drawing mode goes to
	 * NONE first so no further sketching feeds a new result.
	 */
	private void clearMeasureResult(){
		if(mSketchGraphicsOverlay!=null){
			mSketchGraphicsOverlay.setDrawingMode(SketchGraphicsOverlay.DrawingMode.NONE);
			resetMeasureIcons();
		}
		if(measurementResult!=null){
			measurementResult.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Measures only when the sketched geometry type matches the requested mode, so a leftover
	 * polygon while in polyline mode leaves the displayed result unchanged.
	 */
	private void calculateMeasure(SketchGraphicsOverlay.DrawingMode drawingMode){
		List<Graphic> graphics=mSketchGraphicsOverlay.getmGraphics();
		if(graphics!=null &&  graphics.size()>0){
			// Only the first graphic is measured, even when the overlay holds several.
			measureGeometry=graphics.get(0).getGeometry();
			if((measureGeometry.getGeometryType()== GeometryType.POINT)  && (drawingMode == SketchGraphicsOverlay.DrawingMode.POINT) ){
				// Projecting to WGS 84 (4326) gives longitude/latitude in degrees whatever the
				// map's own spatial reference is.
				Geometry projPoint=GeometryEngine.project(measureGeometry, SpatialReference.create(4326));
				// Six decimals with half-up rounding, e.g. an x of 12.3456789 is shown as
				// 12.345679.
				String measureUnit=" x : "+String.valueOf(new BigDecimal(((Point)projPoint).getX()).setScale(6, BigDecimal.ROUND_HALF_UP))+
				"\t y : "+String.valueOf(new BigDecimal(((Point)projPoint).getY()).setScale(6, BigDecimal.ROUND_HALF_UP));
				setMeasureResult(measureUnit);
			}else if(measureGeometry.getGeometryType()== GeometryType.POLYLINE  && drawingMode == SketchGraphicsOverlay.DrawingMode.POLYLINE ){
				// The same unitSpinner serves both lines and polygons; its selected text is passed
				// on unchanged as the unit name.
				Spinner unitSpinner=(Spinner)findViewById(R.id.unitSpinner);
				if(unitSpinner.getSelectedItem()!=null){
					convertAreaDistance(unitSpinner.getSelectedItem().toString());
				}else{
					// With nothing selected, a line falls back to "Meters".
					convertAreaDistance("Meters");
				}
			}else if(measureGeometry.getGeometryType()== GeometryType.POLYGON  && drawingMode == SketchGraphicsOverlay.DrawingMode.POLYGON ){
				Spinner unitSpinner=(Spinner)findViewById(R.id.unitSpinner);
				if(unitSpinner.getSelectedItem()!=null){
					convertAreaDistance(unitSpinner.getSelectedItem().toString());
				}else{
					// With nothing selected, a polygon falls back to "Sq Km".
					convertAreaDistance("Sq Km");
				}
			}
		}
	}
	/**
	 * Takes the geodesic area of measureGeometry in the given unit and rounds it half-up to two
	 * decimals, e.g. 1234.567 becomes "Area : 1234.57 Sq Km" when unitTxt is "Sq Km".
	 */
	private String calculateArea(AreaUnitId ID,String unitTxt){
		//method to calculate area
		String measureUnit;
		double areaDouble=GeometryEngine.areaGeodetic(measureGeometry,
				new AreaUnit(ID), GeodeticCurveType.GEODESIC);
		// BigDecimal(double) keeps the exact binary value, so setScale is what trims it to two
		// places.
		BigDecimal bd = new BigDecimal(areaDouble);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);			  
		measureUnit = "Area : "+bd+" "+unitTxt;
		return measureUnit;
	}

	/**
	 * Same as calculateArea but for geodesic length, e.g. 532.005 in meters becomes "Distance :
	 * 532.01 Meters".
	 */
	private String calculateDistance(LinearUnitId ID,String unitTxt){
		String measureUnit;
		//method to calculate distance
		double distDouble=GeometryEngine.lengthGeodetic(measureGeometry,
				new LinearUnit(ID), GeodeticCurveType.GEODESIC);
		BigDecimal bd = new BigDecimal(distDouble);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		measureUnit = "Distance : "+bd+" "+unitTxt;
		return measureUnit;
	}
	/**
	 * Puts the text into tvMeasureResult and reveals the result container.
	 */
	private void setMeasureResult(String measureResult){
		if(measureResult!=""){
			tvMeasureResult.setText(measureResult);
			measurementResult.setVisibility(View.VISIBLE);
		}else{
			measurementResult.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks every layer for up to 10 elements within a 20-pixel tolerance of the tap, with
	 * popups-only off so plain features are returned.
	 */
	private void identifyFeatures(android.graphics.Point clickLoc){
		final ListenableFuture<List<IdentifyLayerResult>> identifyFuture = mMapView.identifyLayersAsync(clickLoc, 20, false, 10);
		identifyFuture.addDoneListener(new Runnable() {
			@Override
			public void run() {
				try {
					// The done listener runs only after completion, so get() returns at once with
					// the result or throws the stored failure.
					List<IdentifyLayerResult> identifyLayersResults = identifyFuture.get();
					iterateIdentifyImageLayerResults(identifyLayersResults);
				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The break leaves only the element loop, so each layer contributes at most one point feature;
	 * a later layer's match overwrites the panel text and the highlight of an earlier one.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void iterateIdentifyImageLayerResults(List<IdentifyLayerResult> identifyLayerResults) {
		try {
			Drawable selFacImage;
			if (identifyLayerResults != null && identifyLayerResults.size() >= 1) {
				for (IdentifyLayerResult identifyLayerResult : identifyLayerResults) {
					List<GeoElement> geoElements = identifyLayerResult.getElements();
					if (identifyLayerResult.getElements().size() > 0) {
						for (final GeoElement ge : geoElements) {
							if (ge instanceof Feature) {
								if (ge.getGeometry().getGeometryType() == GeometryType.POINT) {
									final Feature feature = (Feature) ge;
									// PictureMarkerSymbol is built from a BitmapDrawable, hence
									// the cast of the pin drawable.
									selFacImage = ContextCompat.getDrawable(this, R.drawable.content_address);
									BitmapDrawable pinStarBlueDrawable = (BitmapDrawable) selFacImage;
									final PictureMarkerSymbol categorySymbol = new PictureMarkerSymbol(pinStarBlueDrawable);
									// The symbol loads asynchronously, so the graphic is added
									// only in the load callback.
									categorySymbol.loadAsync();
											categorySymbol.addDoneLoadingListener(new Runnable() {
												@Override
												public void run() {
													// Clearing before adding keeps a single highlighted
													// POI in the shared overlay.
													SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
													Graphic poiGraphic = new Graphic(feature.getGeometry(), feature.getAttributes(), categorySymbol);
													SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().add(poiGraphic);
												}
											});
									// Reads the POI_NAME and Address attributes of the feature for
									// the panel header.
									showIdentifyResult(feature.getAttributes().get("POI_NAME").toString(), feature.getAttributes().get("Address").toString());
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a bold name, a line break and the address as HTML for fromHtml, then opens the panel
	 * with touch disabled so it cannot be dragged.
	 */
	private void showIdentifyResult(String poiname,String address){
		String txt="<b> "+poiname+
				"</b> <br />"+address;
		SingletonCitizen.getInstance().getmSlideUpHeader().setText(fromHtml(txt));
		SingletonCitizen.getInstance().showSlideUpPanel();
		SingletonCitizen.getInstance().getmSlidingUpPanelLayout().setTouchEnabled(false);
	}


	/**
	 * Gathers the panel's views into fixed-slot arrays and registers them with SingletonCitizen,
	 * then loads shared data and wires the panel buttons, in that order.
	 */
	public void callMapContentPanel(){

		// Title
		tvTitleContent = (TextView) findViewById(R.id.title_content);
		TextView tvTitleAddress = (TextView) findViewById(R.id.title_address_panel);
		// Address
		TextView tvAddress = (TextView) findViewById(R.id.address);
		TextView tvDescription = (TextView) findViewById(R.id.description);
		TextView tvStartDate = (TextView) findViewById(R.id.txtStartDate);
		TextView tvEndDate = (TextView) findViewById(R.id.txtEndDate);
		TextView tvStartTime = (TextView) findViewById(R.id.txtStartTime);
		TextView tvEndTime = (TextView) findViewById(R.id.txtEndTime);
		TextView tvContactPerson = (TextView) findViewById(R.id.txtContactPerson);
		TextView tvContactNumber = (TextView) findViewById(R.id.txtContactNumber);
		TextView tvContactEmail = (TextView) findViewById(R.id.txtContactEmail);
		TextView tvCost = (TextView) findViewById(R.id.txtCost);
		TextView tvAddInfo = (TextView) findViewById(R.id.txtAddInfo);
		TextView tvOffDays = (TextView) findViewById(R.id.txtOffDays);
		TextView tvStartTimeLabel = (TextView) findViewById(R.id.textViewST);
		TextView tvDataSource = (TextView) findViewById(R.id.textDataSource);
		tvLocation = (TextView) findViewById(R.id.xylocation);

		ImageView ivImage= (ImageView)findViewById(R.id.ivPOI);
		ImageView ivCategory= (ImageView)findViewById(R.id.ivCategory);

		// All 17 slots, 0 to 16, are filled; moving a view to another index changes which slot
		// setmContentPanelControls receives it in.
		TextView mTextViewContentPanel[]=new TextView[17];
		mTextViewContentPanel[0]=tvTitleContent;mTextViewContentPanel[1]=tvTitleAddress;
		mTextViewContentPanel[2]=tvAddress;
		mTextViewContentPanel[3]=tvDescription;
		// tvLocation is also kept as a field, apart from its slot 4 here.
		mTextViewContentPanel[4]=tvLocation;
		mTextViewContentPanel[5]=tvStartDate;
		mTextViewContentPanel[6]=tvEndDate;
		mTextViewContentPanel[7]=tvStartTime;
		mTextViewContentPanel[8]=tvEndTime;
		mTextViewContentPanel[9]=tvContactPerson;
		mTextViewContentPanel[10]=tvContactNumber;
		mTextViewContentPanel[11]=tvContactEmail;
		mTextViewContentPanel[12]=tvCost;
		mTextViewContentPanel[13]=tvAddInfo;
		mTextViewContentPanel[14]=tvOffDays;
		mTextViewContentPanel[15]=tvStartTimeLabel;
		mTextViewContentPanel[16]=tvDataSource;

		ImageView mImageViewContentPanel[]=new ImageView[2];
		mImageViewContentPanel[0]=ivImage;
		mImageViewContentPanel[1]=ivCategory;

		LinearLayout eventLayout= (LinearLayout) findViewById(R.id.layoutEvent);

		LinearLayout startDateLayout= (LinearLayout) findViewById(R.id.layoutStartDate);
		LinearLayout endDateLayout= (LinearLayout) findViewById(R.id.layoutEndDate);
		LinearLayout startTimeLayout= (LinearLayout) findViewById(R.id.layoutStartTime);
		LinearLayout endTimeLayout= (LinearLayout) findViewById(R.id.layoutEndTime);
		LinearLayout contactPersonLayout= (LinearLayout) findViewById(R.id.layoutContactPerson);
		LinearLayout contactNumberLayout= (LinearLayout) findViewById(R.id.layoutContactNumber);
		LinearLayout contactMailLayout= (LinearLayout) findViewById(R.id.layoutcontactEmail);
		LinearLayout costLayout= (LinearLayout) findViewById(R.id.layoutCost);
		LinearLayout addInfoLayout= (LinearLayout) findViewById(R.id.layoutAddInfo);
		LinearLayout yearLayout= (LinearLayout) findViewById(R.id.layoutYear);
		LinearLayout offDaysLayout= (LinearLayout) findViewById(R.id.layoutOffDays);
		LinearLayout descLayout = (LinearLayout) findViewById(R.id.layoutDescription);
		// more details layout
		TableLayout moreDetailLayout= (TableLayout)findViewById(R.id.moredetailtable);

		// Thirteen slots; note that yearLayout sits at 11, after offDaysLayout, not in lookup
		// order.
		LinearLayout mLiearLayoutContentPanel[]=new LinearLayout[13];
		mLiearLayoutContentPanel[0]=eventLayout;
		mLiearLayoutContentPanel[1]=startDateLayout;
		mLiearLayoutContentPanel[2]=endDateLayout;
		mLiearLayoutContentPanel[3]=startTimeLayout;
		mLiearLayoutContentPanel[4]=endTimeLayout;
		mLiearLayoutContentPanel[5]=contactPersonLayout;
		mLiearLayoutContentPanel[6]=contactNumberLayout;
		mLiearLayoutContentPanel[7]=contactMailLayout;
		mLiearLayoutContentPanel[8]=costLayout;
		mLiearLayoutContentPanel[9]=addInfoLayout;
		mLiearLayoutContentPanel[10]=offDaysLayout;
		mLiearLayoutContentPanel[11]=yearLayout;
		mLiearLayoutContentPanel[12]=descLayout;

		Spinner spinnerYear= (Spinner) findViewById(R.id.yearSpinner);
		SingletonCitizen.getInstance().setmContentPanelControls(mTextViewContentPanel,mImageViewContentPanel,
				mLiearLayoutContentPanel,spinnerYear,moreDetailLayout);

		// Runs after the controls are registered, so the views are already in place.
		getSharedData();

		initContentPanelDirection();

	}

	/**
	 * Wires the direction, share, favourite and like/dislike buttons, registering each with
	 * SingletonCitizen, then starts the editing options.
	 */
	private void initContentPanelDirection(){


		FloatingActionButton dirBtnCntnt=(FloatingActionButton) findViewById(R.id.dirBtnContentPanel);
		dirBtnCntnt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openDirectionActivity();
			}
		});

		ProgressBar mapContentProgressBar=(ProgressBar)this.findViewById(R.id.pbLoadingMapContent);
		ImageView imagePanel= (ImageView) this.findViewById(R.id.imgBgMaskPanel);
		// The progress bar and mask image are registered so that later calls such as
		// showContentProgressBar can drive them.
		SingletonCitizen.getInstance().setProgressBarMapContent(mapContentProgressBar, imagePanel);

        /* code for sharing...*/
		FloatingActionButton shareContent = (FloatingActionButton) findViewById(R.id.btnShareContentPanel);
		shareContent.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				//handle onclick
				if (SingletonCitizen.getInstance().isOnline()) {
					// The progress bar is shown before SharePOI starts work on the currently
					// selected graphic.
					SingletonCitizen.getInstance().showContentProgressBar();
					new SharePOI(MainActivity.this, SingletonCitizen.getInstance().getSelectedGraphic());
				} else {
					Toast.makeText(MainActivity.this, MainActivity.this.getApplicationContext().getResources().getString(R.string.offline_msg), Toast.LENGTH_LONG).show();
				}
			}
		});
		SingletonCitizen.getInstance().setShareButton(shareContent);

		FloatingActionButton favContent = (FloatingActionButton) findViewById(R.id.btnFavorite);
		SingletonCitizen.getInstance().setFavButton(favContent);
		// An empty tag marks the shown POI as not a favourite; the click handler branches on this
		// tag.
		SingletonCitizen.getInstance().getFavButton().setTag("");
		favContent.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// handle onclick
				if(SingletonCitizen.getInstance().isOnline()){

					// An empty tag means adding, with flag 1, and requires a signed-in user; a
					// non-empty tag means removal, with flag 0, and skips the login check. Both
					// pass the current favourite count.
					if(SingletonCitizen.getInstance().getFavButton().getTag().toString().equals("")){

						if(!SingletonCitizen.getInstance().isUserLoggedin()){
							Toast.makeText(	getApplicationContext(),
									getApplicationContext().getResources().getString(R.string.sign_in_msg),
									Toast.LENGTH_SHORT).show();
						}else{
							new UpdateFavourite(MainActivity.this,
									SingletonCitizen.getInstance().getFavList().getCount(),1);
						}
					}else{
						new UpdateFavourite(MainActivity.this,
								SingletonCitizen.getInstance().getFavList().getCount(),0);
					}
				}else{
					Toast.makeText(MainActivity.this,
							MainActivity.this.getResources().getString(R.string.offline_msg),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		SingletonCitizen.getInstance().setFavAndShareTextView(((TextView) findViewById(R.id.tvFavourite)),(TextView) findViewById(R.id.tvShare));

        /* like and dislike icon set*/
		Button likBtn= (Button) this.findViewById(R.id.panelLikeBtn);
		Button disLikBtn= (Button)this.findViewById(R.id.panelDisLikeBtn);
		SingletonCitizen.getInstance().setLikeDisLikeControls(likBtn, disLikBtn);
		likBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if(SingletonCitizen.getInstance().isUserLoggedin()){
					// The button tag holds the like state: only an empty tag sends a LIKE, so a
					// second tap on an already tagged button does nothing.
					if(SingletonCitizen.getInstance().getLikeBtn().getTag().equals("")){
						new LikeDisLikeInfo(MainActivity.this,
								MainActivity.this.getResources().getString(R.string.updateflag_like_dislike),"LIKE");
					}
				}else{
					Toast.makeText(getApplicationContext(),
							MainActivity.this.getResources().getString(R.string.sign_in_msg),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		disLikBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if(SingletonCitizen.getInstance().isUserLoggedin()){
					// Mirrors the like handler: only an empty tag sends a DISLIKE.
					if(SingletonCitizen.getInstance().getDisLikeBtn().getTag().equals("")){
						new LikeDisLikeInfo(MainActivity.this,
								MainActivity.this.getResources().getString(R.string.updateflag_like_dislike), "DISLIKE");
					}
				}else{
					Toast.makeText(getApplicationContext(),
							MainActivity.this.getResources().getString(R.string.sign_in_msg),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

        /* start initialization for editing of themes..*/

		initializeEditingOptions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For code 17, a cancel shows a toast unless the search option is "W", and success hides
		// the content panel if it is showing.
		if(requestCode == 17) {
			if (resultCode == Activity.RESULT_CANCELED) {
				if (!SingletonCitizen.getInstance().getSearchOption().equalsIgnoreCase("W")) {
					Toast.makeText(getApplicationContext(), "Route Can not be found!", Toast.LENGTH_SHORT).show();
				}
			}
			if (resultCode == Activity.RESULT_OK) {
				if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN)
					slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
			}
		}

		// The toast appears only when not already offline, but the weather info is hidden and
		// setOffline runs either way.
		if (requestCode == 126 && resultCode == Activity.RESULT_OK) {
			if (!SingletonCitizen.getInstance().offlineModeFlag())
				Toast.makeText(getApplicationContext(), "Switching to offline mode", Toast.LENGTH_SHORT).show();
			manageWeatherInfo("hide");
			setOffline();
		}


		if (requestCode == 16) {
			blockingPoIMultipleActivity = false;
		}

		// The request code doubles as the stop position: the adapter row and the direction list
		// entry at that index are replaced.
		if(requestCode ==dirSuggestionIntentCode && dirSuggestionFlag){
			dirSuggestionFlag=false;
			String selectedSuggestions = data == null ? null : data.getStringExtra("SelectedAddress");
			if(selectedSuggestions != null && !selectedSuggestions.equalsIgnoreCase("")){
				TextView tvDragAddress = (TextView) mDragListView.getAdapter().getView(requestCode,null,null).findViewById(R.id.TextView01);
				tvDragAddress.setText(CitizenUtil.toTitleCase(selectedSuggestions));
				// Removing and then inserting at the same index replaces the entry and keeps the
				// list length and the order of the other stops.
				SingletonCitizen.getInstance().getDirectionContent().remove(requestCode);
				SingletonCitizen.getInstance().getDirectionContent().add(requestCode,CitizenUtil.toTitleCase(selectedSuggestions));
				((DragDropAdapter) mDragListView.getAdapter()).notifyDataSetChanged();
				new ToggleDirections(MainActivity.this,selectedSuggestions,requestCode);
			}
		}

		// Codes 87 and 88 share handling: any add_msg text returned is shown as an alert.
		if ((requestCode == 87 || requestCode == 88 ) && data!=null && data.getStringExtra("add_msg") != null)
			CitizenUtil.showAlert(this, data.getStringExtra("add_msg"));


		// The picked image is turned into a string by getSelectedImage and sent as the fifth
		// argument to fbUpdateJSON, alongside fixed values.
		if(requestCode==120 && data!=null){
			Uri selectedImage = data.getData();
			if(selectedImage!=null) {
				String strImage=getSelectedImage(selectedImage);
				fbUpdateJSON obj = new fbUpdateJSON(getApplicationContext());
				obj.execute("TestUser", "R", "Testing Feedback","4",strImage,"Location");
			}
		}



		// Preferences are reloaded only when SelectedPrefTools is "OK"; because of the else,
		// super.onActivityResult never runs for code 25 but runs for every other code.
		if(requestCode==25){
			if(data!=null && data.getStringExtra("SelectedPrefTools").equalsIgnoreCase("OK")){
				setUserPreference();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


    /*
     * Drives the citizen map screen: it loads an offline map package and tile cache, resets the
     * direction, search, nearby and measure overlays, reads a picked image as a Base64 string, and
     * runs the event planner from date selection to feature query. Much of the screen state sits in
     * the SingletonCitizen instance rather than in this activity, so resets and map swaps act through
     * that shared object. For offline use, setOffline must run before the locator and map package are
     * read, because the load listeners are what store them in the singleton. The event planner flows
     * from the date pickers to onSubmitEventPlanner for validation, and queryEvents turns matching
     * features into an IN clause for the nearby search.
     */
    /**
    * Activity that also receives navigation drawer selections; besides its own fields it relies
    * heavily on SingletonCitizen for shared views and overlays.
    */

    //For Getting selected file from storage- Start
    private String getSelectedImage(Uri aImg) {
        // Returns the picked image as a Base64 JPEG string, or an empty string when the URI is a
        // file URI, the query yields no row, the image is too large, or the stream cannot be
        // opened; the size limit is checked from the media SIZE column before any decoding.
        Cursor cursor = null;
        String strImg = "";
        try {
            // Only content URIs are read; file URIs are ignored
            if (!aImg.getScheme().equalsIgnoreCase("File")) {
                cursor = getContentResolver().query(
                        aImg, new String[]{
                                MediaStore.Images.ImageColumns.DATA,
                                MediaStore.Images.Media.DISPLAY_NAME,
                                MediaStore.Images.Media.SIZE,
                                MediaStore.Images.Media.DESCRIPTION
                        }, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    // The SIZE column comes back as text and is parsed as a double; the 512000
                    // limit is 500 × 1024 bytes, so an image of 512001 bytes is rejected with a
                    // toast.
                    int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                    String size = cursor.getString(sizeIndex);
                    //If size is >500KB
                    if (Double.parseDouble(size) > 512000) {
                        Toast.makeText(this, "Image file size should be 500 KB or less!", Toast.LENGTH_SHORT).show();
                        return "";
                    } else {
                        // The image is decoded from a fresh content stream, not from the DATA path
                        // in the cursor, and then re-encoded by ConvertBitmapToString.
                        InputStream imgStream = getContentResolver().openInputStream(aImg);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(imgStream);
                        } finally {
                            if (imgStream != null) {
                                try { imgStream.close(); } catch (IOException e) { e.printStackTrace(); }
                            }
                        }
                        strImg = ConvertBitmapToString(bitmap);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // Only FileNotFoundException from opening the stream is caught here; the cursor is
            // still closed by the finally block on every path.
            strImg = "";
            Toast.makeText(this, "Error in adding attachment", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return strImg;
    }

    /**
     * Compresses the bitmap to JPEG at full quality and Base64-encodes the bytes; the DEFAULT flag
     * inserts line breaks into long output. The compress call sits outside the try, so formImage
     * must be non-null.
     */
    public static String ConvertBitmapToString(Bitmap formImage) {
        String encodedImage = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        formImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        try {
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedImage;
    }

    /**
     * Reads the height of the default display in raw pixels, with no density conversion.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        return height;
    }
    /**
     * Returns the screen to its idle state: both mode flags are cleared before the panels close,
     * so nothing that checks them still treats event or weather mode as active.
     */
    private void resetAll() {
        isEventPlannerActive = false;
        weatherInfoActiveStatus = false;
        closeAllSlideupPanels();
        resetNearby(2);
        resetDirection();
        resetSearchPOI();
        resetAQI();
        // The measure panel may not have been inflated yet, so it is hidden only when present; the
        // measure result is cleared either way.
        if (measurePanel != null) {
            measurePanel.setVisibility(View.GONE);
        }
        clearMeasureResult();
    }

    /**
     * Undoes routing: hides the slide-up panel, empties its list, hides the direction panel and
     * removes route graphics from the map view.
     */
    private void resetDirection() {
        if (slidingUpPanelLayout.getPanelState() !=
                SlidingUpPanelLayout.PanelState.HIDDEN) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        SingletonCitizen.getInstance().setDirectionActive(false);
        //clear listview adapter
        SingletonCitizen.getInstance().getmSlideUpListView().setAdapter(null);
        // INVISIBLE rather than GONE keeps the panel's space in the layout; the map's margins are
        // zeroed separately below.
        SingletonCitizen.getInstance().getmdirMainPanel().setVisibility(View.INVISIBLE);
        // The map container's margins go back to zero so the map fills the area that the direction
        // panel had claimed.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)
                SingletonCitizen.getInstance().getmMapRelativeLayout().getLayoutParams();
        relativeParams.setMargins(0, 0, 0, 0);
        SingletonCitizen.getInstance().getmMapRelativeLayout().setLayoutParams(relativeParams);

        // Graphics are cleared, and the overlay is removed only when it is actually attached, so
        // calling this repeatedly or before any route was drawn is harmless.
        if (SingletonCitizen.getInstance().getmMapView() != null &&
                SingletonCitizen.getInstance().getmDirectionGraphics() != null) {
            SingletonCitizen.getInstance().getmDirectionGraphics().getGraphics().clear();
            if (SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays()
                    .contains(SingletonCitizen.getInstance().getmDirectionGraphics())) {
                SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays()
                        .remove(SingletonCitizen.getInstance().getmDirectionGraphics());
            }
        }

    }

    /**
     * Clears all graphics in the shared overlay, not just POI markers, and blanks the selected POI
     * text.
     */
    private void resetSearchPOI() {
        SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
        SingletonCitizen.getInstance().setSelectedPOIText("");
    }
    /**
     * Starts the offline map load for the city chosen in the singleton. reqPermission must be
     * assigned before this runs, since only its first entry is checked.
     */
    private void setOffline() {
        //set essentials
        extStorDir = Environment.getExternalStorageDirectory();
        extSDCardDirName = getResources().getString(R.string.config_data_sdcard_offline_dir);
        filename = SingletonCitizen.getInstance().getSelectedOfflineCity();
        // Yields external storage, then the configured directory, then a folder named after the
        // city, then the city name plus .mmpk; for city X that ends in X/X.mmpk.
        mmpkFilePath = createMobileMapPackageFilePath();
        // Check permission - Start
        if (ContextCompat.checkSelfPermission(this, reqPermission[0]) ==
                PackageManager.PERMISSION_GRANTED) {
            // With permission already granted the package loads at once; otherwise only the
            // request is made, and this method must be called again after a grant.
            loadMobileMapPackage(mmpkFilePath);
        } else {
            ActivityCompat.requestPermissions(this, reqPermission, requestCode);
        }
        //Check permission -End


    }
    /**
     * Depends on extStorDir, extSDCardDirName and filename having been set by setOffline first.
     */
    private String createMobileMapPackageFilePath() {
        return extStorDir.getAbsolutePath() + File.separator + extSDCardDirName + File.separator +
                filename + File.separator + filename + ".mmpk";
    }
    /**
     * Only a denial or an empty result is handled, with a toast; a grant does not start the
     * package load here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getResources().getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Loads the package asynchronously, then loads the sibling .tpk tile cache from the same
     * folder; the tile cache alone becomes the displayed basemap.
     */
    private void loadMobileMapPackage(String mmpkFile) {
        // Loading mobile map package
        mapPackage = new MobileMapPackage(mmpkFile);
        // load the package to take a look at the content of it
        mapPackage.loadAsync();
        // The listener runs once loading ends, whether it succeeded or failed, so both outcomes
        // are handled inside it.
        mapPackage.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                // The package has to be loaded and contain at least one map, because queryEvents
                // later reads the first map's operational layers.
                if (mapPackage.getLoadStatus() == LoadStatus.LOADED
                        && mapPackage.getMaps().size() > 0) {
                    //Map Package loaded successfully, now load available tile cache
                    final TileCache tileCache = new TileCache(extStorDir.getAbsolutePath() +
                            File.separator + extSDCardDirName + File.separator
                            + filename + File.separator + filename + ".tpk");
                    // add a listener to do something with the tile cache
                    // once it's loaded
                    tileCache.loadAsync();
                    // Runs after the tile cache finishes loading, which can be after the package
                    // is stored and the locator set below, since those lines do not wait for it.
                    tileCache.addDoneLoadingListener(new Runnable() {
                        @Override
                        public void run() {
                            // The offline flag is set only once the tile cache has loaded, so a
                            // failed cache leaves the flag unchanged.
                            if (tileCache.getLoadStatus() == LoadStatus.LOADED) {
                                SingletonCitizen.getInstance().setOfflineModeFlag(true);
                                // create a new tiled layer for the tile cache
                                ArcGISTiledLayer tiledLayer = new ArcGISTiledLayer(tileCache);
                                // create a basemap with the tiled layer
                                Basemap basemap = new Basemap(tiledLayer);
                                // create a map with the basemap
                                map = new ArcGISMap(basemap);
                                // display the map in the MapView
                                BackgroundGrid bgGrid = new BackgroundGrid(Color.rgb(241, 241, 241),
                                        0, 0, 30);
                                // The grid is light grey with zero-width lines, so areas outside
                                // the tiles render as a plain background.
                                mMapView.setBackgroundGrid(bgGrid);
                                SingletonCitizen.getInstance().getmMapView().setMap(map);
                                // After swapping the map, every overlay and panel tied to the old
                                // map is cleared.
                                resetAll();

                            } else if (tileCache.getLoadError() != null) {
                                Toast.makeText(MainActivity.this, "Please download file again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The package and its locator are stored as soon as the package loads, even if
                    // the tile cache later fails.
                    SingletonCitizen.getInstance().setMapPackage(mapPackage);
                    //set Locator and FindRoute
                    setOfflineRouteOptions();
                } else {
                    Toast.makeText(MainActivity.this, "Please download file again", Toast.LENGTH_SHORT).show();
                    Log.e("Offline", mapPackage.getLoadError().getMessage());
                }
            }
        });
    }
    //---- Offline end-------------------------------------------------------


    //----shared data-----------------------------------------------
    private void getSharedData() {
        // Handles a shared link in the launch intent: the part after a fixed prefix is appended to
        // a short-link base and passed to OpenSharedPOI.
        Uri uri =getIntent().getData();
        if (uri != null) {
            try {
                // The backslash escapes the question mark because split takes a regular
                // expression.
                String uriRemoved = getString(R.string.shared_link_url) + "\\?";
                // If the prefix is absent, split returns a single element and index 1 throws; the
                // catch below swallows it and nothing opens.
                String params = uri.toString().split(uriRemoved)[1];
                String mainURL = "https://goo.gl/" + params;
                new OpenSharedPOI(MainActivity.this, mainURL);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    ///-----offline---locator-----------------------------------

    private void setOfflineRouteOptions() {
        // The locator is loaded asynchronously and stored straight away, so users of the offline
        // locator may see it before loading ends; a package without a locator stores nothing.
        locatorTask = mapPackage.getLocatorTask();
        if (locatorTask != null) {
            locatorTask.loadAsync();
            SingletonCitizen.getInstance().setOfflineLocator(locatorTask);
        }
    }
    /**
     * False when no network is active, or when one exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Replaces any previous compass so repeated calls do not stack views; the new one starts
     * hidden, fully opaque and turned 45 degrees.
     */
    private void addCompass() {
        mCompassLayout.removeView(mCompass);

        mCompass = new Compass(mMapView.getContext());
        mCompass.setAlpha(1f);
        mCompass.setRotationAngle(45);
        mCompass.setVisibility(View.GONE);
        mCompassLayout.addView(mCompass);
    }
    /**
     * Opens a date picker for the start date, preselecting the chosen date if there is one, or
     * today otherwise.
     */
    public void openFromSelector(View v) {
        final String dateFrom = eventPlanner.getFromDate();
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // Show the already chosen date in the date picker as selected
        if(!dateFrom.equalsIgnoreCase("dd/mm/yyyy")) {
            // The text dd/mm/yyyy, in any letter case, means no date is chosen yet; a chosen date
            // is parsed so the picker opens on it, and on parse failure the picker falls back to
            // today.
            String inputPattern = "dd/MM/yyyy";
            SimpleDateFormat inputFormatter = new SimpleDateFormat(inputPattern);
            Date tempDate = null;
            try {
                tempDate = inputFormatter.parse(dateFrom);
                mYear = Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", tempDate));
                // Calendar months are zero-based, so one is subtracted here and added back in
                // onDateSet; month text 3 becomes picker index 2.
                mMonth = Integer.parseInt((String) android.text.format.DateFormat.format("MM", tempDate)) - 1;
                mDay = Integer.parseInt((String) android.text.format.DateFormat.format("dd", tempDate));
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        // date select dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String selectedDate= (dayOfMonth) + "/"
                                + (monthOfYear + 1) + "/" + year;
                        // The stored date is unpadded, such as day 5 month 3 giving 5/3/ followed
                        // by the year, and the dd/MM/yyyy parser still reads it back.
                        eventPlanner.setFromDate(selectedDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * Same flow as openFromSelector, but it reads and writes the end date.
     */
    public void openToSelector(View v) {
        final String dateTo = eventPlanner.getToDate();
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // Show the already chosen date in the date picker as selected
        if(!dateTo.equalsIgnoreCase("dd/mm/yyyy")) {
            String inputPattern = "dd/MM/yyyy";
            SimpleDateFormat inputFormatter = new SimpleDateFormat(inputPattern);
            Date tempDate = null;
            try {
                tempDate = inputFormatter.parse(dateTo);
                mYear = Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", tempDate));
                mMonth = Integer.parseInt((String) android.text.format.DateFormat.format("MM", tempDate)) - 1;
                mDay = Integer.parseInt((String) android.text.format.DateFormat.format("dd", tempDate));
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        // date select dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String selectedDate= (dayOfMonth) + "/"
                                + (monthOfYear + 1) + "/" + year;
                        eventPlanner.setToDate(selectedDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * Validates both dates in a fixed order: both missing, start missing, end missing, then range.
     * The first failure shows its message, and the request proceeds only when all checks pass.
     */
    public void onSubmitEventPlanner(View v) {
        String fromDate=eventPlanner.getFromDate();
        String toDate=eventPlanner.getToDate();
        if(fromDate.equalsIgnoreCase("dd/mm/yyyy")
                && toDate.equalsIgnoreCase("dd/mm/yyyy")){
           eventPlanner.setEventError(getResources().getString(R.string.select_date), View.VISIBLE);
        }
        else if(fromDate.equalsIgnoreCase("dd/mm/yyyy")) {
            eventPlanner.setEventError(getResources().getString(R.string.select_from_date),View.VISIBLE);
        }
        else if(toDate.equalsIgnoreCase("dd/mm/yyyy")){
            eventPlanner.setEventError(getResources().getString(R.string.select_to_date),View.VISIBLE);
        }
        else if(!isValidDateRange(fromDate, toDate)) {
            eventPlanner.setEventError(getResources().getString(R.string.invalid_date),View.VISIBLE);
        }
        else{
            // Clears any earlier error before forwarding the request.
            eventPlanner.setEventError("",View.GONE);
            //forward request
            isEventPlannerActive = true;
           //Online search
            if (SingletonCitizen.getInstance().isOnline()) {
                // The loader shown here is hidden by queryEvents when its query finishes, whether
                // it succeeded or failed.
                SingletonCitizen.getInstance().showMainLoader();
                try {
                    // Reformats both dates into year-first order for the request; if parsing
                    // fails, the original strings are sent unchanged.
                    String inputPattern = "dd/mm/yyyy";
                    SimpleDateFormat inputFormatter = new SimpleDateFormat(inputPattern);
                    Date dateForm = inputFormatter.parse(fromDate);
                    Date dateTo = inputFormatter.parse(toDate);
                    SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy/mm/dd");
                    fromDate = outputFormatter.format(dateForm);
                    toDate = outputFormatter.format(dateTo);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                // Online mode comes from the singleton's flag, not from isNetworkAvailable;
                // offline, only a toast is shown and no query runs.
                new EventPostClass(this).execute(new String[]{fromDate, toDate});
            }
            else {
                Toast.makeText(MainActivity.this,
                        getResources().getString(R.string.offline_msg),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * True unless the start is strictly after the end, so equal dates pass; if either string fails
     * to parse, it also returns true.
     */
    private boolean isValidDateRange(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date strDate = sdf.parse(startDate);
            Date endingDate = sdf.parse(endDate);
            if (strDate.after(endingDate)) {
               return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Queries event features whose start and end fall within the given dates, online from a
     * service table or offline from the package's first map, and turns the results into the
     * eventwhereClause IN list.
     */
    private void queryEvents(final String fromDate, final String toDate){
        FeatureTable fTable;
        // Online mode picks the service URL from isWithinRajasthan, adds a credential, and sets a
        // 60000 ms connection timeout.
        if(SingletonCitizen.getInstance().isOnline()) {
            String restUrl;
            mMapView.getVisibleArea().getExtent().getCenter();
            if (isWithinRajasthan()) {
                restUrl = getResources().getString(R.string.rajasthan_search_url) +
                        getResources().getString(R.string.events_related);
            } else {
                restUrl = getResources().getString(R.string.india_search_url) +
                        getResources().getString(R.string.events_related);
            }
            ServiceFeatureTable mServiceFeatureTable = new ServiceFeatureTable(restUrl);
            UserCredential cred = new UserCredential(getResources().getString(R.string.uName),
                    getResources().getString(R.string.pPass));
            mServiceFeatureTable.setCredential(cred);
            RequestConfiguration rc = new RequestConfiguration();
            rc.setConnectionTimeout(60000);
            mServiceFeatureTable.setRequestConfiguration(rc);
            final FeatureLayer fLayer = new FeatureLayer(mServiceFeatureTable);
            fTable = fLayer.getFeatureTable();
        }
        else {
            //Its Offline
            fTable= CitizenUtil.getOperationalLayerbyName(SingletonCitizen.getInstance().getMapPackage()
                    .getMaps().get(0).getOperationalLayers(),getResources().getString(R.string.events_r));

        }
        // Offline, the layer lookup by name can return null, and then no query runs and this
        // method does nothing; the loader stays shown.
        if (fTable != null) {
            QueryParameters query = new QueryParameters();
            // Selects events whose start is on or after fromDate and whose end is on or before
            // toDate, which is only events lying wholly inside the range. Geometry is skipped
            // because only attributes are read.
            String wWhere = "START_DATE>= date '" + fromDate +"'" +" and " +
                    "END_DATE <= date '" + toDate + "'";
            query.setWhereClause(wWhere);
            query.setReturnGeometry(false);
            // call select features
            final ListenableFuture<FeatureQueryResult> future = fTable.queryFeaturesAsync(query);
            // add done loading listener to fire when the selection returns
            future.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        //call get on the future to get the result
                        FeatureQueryResult result = future.get();
                        // check there are some results
                        Iterator<Feature> resultsAcc = result.iterator();
                        // A separate iterator checks for emptiness so the loop below can start
                        // over from the first feature.
                        if (resultsAcc.hasNext()) {
                            int counter = 0;
                            final Iterator<Feature> iterator = result.iterator();
                            Feature feature;
                            // cycle through selection
                            while (iterator.hasNext()) {
                                feature = iterator.next();
                                final Map<String, Object> attr = feature.getAttributes();
                                // The column name is read from each feature's attribute named by
                                // the event_giscode resource, and the quoted value is the
                                // attribute stored under that name.
                                String giscode=attr.get(getResources().getString(R.string.event_giscode)).toString();
                                // The first feature opens the clause and later ones append to it;
                                // with features a and b the result is the column name followed by
                                // IN('a','b') once the closing bracket is added below.
                                if(counter==0) {
                                    eventwhereClause = giscode + " IN('" + attr.get(giscode) + "'";
                                }
                                else{
                                    eventwhereClause = eventwhereClause + ",'" + attr.get(giscode) + "'";
                                }
                                counter++;
                            }
                            eventwhereClause = eventwhereClause + ")";
                            // The search position is read from a string resource and parsed to an
                            // int; text that is not a number throws into the catch below.
                            int position = Integer.parseInt(getResources().getString(R.string.event_position));
                            //Search
                            nearBySetSearchFeature(position, null);
                            //finish Event Planner Panel
                            eventPlanner.close();

                        } else {
                            // With no matching events, a message is shown in the panel instead of
                            // running a search, and the planner still closes.
                            tvEventMessage = (TextView) findViewById(R.id.event_mesaage_text);
                            tvEventMessage.setText(getResources().getString(R.string.no_event_found));
                            tvEventMessage.setVisibility(View.VISIBLE);
                            //finish Event Planner Panel
                            eventPlanner.close();
                        }
                        // The loader is hidden on both result paths.
                        SingletonCitizen.getInstance().hideMainLoader();

                    } catch (Exception e) {
                        // Any failure, whether in get, an attribute lookup or parsing, hides the
                        // loader, then reports with a toast and a log entry.
                        SingletonCitizen.getInstance().hideMainLoader();
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this,
                                getResources().getString(R.string.no_event_found)
                                        + ". Error=" + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        Log.e(getResources().getString(R.string.app_name),
                                getResources().getString(R.string.no_event_found)
                                        + ". Error=" + e.getMessage());
                    }
                }
            });
        }

    }
    //Event Planner- End


    /*
     * Hosts the ArcGIS map screen and coordinates its panels, floating buttons and background
     * requests. The Rajasthan boundary and the blocked road layer are loaded from feature services
     * with stored credentials and registered on SingletonCitizen, where the extent check and the tap
     * handler read them back. Opening directions hides the open panels in timed stages through the
     * shared handler and runnable before MapDirection starts. An event search posts a date range to a
     * service on a background thread, then on the UI thread turns the returned codes into
     * eventwhereClause and passes it to the nearby search for the event position.
     */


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
            HttpURLConnection connection = null;
            BufferedReader br = null;
            try  {
                URL url = new URL(getString(R.string.wcf_event_url));
                JSONObject option = new JSONObject();
                option.put("startdate", params[0]);
                option.put("enddate", params[1]);
                connection = (HttpURLConnection) url.openConnection();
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
                br = new BufferedReader(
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
                // Connection and parse failures print a stack trace, hide the loader and show a
                // message.
                e.printStackTrace();
                showEventRequestFailed();
            } catch (IOException e) {
                e.printStackTrace();
                showEventRequestFailed();
            }catch (Exception ee){
                ee.printStackTrace();
                showEventRequestFailed();
            } finally {
                if (br != null) {
                    try { br.close(); } catch (IOException e) { e.printStackTrace(); }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Void task, so null is the only return value; all results are delivered through the
            // UI runnable.
            return null;
        }

        private void showEventRequestFailed() {
            runOnUiThread(new Runnable() {
                public void run() {
                    SingletonCitizen.getInstance().hideMainLoader();
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.no_event_found), Toast.LENGTH_SHORT).show();
                }
            });
        }

        protected void onPostExecute() {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
