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
        // getActiveNetworkInfo returns null when there is no default network; any non-null result
        // counts as online here, whatever its connection state.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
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
}
