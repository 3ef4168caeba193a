/*
 * Fills a map's detail panel for the place currently selected in SingletonCitizen, using views the
 * singleton already holds instead of inflating its own. The constructor binds those views by fixed
 * array index, makes sure the more-detail field config is cached, wires the image tap and then
 * calls loadDetails. loadDetails sets the title, icon, coordinates and data source from the
 * selected graphic's attributes, then takes one of two remote paths: a category resolves to a
 * feature-service URL whose rows are formatted per the config and shown in a table with a year
 * spinner, while a road link id goes to a JSON service for blocking details. A place code
 * separately triggers a POST that returns a Base64 image and a description. The two AsyncTasks
 * post their view updates back through the context cast to Activity, so the context must be an
 * Activity.
 */
package com.calsalin.pks.citizen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.RelatedFeatureQueryResult;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.Events.MoreDetail;
import com.calsalin.pks.citizen.Events.MoreDetailAttribute;
import com.calsalin.pks.citizen.Events.MoreDetails;
import com.calsalin.pks.citizen.Favorites.PanelFavIcon;
import com.calsalin.pks.citizen.Search.ImageDescPOI;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Holds no views of its own; every field below points at a widget owned by the panel that
 * SingletonCitizen exposes, so two instances write to the same screen.
 */
public class MapContentDetailsNonActivity {

    /**
     * Used for resources, new widgets and toasts, and cast to Activity by the background tasks to
     * reach the UI thread.
     */
    private Context mContext;

    /**
     * Bound from the singleton's text-view array in a fixed order; indexes 0 to 16 must match that
     * array or values land in the wrong rows.
     */
    private TextView tvTitleContent,  tvTitleAddress, tvAddress, tvDescription, tvLocation, tvStartDate, tvEndDate, tvStartTime,
            tvEndTime, tvContactPerson, tvContactNumber, tvContactEmail, tvCost, tvAddInfo, tvOffDays, tvStartTimeLabel, tvDataSource;
    /**
     * The place picture (whose background gets the fetched bitmap or a placeholder) and the
     * category icon.
     */
    private ImageView ivImage, ivCategory;
    /**
     * Receives a year adapter when the feature-service query returns rows with a YEAR field;
     * selecting a year swaps the table contents.
     */
    private Spinner eventSpinner;

    /**
     * Row containers shown or hidden as their values are present or absent; bound from the
     * singleton's layout array by indexes 0 to 12.
     */
    private LinearLayout eventLayout, startDateLayout, endDateLayout, startTimeLayout, endTimeLayout, contactPersonLayout,
            contactNumberLayout, contactEmailLayout, costLayout, addInfoLayout, offDaysLayout, yearLayout;
    /**
     * Shared by populateMoredetail and populateBlockeddetail; each clears it before adding rows,
     * so only the latest result set is visible.
     */
    private TableLayout moreDetailLayout;
    /**
     * Wraps the description; kept hidden until a non-empty description arrives from the image
     * service.
     */
    private LinearLayout descLayout;

    /**
     * Order matters here: the config must be cached by loadMoreConfig before initializeControls
     * runs, because initializeControls calls loadDetails, which may reach getConfigArray and read
     * that config from the singleton.
     */
    public MapContentDetailsNonActivity(Context context)  {
        this.mContext = context;

        // Arrays are read once; later changes to the singleton's arrays are not seen by this
        // instance.
        TextView[] tv = SingletonCitizen.getInstance().getContentPanelTextViews();
        ImageView[] iv = SingletonCitizen.getInstance().getContentPanelImageViews();
        LinearLayout[] layouts = SingletonCitizen.getInstance().getEventLayouts();
        TableLayout moreDetailLayout = SingletonCitizen.getInstance().getMoreDetailLayout();

        this.tvTitleContent = tv[0];
        this.tvTitleAddress = tv[1];
        this.tvAddress = tv[2];
        this.tvDescription = tv[3];
        this.tvLocation = tv[4];
        this.tvStartDate = tv[5];
        this.tvEndDate = tv[6];
        this.tvStartTime = tv[7];
        this.tvEndTime = tv[8];
        this.tvContactPerson = tv[9];
        this.tvContactNumber = tv[10];
        this.tvContactEmail = tv[11];
        this.tvCost = tv[12];
        this.tvAddInfo = tv[13];
        this.tvOffDays = tv[14];
        this.tvStartTimeLabel = tv[15];
        this.tvDataSource = tv[16];

        this.ivImage = iv[0];
        this.ivCategory = iv[1];

        this.eventSpinner = SingletonCitizen.getInstance().getEventSpinner();

        this.eventLayout = layouts[0];
        this.startDateLayout = layouts[1];
        this.endDateLayout = layouts[2];
        this.startTimeLayout = layouts[3];
        this.endTimeLayout = layouts[4];
        this.contactPersonLayout = layouts[5];
        this.contactNumberLayout = layouts[6];
        this.contactEmailLayout = layouts[7];
        this.costLayout = layouts[8];
        this.addInfoLayout = layouts[9];
        this.offDaysLayout = layouts[10];
        this.yearLayout = layouts[11];

        this.moreDetailLayout = moreDetailLayout;
        this.descLayout = layouts[12];

        // Re-enables the map content controls; the blocked-road path in loadDetails disables them
        // again.
        SingletonCitizen.getInstance().enableMapContents();

        loadMoreConfig();

        initializeControls();
    }

