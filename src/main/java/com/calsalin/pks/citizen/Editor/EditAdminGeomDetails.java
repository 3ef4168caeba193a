/*
 * Sends a map-selected point of interest into editing. `_getFeatureDetails` finds the matching
 * record on the feature service through an attribute where clause plus an intersect test.
 * `checkExistingfeatureInProcess` then queries a helper service for pending records, and only when
 * none exist does it offer a spatial or attribute edit. The attribute path may first pick a
 * related-table record, then resolves village, district and city details at the point, and finally
 * opens `AddPOI` in Edit mode. State passes between these steps through `SingletonCitizen` (user
 * selection, admin details, edit fields), so the methods must run in this order.
 */
package com.calsalin.pks.citizen.Editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.AddPOI;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Each method finishes asynchronously inside a query or load listener and triggers the next step
 * from there. Every failure branch hides both the content progress bar and the main loader so the
 * UI is not left busy.
 */
public class EditAdminGeomDetails {

    /**
     * Must be an Activity in practice: it is cast to `Activity` for `runOnUiThread`,
     * `startActivityForResult` and to build `EditOptionDialog`.
     */
    Context mContext;

    /**
     * Bound to the buttons of the edit-option dialog each time that dialog is shown in
     * `checkExistingfeatureInProcess`, so they always refer to the most recent dialog.
     */
    private Button yes, no;
    /**
     * Backing list for the year picker adapter; `showOptionList` clears and refills it on each
     * call, so entries never accumulate across dialogs.
     */
    ArrayList<YearSuggestions> data = new ArrayList<>();
    YearOptionAdapter yearOptionAdapter;
    ListView yearOptionList;
    FloatingActionButton dialogCloseButton;

    public EditAdminGeomDetails(Context context) {
        this.mContext = context;
    }

