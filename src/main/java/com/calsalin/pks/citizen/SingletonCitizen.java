package com.calsalin.pks.citizen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.calsalin.pks.citizen.AirQuality.AQIData;
import com.calsalin.pks.citizen.AirQuality.AirQCities_ItemClass;
import com.calsalin.pks.citizen.AirQuality.AirQLocations_ItemClass;
import com.calsalin.pks.citizen.DragNDropList.DragDropAdapter;
import com.calsalin.pks.citizen.DragNDropList.DragDropListView;
import com.calsalin.pks.citizen.Preference.PreferenceSelectedTools;
import com.calsalin.pks.citizen.Preference.Preference_ItemClass;
import com.google.gson.JsonObject;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Class preserves all the userdefined variables that is used across the application
 * <p>
 * This class used for storing the data which needs to be accessed across all the
 * classes of the application it will store the configuration details also
 */
public class SingletonCitizen {


    //instance of the SingletonCitizen
    private static SingletonCitizen mInstance = null;

    //<editor-fold desc="Class Properties">
    private EditText SelectedSearchText;
    private ListView mSlideUpList;
    private TextView mSlideUpHeader;
    private GraphicsOverlay mDirectionGraphics;
    private GridView mNearbyGrid;
    private GraphicsOverlay gGraphicOverlay;
    private Graphic selectedGraphic=null;
    private RelativeLayout mdirMainPanel;
    private String searchOption ="R";
    private ImageButton[] mToggleDir = new ImageButton[2];
    private TextView[] textViews= new TextView[4];
    private ImageView[] imageViewsnew=new ImageView[2];
    private ListView favList;
    private boolean online=true;
    private MobileMapPackage mapPackage;
    private ImageView imageViewMainScr;
    private ProgressBar progressBarMainScr;
    private TextView tvFavoutite,tvShare;
    private Button likeBtn;
    private Button disLikeBtn;
    private SlidingUpPanelLayout mContentPanelLayout,mSlidingUpPanelLayout;
    private RelativeLayout mMapRelativeLayout;
    private ProgressBar progressBarMapContent;
    private ProgressBar progressBarFavouriteList;
    private ImageView panelImage,blockImageFavouriteList;
    private TextView mContentHeader;
    private TextView tvCurWeather;
    private ImageView imgvWeather;
    private Dialog mManageLayerDialog;
    private Dialog mEventPlannerDialog;
    private String UserName="";
    private String UserId="";
    private String UserDesignation="";
    private JSONArray kraAccess=null;
    private NavigationView navigationView;
    private ArcGISMap mMap;
    private LocatorTask mOfflineLocatorTask=null;
    private boolean loginValid=false;
    private Point[] directionSelectedPoints;
    private FloatingActionButton favButton,shareButton,compassBtn;
    private JSONObject deptJSON =null;
    private  JSONObject selectedLayerObj=null;
    private JSONObject selectedCommonConfigObj=null;
    private ArrayList<Field> actualFieldRT=null;
    private List<Field> actualFields;
    private String nearbyCurrentSelFacility="";
    private boolean isDirectionActive=false;
    private ImageView dirLoaderImg;
    private ProgressBar dirLoaderPrgBar;
    private String mSelectedOfflineCity="";
    private boolean dwnldService =false,offlineFlag=false;
    private  String spatialAreaFlag="";
    private FeatureLayer blockedRoadLayer;
    private GraphicsOverlay searchNearbyGraphics;
    private ImageView searchPOISearchBtn,searchPoiClearBtn;
    private Spinner eventSpinner;
    private Geometry rajasthanExtent=null;
    private ArrayList<ArcGISFeature> eventList=null;
    private Geometry dirGeom=null;
    private FloatingActionButton dirFullExtentBtn=null,refreshOflineBtn=null;
    private Intent downloadIntent=null;
    private String defaultUnit="Kilometers";
    private TextView scaleBarView,unitTextView;
    DragDropAdapter dragAdapter = null;
    DragDropListView mainPageDragDropListView;
    ArrayList<String> content=null;
    private boolean isEditor=false;
    private boolean isApprover=false;
    private LinearLayout[] eventLayouts;
    private  TableLayout moreDetailLayout;
    private Geometry pointTobeAdded=null;
    private LinearLayout attributeLayout=null;
    private LinearLayout relatedAttributeLayout=null;
    private JSONObject addGeomAdminDetails=null;
    private JSONObject commonValues=null;
    private Geometry newLocatePOIGeometry=null;
    private JSONArray addEditControlInfo=null;
    private String selectedSubCategory="";
    private JSONObject userSelection=null;
    private ServiceFeatureTable helperFeatureLayer=null;
    private ImageView addAttachmentViewer;
    private JSONObject encodedImageOptions=null;
    private ImageButton removeAttachmentBtn=null;
    private Feature actualEditModifiedFields=null;
    private Feature actualEditRelatedFields=null;
    ArrayList<AQIData> aAqiDataList;
    ArrayList<AirQCities_ItemClass> aAirQCitiesClassArrList;
    Boolean isAirQCityActive=false;
    ArrayList<AirQLocations_ItemClass> aAirQLocationsClassArrList;
    Boolean isAirQLocationActive=false;
    private GraphicsOverlay gAirQGraphicOverlay;
    private GraphicsOverlay gAirQTextSymGrOverlay;
    private GraphicsOverlay gAirQPicMarkerGrOverlay;
    BitmapDrawable imgAirQLocation;
    int selectedAirQIndex=-1;
    String AirQDate="";
    String AirQTime="";
    boolean isAQIInfoActive=false;
    Bitmap selectedGraphicImage=null;
    private TabLayout attributeTabLayout=null;
    private LinearLayout addPOILayout=null;
    private ImageButton addPOILocBtn=null;
    private boolean poiEnableDisable=false;
    private boolean spatialEditingEnableDisable=false;
    private Boolean currentLocationLaunchedFlag =true;
    private ArrayList<String> downloadedCities = new ArrayList<>();
    private int fbUserRating =0;
    private String fbUserID=null;
    private String fbFlag=null;
    private String fbFeedback=null;
    private String fbAttachment=null;
    private String fbLocation=null;
    private TextView addPOIHeaderText, addPOIDragText;