    private void loadMoreConfig() {

        JsonElement moreDetailJSON = SingletonCitizen.getInstance().getMoreDetailConfig();

        // Loads the config only once per process; later instances reuse the object stored in the
        // singleton.
        if (moreDetailJSON == null) {
            moreDetailJSON = CitizenUtil.loadJSON(mContext, "moredetailconfig.json");
            // Keeps only the object under "moredetail", whose keys are category names mapping to
            // arrays of field descriptors with type, name and alias; getConfigArray indexes into
            // it.
            JsonObject jsonObject = ((JsonObject) moreDetailJSON).get("moredetail").getAsJsonObject();
            SingletonCitizen.getInstance().setMoreDetailConfig(jsonObject);
        }
    }

    /**
     * Redraws the whole panel for the currently selected graphic; it expects a selection to exist
     * in the singleton, since its attributes and geometry are read without a null check.
     */
    public void loadDetails(){

        Graphic selectedGraphic = SingletonCitizen.getInstance().getSelectedGraphic();
        Map<String, Object> attr = selectedGraphic.getAttributes();

        String description = "";

        // Clears rows left from the previous selection before any new remote result can refill the
        // table.
        moreDetailLayout.removeAllViews();
        tvTitleContent.setText((String) attr.get("poi_name"));
        tvTitleAddress.setText((String) attr.get("poi_name"));
        tvAddress.setText((String) attr.get("address"));
        // Description starts empty; only the image service response can fill it later.
        tvDescription.setText(description);

        // Icon choice falls through three sources: an explicit icon name, then a category value
        // already in drawable form (containing "poi_"), then a name mapped from the subcategory by
        // CitizenUtil.
        if ((String) attr.get("categoryicon") != null && !((String) attr.get("categoryicon")).isEmpty() ){
            ivCategory.setImageDrawable(getDrawableResourceByName((String) attr.get("categoryicon")));
        } else if ((String) attr.get("category") != null && (String) attr.get("category") != "" && ((String) attr.get("category")).contains("poi_") ) {
            ivCategory.setImageDrawable(getDrawableResourceByName((String) attr.get("category")));
        }else{
            ivCategory.setImageDrawable(getDrawableResourceByName(CitizenUtil.getCategoryImage((String) attr.get("subcategory"))));
        }

        // Projects to WGS 84 (4326) and takes the extent centre, so points, lines and polygons all
        // yield one latitude/longitude pair.
        Geometry extent = selectedGraphic.getGeometry();
        Geometry projectedGeom = GeometryEngine.project(extent, SpatialReference.create(4326));
        Point projPoint = projectedGeom.getExtent().getCenter();

        // setScale(6, 4) uses BigDecimal rounding mode 4, ROUND_HALF_UP, on the exact binary value
        // of the double; for example 75.1234565 becomes "75.123457" when its stored value is at or
        // above the half-way point.
        String x = String.valueOf(new BigDecimal(projPoint.getX()).setScale(6, 4));
        String y = String.valueOf(new BigDecimal(projPoint.getY()).setScale(6, 4));

        tvLocation.setText(x + ", " + y);

        // Event rows stay hidden until a query actually returns rows.
        eventLayout.setVisibility(View.GONE);

        String pPoiName = "", pAdrsVal = "", subcategory = "", objectId = "", giscode = "", source= "";

        if (attr.get("poi_name") != null)
            pPoiName = CitizenUtil.toTitleCase(((String) attr.get("poi_name")).trim());

        if (attr.get("address") != null)
            pAdrsVal = CitizenUtil.toTitleCase(((String) attr.get("address")).trim());

        if (attr.get("subcategory") != null)
            subcategory = (String) attr.get("subcategory");
        if (attr.get("objectid") != null)
            objectId = attr.get("objectid").toString();

        if (attr.get("giscode") != null)
            giscode = attr.get("giscode").toString();

        if (attr.get("source") != null)
            source = attr.get("source").toString();

        String nearSelFacility = "";

        nearSelFacility = SingletonCitizen.getInstance().getNearbyCurrentSelFacility();

        // Resolution order: the feature's own non-empty category, then nothing when no nearby
        // facility is selected, then one kiosk label mapped to the "emitra" key used by the config
        // and URL lookups, then the nearby facility label lowercased.
        String category = "";

        if (attr.get("category") != null && !"".equals(attr.get("category")))
            category = attr.get("category").toString();
        else if (nearSelFacility == null)
            category = "";
        else if (nearSelFacility.toLowerCase().equalsIgnoreCase("eMitra Kiosk"))
            category = "emitra";
        else
            category = nearSelFacility.toLowerCase();

        // A category leads to a feature-service lookup; only when there is none does a LINK_ID
        // mark the graphic as a road segment for the blocked-road service.
        if (category != null && !category.isEmpty())
            fetchMoreDetails(category, giscode, source);
        else if (attr.get("LINK_ID") != null) {
            // The map contents are disabled while a blocked road is shown; the next instance's
            // constructor enables them again.
            SingletonCitizen.getInstance().disableMapContents();


            // Fallback title for a road segment that carries no STREETNAME attribute.
            String roadName = "Blocked Road";
            if (attr.get("STREETNAME") != null)
                roadName = attr.get("STREETNAME").toString();

            fetchBlockedRoadDetails(attr.get("LINK_ID").toString(), roadName);
        }


        // The image request runs in parallel with any detail query; both only touch their own
        // views.
        if (giscode != "" )
            loadImage(giscode);

        String dataSource;

        if (category == null)
            dataSource = getDataSource(subcategory, source);
        else
            dataSource = getDataSource(category, source);

        tvDataSource.setText(dataSource);

        // When a nearby facility search produced this selection, the title and icon are overridden
        // from facility-specific fields instead of poi_name.
        if (nearSelFacility != null && !nearSelFacility.equals("")) {

            // If the feature's category differs from the facility label, the category wins, so
            // branching below follows the feature's own data.
            if (!nearSelFacility.toLowerCase().contains(category)) {
                nearSelFacility = category;
            }

            // Kiosk-style facilities get title "lspname: kioskname" when lspname exists and is not
            // the literal "poi_urban", otherwise just the kiosk name; with neither set the title
            // becomes empty after title-casing.
            if (nearSelFacility.toLowerCase().contains("emitra") || nearSelFacility.toLowerCase().contains("urban")) {
                ivCategory.setImageDrawable(getDrawableResourceByName("poi_urban"));

                String ownerName = "";
                String ePoiName = null;
                if (attr.get("kioskname") != null)
                    ownerName =(String) attr.get("kioskname");

                if (attr.get("lspname") != null && !attr.get("lspname").toString().equalsIgnoreCase("poi_urban"))
                    ePoiName = (String) attr.get("lspname");

                if (ePoiName != null) {
                    ePoiName = (String) attr.get("lspname") + ": " + ownerName;
                } else {
                    ePoiName = ownerName;
                }

                ePoiName = CitizenUtil.toTitleCase(ePoiName);

                tvTitleContent.setText(ePoiName);
                tvTitleAddress.setText(ePoiName);


            } else if (nearSelFacility.toLowerCase().contains("anganwadi")) {

                if (attr.get("name") != null) {
                    String ePoiName = CitizenUtil.toTitleCase((String) attr.get("name"));
                    tvTitleContent.setText(ePoiName);
                    tvTitleAddress.setText(ePoiName);
                }

            } else if (nearSelFacility.equalsIgnoreCase("goshala") || nearSelFacility.equalsIgnoreCase("gaushala")) {
                    ivCategory.setImageDrawable(getDrawableResourceByName("poi_goshala"));

                if (attr.get("goshala_name") != null) {
                    String ePoiName = CitizenUtil.toTitleCase((String) attr.get("goshala_name"));
                    tvTitleContent.setText(ePoiName);
                    tvTitleAddress.setText(ePoiName);
                }

            } else if (nearSelFacility.equalsIgnoreCase("hostel")) {
                ivCategory.setImageDrawable(getDrawableResourceByName("poi_hostel"));

                if (attr.get("hostel_name") != null) {
                    String ePoiName = CitizenUtil.toTitleCase((String) attr.get("hostel_name"));
                    tvTitleContent.setText(ePoiName);
                    tvTitleAddress.setText(ePoiName);
                }

            }else if (nearSelFacility.equalsIgnoreCase("fps")){
                    ivCategory.setImageDrawable(getDrawableResourceByName("poi_fps"));

            }else if (nearSelFacility.equalsIgnoreCase("riico")) {
                ivCategory.setImageDrawable(getDrawableResourceByName("poi_riico"));

                if (attr.get("ia_name") != null) {
                    String ePoiName = CitizenUtil.toTitleCase((String) attr.get("ia_name"));
                    tvTitleContent.setText(ePoiName);
                    tvTitleAddress.setText(ePoiName);
                }

            }else if ((pPoiName == null || pPoiName.equals("")) && (pAdrsVal != null && !pAdrsVal.equals("")) ) {
                // With no name but an address, the text before the first comma is used, e.g. "Main
                // Market, Ward 5" gives "Main Market".
                pPoiName = pAdrsVal.split(",")[0];

                tvTitleContent.setText(pPoiName);
                tvTitleAddress.setText(pPoiName);
            }

        }else if ( (pPoiName == null || pPoiName.equals("")) && (pAdrsVal != null && !pAdrsVal.equals("")) ) {

                // Same fallback as the facility branch above, but also title-cased here because
                // pAdrsVal was title-cased earlier and the split keeps only its first part.
                pPoiName = CitizenUtil.toTitleCase(pAdrsVal.split(",")[0]);

                tvTitleContent.setText(pPoiName);
                tvTitleAddress.setText(pPoiName);
        }

    }