    //To get admindetails so that can be used in Attribute Edit
    public void showAdminDetailsForAttributeEditing(final Geometry geom, final JSONObject jsonCommon) {

        // The progress bar is shown here and hidden either on a failure branch in this chain or in
        // the edit screen that is started at the end of `getCityDetails`.
        SingletonCitizen.getInstance().showContentProgressBar();

        // Picks the URL suffix of the first `adminColumnForKRA` entry whose `adminType` is VILLAGE
        // (case-insensitive). If no entry matches, the suffix stays empty and the query goes to
        // `restUrl` + `adminLayer` alone.
        JSONArray kraArray = (JSONArray) jsonCommon.get("adminColumnForKRA");
        String villUrl = "";
        for (Object item : kraArray) {
            if (((JSONObject) item).get("adminType").toString().equalsIgnoreCase("VILLAGE")) {
                villUrl = ((JSONObject) item).get("url").toString();
                break;
            }
        }
        String villageURL = jsonCommon.get("restUrl").toString() + jsonCommon.get("adminLayer").toString() + villUrl;
        final ServiceFeatureTable adminLayer = new ServiceFeatureTable(villageURL);
        // Every table in this class is opened with the same user credential, read from app string
        // resources, before any load or query.
        final UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
        adminLayer.setCredential(cred);
        //define query parameters
        final QueryParameters query = new QueryParameters();
        // Only the admin polygon containing the clicked point is wanted; attributes are enough, so
        // geometry is not returned to keep the response small.
        query.setGeometry(geom);//geometry - point that is clicked
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        query.setReturnGeometry(false);

        // The query is issued only after the table reports LOADED; a load failure shows an error
        // on the UI thread, and any other status change is ignored.
        adminLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                // `runOnUiThread` is used because the Toast and the loader views must be touched
                // from the main thread.
                if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD)
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SingletonCitizen.getInstance().hideContentProgressBar();
                            SingletonCitizen.getInstance().hideMainLoader();
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.error_map_point), Toast.LENGTH_SHORT).show();
                        }
                    });
                else if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                    //query Feature using the above parameters
                    final ListenableFuture<FeatureQueryResult> queryResult = adminLayer.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
                    //add done loading listener to fire when the selection returns
                    queryResult.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure in getting the result or in reading the attributes, such
                            // as a missing column, lands in the catch block and shows the
                            // point-error message.
                            try {
                                //call get on the future to get the result
                                FeatureQueryResult result = queryResult.get();
                                //check there are some results
                                if (result.iterator().hasNext()) {
                                    //get the results
                                    Iterator<Feature> iterator = result.iterator();
                                    // Only the first intersecting village is used: the loop breaks
                                    // after one feature, so overlapping polygons never give more
                                    // than one result.
                                    while (iterator.hasNext()) {
                                        Feature feature = iterator.next();
                                        Map<String, Object> attributes = feature.getAttributes();
                                        JSONObject adminDetails = new JSONObject();
                                        // Builds a fresh admin-details object with the district
                                        // name, district code and census village code.
                                        // `getCityDetails` later adds the city name to this same
                                        // object through the singleton.
                                        adminDetails.put("DistrictNameForAttr", attributes.get("DISTRICT_NAME_EN").toString());
                                        adminDetails.put("DistrictCodeForAttr", attributes.get("DISTRICT_CODE").toString());
                                        adminDetails.put("VillageCodeForAttr", attributes.get("CENSUS_CD_2011").toString());
                                        //get admin details at that point
                                        SingletonCitizen.getInstance().setAddGeomAdminDetails(adminDetails);
                                        //get city details
                                        getCityDetails(geom, jsonCommon);
                                        // `getCityDetails` is called here, inside the loop, so the
                                        // city lookup starts only after the admin details have
                                        // been stored.
                                        break;
                                    }
                                } else {
                                    // No village polygon at the point means the location is
                                    // outside the admin area, so the user gets a click-elsewhere
                                    // message instead of an edit screen.
                                    SingletonCitizen.getInstance().hideContentProgressBar();
                                    SingletonCitizen.getInstance().hideMainLoader();
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.map_click_msg_add), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                SingletonCitizen.getInstance().hideContentProgressBar();
                                SingletonCitizen.getInstance().hideMainLoader();
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.error_map_point), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        // Starts the load; the listener above drives everything that follows.
        adminLayer.loadAsync();
    }

    /**
     * Must run after `showAdminDetailsForAttributeEditing` has stored admin details, because it
     * reads that object back and adds `CityNameForAttr` to it. It ends by opening `AddPOI` in Edit
     * mode.
     */
    public void getCityDetails(final Geometry geom, JSONObject jsonCommon) {
        JSONArray kraArray = (JSONArray) jsonCommon.get("adminColumnForKRA");
        String cityUrl = "";
        // Same lookup as for villages, but for the CITY entry, combined with `cityLayer` instead
        // of `adminLayer`. If no entry matches, the suffix is empty.
        for (Object item : kraArray) {
            if (((JSONObject) item).get("adminType").toString().equalsIgnoreCase("CITY")) {
                cityUrl = ((JSONObject) item).get("url").toString();
                break;
            }
        }
        cityUrl = jsonCommon.get("restUrl").toString() + jsonCommon.get("cityLayer").toString() + cityUrl;
        // Unlike the village table, this table is queried without first calling `loadAsync` and
        // waiting for a load status.
        final ServiceFeatureTable cityLayer = new ServiceFeatureTable(cityUrl);
        final UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
        cityLayer.setCredential(cred);
        //define query parameters
        final QueryParameters query = new QueryParameters();
        //geometry - point that is clicked
        query.setGeometry(geom);
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        query.setReturnGeometry(false);

        //query Feature using the above parameters
        final ListenableFuture<FeatureQueryResult> queryResult = cityLayer.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        //add done loading listener to fire when the selection returns
        queryResult.addDoneListener(new Runnable() {
            @Override
            public void run() {
                // The edit screen is opened whether or not a city polygon was found; when none
                // intersects, `CityNameForAttr` is simply not set on the admin details.
                try {
                    //call get on the future to get the result
                    FeatureQueryResult result = queryResult.get();
                    //check there are some results
                    if (result.iterator().hasNext()) {
                        //get the results
                        Iterator<Feature> iterator = result.iterator();
                        // Every intersecting city is written in turn to the same key, so with
                        // several matches the last feature returned decides `CityNameForAttr`.
                        while (iterator.hasNext()) {
                            Feature feature = iterator.next();
                            Map<String, Object> attributes = feature.getAttributes();
                            JSONObject adminObject =SingletonCitizen.getInstance().getAddGeomAdminDetails();
                            adminObject.put("CityNameForAttr", attributes.get("POLYGON_NM").toString());
                            //get admin details at that point
                            SingletonCitizen.getInstance().setAddGeomAdminDetails(adminObject);
                        }
                    }
                    // The AddPOI activity reads `Operation` = "Edit" to know it is editing rather
                    // than adding. The result comes back to the calling activity under request
                    // code 88.
                    Intent addPOIIntent = new Intent(mContext, AddPOI.class);
                    addPOIIntent.putExtra("Operation", "Edit");
                    ((Activity) mContext).startActivityForResult(addPOIIntent, 88);
                } catch (Exception e) {
                    // A failed city query stops the flow with a city-layer error, even though the
                    // village details were already stored.
                    SingletonCitizen.getInstance().hideContentProgressBar();
                    SingletonCitizen.getInstance().hideMainLoader();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.err_city_layer), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Entry point of the edit flow, working on the graphic stored as the current selection in
     * `SingletonCitizen`. It resolves the asset type, builds a where clause that pins down the
     * same record on the feature service, and runs a spatial + attribute query at the graphic's
     * geometry.
     */
    public void _getFeatureDetails() {
        Graphic feature = SingletonCitizen.getInstance().getSelectedGraphic();
        String assetId = "", assetName = "";
        // For favourites the real asset type sits in `poiCategory`; for other graphics `category`
        // itself names it. Either name is mapped to an asset id by
        // `DeleteFeature.getAssetIdByName`.
        if (feature.getAttributes().get("category").toString().equalsIgnoreCase("favourite")) {
            assetName = feature.getAttributes().get("poiCategory").toString();
            assetId = DeleteFeature.getAssetIdByName(assetName, mContext);
        } else {
            assetName = feature.getAttributes().get("category").toString();
            assetId = DeleteFeature.getAssetIdByName(assetName, mContext);
        }
        // A null layer object means the asset id has no configured layer, so editing is refused
        // through `funcError`.
        JSONObject selectedLayerObject = CitizenUtil.getSelectedLayerObj(mContext, assetId);
        if (selectedLayerObject != null) {
            // Creates the user-selection object on first use, so later steps can always put values
            // into it.
            if (SingletonCitizen.getInstance().getUserSelection() == null) {
                SingletonCitizen.getInstance().setUserSelection(new JSONObject());
            }
            SingletonCitizen.getInstance().getUserSelection().put("assetId", assetId);
            SingletonCitizen.getInstance().getUserSelection().put("assetName", assetName);

            String featureLayerUrl = selectedLayerObject.get("layerUrl").toString()+"/"+selectedLayerObject.get("layerIndexInMapservice").toString();
            // Converts the graphic's `CATEGORY` alias to the category name stored on the service;
            // an absent `CATEGORY` passes an empty string, which `getCatNameFromAlsName` returns
            // unchanged.
            String assetSelected = getCatNameFromAlsName(feature.getAttributes().get("CATEGORY") != null ? feature.getAttributes().get("CATEGORY").toString() : "");
            String eWhereClause="";
            // `POI_NAME_1` takes priority when present and non-empty; otherwise `POI_NAME` is
            // used. The name is lower-cased and single quotes are doubled so it can sit inside a
            // SQL string literal. Example: "Raj's Cafe" becomes "(Lower(POI_NAME) ='raj''s cafe'
            // OR Lower(ALTERNATE_POI_NAME) ='raj''s cafe')".
            if(feature.getAttributes().get("POI_NAME_1")!=null && !feature.getAttributes().get("POI_NAME_1").toString().equalsIgnoreCase("")){
            //Check for POI_NAME and ALTERNATE_POI_NAME
            eWhereClause = "(Lower(POI_NAME) ='" + feature.getAttributes().get("POI_NAME_1").toString().toLowerCase().replace("'","''") + "' OR Lower(ALTERNATE_POI_NAME) ='" + feature.getAttributes().get("POI_NAME_1").toString().toLowerCase().replace("'","''") + "')";
            }else{
                //Check for POI_NAME and ALTERNATE_POI_NAME
                eWhereClause = "(lower(POI_NAME) ='" + feature.getAttributes().get("POI_NAME").toString().toLowerCase().replace("'","''") + "' OR lower(ALTERNATE_POI_NAME) ='" + feature.getAttributes().get("POI_NAME").toString().toLowerCase().replace("'","''") + "')";

            }
            // `getCatNameFromAlsName` turns "Named Place" into "Named Places". Here the name is
            // turned back to the singular, so an unmatched "named place" alias ends up in the
            // clause as 'named place'.
            if("Named Places".equals(assetSelected)){
                assetSelected = "Named Place";
            }
            //Check for Category
            eWhereClause = eWhereClause + " AND lower(CATEGORY)='" + assetSelected.toLowerCase().replace("'","''") + "'";
            // With a subcategory, both subcategory and address are matched. Without one,
            // `SUBCATEGORY` is compared with the literal text 'null'. The address is trimmed,
            // lower-cased and matched as a prefix, so "12 Main St " becomes LIKE '12 main st%'.
            if (feature.getAttributes().get("SUBCATEGORY") != null) {
                //Check for subCategory and Address
                eWhereClause += " AND lower(SUBCATEGORY)='" + feature.getAttributes().get("SUBCATEGORY").toString().toLowerCase().replace("'","''") + "'"+ " AND Lower(ADDRESS) LIKE '" + feature.getAttributes().get("ADDRESS").toString().toLowerCase().trim().replace("'","''") + "%'";
            } else {
                //Check for null subCategory and Address
                eWhereClause += " AND Lower(SUBCATEGORY) ='null' AND Lower(ADDRESS) LIKE '" + feature.getAttributes().get("ADDRESS").toString().toLowerCase().trim().replace("'","''") + "%'";
            }
            final ServiceFeatureTable featureDetailsLayer = new ServiceFeatureTable(featureLayerUrl);
            final UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
            featureDetailsLayer.setCredential(cred);
            // The geometry filter plus the where clause narrows results to records at the
            // graphic's location with the same name, category and address. Geometry is returned
            // because the spatial edit later needs it.
            final QueryParameters query = new QueryParameters();
            //geometry of the selected graphic
            query.setGeometry(feature.getGeometry());
            query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
            query.setReturnGeometry(true);
            query.setWhereClause(eWhereClause);
            final ListenableFuture<FeatureQueryResult> queryResult = featureDetailsLayer.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
            queryResult.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        //call get on the future to get the result
                        FeatureQueryResult result = queryResult.get();
                        // Every match is collected, but only the first is used downstream
                        // (`results.get(0)` in `checkExistingfeatureInProcess`).
                        ArrayList<Feature> featureResults = new ArrayList<Feature>();
                        //check there are some results
                        if (result.iterator().hasNext()) {
                            //get the results
                            Iterator<Feature> iterator = result.iterator();
                            while (iterator.hasNext()) {
                                Feature feature = iterator.next();
                                featureResults.add(feature);
                            }
                        }
                        //If any matching feature is found
                        if (featureResults.size() > 0) {
                            checkExistingfeatureInProcess(featureResults);
                        }else {
                            // No matching service record means the graphic cannot be edited, and
                            // the user gets the not-available alert.
                            funcError();
                        }
                    } catch (Exception e) {
                        // A query failure only shows a retry Toast; it does not go through
                        // `funcError`.
                        SingletonCitizen.getInstance().hideContentProgressBar();
                        SingletonCitizen.getInstance().hideMainLoader();
                        Toast.makeText(mContext, "Error : Please try in sometime", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            funcError();
        }
    }

    /**
     * Looks up `alsCatName` among the `cat_Name_als` values of `IndiaPOICatNames`, ignoring case
     * and surrounding spaces, and returns that entry's `cat_Name`. It uses the shared common JSON
     * and falls back to `config.json` from assets when none is cached.
     */
    public String getCatNameFromAlsName(String alsCatName) {
        String retrunCat = "";
        JSONObject _jsonCommon = SingletonCitizen.getInstance().getAddEditCommonJSON();
        if (_jsonCommon == null) {
            _jsonCommon = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
        }
        JSONArray dataset = (JSONArray) _jsonCommon.get("IndiaPOICatNames");
        // Stops at the first alias match. A matching entry without `cat_Name` leaves the result
        // empty, which then falls back to the input below.
        for (int i = 0; i < dataset.size(); i++) {
            String aliasName = "";
            if (((JSONObject) dataset.get(i)).get("cat_Name_als") != null) {
                aliasName = ((JSONObject) dataset.get(i)).get("cat_Name_als").toString();
            }
            if (alsCatName.trim().equalsIgnoreCase(aliasName.trim())) {
                if (((JSONObject) dataset.get(i)).get("cat_Name") != null) {
                    retrunCat = ((JSONObject) dataset.get(i)).get("cat_Name").toString();
                }
                break;
            }
        }
        // Example: "Hospitals" with no matching alias is returned as "Hospitals". An empty input
        // also comes back empty.
        if (retrunCat.equalsIgnoreCase("")) {
            retrunCat = alsCatName;
        }
        // The plural form is forced here; `_getFeatureDetails` relies on this to convert it back
        // to "Named Place".
        if (retrunCat.equalsIgnoreCase("Named Place")) {
            retrunCat = "Named Places";
        }
        return retrunCat;
    }

    /**
     * Common stop for features that cannot be edited: it clears both loaders before showing a
     * blocking alert.
     */
    public void funcError() {
        SingletonCitizen.getInstance().hideContentProgressBar();
        SingletonCitizen.getInstance().hideMainLoader();
        CitizenUtil.showAlert(mContext, "Selected feature is not available for Editing");
    }

    /**
     * Checks the helper feature service for edit requests on the same record that are not yet
     * Approved. With none pending, it opens the edit-option dialog. `results` must be non-empty,
     * and the user selection must already hold `assetId`, as set by `_getFeatureDetails`.
     */
    public void checkExistingfeatureInProcess(final ArrayList<Feature> results) {
        JSONObject _jsonCommon = SingletonCitizen.getInstance().getAddEditCommonJSON();
        if (_jsonCommon == null) {
            _jsonCommon = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
        }
        // Only the first entry of the KRA access array supplies the department; its name and id
        // are stored on the user selection for the edit screen.
        JSONArray kraAccess = SingletonCitizen.getInstance().getKRAAccess();
        SingletonCitizen.getInstance().getUserSelection().put("deptName", ((JSONObject) kraAccess.get(0)).get("deptName").toString());
        String deptId = ((JSONObject) kraAccess.get(0)).get("deptId").toString();
        SingletonCitizen.getInstance().getUserSelection().put("deptId", deptId);
        String assetId = SingletonCitizen.getInstance().getUserSelection().get("assetId").toString();
        // `GISCODE` of the first matched feature is the unique code that links the record to its
        // helper-service entries.
        String searchItem = results.get(0).getAttributes().get("GISCODE").toString();

        // No geometry is set on this query, so only the where clause filters the helper records.
        final QueryParameters helperQuery = new QueryParameters();
        helperQuery.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        helperQuery.setReturnGeometry(true);
        // Example: deptId "D1", assetId "A5" and GISCODE "G100" give "DEPTCODE = 'D1' AND
        // ASSETCODE = 'A5' AND UNIQUECODE = 'G100' AND STATUS NOT IN ('Approved')".
        helperQuery.setWhereClause("DEPTCODE = '" + deptId + "' AND ASSETCODE = '" + assetId + "' AND UNIQUECODE = '" + searchItem + "' AND STATUS NOT IN ('Approved')");
        // The helper table URL is the `helperFeatureService` `url` followed by its `point` suffix.
        String helperServiceUrl = ((JSONObject) _jsonCommon.get("helperFeatureService")).get("url").toString() + ((JSONObject) _jsonCommon.get("helperFeatureService")).get("point").toString();
        final ServiceFeatureTable featureDetailsLayer = new ServiceFeatureTable(helperServiceUrl);
        final UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
        featureDetailsLayer.setCredential(cred);
        //query Feature using the above parameters
        final ListenableFuture<FeatureQueryResult> queryResult = featureDetailsLayer.queryFeaturesAsync(helperQuery, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        //add done loading listener to fire when the selection returns
        queryResult.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    //call get on the future to get the result
                    FeatureQueryResult result = queryResult.get();
                    ArrayList<Feature> featureResults = new ArrayList<Feature>();
                    //check there are some results
                    if (result.iterator().hasNext()) {
                        //get the results
                        Iterator<Feature> iterator = result.iterator();
                        while (iterator.hasNext()) {
                            Feature feature = iterator.next();
                            featureResults.add(feature);
                        }
                    }
                    // The count picks the outcome. Two or more pending records show a
                    // multiple-features alert, exactly one blocks editing until it is processed,
                    // and only zero lets editing continue.
                    if (featureResults.size() > 1) {
                        SingletonCitizen.getInstance().hideContentProgressBar();
                        SingletonCitizen.getInstance().hideMainLoader();
                        CitizenUtil.showAlert(mContext, "Multiple features exist");
                    } else if (featureResults.size() < 1){
                        // Stores the service feature as the original field values for the edit
                        // screen before the user chooses an edit type.
                        SingletonCitizen.getInstance().setEditActualFields(results.get(0));
                        // The dialog is not cancelable, so the user must pick yes or no. Its
                        // buttons are looked up only after `show()`, once the layout exists.
                        final EditOptionDialog eod=new EditOptionDialog((Activity) mContext);
                        eod.setCancelable(false);
                        eod.show();
                        eod.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        yes = (Button) eod.findViewById(R.id.btn_edit_opt_yes);
                        no = (Button) eod.findViewById(R.id.btn_edit_opt_no);
                        // Yes switches the map into spatial editing. It hides the loaders, changes
                        // the drag hint and header texts, shows the selector controls and
                        // collapses the bottom panel so the map is visible.
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                eod.dismiss();
                                SingletonCitizen.getInstance().hideContentProgressBar();
                                SingletonCitizen.getInstance().hideMainLoader();
                                SingletonCitizen.getInstance().getAddPOIDragTextView().setText(mContext.getResources().getString(R.string.add_map_marker_msg_spatial));
                                SingletonCitizen.getInstance().getAddPOIHeaderTextView().setText(mContext.getResources().getString(R.string.add_header_txt_spatial));
                                SingletonCitizen.getInstance().setAddPOISelectorConrolsVisibility(true);
                                SingletonCitizen.getInstance().setSpatialEditingEnableDisable(true);
                                //collapse the bottom sheet
                                if (SingletonCitizen.getInstance().getmContentPanelLayout().getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                    SingletonCitizen.getInstance().getmContentPanelLayout().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                }
                            }
                        });
                        // No chooses an attribute update, recorded on the user selection as
                        // `editingTypeName` "Attribute Update" with `editingTypeId` 3.
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {
                                eod.dismiss();
                                SingletonCitizen.getInstance().setSpatialEditingEnableDisable(false);
                                SingletonCitizen.getInstance().getUserSelection().put("editingTypeName", "Attribute Update");
                                SingletonCitizen.getInstance().getUserSelection().put("editingTypeId", 3);
                                int rTTabCount = 0;
                                // The number of `tableUrls` on the selected layer decides whether
                                // related records are fetched first; a missing entry or a
                                // non-array value counts as zero.
                                if (SingletonCitizen.getInstance().getSelectedLayerObj().get("tableUrls") != null && SingletonCitizen.getInstance().getSelectedLayerObj().get("tableUrls") instanceof JSONArray) {
                                    rTTabCount = ((JSONArray) SingletonCitizen.getInstance().getSelectedLayerObj().get("tableUrls")).size();
                                }
                                if (rTTabCount > 0) {
                                    // The related query uses the `url` of the first
                                    // `relationshipDetails` entry, not the `tableUrls` array that
                                    // was counted.
                                    executeRelationshipQUery(((JSONObject) ((JSONArray) SingletonCitizen.getInstance().getSelectedLayerObj().get("relationshipDetails")).get(0)).get("url").toString(), results.get(0));
                                } else {
                                    // Without related tables, the flow goes straight to the admin
                                    // lookup at the matched feature's geometry.
                                    JSONObject commonJSON = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
                                    showAdminDetailsForAttributeEditing(results.get(0).getGeometry(), commonJSON);
                                }
                            }
                        });

                    } else if(featureResults.size() == 1){
                        // One pending record blocks editing until that request has been processed.
                        SingletonCitizen.getInstance().hideContentProgressBar();
                        SingletonCitizen.getInstance().hideMainLoader();
                        CitizenUtil.showAlert(mContext, "Feature is already available for processing. Cannot modify until the current operation is completed!");

                    }
                } catch (Exception e) {
                    // Failures in the helper query or while building the dialog end up here.
                    SingletonCitizen.getInstance().hideContentProgressBar();
                    SingletonCitizen.getInstance().hideMainLoader();
                    Toast.makeText(mContext, "Error in checkExistingfeatureInProcess", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the table at `url` only to read its first relationship definition. It then hands off
     * to `queryRelatedRecords` with the service URL, which is `url` minus its last path segment.
     */
    public void executeRelationshipQUery(String url, Feature attr) {
        String tableURL = url;
        final ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(tableURL);
        final UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
        serviceFeatureTable.setCredential(cred);
        final String finalTableURL = tableURL;
        final Feature finalAttr = attr;
        // Runs after loading finishes, whether it succeeded or not. That is why the listener
        // checks for LOADED before reading the layer info.
        serviceFeatureTable.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                RelationshipInfo info = null;
                // Only the first relationship is used. A failed load, missing layer info or an
                // empty relationship list all leave `info` null, which ends in the retry Toast.
                if (serviceFeatureTable.getLoadStatus() == LoadStatus.LOADED && serviceFeatureTable.getLayerInfo() != null && serviceFeatureTable.getLayerInfo().getRelationshipInfos() != null && !serviceFeatureTable.getLayerInfo().getRelationshipInfos().isEmpty())
                    info = serviceFeatureTable.getLayerInfo().getRelationshipInfos().get(0);
                if (info != null) {
                    // Example: ".../FeatureServer/3" is cut to ".../FeatureServer", and
                    // `queryRelatedRecords` appends the related table id to that.
                    queryRelatedRecords(info, finalAttr, finalTableURL.substring(0, finalTableURL.lastIndexOf("/")));
                } else {
                    SingletonCitizen.getInstance().hideContentProgressBar();
                    SingletonCitizen.getInstance().hideMainLoader();
                    Toast.makeText(mContext, "Error : Please try in sometime", Toast.LENGTH_SHORT).show();
                }
            }
        });
        serviceFeatureTable.loadAsync();
    }

    /**
     * Queries the related table by the feature's `GISCODE`, comparing lower-cased values on both
     * sides. It decides which related record, if any, becomes the edit target, then continues to
     * the admin lookup at `feature`'s geometry.
     */
    public void queryRelatedRecords(RelationshipInfo rInfo, final Feature feature, String url) {
        // Builds the related table URL from the service URL and the related table id in the
        // relationship info.
        ServiceFeatureTable relatedFeatureTable = new ServiceFeatureTable(url + "/" + rInfo.getRelatedTableId());
        final UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
        relatedFeatureTable.setCredential(cred);
        //call select features
        QueryParameters query = new QueryParameters();
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        query.setReturnGeometry(false);
        query.setWhereClause("Lower(GISCODE) = '" + feature.getAttributes().get("GISCODE").toString().toLowerCase() + "'");

        final ListenableFuture<FeatureQueryResult> queryResult = relatedFeatureTable.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);

        queryResult.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    //call get on the future to get the result
                    final FeatureQueryResult result = queryResult.get();

                    ArrayList<Feature> featureResults = new ArrayList<Feature>();
                    //check there are some results
                    if (result.iterator().hasNext()) {
                        //get the results
                        Iterator<Feature> iterator = result.iterator();
                        while (iterator.hasNext()) {
                            Feature feature = iterator.next();
                            featureResults.add(feature);
                        }
                    }
                    // No related rows stores null as the related fields, so the edit screen gets
                    // nothing to prefill from the related table.
                    if (featureResults.size() != 0) {
                        // Only a layer named "events" (any case) with several related rows lets
                        // the user choose a row by year. Every other case takes the first related
                        // row.
                        if (SingletonCitizen.getInstance().getSelectedLayerObj() != null && SingletonCitizen.getInstance().getSelectedLayerObj().get("layerName") != null && SingletonCitizen.getInstance().getSelectedLayerObj().get("layerName").toString().equalsIgnoreCase("events")){
                            if(featureResults.size()>1){
                                showOptionList(featureResults, feature);
                            }else{
                                SingletonCitizen.getInstance().setActualEditRelatedFields(featureResults.get(0));
                                JSONObject commonJSON = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
                                showAdminDetailsForAttributeEditing(feature.getGeometry(), commonJSON);
                            }
                        }else{
                        SingletonCitizen.getInstance().setActualEditRelatedFields(featureResults.get(0));
                        JSONObject commonJSON = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
                        showAdminDetailsForAttributeEditing(feature.getGeometry(), commonJSON);
                    }} else {
                        SingletonCitizen.getInstance().setActualEditRelatedFields(null);
                        JSONObject commonJSON = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
                        showAdminDetailsForAttributeEditing(feature.getGeometry(), commonJSON);
                    }

                } catch (Exception e) {
                    // On failure the loaders are hidden but no message is shown.
                    SingletonCitizen.getInstance().hideContentProgressBar();
                    SingletonCitizen.getInstance().hideMainLoader();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a dialog listing each related record by its `YEAR` value in title case. The chosen
     * record becomes the related edit fields, and the flow continues to the admin lookup at
     * `feature`'s geometry.
     */
    public void showOptionList(ArrayList<Feature> featureResults, final Feature feature ) {
        final Dialog dialog = new Dialog(mContext);
        // Clears the list so entries from an earlier dialog are not shown again.
        data.clear();
        // The loaders are hidden before the dialog appears because the flow now waits for the
        // user. Closing the dialog with the close button simply ends the flow.
        SingletonCitizen.getInstance().hideContentProgressBar();
        SingletonCitizen.getInstance().hideMainLoader();
        // Each `YearSuggestions` keeps the display text and the feature it came from, which the
        // click handler reads back from the adapter.
        for(int i=0;i<featureResults.size(); i++){
            data.add(new YearSuggestions(CitizenUtil.toTitleCase(featureResults.get(i).getAttributes().get("YEAR").toString()),  featureResults.get(i)));
        }
        dialog.setContentView(R.layout.edit_multiple_related_feature_list);
        yearOptionList = (ListView) dialog.findViewById(R.id.editOptionList);
        dialogCloseButton = (FloatingActionButton) dialog.findViewById(R.id.close_btn_dialog1);

        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        yearOptionAdapter = new YearOptionAdapter(mContext.getApplicationContext(), R.layout.edit_year_option, data);
        yearOptionList.setAdapter(yearOptionAdapter);
        yearOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // The item is read from the list's adapter by position, so the order of `data`
                // decides which feature each row maps to.
                SingletonCitizen.getInstance().setActualEditRelatedFields(((YearSuggestions) yearOptionList.getAdapter().getItem(position)).getmFeature());
                dialog.cancel();
                JSONObject commonJSON = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
                // The admin lookup uses the edited feature's geometry, not the chosen related
                // record's.
                showAdminDetailsForAttributeEditing(feature.getGeometry(), commonJSON);
            }});
        dialog.show();
    }
}