    //</editor-fold>

    //<editor-fold desc="Publisher Properties">
    private MapView mMapView=null;
    //</editor-fold>




    /**
     *      * Initialize the private variables of the class
     */
    private SingletonCitizen(){}

    /**
     *      * Instantiate the singleton citizen
     *      *
     *      * @param
     *      * @return SingletonCitizen
     */
    public static SingletonCitizen getInstance() {
        if (mInstance == null) {
            mInstance = new SingletonCitizen();
        }
        return mInstance;
    }

    /**
     *      * Get the slideuppanel in the application
     *      *
     *      * @param
     *      * @return SlidingUpPanelLayout
     */
    public SlidingUpPanelLayout getmSlidingUpPanelLayout() {
        return mSlidingUpPanelLayout;
    }

    /**
     *      * Set the slideuppanel in the application
     *      *
     *      * @param
     *      * @return
     */
    public void setmSlidingUpPanelLayout(SlidingUpPanelLayout mSlidingUpPanelLayout) {
        this.mSlidingUpPanelLayout = mSlidingUpPanelLayout;
    }


    /**
     *      * Call this function to hide the slidinguppanel
     *      *
     *      * @param
     *      * @return
     */
    public void hideSlideUpPanel(){
        this.mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }


    /**
     *      * Call this to show the slideuppanel
     *      *
     *      * @param
     *      * @return
     */
    public void showSlideUpPanel(){
        this.mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     *      * Get the listview in the slideuppanel
     *      *
     *      * @param
     *      * @return Listview
     */
    public ListView getmSlideUpListView() {
        return mSlideUpList;
    }

    /**
     *      * Set the slideuppanel's listview
     *      *
     *      * @param
     *      * @return
     */
    public void setmSlideUpListView(ListView value) {
        this.mSlideUpList = value;
    }

    /**
     *      * Get the slideuppanel header in the application
     *      *
     *      * @param
     *      * @return TextView
     */
    public TextView getmSlideUpHeader() {
        return mSlideUpHeader;
    }

    /**
     *      * Set the slideuppanel header in the application
     *      *
     *      * @param
     *      * @return
     */
    public void setmSlideUpHeader(TextView value) {
        this.mSlideUpHeader = value;
    }




    /**
     *      * Get the graphic layer which is used for drawing the
     *      * graphics while calculating the route
     *      *
     *      * @param
     *      * @return GraphicsOverlay
     */
    public GraphicsOverlay getmDirectionGraphics() {
        return mDirectionGraphics;
    }

    /**
     *      * Set the graphiclayer in which it used for drawing the
     *      * graphics while calculating the route
     *      *
     *      * @param GraphicsOverlay
     *      *
     *      * @return
     */
    public void setmDirectionGraphics(GraphicsOverlay value) {
        this.mDirectionGraphics = value;
    }

    /**
     *      * Get the GridView which is used in this application
     *      *
     *      * @param
     *      * @return GridView
     */
    public GridView getmNearbyGrid() {
        return mNearbyGrid;
    }

    /**
     *      * Set the nearby gridview
     *      *
     *      * @param GridView
     *      *
     *      * @return
     */
    public void setmNearbyGrid(GridView value) {
        this.mNearbyGrid = value;
    }

    /**
     *      * Get the graphics overlay of the application
     *      *
     *      * @param
     *      * @return GraphicsOverlay
     */
    public GraphicsOverlay getmGraphicOverlay() {
        return gGraphicOverlay;
    }

    /**
     *      * Set the graphics overlay of the application
     *      *
     *      * @param GraphicsOverlay
     *      *
     *      * @return
     */
    public void setmGraphicOverlay(GraphicsOverlay mGraphicLayer) {
        this.gGraphicOverlay = mGraphicLayer;
    }

    /**
     *      * Get the graphic which was "TAP" by user
     *      *
     *      * @param
     *      * @return Graphic
     */
    public Graphic getSelectedGraphic() {
        return selectedGraphic;
    }

    /**
     *      * Set the graphic which was "TAP" by user
     *      *
     *      * @param graphic
     *      *
     *      * @return
     */
    public void setSelectedGraphic(Graphic selectedGraphic) {
        this.selectedGraphic = selectedGraphic;
    }

    /**
     *      * Get the Selected Search text edit text in the application
     *      *
     *      * @param
     *      * @return EditText
     */
    public EditText getSelectedSearchText() {
        return SelectedSearchText;
    }

    /**
     *      * Set the Selected Search text edit text which was selected by the user
     *      *
     *      * @param EditText
     *      *
     *      * @return
     */
    public void setSelectedSearchText(EditText selectedSearchText) {
        this.SelectedSearchText = selectedSearchText;
    }
    /**
     *      * Set the Selected POI text edit text which was selected by the user
     *      *
     *      * @param String
     *      *
     *      * @return
     */
    public void setSelectedPOIText(String searchString) {
        SelectedSearchText.setText(searchString);
    }


    /**
     *      * Get the direction panel's  Relative layout
     *      *
     *      * @param
     *      * @return RelativeLayout
     */
    public RelativeLayout getmdirMainPanel() {
        return mdirMainPanel;
    }

    /**
     *      * Set function to the Relative layout of direction
     *      *
     *      * @param RelativeLayout
     *      *
     *      * @return
     */
    public void setmdirMainPanel(RelativeLayout value) {
        this.mdirMainPanel = value;
    }

    /**
     *      * Get the place type to search
     *      *
     *      * @param
     *      * @return String
     */
    public String getSearchOption() {
        return searchOption;
    }

    /**
     *      * Set the place type to search
     *      *
     *      * @param String
     *      *
     *      * @return
     */
    public void setSearchOption(String searchOption) {
        this.searchOption = searchOption;
    }

    /**
     *      * Get the direction toggle buttons
     *      *
     *      * @param
     *      * @return ImageButton[]
     */
    public ImageButton[] getmToggleDir() {
        return mToggleDir;
    }

    /**
     *      * Set the manage layer dialog
     *      *
     *      * @param Dialog
     *      *
     *      * @return
     */
    public void setmManageLayerDialog(Dialog dialog) {
        this.mManageLayerDialog = dialog;
    }

    /**
     *      * Get the event planner dialog
     *      *
     *      * @param
     *      * @return Dialog
     */
    public Dialog getEventPlannerDialog() {
        return mEventPlannerDialog;
    }

    /**
     *      * Set the event planner dialog
     *      *
     *      * @param Dialog
     *      *
     *      * @return
     */
    public void setEventPlannerDialog(Dialog mEventPlannerDialog) {
        this.mEventPlannerDialog = mEventPlannerDialog;
    }


    /**
     *      * Get the manage layer dialog
     *      *
     *      * @param
     *      * @return Dialog
     */
    public Dialog getmManageLayerDialog() {
        return mManageLayerDialog;
    }

    /**
     *      * Sets the content panel's header of the sliding up panel layout
     *      *
     *      * @param TextView
     *      *
     *      * @return
     */
    public void setmContentHeader(TextView value) {
        this.mContentHeader = value;
    }

    /**
     *      * Gets the content panel's header of the sliding up panel layout
     *      *
     *      * @param
     *      * @return TextView
     */
    public TextView getmContentHeader() {
        return mContentHeader;
    }

    /**
     *      * Sets the content panel of the sliding up panel layout
     *      *
     *      * @param SlidingUpPanelLayout
     *      *
     *      * @return
     */
    public void setmContentPanelLayout(SlidingUpPanelLayout value) {
        this.mContentPanelLayout = value;
    }


    /**
     *      * Gets the content panel of the sliding up panel layout
     *      *
     *      * @param
     *      * @return SlidingUpPanelLayout
     */
    public SlidingUpPanelLayout getmContentPanelLayout() {
        return mContentPanelLayout;
    }

    /**
     *      * Sets the content panel's controls on the content panel
     *      *
     *      * @param controls
     *      *
     *      * @return
     */
    public void setmContentPanelControls(TextView[] txtViews,ImageView[] imageViews,LinearLayout[] dynViews,Spinner eventSpinner,TableLayout moreDetaillayout) {
        this.textViews = txtViews;
        this.imageViewsnew = imageViews;
        this.eventLayouts = dynViews;
        this.eventSpinner = eventSpinner;
        this.moreDetailLayout = moreDetaillayout;
    }

    /**
     *      * Get the event layouts
     *
     *      * @param
     *      * @return LinearLayout[]
     */
    public LinearLayout[] getEventLayouts() {
        return eventLayouts;
    }

    /**
     *      * Get the more detail layout
     *
     *      * @param
     *      * @return TableLayout
     */
    public TableLayout getMoreDetailLayout() {
        return moreDetailLayout;
    }

    /**
     *      * Gets the content panel imageview's on the content panel
     *      *
     *      * @param
     *      * @return ImageView[]
     */
    public ImageView[] getContentPanelImageViews() {
        return imageViewsnew;
    }

    /**
     *      * Gets the content panel textview's on the content panel
     *      *
     *      * @param
     *      * @return TextView[]
     */
    public TextView[] getContentPanelTextViews() {
        return textViews;
    }

    /**
     *      * Sets the content panel's Relative layout on the content panel of the sliding up panel layout
     *      *
     *      * @param RelativeLayout
     *      *
     *      * @return
     */
    public void setmMapRelativeLayout(RelativeLayout rl) {
        this.mMapRelativeLayout = rl;
    }


    /**
     *      * Gets the content panel's Relative layout on the content panel of the sliding up panel layout
     *      *
     *      * @param
     *      * @return RelativeLayout
     */
    public RelativeLayout getmMapRelativeLayout() {
        return mMapRelativeLayout;
    }


    /**
     *      * Get the status of application whether it is in offline/online
     *      *
     *      * @param
     *      * @return bool
     */
    public boolean isOnline() {
        return online;
    }

    /**
     *      * Set the status of application whether it is in offline/online
     *      *
     *      * @param boolean
     *      *
     *      * @return
     */
    public void setOnline(boolean online) {
        this.online = online;
    }

    /****
     * This method is used for getting the map package information.
     * @return MobileMapPackage
     * @param
     */
    public MobileMapPackage getMapPackage() {
        return mapPackage;
    }

    /****
     * This method is used to set map package
     * @param mapPackage
     * @return
     */
    public void setMapPackage(MobileMapPackage mapPackage) {
        this.mapPackage = mapPackage;
    }


    /**
     *      * Sets the offline locator
     *      *
     *      * @param LocatorTask
     *      * @return
     */
    public void setOfflineLocator(LocatorTask lcTsk) {
        this.mOfflineLocatorTask = lcTsk;
    }

    /**
     *      * Get the offline locator
     *      *
     *      * @param
     *      * @return LocatorTask
     */
    public LocatorTask getOfflineLocator() {
        return this.mOfflineLocatorTask;
    }


    /**
     *      * Get the User name
     *      *
     *      * @param
     *      * @return String
     */
    public String getUserName() {
        return UserName;
    }


    /**
     *      * Set the User name
     *      *
     *      * @param String
     *      *
     *      * @return
     */
    public void setUserName(String userName) {
        this.UserName = userName;
    }


    /**
     *      * Get the user id
     *      *
     *      * @param
     *      * @return String
     */
    public String getUserId() {
        return UserId;
    }

    /**
     *      * Set the user id
     *      *
     *      * @param String
     *      *
     *      * @return
     */
    public void setUserId(String userId) {
        this.UserId = userId;
    }

    /**
     *      * Get the navigation view
     *      *
     *      * @param
     *      * @return NavigationView
     */
    public NavigationView getNavigationView() {
        return navigationView;
    }

    /**
     *      * Set the navigation view
     *      *
     *      * @param NavigationView
     *      *
     *      * @return
     */
    public void setNavigationView(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    /**
     *      * Set favourite list view
     *      *
     *      * @param
     *      * @return
     */
    public void setFavList(ListView list) {
        this.favList = list;
    }

    /**
     *      * Get favourite list view
     *      *
     *      * @param
     *      * @return ListView
     */

    public ListView getFavList() {
        return favList;
    }

    /**
     *      * set user designation
     *      *
     *      * @param String
     *      *
     *      * @return
     */
    public void setUserDesignation(String userDesignation) {
        UserDesignation = userDesignation;
    }

    /**
     *      * Get user designation
     *      *
     *      * @param
     *      * @return String
     */
    public String getUserDesignation() {
        return UserDesignation;
    }

    /**
     *      * Check user has logged in
     *      *
     *      * @param
     *      * @return boolean
     */
    public boolean isUserLoggedin() {
        return loginValid;
    }


    /**
     *      * Set the user login
     *      *
     *      * @param boolean
     *      *
     *      * @return
     */
    public void setUserLogin(boolean loginInfo) {
        this.loginValid = loginInfo;
    }

    /**
     *      * Set the favourite button present in the content layout
     *      *
     *      * @param FloatingActionButton
     *      *
     *      * @return
     */
    public void setFavButton(FloatingActionButton floatingActionButton) {
        this.favButton = floatingActionButton;
    }

    /**
     *      * Get the favourite button present in the content layout
     *      *
     *      * @param
     *      * @return FloatingActionButton
     */
    public FloatingActionButton getFavButton() {
        return favButton;
    }

    /**
     *      * Set the share button present in the content layout
     *      *
     *      * @param FloatingActionButton
     *      *
     *      * @return
     */
    public void setShareButton(FloatingActionButton floatingActionButton) {
        this.shareButton = floatingActionButton;
    }

    /**
     *      * Get the share button present in the content layout
     *      *
     *      * @param
     *      * @return FloatingActionButton
     */
    public FloatingActionButton getShareButton() {
        return shareButton;
    }

    /**
     *      * Set the progressbar present in the content layout
     *      *
     *      * @param ProgressBar
     *      *
     *      * @return
     */
    public void setProgressBarMapContent(ProgressBar progressBar,ImageView imageView) {
        this.progressBarMapContent = progressBar;
        this.panelImage=imageView;
    }

    /**
     *      * Get the progressbar present in the mapcontent layout
     *      *
     *      * @param
     *      * @return ProgressBar
     */
    public ProgressBar getProgressBarMapContent() {
        return progressBarMapContent;
    }

    /**
     *      * Function is called which need to show the progress bar
     *      * in the coniten layout
     *      *
     *      * @param
     *      * @return
     */
    public void showContentProgressBar() {
        this.progressBarMapContent.setVisibility(View.VISIBLE);
        this.panelImage.setVisibility(View.VISIBLE);
    }

    /**
     *      * Function is called which need to hide the progress bar
     *      * in the coniten layout
     *      *
     *      * @param
     *      * @return
     */
    public void hideContentProgressBar() {
        this.progressBarMapContent.setVisibility(View.GONE);
        this.panelImage.setVisibility(View.GONE);
    }


    /**
     *      * This function gets the list of points
     *      * which need to be added in the direction.This
     *      * is used when ever there is a direction
     *      * specified
     *      *
     *      * @param
     *      * @return Point[]
     */
    public Point[] getDirectionSelectedPoints() {
        return directionSelectedPoints;
    }

    /**
     *      * This function sets the list of points
     *      * which need to be added in the direction.This
     *      * is used when ever there is a direction
     *      * specified
     *      *
     *      * @param Point[]
     *      *
     *      * @return
     */
    public void setDirectionSelectedPoints(Point[] directionSelectedPoints) {
        this.directionSelectedPoints = directionSelectedPoints;
    }

    /**
     *      * Function sets the like and dislike button to singleton
     *      * variable to access it from any class
     *      *
     *      * @param Button Button
     *      *
     *      * @return
     */
    public void setLikeDisLikeControls(Button lkbtn,Button disLkBtn) {
        this.likeBtn = lkbtn;
        likeBtn.setTag("");
        this.disLikeBtn = disLkBtn;
        disLikeBtn.setTag("");
    }

    /**
     *      * Function returns the like button
     *      *
     *      * @param
     *      * @return Button
     */
    public Button getLikeBtn() {
        return this.likeBtn;
    }

    /**
     *      * Function returns the dislike button
     *      *
     *      * @param
     *      * @return Button
     */
    public Button getDisLikeBtn() {
        return this.disLikeBtn;
    }

    /**
     *      * Sets the loader in the main pages
     *      *
     *      * @param progressBar
     *      *
     *      * @return
     */
    public void setMainScreenLoader(ProgressBar progressBar,ImageView imgView) {
        this.progressBarMainScr = progressBar;
        this.imageViewMainScr=imgView;
    }

    /**
     *      * Shows the loader in the main page
     *      *
     *      * @param
     *      * @return
     */
    public void showMainLoader() {
        this.progressBarMainScr.setVisibility(View.VISIBLE);
        this.imageViewMainScr.setVisibility(View.VISIBLE);
    }

    /**
     *      * Hides the loader in the main page
     *      *
     *      * @param
     *      * @return
     */
    public void hideMainLoader() {
        this.progressBarMainScr.setVisibility(View.GONE);
        this.imageViewMainScr.setVisibility(View.GONE);
    }


    /**
     *      * Function used for extracting the ArcGISMap
     *      *  variable from the other classes
     *      *
     *      * @param
     *      * @return ArcGISMap
     */

    public ArcGISMap getmMap() {
        return mMap;
    }



    /**
     *      * Function used for sending the ArcGISMap
     *      *  variable to other classes
     *      *
     *      * @param ArcGISMap
     *      *
     *      * @return
     */
    public void setmMap(ArcGISMap mMap) {
        this.mMap = mMap;
    }


    /**
     *      * Function used for getting the current selected facility
     *      *
     *      * @param
     *      * @return String
     */
    public String getNearbyCurrentSelFacility() {
        return nearbyCurrentSelFacility;
    }

    /**
     *      * Function used for actions when ever the user is select its nearby search
     *      *
     *      * @param String
     *      *
     *      * @return
     */
    public void setNearbyCurrentSelFacility(String nearbyCurrentSelFacility) {
        this.nearbyCurrentSelFacility = nearbyCurrentSelFacility;
    }

    /**
     *      * Function used for checking for whether the  direction is active
     *      *
     *      * @param
     *      * @return boolean
     */
    public boolean isDirectionActive() {
        return isDirectionActive;
    }

    /**
     *      * Function used for setting whether direction  is active
     *      *
     *      * @param boolean
     *      *
     *      * @return
     */
    public void setDirectionActive(boolean directionActive) {
        isDirectionActive = directionActive;
    }


    /**
     *      * Sets the search POI icons(Auto complete text view icons)
     *      *
     *      * @param ImageView ImageView
     *      *
     *      * @return
     */
    public void setSearchPOIIcons(ImageView clear,ImageView search) {
        this.searchPoiClearBtn=clear;
        this.searchPOISearchBtn=search;
    }

    /**
     *      * Shows the clear icon and hides the search icon (Auto complete text view icons)
     *      *
     *      * @param
     *      *
     *      * @return
     */
    public void showSearchPOIClearBtn() {
        searchPoiClearBtn.setVisibility(View.VISIBLE);
        searchPOISearchBtn.setVisibility(View.GONE);
    }

    /**
     *      * Shows the search icon and hides the clear icon (Auto complete text view icons)
     *      *
     *      * @
     *      *
     *      * @return
     */
    public void showSearchPOISearchBtn() {
        searchPOISearchBtn.setVisibility(View.VISIBLE);
        searchPoiClearBtn.setVisibility(View.GONE);
        searchPoiClearBtn.setVisibility(View.INVISIBLE);
    }

    /*Compass
     *
     * @param FloatingActionButton
     *
     * @return
     */
    public void setCompassBtn(FloatingActionButton ss) {
        this.compassBtn = ss;
    }

    /**
     *      * Get the compass button
     *      *
     *      * @param
     *      * @return FloatingActionButton
     */
    public FloatingActionButton getCompassBtn() {
        return compassBtn;
    }


    /**
     *      * Get search nearby graphics used for drawing the list
     *      * of category
     *      *
     *      * @param
     *      * @return GraphicsOverlay
     */
    public GraphicsOverlay getSearchNearbyGraphics() {
        return searchNearbyGraphics;
    }
    /**
     *      * Sets the search nearby graphics used for drawing the list
     *      * of category
     *      *
     *      * @param GraphicsOverlay
     *      *
     *      * @return
     */
    public void setSearchNearbyGraphics(GraphicsOverlay searchNearbyGraphics) {
        this.searchNearbyGraphics = searchNearbyGraphics;
    }

    public void setDirectionLoader(ImageView iv,ProgressBar pb){
        dirLoaderImg = iv;
        dirLoaderPrgBar = pb;
    }

    public void showDirLoader(){
        dirLoaderImg.setVisibility(View.VISIBLE);
        dirLoaderPrgBar.setVisibility(View.VISIBLE);
    }
    public void hideDirLoader(){
        dirLoaderImg.setVisibility(View.GONE);
        dirLoaderPrgBar.setVisibility(View.GONE);
    }


    public void setSelectedOfflineCity(String cityName){
        this.mSelectedOfflineCity = cityName;
    }
    public String getSelectedOfflineCity(){
        return this.mSelectedOfflineCity;
    }

    public void setDownloadService(boolean val){
        dwnldService=val;
    }
    public boolean isDwnldService(){
        return this.dwnldService ;
    }
    public void setOfflineModeFlag(boolean val){
        offlineFlag = val;
    }
    public boolean offlineModeFlag(){
        return  this.offlineFlag;
    }

    public String getSpatialAreaFlag() {
        return spatialAreaFlag;
    }

    public void setSpatialAreaFlag(String spatialAreaFlag) {
        this.spatialAreaFlag = spatialAreaFlag;
    }

    /**
     * Get the event list
     * @return
     */
    public ArrayList<ArcGISFeature> getEventList(){
        return this.eventList;
    }
    /**
     * Sets the event list
     * @return
     */
    public void setEventList(ArrayList<ArcGISFeature> eventList){
        this.eventList=eventList;
    }

    /**
     * Returns the event spinner in the content panel
     * @return
     */
    public Spinner getEventSpinner() {
        return eventSpinner;
    }

    public Geometry getRajasthanExtent() {
        return rajasthanExtent;
    }

    public void setRajasthanExtent(Geometry rajasthanExtent) {
        this.rajasthanExtent = rajasthanExtent;
    }

    public void setDirGeom(Geometry geom){
        dirGeom=geom;
    }
    public Geometry getDirGeom(){
        return dirGeom;
    }

    public void setFullExtentBtn(FloatingActionButton buton){
        dirFullExtentBtn=buton;
    }
    public FloatingActionButton getFullExtentBtn(){
        return dirFullExtentBtn;
    }

    public void setListRefreshButton(FloatingActionButton buton){
        refreshOflineBtn =buton;
    }
    public FloatingActionButton getListRefreshButton(){
        return refreshOflineBtn;
    }


    public Intent getDownloadIntent() {
        return downloadIntent;
    }

    public void setDownloadIntent(Intent downloadIntent) {
        this.downloadIntent = downloadIntent;
    }

    public void setDefaultUnit(String defaultUnit){
        this.defaultUnit=defaultUnit;
    }
    public String getDefaultUnit(){
        return defaultUnit;
    }

    public void setUnitTextView(TextView textview){
        this.unitTextView=textview;
    }

    public TextView getUnitTextView(){
        return unitTextView;
    }

    public void setScaleBarView(TextView textview){
        this.scaleBarView=textview;
    }

    public TextView getScaleBarView(){
        return scaleBarView;
    }

    /**
     * Get the drag list adapter fort the direction
     * @return
     */
    public DragDropAdapter getDirDragListAdapter(){
        return dragAdapter;
    }

    /**
     * Sets the adapter for the drag in direction
     * @return
     */
    public void setDirDragListAdapter(DragDropAdapter adapter){
        dragAdapter = adapter;
    }

    /**
     * Get the direction content
     * @return
     */
    public ArrayList<String> getDirectionContent(){
        return this.content;
    }
    /**
     * set the direction content
     * @return
     */
    public void setDirectionContent(ArrayList<String> content){
        this.content = content;
    }

    /**
     * Sets the drag list layout for main page
     * @param dragDropListView
     */
    public void setMainPageDragDropListView(DragDropListView dragDropListView){
        this.mainPageDragDropListView = dragDropListView;
    }

    /**
     * Get the drag list layout of main page
     * @return
     */
    public DragDropListView getMainPageDragDropListView(){
        return this.mainPageDragDropListView ;
    }

    /**
     * Call this function set the status for whether the user is editor
     * @param val
     */
    public void setUserEditor(boolean val){
        this.isEditor=val;
    }

    /**
     * Call this function set the status for whether the user is approver
     * @param val
     */
    public void setUserApprover(boolean val){
        this.isApprover=val;
    }

    /**
     * Call this function to check whether the user is editor
     * @return
     */
    public boolean isUserEditor(){
        return this.isEditor;
    }

    /**
     * Call this function to check whether the user is approver
     * @return
     */
    public boolean isUserApprover(){
        return this.isApprover;
    }

    public void setKRAAccess(JSONArray kraObject){
        this.kraAccess = kraObject;
    }

    public JSONArray getKRAAccess(){
        return this.kraAccess;
    }

    /**
     *  Set Department JSON
     * @param deptJSON
     */
    public void setDeptJSON(JSONObject deptJSON){
        this.deptJSON = deptJSON;
    }

    /**
     *Get the department  JSON
     * @return
     */
    public JSONObject getDeptJSON(){
        return this.deptJSON;
    }

    /**
     * set selected layer object
     * @param selectedLyrObj
     */
    public void setSelectedLayerObj( JSONObject selectedLyrObj){
        this.selectedLayerObj = selectedLyrObj;
    }

    /**
     * get the selected layer Object
     * @return
     */
    public JSONObject getSelectedLayerObj(){
        return this.selectedLayerObj;
    }

    /**
     * set the add/edit common JSON
     * @param selectedLyrObj
     */
    public void setAddEditCommonJSON( JSONObject selectedLyrObj){
        this.selectedCommonConfigObj = selectedLyrObj;
    }

    /**
     * get the add/edit common JSON
     * @return
     */
    public JSONObject getAddEditCommonJSON(){
        return this.selectedCommonConfigObj;
    }

    /**
     * Set list of Field to actual field
     * @param fieldList
     */

    public void setActualFieldRT(ArrayList<Field> fieldList){
        this.actualFieldRT = fieldList;
    }

    /**
     * Get list of Actual Field
     */

    public ArrayList<Field> getActualFieldRT(){
        return this.actualFieldRT;
    }
    /**
     * Set list of Actual Fields
     */

    public void setActualFields(List<Field> fieldList){
        this.actualFields=fieldList;
    }

    /**
     * Get list of Actual Fields
     */

    public List<Field> getActualFields(){
        return this.actualFields;
    }

    public void setAddPointGeom(Geometry geom){
        this.pointTobeAdded = geom;
    }

    public Geometry getAddPointGeom(){
        return this.pointTobeAdded;
    }

    /**
     * setting of attribute layout where entire attribute are added to the corresponding control
     * @param rl
     */
    public void setAttributeLayout(LinearLayout rl){
        this.attributeLayout = rl;
    }
    /**
     * setting of related attribute layout where entire related attribute are added to the corresponding control
     * @param rl
     */
    public void setRelatedAttributeLayout(LinearLayout rl){
        this.relatedAttributeLayout = rl;
    }

    /**
     * get the attribute layout where entire attribute are added to the corresponding control
     * @return
     */
    public LinearLayout getAttributeLayout(){
        return this.attributeLayout;
    }
    /**
     * get the related attribute layout where entire related attribute are added to the corresponding control
     * @return
     */
    public LinearLayout getRelatedAttributeLayout(){
        return this.relatedAttributeLayout;
    }

    public void setAddGeomAdminDetails(JSONObject jsonObject){
        this.addGeomAdminDetails = jsonObject;
    }

    public JSONObject getAddGeomAdminDetails(){
        return addGeomAdminDetails;
    }

    public void setCommonValues(JSONObject commonValues){
        this.commonValues =  commonValues;
    }

    public JSONObject getCommonValues(){
        return commonValues;
    }

    public void setNewLocatePOIGeometry(Geometry geometry){
        this.newLocatePOIGeometry = geometry;
    }

    public Geometry getNewLocatePOIGeometry(){
        return this.newLocatePOIGeometry;
    }

    public void setAddEditControlInfo(JSONArray jsonArray){
        this.addEditControlInfo = jsonArray;
    }

    public JSONArray getAddEditControlInfo(){
        return this.addEditControlInfo;
    }

    /*Selected Sub Category*/

    public void setSelectedSubCategory(String subCategory){
        this.selectedSubCategory = subCategory;
    }

    public String getSelectedSubCategory(){
        return this.selectedSubCategory ;
    }

    public void setUserSelection(JSONObject jsonObject){
        this.userSelection =  jsonObject;
    }

    public JSONObject getUserSelection(){
        return this.userSelection ;
    }

    public void setHelperServiceFeatureLayer(ServiceFeatureTable helperFeatureLyr){
        this.helperFeatureLayer = helperFeatureLyr;
    }

    public ServiceFeatureTable getHelperServiceFeatureLayer(){
        return this.helperFeatureLayer;
    }

    public void setAddAttachmentViewer(ImageView imageViews){
        this.addAttachmentViewer=imageViews;
    }

    public ImageView getAddAttachmentViewer(){
        return addAttachmentViewer;
    }

    public void setEncodedAddImageOptions(JSONObject imageMaps){
        this.encodedImageOptions=imageMaps;
    }

    public JSONObject getEncodedAddImageOptions(){
        return encodedImageOptions;
    }

    public ImageButton getRemoveAttachmentBtn() {
        return removeAttachmentBtn;
    }

    public void setRemoveAttachmentBtn(ImageButton removeAttachmentBtn) {
        this.removeAttachmentBtn = removeAttachmentBtn;
    }

    public ArrayList<AQIData> getaAqiDataList() {
        return aAqiDataList;
    }

    public void setaAqiDataList(ArrayList<AQIData> aAqiDataList) {
        this.aAqiDataList = aAqiDataList;
    }

    public ArrayList<AirQCities_ItemClass> getaAirQCitiesClassArrList() {
        return aAirQCitiesClassArrList;
    }

    public void setaAirQCitiesClassArrList(ArrayList<AirQCities_ItemClass> aAirQCitiesClassArrList) {
        this.aAirQCitiesClassArrList = aAirQCitiesClassArrList;
    }

    public ArrayList<AirQLocations_ItemClass> getaAirQLocationsClassArrList() {
        return aAirQLocationsClassArrList;
    }

    public void setaAirQLocationsClassArrList(ArrayList<AirQLocations_ItemClass> aAirQLocationsClassArrList) {
        this.aAirQLocationsClassArrList = aAirQLocationsClassArrList;
    }

    public GraphicsOverlay getgAirQGraphicOverlay() {
        return gAirQGraphicOverlay;
    }

    public void setgAirQGraphicOverlay(GraphicsOverlay gAirQGraphicOverlay) {
        this.gAirQGraphicOverlay = gAirQGraphicOverlay;
    }

    public GraphicsOverlay getgAirQTextSymGrOverlay() {
        return gAirQTextSymGrOverlay;
    }

    public void setgAirQTextSymGrOverlay(GraphicsOverlay gAirQTextSymGrOverlay) {
        this.gAirQTextSymGrOverlay = gAirQTextSymGrOverlay;
    }

    public GraphicsOverlay getgAirQPicMarkerGrOverlay() {
        return gAirQPicMarkerGrOverlay;
    }

    public void setgAirQPicMarkerGrOverlay(GraphicsOverlay gAirQPicMarkerGrOverlay) {
        this.gAirQPicMarkerGrOverlay = gAirQPicMarkerGrOverlay;
    }

    public Boolean getAirQCityActive() {
        return isAirQCityActive;
    }

    public void setAirQCityActive(Boolean airQCityActive) {
        isAirQCityActive = airQCityActive;
    }

    public Boolean getAirQLocationActive() {
        return isAirQLocationActive;
    }

    public void setAirQLocationActive(Boolean airQLocationActive) {
        isAirQLocationActive = airQLocationActive;
    }

    public ArrayList<String> getDownloadedCities() {
        return downloadedCities;
    }

    public void setDownloadedCities(ArrayList<String> downloadedCities) {
        this.downloadedCities = downloadedCities;
    }

    public BitmapDrawable getImgAirQLocation() {
        return imgAirQLocation;
    }

    public void setImgAirQLocation(BitmapDrawable imgAirQLocation) {
        this.imgAirQLocation = imgAirQLocation;
    }

    public int getSelectedAirQIndex() {
        return selectedAirQIndex;
    }

    public void setSelectedAirQIndex(int selectedAirQIndex) {
        this.selectedAirQIndex = selectedAirQIndex;
    }

    public String getAirQDate() {
        return AirQDate;
    }

    public void setAirQDate(String airQDate) {
        AirQDate = airQDate;
    }

    public boolean isAQIInfoActive() {
        return isAQIInfoActive;
    }

    public void setAQIInfoActive(boolean AQIInfoActive) {
        isAQIInfoActive = AQIInfoActive;
    }

    public String getAirQTime() {
        return AirQTime;
    }

    public void setAirQTime(String airQTime) {
        AirQTime = airQTime;
    }

    public void setAttributeTabLayout(TabLayout attributeTabLayout) {
        this.attributeTabLayout = attributeTabLayout;
    }

    public TabLayout getAttributeTabLayout() {
        return attributeTabLayout;
    }

    private LinearLayout editPanelLayout=null;
    public void setEditPanelControls(LinearLayout rl){
        this.editPanelLayout = rl;
    }

    public LinearLayout getEditPanelLayout(){
        return this.editPanelLayout;
    }

    public void setEditActualFields(Feature actualField){
        this.actualEditModifiedFields = actualField;
    }
    public Feature getEditActualFields(){
        return this.actualEditModifiedFields;
    }


    public Feature getEditModifiedFields() {
        return actualEditModifiedFields;
    }

    private JsonObject moreDetailConfig = null;

    public JsonObject getMoreDetailConfig() {
        return moreDetailConfig;
    }

    public void setMoreDetailConfig(JsonObject moreDetailConfig) {
        this.moreDetailConfig = moreDetailConfig;
    }

    public Feature getActualEditRelatedFields() {
        return actualEditRelatedFields;
    }

    public void setActualEditRelatedFields(Feature actualEditRelatedFields) {
        this.actualEditRelatedFields = actualEditRelatedFields;
    }

    /**
     * Get the image of the selected graphic
     * @param
     * @return Bitmap
     */

    public Bitmap getSelectedGraphicImage() {
        return selectedGraphicImage;
    }

    /**
     * Set the image of the selected graphic
     * @param Bitmap
     * @return
     */

    public void setSelectedGraphicImage(Bitmap selectedGraphicImage) {
        this.selectedGraphicImage = selectedGraphicImage;
    }

    public void setAddPOISelectorConrols(LinearLayout ll, ImageButton locButton, TextView headerText, TextView dragText){
        this.addPOILayout=ll;
        this.addPOILocBtn=locButton;
        this.addPOIHeaderText=headerText;
        this.addPOIDragText=dragText;
    }

    public TextView getAddPOIHeaderTextView(){
        return this.addPOIHeaderText;
    }

    public TextView getAddPOIDragTextView(){
        return this.addPOIDragText;
    }

    public void setAddPOISelectorConrolsVisibility(boolean isVisble){
        if(addPOILayout!=null && addPOILocBtn!=null){
            if(isVisble){
                this.addPOILayout.setVisibility(View.VISIBLE);
                this.addPOILocBtn.setVisibility(View.VISIBLE);
            } else {
                this.addPOILocBtn.setVisibility(View.GONE);
                this.addPOILayout.setVisibility(View.GONE);
            }
        }
    }

    public boolean isAddPoiEnableDisable() {
        return poiEnableDisable;
    }

    public void setAddPoiEnableDisable(boolean poiEnableDisable) {
        this.poiEnableDisable = poiEnableDisable;
    }

    public boolean isSpatialEditingEnableDisable() {
        return spatialEditingEnableDisable;
    }

    public void setSpatialEditingEnableDisable(boolean spatialEditingEnableDisable) {
        this.spatialEditingEnableDisable = spatialEditingEnableDisable;
    }

    public Boolean getCurrentLocationLaunchedFlag() {
        return currentLocationLaunchedFlag;
    }

    public void setCurrentLocationLaunchedFlag(Boolean currentLocationLaunchedFlag) {
        this.currentLocationLaunchedFlag = currentLocationLaunchedFlag;
    }

    public int getFbUserRating() {
        return fbUserRating;
    }

    public void setFbUserRating(int fbUserRating) {
        this.fbUserRating = fbUserRating;
    }

    public String getFbUserID() {
        return fbUserID;
    }

    public void setFbUserID(String fbUserID) {
        this.fbUserID = fbUserID;
    }

    public String getFbFlag() {
        return fbFlag;
    }

    public void setFbFlag(String fbFlag) {
        this.fbFlag = fbFlag;
    }

    public String getFbFeedback() {
        return fbFeedback;
    }

    public void setFbFeedback(String fbFeedback) {
        this.fbFeedback = fbFeedback;
    }

    public String getFbAttachment() {
        return fbAttachment;
    }

    public void setFbAttachment(String fbAttachment) {
        this.fbAttachment = fbAttachment;
    }

    public String getFbLocation() {
        return fbLocation;
    }

    public void setFbLocation(String fbLocation) {
        this.fbLocation = fbLocation;
    }

    public TextView getTvCurWeather() {
        return tvCurWeather;
    }

    public void setTvCurWeather(TextView tvCurWeather) {
        this.tvCurWeather = tvCurWeather;
    }

    public ImageView getImgvWeather() {
        return imgvWeather;
    }

    public void setImgvWeather(ImageView imgvWeather) {
        this.imgvWeather = imgvWeather;
    }

    public FeatureLayer getBlockedRoadLayer() {
        return blockedRoadLayer;
    }

    public void setBlockedRoadLayer(FeatureLayer blockedRoadLayer) {
        this.blockedRoadLayer = blockedRoadLayer;
    }

    public void setProgressBarFavourite(ProgressBar progressBarFavouriteList, ImageView blockImage) {
        this.progressBarFavouriteList = progressBarFavouriteList;
        blockImageFavouriteList=blockImage;
    }

    public ProgressBar getProgressBarFavourite() {
        return progressBarFavouriteList;
    }
    ArrayList<Preference_ItemClass> preferenceToolsClassArrList;
    public ArrayList<Preference_ItemClass> getPreferenceToolsClassArrList() {
        return preferenceToolsClassArrList;
    }

    public void setPreferenceToolsClassArrList(ArrayList<Preference_ItemClass> preferenceToolsClassArrList) {
        this.preferenceToolsClassArrList = preferenceToolsClassArrList;
    }
    private PreferenceSelectedTools prefSelTool;

    public PreferenceSelectedTools getPrefSelTool() {
        return prefSelTool;
    }

    public void setPrefSelTool(PreferenceSelectedTools prefSelTool) {
        this.prefSelTool = prefSelTool;
    }

    public void showFavouriteProgressBar() {
        this.progressBarFavouriteList.setVisibility(View.VISIBLE);
        this.blockImageFavouriteList.setVisibility(View.VISIBLE);
    }

    /**
     *      * This function is used to hide the progressbar from the list
     *      */
    public void hideFavouriteProgressBar() {
        this.progressBarFavouriteList.setVisibility(View.GONE);
        this.blockImageFavouriteList.setVisibility(View.GONE);
    }
    public void setFavAndShareTextView(TextView textView, TextView textView1){
         tvFavoutite=textView;
        tvShare=textView1;

    }
    /**
     *      * Function is used to enable the favourite, share, like and dislike buttons
     *      * and set the text color of the favourite and share labels
     *      *
     *      * @param
     *      * @return
     */
    public void enableMapContents() {
        if (this.favButton!=null){
            this.favButton.setEnabled(true);
        }

        if (tvFavoutite!=null){
            this.tvFavoutite.setTextColor(Color.parseColor("#111d46"));
        }

        if (this.shareButton!=null){
            this.shareButton.setEnabled(true);
        }
        if (tvShare!=null){
            this.tvShare.setTextColor(Color.parseColor("#111d46"));
        }
        if (this.likeBtn!=null){
            this.likeBtn.setEnabled(true);
        }
        if (this.disLikeBtn!=null){
            this.disLikeBtn.setEnabled(true);
        }

    }

    /**
     *      * Function is used to disable the favourite, share, like and dislike buttons
     *      * and set the text color of the favourite and share labels to light gray
     *      *
     *      * @param
     *      * @return
     */
    public void disableMapContents() {
        this.favButton.setEnabled(false);
        this.tvFavoutite.setTextColor(Color.LTGRAY);
        this.shareButton.setEnabled(false);
        this.tvShare.setTextColor(Color.LTGRAY);
        this.likeBtn.setEnabled(false);
        this.disLikeBtn.setEnabled(false);
    }

    //<editor-fold desc="Publisher">
    /**
     *      * Get the mapview of the application
     *      *
     *      * @param
     *      * @return MapView
     */
    public MapView getmMapView() {
        return mMapView;
    }

    /**
     *      * Set the mapview of the application
     *      *
     *      * @param MapView
     *      *
     *      * @return
     */
    public void setmMapView(MapView value) {
        this.mMapView = value;
    }

    //</editor-fold>




}