    /**
     * Builds a "Data Source : " label from keyword matches on the lowercased category, checked in
     * order so an earlier match wins; a category that matches nothing returns "" without the
     * prefix. A null category falls back to the raw source code, where "I" or "W" give the
     * online-service label and anything else gives "".
     */
    private String getDataSource(String category, String src) {

        String source = "";

        if (category != null) {
            category = category.toLowerCase();

            source = "Data Source : ";
            if (category.equalsIgnoreCase("goshala") || category.equalsIgnoreCase("gaushala"))
                source += "Directorate of Gopalan";
             else if (category.toLowerCase().contains("emitra") || category.toLowerCase().contains("urban") || category.toLowerCase().contains("event") || category.toLowerCase().contains("fair") || category.toLowerCase().contains("festival"))
                source += "DoIT&C";
            else if (category.toLowerCase().contains("anganwadi"))
                source += "Women and Child Department";
            else if (category.toLowerCase().contains("hostel"))
                source += "Social Justice & Empowerment Department";
            else if (category.toLowerCase().contains("fps"))
                source += "Food, Civil Supplies & Consumer Affairs Department";
            else if (category.toLowerCase().contains("riico") || category.toLowerCase().contains("existing") || category.toLowerCase().contains("upcoming") || category.toLowerCase().contains("raw land"))
                source += "RIICO";
            else if (category.contains("travel") ||
                    category.contains("point") ||
                    category.contains("street") ||
                    category.contains("auto") ||
                    category.contains("business") ||
                    category.contains("community") ||
                    category.contains("education") ||
                    category.contains("entertainment") ||
                    category.contains("financial") ||
                    category.contains("hamlet") ||
                    category.contains("medical") ||
                    category.contains("misc") ||
                    category.contains("named") ||
                    category.contains("park") ||
                    category.contains("restaurant") ||
                    category.contains("shopping") ||
                    category.contains("transport") ||
                    category.contains("travel") ||
                    category.contains("admin"))
                source += "HERE";
            else
                source = "";

        }else if (src.equalsIgnoreCase("I") || src.equalsIgnoreCase("W"))
            source = "Data Source : ArcGIS Online Service";

        return source;
    }

    /**
     * getIdentifier returns 0 for an unknown name, and ContextCompat.getDrawable then throws
     * Resources.NotFoundException, so callers must pass names that exist in the app's drawables.
     */
    private Drawable getDrawableResourceByName(String name){
        final String packageName = mContext.getPackageName();
        final int resId = mContext.getResources().getIdentifier(name , "drawable", packageName);
        return ContextCompat.getDrawable(mContext,resId);
    }

    /**
     * Shows the placeholder and hides the description first so a previous place's picture and text
     * never linger while the request is pending.
     */
    private void loadImage(String GISCode){
        ivImage.setBackground(getDrawableResourceByName("noimage"));
        descLayout.setVisibility(View.GONE);
        new PostClass(mContext).execute(GISCode);
    }

    /**
     * Refreshes the favourite icon for the current location before loadDetails fills the rest of
     * the panel.
     */
    private void initializeControls() {

        PanelFavIcon panelFavIcon = new PanelFavIcon(mContext);
        panelFavIcon.setFavouriteLocIcon();

        // a tap on the place's picture opens its full-screen details
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the view's own context, so no extras are passed; the
                // details screen reads the selection elsewhere.
                v.getContext().startActivity(new Intent(v.getContext(), MapContentdetails.class));
            }
        });

        loadDetails();
    }

    /**
     * Queries the feature service at url for rows whose GISCODE equals giscode and, when the query
     * completes, turns each row into a MoreDetails using the config array, shows the first one and
     * offers the rest through the year spinner. Nothing happens offline or with a null giscode.
     */
    private void getEventsDetails(String url, String giscode, JsonArray config) {
        if (giscode != null) {
            QueryParameters query = new QueryParameters();

            // Single quotes are doubled for SQL, e.g. code O'Neil becomes GISCODE = 'O''Neil'.
            String wWhere = "GISCODE = '" + giscode.replace("'", "''") + "'";

            query.setWhereClause(wWhere);
            // Only attributes are needed for the table, so geometry is skipped to reduce the
            // payload.
            query.setReturnGeometry(false);

            if(SingletonCitizen.getInstance().isOnline()) {

                final ServiceFeatureTable mServiceFeatureTable = new ServiceFeatureTable(url);

                // Credentials come from string resources and are attached before the query so the
                // service request is authenticated.
                UserCredential cred=new UserCredential(mContext.getResources().getString(R.string.uName),mContext.getResources().getString(R.string.pPass));
                mServiceFeatureTable.setCredential(cred);

                RequestConfiguration rc= new RequestConfiguration();
                // Connection timeout is 60000 ms, i.e. 60 seconds.
                rc.setConnectionTimeout(60000);
                mServiceFeatureTable.setRequestConfiguration(rc);

                final FeatureLayer fLayer = new FeatureLayer(mServiceFeatureTable);
                FeatureTable fTable = fLayer.getFeatureTable();

                // LOAD_ALL asks for every field, since the config may name any of them.
                final ListenableFuture<FeatureQueryResult> future1 = mServiceFeatureTable.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);

                if (fTable != null) {
                    final ListenableFuture<FeatureQueryResult> future = future1;
                    future.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // get() does not block here because the done listener runs only
                                // after the future has completed; a failed query throws and lands
                                // in the catch below.
                                FeatureQueryResult result = future.get();

                                if (result.iterator().hasNext()) {
                                    int counter = 0;
                                    Iterator<Feature> iterator = result.iterator();
                                    Feature feature = null;

                                    ArrayList<MoreDetails> moreDetailList = new ArrayList<>();
                                    ArrayList<String> yearDetail = new ArrayList<>();
                                    ArrayList<Integer> yearIndex = new ArrayList<>();

                                    // counter is the row's index in moreDetailList; yearIndex
                                    // records it only for rows that carry YEAR, so spinner
                                    // positions map back to the right row even when some rows have
                                    // no year.
                                    while (iterator.hasNext()) {

                                        feature = iterator.next();
                                        Map<String, Object> attr = feature.getAttributes();

                                        MoreDetail eventdetail = new MoreDetail();

                                        if (attr.get("YEAR") != null) {
                                            eventdetail.setYear(attr.get("YEAR").toString());
                                            yearDetail.add(eventdetail.getYear());
                                            yearIndex.add(counter);
                                        }

                                        MoreDetails moredetail = new MoreDetails();

                                        // Each config entry gives a field name, a display alias
                                        // and a type that decides formatting; rows keep config
                                        // order and skip absent fields.
                                        for (int i = 0; i < config.size(); i++) {

                                            MoreDetailAttribute moreAtt = new MoreDetailAttribute();

                                            JsonObject configAttr = config.get(i).getAsJsonObject();

                                            String type = configAttr.get("type").getAsString();
                                            String fieldName = configAttr.get("name").getAsString();

                                            if (attr.get(fieldName) != null) {
                                                String value;
                                                if (type.equals("double")) {
                                                    // "#0" drops decimals with DecimalFormat's default
                                                    // HALF_EVEN rounding, so 12.5 shows as "12" and 13.5
                                                    // as "14".
                                                    NumberFormat formatter = new DecimalFormat("#0");
                                                    value = formatter.format(attr.get(fieldName));
                                                } else if (type.equals("money")) {
                                                    // DecimalFormat applies only the last grouping size,
                                                    // three digits, so 1234567.5 shows as "Rs
                                                    // 1,234,567.50".
                                                    DecimalFormat IndianCurrencyFormat = new DecimalFormat("##,##,###.00");
                                                    value = "Rs " + IndianCurrencyFormat.format(attr.get(fieldName));
                                                } else if (type.equals("date")){
                                                    SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
                                                    // The feature service returns date fields as
                                                    // GregorianCalendar; a missing date value shows
                                                    // "Coming Soon".
                                                    GregorianCalendar date = (GregorianCalendar) attr.get(fieldName);
                                                    if (date != null){
                                                        fmt.setCalendar(date);
                                                        value = fmt.format(date.getTime());
                                                    }else {
                                                        value = "Coming Soon";
                                                    }

                                                } else {
                                                    // Any other type is title-cased text of the raw
                                                    // value.
                                                    value = ((String) CitizenUtil.toTitleCase(attr.get(fieldName).toString()));
                                                }

                                                moreAtt.setValue(value);
                                                moreAtt.setName(configAttr.get("alias").getAsString());
                                                moreAtt.setType(type);
                                                moredetail.addAttribute(moreAtt);
                                            }else if(type.equals("date")){
                                                // Missing start and end dates still get a "Coming
                                                // Soon" row; other missing fields produce no row at
                                                // all.
                                                if (fieldName.equals("START_DATE") || fieldName.equals("END_DATE")) {
                                                    String value = "Coming Soon";
                                                    moreAtt.setValue(value);
                                                    moreAtt.setName(configAttr.get("alias").getAsString());
                                                    moreAtt.setType(type);
                                                    moredetail.addAttribute(moreAtt);
                                                }
                                            }
                                        }

                                        // Every feature adds a row, even one with no configured
                                        // fields present, keeping list indexes aligned with
                                        // counter.
                                        moreDetailList.add(moredetail);

                                        counter++;
                                    }

                                    if (counter > 0) {

                                        // The first row is shown at once so the table is filled
                                        // even when no year spinner is offered.
                                        populateMoredetail(moreDetailList.get(0));

                                        if (yearDetail.size() > 0) {

                                            // Example: three rows where only the second and third
                                            // carry YEAR give two spinner entries and yearIndex
                                            // [1, 2], so position 0 shows row 1.
                                            ArrayAdapter<String> yearDataAdapter = new ArrayAdapter<>(mContext, R.layout.support_simple_spinner_dropdown_item, yearDetail);
                                            yearDataAdapter.notifyDataSetChanged();

                                            eventSpinner.setAdapter(yearDataAdapter);

                                            eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // Looks up the row through yearIndex rather than
                                                    // using position directly, since rows without YEAR
                                                    // are not in the spinner.
                                                    populateMoredetail(moreDetailList.get(yearIndex.get(position)));
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });

                                            yearLayout.setVisibility(View.VISIBLE);
                                        } else
                                            yearLayout.setVisibility(View.GONE);

                                        eventLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The main loader is hidden whether or not rows were found, and
                                // also in the catch, so a failed query does not leave it spinning.
                                SingletonCitizen.getInstance().hideMainLoader();
                            } catch (Exception e) {
                                SingletonCitizen.getInstance().hideMainLoader();
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Rebuilds the table as one row per attribute: bold alias on the left, value on the right.
     */
    private void populateMoredetail(MoreDetails moredetail) {

        int numRows = moredetail.length();

        TableLayout tl = moreDetailLayout;

        moreDetailLayout.removeAllViews();

        for (int i = 0; i < numRows; i++) {

            TableRow tr = new TableRow(mContext);

            tr.addView(getTextView(i + 1, moredetail.getAttribute(i).getName(), Typeface.BOLD));

            String value = moredetail.getAttribute(i).getValue();
            TextView textValue = getTextView(i + numRows, value, Typeface.NORMAL);

            // Website values are shown lowercased as a link only when they contain "http"; email
            // values become mailto links. LinkMovementMethod is what makes those links tappable.
            if (moredetail.getAttribute(i).getType().equals("website") && ((String) value).toLowerCase().contains("http")) {
                textValue.setText(Html.fromHtml("<a href=\"" + value.toLowerCase() + "\">" + value.toLowerCase() + "</a>"));
                textValue.setMovementMethod(LinkMovementMethod.getInstance());
            }else if(moredetail.getAttribute(i).getType().equals("email")){
                textValue.setText(Html.fromHtml("<a href=\"mailto:" + value + "\">" + value + "</a>"));
                textValue.setMovementMethod(LinkMovementMethod.getInstance());
            }

            tr.addView(textValue);
            tl.addView(tr);
        }
    }

    /**
     * Builds one table cell: white background, padding of 20, 15, 10 and 10 pixels, wrapping up to
     * three lines, with the given typeface style (bold for names, normal for values).
     */
    private TextView getTextView(int id, String title, int typeface) {
        TextView tv = new TextView(mContext);
        tv.setId(id);
        tv.setText(title);
        tv.setPadding(20, 15, 10, 10);
        tv.setTypeface(Typeface.DEFAULT, typeface);
        tv.setTextIsSelectable(false);
        tv.setBackgroundColor(Color.WHITE);
        tv.setSingleLine(false);
        tv.setMaxLines(3);

        return tv;
    }

    /**
     * Fills the fixed event rows from a MoreDetail, showing each row only when its value is
     * non-null and non-empty, and hiding it otherwise.
     */
    private void populateMoreDetails(MoreDetail moreDetail) {

        if (moreDetail.getStartDate() != null && !moreDetail.getStartDate().isEmpty()) {
            tvStartDate.setText(moreDetail.getStartDate());
            startDateLayout.setVisibility(View.VISIBLE);
        } else
            startDateLayout.setVisibility(View.GONE);

        if (moreDetail.getEndDate() != null && !moreDetail.getEndDate().isEmpty()) {
            tvEndDate.setText(moreDetail.getEndDate());
            endDateLayout.setVisibility(View.VISIBLE);
        } else {
            endDateLayout.setVisibility(View.GONE);
        }

        // Both time rows are hidden first because at most one of them is shown by the branches
        // below.
        startTimeLayout.setVisibility(View.GONE);
        endTimeLayout.setVisibility(View.GONE);

        // Start and end together share the start row as "Operating Hours" with "start - end"; only
        // a start uses the label "Start Time"; only an end uses the separate end row.
        if (moreDetail.getStartTime() != null && !moreDetail.getStartTime().isEmpty() && moreDetail.getEndTime() != null && !moreDetail.getEndTime().isEmpty()) {
            tvStartTimeLabel.setText("Operating Hours");
            tvStartTime.setText(moreDetail.getStartTime() + " - " + moreDetail.getEndTime());
            startTimeLayout.setVisibility(View.VISIBLE);
        }else if (moreDetail.getStartTime() != null && !moreDetail.getStartTime().isEmpty()) {
            tvStartTimeLabel.setText("Start Time");
            tvStartTime.setText(moreDetail.getStartTime());
            startTimeLayout.setVisibility(View.VISIBLE);
        }else if (moreDetail.getEndTime() != null && !moreDetail.getEndTime().isEmpty()) {
            tvEndTime.setText(moreDetail.getEndTime());
            endTimeLayout.setVisibility(View.VISIBLE);
        }

        if (moreDetail.getContactPerson() != null && !moreDetail.getContactPerson().isEmpty()) {
            tvContactPerson.setText(moreDetail.getContactPerson());
            contactPersonLayout.setVisibility(View.VISIBLE);
        } else
            contactPersonLayout.setVisibility(View.GONE);

        if (moreDetail.getContactNumber() != null && !moreDetail.getContactNumber().isEmpty()) {
            tvContactNumber.setText(moreDetail.getContactNumber());
            contactNumberLayout.setVisibility(View.VISIBLE);
        } else
            contactNumberLayout.setVisibility(View.GONE);

        if (moreDetail.getEmail() != null && !moreDetail.getEmail().isEmpty()) {
            tvContactEmail.setText(moreDetail.getEmail());
            contactEmailLayout.setVisibility(View.VISIBLE);
        } else
            contactEmailLayout.setVisibility(View.GONE);

        if (moreDetail.getCost() != null && !moreDetail.getCost().isEmpty()) {
            tvCost.setText(moreDetail.getCost());
            costLayout.setVisibility(View.VISIBLE);
        } else
            costLayout.setVisibility(View.GONE);

        if (moreDetail.getAddInfo() != null && !moreDetail.getAddInfo().isEmpty()) {
            tvAddInfo.setText(moreDetail.getAddInfo());
            addInfoLayout.setVisibility(View.VISIBLE);
        } else
            addInfoLayout.setVisibility(View.GONE);

        if (moreDetail.getDaysOff() != null && !moreDetail.getDaysOff().isEmpty()) {
            tvOffDays.setText(moreDetail.getDaysOff());
            offDaysLayout.setVisibility(View.VISIBLE);
        } else {
            offDaysLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Background POST that fetches the picture and description for one place code, then updates
     * the image and description views on the UI thread.
     */
    private class PostClass extends AsyncTask<String, Void, Void> {

        private final Context context;

        public PostClass(Context c){
            this.context = c;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * params[0] is the place code; the request body is the JSON object {"GISCode": code}.
         */
        @Override
        protected Void doInBackground(String... params) {


            try {

                URL url = new URL(mContext.getString(R.string.wcf_imagedesc_url));

                JSONObject option = new JSONObject();
                option.put("GISCode", params[0]);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                String urlParameters = option.toString();

                connection.setRequestMethod("POST");
                connection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                connection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                // setDoOutput must be set before getOutputStream so the connection sends a request
                // body.
                connection.setDoOutput(true);

                DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                dStream.writeBytes(option.toString());
                dStream.flush();
                dStream.close();

                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                StringBuilder output = new StringBuilder("Request URL " + url);
                output.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
                output.append(System.getProperty("line.separator") + "Response Code " + responseCode);
                output.append(System.getProperty("line.separator") + "Type POST");

                // getInputStream throws IOException for error response codes, so a failed request
                // skips the UI update and the placeholder from loadImage stays.
                BufferedReader br = new BufferedReader(new InputStreamReader((connection.getInputStream()), "utf-8"), 8);
                StringBuilder responseOutput = new StringBuilder();
                System.out.println("output===============" + br);
                String line = null;
                while ((line = br.readLine()) != null) {
                    responseOutput.append(line);
                }
                br.close();

                output.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());
                System.out.println("===============\n" + line);

                // The parsed result is handed to the UI thread because views can only be changed
                // there; mContext must be an Activity for the cast.
                final ImageDescPOI imagedesc = ImageDescPOI.parseJSON(responseOutput.toString());

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            String imageData = imagedesc.getDATA();
                            if (imageData != null) {

                                // DATA is Base64 image bytes; BitmapFactory returns null for
                                // undecodable bytes, which leaves an empty drawable as the
                                // background.
                                byte[] imgBytes = Base64.decode(imageData.getBytes(),Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);

                                Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                                ivImage.setBackground(drawable);

                                String description = imagedesc.getDESCRIPTION();
                                // The description row is hidden first and shown only when the text
                                // is non-empty.
                                descLayout.setVisibility(View.GONE);
                                if (description != null && !description.isEmpty()) {
                                    tvDescription.setText(imagedesc.getDESCRIPTION());
                                descLayout.setVisibility(View.VISIBLE);
                            }
                            }else {
                                // No image data means no description either, so both are reset to
                                // the placeholder state.
                                ivImage.setBackground(getDrawableResourceByName("noimage"));
                                tvDescription.setText("");
                                descLayout.setVisibility(View.GONE);
                            }
                        }
                    });

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute() {
        }

        @Override
        protected void onCancelled(){
            super.onCancelled();
        }
    }

    private void getRelatesEventDetailsx(final String objectId) {

        if (objectId != "") {

            final ArcGISFeature arcGISFeature = getSelectedEvent(objectId);

            final ArcGISFeatureTable selectedTable = arcGISFeature.getFeatureTable();

            final ListenableFuture<List<RelatedFeatureQueryResult>> relatedFeatureQueryResultFuture = selectedTable.queryRelatedFeaturesAsync(arcGISFeature);

            relatedFeatureQueryResultFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<RelatedFeatureQueryResult> relatedFeatureQueryResultList = relatedFeatureQueryResultFuture.get();

                        for (RelatedFeatureQueryResult relatedQueryResult : relatedFeatureQueryResultList) {

                            for (Feature relatedFeature : relatedQueryResult) {
                                ArcGISFeature agsFeature = (ArcGISFeature) relatedFeature;

                                String displayFieldName = agsFeature.getFeatureTable().getLayerInfo().getDisplayFieldName();
                                String featureName = agsFeature.getAttributes().get(displayFieldName).toString();
                            }
                        }

                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Walks the singleton's event list comparing each feature's OBJECTID, as text and ignoring
     * case, with the given id and stops at the first match; with a null or empty list it returns
     * null.
     */
    private ArcGISFeature getSelectedEvent(String objectId) {
        ArcGISFeature feature = null;

        ArrayList<ArcGISFeature> eventList = SingletonCitizen.getInstance().getEventList();

        if (eventList != null && eventList.size() > 0) {
            for (int i = 0; i < eventList.size(); i++) {
                feature = eventList.get(i);

                String objId = feature.getAttributes().get("OBJECTID").toString();

                if (objectId.equalsIgnoreCase(objId)) {
                    break;
                }
            }
        }

        return feature;
    }

    /**
     * Runs the feature-service lookup only when the category and source resolve to a URL; an empty
     * URL means no detail table for this place.
     */
    private void fetchMoreDetails(String category, String giscode, String source) {

        String url = getSearchPOIRelatedTableUrl(category, source);

        if (!url.isEmpty()) {

            JsonArray config = getConfigArray(category);

            getEventsDetails(url, giscode, config);
        }

    }

    /**
     * Picks the field descriptor array for a category: eight known keys have their own arrays and
     * every other category uses the shared "poi" array, e.g. "Hostel" uses "hostel" while
     * "Medical" uses "poi". A known key missing from the config makes get return null and throws.
     */
    private JsonArray getConfigArray(String category) {

        JsonObject configObj = SingletonCitizen.getInstance().getMoreDetailConfig();

        JsonArray configArray ;

        category = category.toLowerCase();

        switch (category) {

            case "riico":
            case "fps":
            case "goshala":
            case "gaushala":
            case "emitra":
            case "hostel":
            case "events":
            case "anganwadi":
                configArray = configObj.get(category).getAsJsonArray();
                break;
            default:
                configArray = configObj.get("poi").getAsJsonArray();
                break;
        }

        return configArray;
    }

    /**
     * Resolves the feature-service URL for a category. Seven facility categories use a string
     * resource named after the lowercased category; any other category uses a resource named with
     * spaces removed plus "_related", e.g. "Travel Point" becomes "travelpoint_related", appended
     * to the search base URL.
     */
    private String getSearchPOIRelatedTableUrl(String category, String source) {

        String url = "";

        final String packageName = mContext.getPackageName();
        int resId;

        if(category.equalsIgnoreCase("goshala") || category.equalsIgnoreCase("gaushala") || category.equalsIgnoreCase("hostel") || category.equalsIgnoreCase("anganwadi") || category.equalsIgnoreCase("emitra") || category.equalsIgnoreCase("fps") || category.equalsIgnoreCase("riico")) {
            resId = mContext.getResources().getIdentifier(category.toLowerCase(), "string", packageName);
            url = mContext.getString(resId);
        } else {

            String s = category.replaceAll(" ", "").toLowerCase() + "_related";

            resId = mContext.getResources().getIdentifier(s, "string", packageName);

            // A null source takes the current search option; an empty source and certain fixed
            // provider values are mapped to "R".
            if (source == null) {
                source = SingletonCitizen.getInstance().getSearchOption();
            } else if (source.equals("HERE") || source.equals("") || source.toLowerCase().contains("doit")) {
                source = "R";
            }

            // Only source "R" yields a URL; an unknown resource name gives id 0, getString then
            // throws, and the catch leaves url empty so no query runs.
            try {
                if (source.equalsIgnoreCase("R")) {
                    url = mContext.getString(R.string.rajasthan_search_url) + mContext.getString(resId);
                }
           } catch (Exception e) {

            }
        }

        return url;
    }

    /**
     * The road name becomes the title at once; the blocking details arrive later from the
     * background request.
     */
    private void fetchBlockedRoadDetails(String giscode, String roadName){

        tvTitleContent.setText(roadName);
        tvTitleAddress.setText(roadName);

        new PostClassBlockedRoad(mContext).execute(giscode);
    }

    /**
     * Background POST that asks the road-block service for the BLOCKED status of one link id and
     * shows the first record's period and department in the detail table.
     */
    private class PostClassBlockedRoad extends AsyncTask<String, Void, Void> {

        private final Context context;

        public PostClassBlockedRoad(Context c){
            this.context = c;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                // The body nests the filter under "options": {"options": {"LinkId": id, "Status":
                // "BLOCKED"}}.
                JSONObject options = new JSONObject();
                JSONObject option = new JSONObject();
                option.put("LinkId", params[0]);
                option.put("Status", "BLOCKED");

                options.put("options", option);

                OkHttpClient client = new OkHttpClient();

                MediaType mediaType = MediaType.parse("application/json");

                RequestBody body = RequestBody.create(mediaType, options.toString());
                Request request = new Request.Builder()
                        .url(context.getString(R.string.wcf_roadblock_url))
                        .post(body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Cache-Control", "no-cache")
                        .build();

                try {
                    Response response = client.newCall(request).execute();

                    // Only successful responses are read; others are closed so the connection is
                    // released.
                    if (response.isSuccessful()) {

                        JSONParser parser = new JSONParser();
                        String bodyResponse = response.body().string();

                        // Empty text, an empty array and an empty array sent as a quoted string
                        // all count as no data and end in a toast.
                        if (bodyResponse != null && !bodyResponse.equalsIgnoreCase("") && !bodyResponse.equalsIgnoreCase("[]") && !bodyResponse.equalsIgnoreCase("\"[]\"")) {

                            // The service returns the JSON array encoded as a string, so it is parsed twice
                            final Object parsedJSON = parser.parse(parser.parse(bodyResponse).toString());

                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    JSONArray array = new JSONArray();
                                    array = (JSONArray) parsedJSON;
                                    // Only the first record is shown; any further records are
                                    // ignored.
                                    Object objFirstItem = ((JSONArray) parsedJSON).get(0);

                                    JSONObject firstItem = (JSONObject) objFirstItem;

                                    MoreDetails md = new MoreDetails();
                                    MoreDetailAttribute mda = new MoreDetailAttribute();

                                    // Date fields go through dateStringFormating, so unparseable
                                    // text is shown as received.
                                    String value = dateStringFormating(firstItem.get("Blocked From").toString());

                                    mda.setName("Blocked From");
                                    mda.setValue(value);
                                    mda.setType("string");
                                    md.addAttribute(mda);

                                    value = dateStringFormating(firstItem.get("Blocked Till").toString());

                                    MoreDetailAttribute mda1 = new MoreDetailAttribute();
                                    mda1.setName("Blocked Till");
                                    mda1.setValue(value);
                                    mda1.setType("string");
                                    md.addAttribute(mda1);

                                    MoreDetailAttribute mda2 = new MoreDetailAttribute();
                                    mda2.setName("Department");
                                    mda2.setValue(firstItem.get("Department Name").toString());
                                    mda2.setType("string");
                                    md.addAttribute(mda2);

                                    // Rows are added in the order From, Till, Department before
                                    // the event section is made visible.
                                    populateBlockeddetail(md);

                                    eventLayout.setVisibility(View.VISIBLE);
                                }

                            });

                        } else {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }catch (Exception e){
                e.printStackTrace();
            }


            return null;
        }

        protected void onPostExecute() {

        }

        @Override
        protected void onCancelled(){
            super.onCancelled();
        }

        /**
         * Same table-building logic as populateMoredetail, used for the blocked-road rows, which
         * are all plain strings so no link branch applies to them.
         */
        private void populateBlockeddetail(MoreDetails moredetail) {

            int numRows = moredetail.length();

            TableLayout tl = moreDetailLayout;

            moreDetailLayout.removeAllViews();

            for (int i =0; i < numRows; i++) {

                TableRow tr = new TableRow(mContext);

                tr.addView(getBlockedTextView(i + 1, moredetail.getAttribute(i).getName(), Typeface.BOLD));

                String value = moredetail.getAttribute(i).getValue();
                TextView textValue = getBlockedTextView(i + numRows, value, Typeface.NORMAL);

                if (moredetail.getAttribute(i).getType().equals("website") && ((String) value).toLowerCase().contains("http")) {
                    textValue.setText(Html.fromHtml("<a href=\"" + value.toLowerCase() + "\">" + value.toLowerCase() + "</a>"));
                    textValue.setMovementMethod(LinkMovementMethod.getInstance());
                } else if(moredetail.getAttribute(i).getType().equals("email")){
                    textValue.setText(Html.fromHtml("<a href=\"mailto:" + value + "\">" +value + "</a>"));
                    textValue.setMovementMethod(LinkMovementMethod.getInstance());
                }

                tr.addView(textValue);

                tl.addView(tr);
            }
        }

        /**
         * Same cell styling as getTextView.
         */
        private TextView getBlockedTextView(int id, String title, int typeface) {
            TextView tv = new TextView(mContext);
            tv.setId(id);
            tv.setText(title);
            tv.setPadding(20, 15, 10, 10);
            tv.setTypeface(Typeface.DEFAULT, typeface);
            tv.setTextIsSelectable(false);
            tv.setBackgroundColor(Color.WHITE);
            tv.setSingleLine(false);
            tv.setMaxLines(3);

            return tv;
        }
        /**
         * Converts service text in "MM/dd/yyyy HH:mm:ss" (parsed with US locale) into "dd.MMM.yyyy
         * hh:mm:ss aa", a 12-hour clock with AM/PM; null or empty input gives "" and text that
         * does not parse is returned unchanged.
         */
        private String dateStringFormating(String dateString){
            String s;

            if (dateString != null && !dateString.equalsIgnoreCase("")) {
                // Locale.US keeps parsing independent of the device's language, since the service
                // sends numeric fields only.
                SimpleDateFormat frmtOut = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
                try {
                    Date dt = frmtOut.parse(dateString);

                    // Android's DateFormat.format uses the default locale for the month name and
                    // AM/PM marker.
                    s = DateFormat.format("dd.MMM.yyyy hh:mm:ss aa", dt).toString();
                }catch(Exception e){
                    s = dateString;
                }
            }else
                s = "";


            return s;
        }
    }

}
