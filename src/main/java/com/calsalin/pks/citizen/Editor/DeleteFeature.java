/*
 * Submits a request to delete the selected map feature by writing a "Delete" record into a helper
 * feature service, where the record waits for approval. delete() checks the helper service for an
 * unapproved record with the same unique code, then shows a confirmation dialog and a remarks
 * dialog. checkInHelperLayer_Delete() takes the remarks and either reuses an existing helper
 * record or reads the feature's attributes from its source layer. getBoundaryDetails() then finds
 * the village the geometry falls in, GetRequestID fetches the last request number over HTTP, and
 * insertDetailsInHelperLayer_delete2() builds the attribute set that applyEditHelperLayer_delete()
 * adds and applies. The steps share state through SingletonCitizen: the selected graphic, the
 * common config, the helper table stored by checkInHelperLayer_Delete() and the layer object
 * stored by addFeatureInHelperLayer_Delete(), and later steps read what earlier steps stored
 * there.
 */
package com.calsalin.pks.citizen.Editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.calsalin.pks.citizen.Util.CitizenUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Holds no request state of its own; everything carried between the asynchronous steps travels in
 * callback arguments or in SingletonCitizen.
 */
public class DeleteFeature {


    /**
     * Used for resources, toasts and dialogs; confirm_Delete() casts it to Activity, so callers
     * reaching that path must pass an Activity.
     */
    Context mContext;

    public DeleteFeature(Context context) {
        mContext = context;
    }

    /**
     * Posts to the main looper so the load and query callbacks can report an error whatever thread
     * they arrive on; the progress bar is hidden before the toast so the screen is not left busy.
     */
    private void showFailure(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SingletonCitizen.getInstance().hideContentProgressBar();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Public entry point; it only starts the pending-request check, and every later step follows
     * from callbacks and dialog buttons.
     */
    public void delete() {
        delPendingCheck();

    }

    /**
     * Blocks a second delete request while one for the same feature is still open, and otherwise
     * moves on to the confirmation dialog.
     */
    public void delPendingCheck() {

        // Uses the config cached in the singleton when present and otherwise reads config.json
        // from the assets; several methods below repeat this fallback.
        JSONObject jsonCommon = SingletonCitizen.getInstance().getAddEditCommonJSON();
        if(jsonCommon == null)
        {
            jsonCommon = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
        }

        //check for pending approval record
        final JSONObject helperFeatureService = (JSONObject) jsonCommon.get("helperFeatureService");

            // With no selected graphic the method does nothing at all: no query, no dialog and no
            // change to the progress bar.
            Graphic selectedGraphic = SingletonCitizen.getInstance().getSelectedGraphic();
            if (selectedGraphic != null) {
                String featureType = selectedGraphic.getGeometry().getGeometryType().name();
                // The helper service URL is the base "url" entry plus the entry keyed by the
                // lower-cased geometry type name, so a POINT graphic uses the "point" key and a
                // POLYGON uses "polygon".
                String helperFeatureServiceURL = helperFeatureService.get("url").toString() + helperFeatureService.get(featureType.toLowerCase()).toString();

                final ServiceFeatureTable helperFeatureLayer = new ServiceFeatureTable(helperFeatureServiceURL);
                // The service credential is built from two string resources; the same pair is used
                // for every service this class opens.
                UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName),
                        mContext.getResources().getString(R.string.pPass));
                helperFeatureLayer.setCredential(cred);

                final QueryParameters query = new QueryParameters();
                // Single quotes in the code are doubled so they stay inside the SQL literal, e.g.
                // O'Hara becomes O''Hara. Any status other than Approved counts as pending, and
                // String.valueOf turns a missing GISCODE into the text "null".
                query.setWhereClause("UNIQUECODE = '" + String.valueOf(selectedGraphic.getAttributes().get("GISCODE")).replace("'", "''") + "' AND STATUS NOT IN ('Approved')");
                query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
                query.setReturnGeometry(true);

                // The listener is attached before loadAsync() so the LOADED transition cannot be
                // missed; the query is sent only once the table has loaded.
                helperFeatureLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                            // report the failure if the service failed to load
                            showFailure("The feature could not be checked. Please try again.");
                        } else if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                            ListenableFuture<FeatureQueryResult> queryResult = helperFeatureLayer.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
                            queryResult.addDoneListener(new Runnable() {
                                @Override
                                public void run() {
                                    FeatureQueryResult result;
                                    try {
                                        result = queryResult.get();
                                        // A single matching row is enough to refuse: the user sees
                                        // the alert and the flow stops here, with the progress bar
                                        // hidden first.
                                        if (result.iterator().hasNext()) {
                                            SingletonCitizen.getInstance().hideContentProgressBar();
                                            CitizenUtil.showAlert(mContext,"Feature is already submitted for deleting.");

                                        } else {
                                            // No open request was found, so the user is asked to
                                            // confirm the deletion.
                                            showDeleteConfirmation();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showFailure("The feature could not be checked. Please try again.");
                                    }
                                }
                            });
                        }
                    }
                });
                // Starts loading the table; the rest of the check continues in the listener above.
                helperFeatureLayer.loadAsync();


            }

    }

    /**
     * Hides the progress bar before the modal dialog appears. The dialog cannot be dismissed by
     * touching outside it, so the user has to press Ok, which continues to the remarks dialog, or
     * Cancel, which ends the flow.
     */
    public void showDeleteConfirmation(){
        SingletonCitizen.getInstance().hideContentProgressBar();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme);

        // set dialog message
        alertDialogBuilder
                .setMessage(mContext.getResources().getString(R.string.delete_confirm_msg))
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, ask for the delete remarks
                        confirm_Delete();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alert = alertDialogBuilder.create();

        // show it
        alert.show();
    }

    /**
     * Opens the remarks dialog, which cannot be cancelled by tapping outside. The dialog is built
     * on mContext cast to Activity.
     */
    public void confirm_Delete() {


        // custom dialog

        final RemarksDialog cdd = new RemarksDialog((Activity) mContext);
        cdd.setCancelable(false);
        // The window's current attributes are copied first so that only the width and height
        // change: full screen width, and a height that wraps the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(cdd.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        cdd.show();
        //Important Point - set here again, after we had displayed the dialog...
        cdd.getWindow().setAttributes(lp);


    }

    /**
     * Second stage, run with the user's remarks. It looks in the helper layer for a Delete request
     * already recorded for this feature and decides which source supplies the attributes for the
     * new record.
     */
    public void checkInHelperLayer_Delete(final String remarks) {

        SingletonCitizen.getInstance().showContentProgressBar();
        final Graphic feature = SingletonCitizen.getInstance().getSelectedGraphic();

        String assetId = "";
        // Favourites carry their real asset type in poiCategory, so that value is used for the
        // asset lookup instead of category.
        if(feature.getAttributes().get("category").toString().equalsIgnoreCase("favourite"))
            assetId = getAssetIdByName(feature.getAttributes().get("poiCategory").toString(), mContext);
        else
            assetId = getAssetIdByName(feature.getAttributes().get("category").toString(), mContext);

        final String deptID = mContext.getResources().getString(R.string.deptID);
        final String assetID = assetId;

        // An asset name missing from the config gives an empty id; the flow then stops quietly
        // after hiding the progress bar, and nothing is submitted.
        if(assetId.equalsIgnoreCase(""))
        {
            SingletonCitizen.getInstance().hideContentProgressBar();
        }
        else
        {

            String featureType = feature.getGeometry().getGeometryType().name();
            // The code is read from GISCODE, or from "GIS Code" when GISCODE is absent, since
            // features can carry either attribute name.
            String giscode = feature.getAttributes().get("GISCODE") == null ? feature.getAttributes().get("GIS Code").toString() : feature.getAttributes().get("GISCODE").toString();

            JSONObject jsonCommon = SingletonCitizen.getInstance().getAddEditCommonJSON();
            if(jsonCommon == null)
            {
                jsonCommon = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
            }
            //check for pending approval record
            final JSONObject helperFeatureService = (JSONObject) jsonCommon.get("helperFeatureService");

            final QueryParameters query = new QueryParameters();
            // Matches earlier Delete requests for this department, asset and feature. Unlike the
            // pending check, this query does not filter on STATUS, so approved rows are also
            // returned.
            query.setWhereClause("DEPTCODE = '" + deptID + "' AND ASSETCODE = '" + assetId + "' AND UNIQUECODE = '" + giscode.replace("'", "''") + "' AND OPERATION = 'Delete'");
            query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
            query.setReturnGeometry(true);


            String helperFeatureServiceURL = helperFeatureService.get("url").toString() + helperFeatureService.get(featureType.toLowerCase()).toString();

            final ServiceFeatureTable helperFeatureLayer = new ServiceFeatureTable(helperFeatureServiceURL);
            final UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName),
                    mContext.getResources().getString(R.string.pPass));
            helperFeatureLayer.setCredential(cred);


            helperFeatureLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                        // report the failure if the service failed to load
                        showFailure("The feature could not be submitted for approval");
                    } else if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                        final ListenableFuture<FeatureQueryResult> queryResult = helperFeatureLayer.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
                        // The loaded helper table is stored in the singleton because
                        // applyEditHelperLayer_delete() adds the new record to that same table. It
                        // has to be stored before either branch below reaches that method.
                        SingletonCitizen.getInstance().setHelperServiceFeatureLayer(helperFeatureLayer);
                        queryResult.addDoneListener(new Runnable() {
                            @Override
                            public void run() {
                                FeatureQueryResult result;
                                try {
                                    result = queryResult.get();
                                    // All matches are collected first so the number of earlier
                                    // requests decides the branch.
                                    ArrayList<Feature> featureAttrList = new ArrayList<>();
                                    if (result.iterator().hasNext()) {
                                        Iterator<Feature> iterator = result.iterator();
                                        while (iterator.hasNext()) {
                                            Feature existingFeature = iterator.next();
                                            featureAttrList.add(existingFeature);
                                        }


                                        // More than one earlier request makes the target
                                        // ambiguous, so the flow stops with an alert.
                                        if (featureAttrList.size() > 1) {
                                            SingletonCitizen.getInstance().hideContentProgressBar();
                                            CitizenUtil.showAlert(mContext,"Multiple features exist");
                                        } else if (featureAttrList.size() == 1) {
                                            // An approved earlier request blocks a new one. An
                                            // unapproved one is reused: its geometry and
                                            // attributes become the source for the new record.
                                            if (featureAttrList.get(0).getAttributes().get("STATUS").toString().equalsIgnoreCase("Approved")) {
                                                SingletonCitizen.getInstance().hideContentProgressBar();
                                                CitizenUtil.showAlert(mContext,"Feature is already submitted for deleting.");
                                            } else {
                                                // Wrapping the helper record in a Graphic lets
                                                // insertDetailsInHelperLayer_delete2() read GISCODE
                                                // from it in the same way it reads the map
                                                // selection.
                                                Graphic graphic = new Graphic(featureAttrList.get(0).getGeometry(), featureAttrList.get(0).getAttributes());
                                                insertDetailsInHelperLayer_delete(featureAttrList.get(0).getGeometry(), graphic, remarks, featureAttrList.get(0).getAttributes());
                                            }
                                        } else if (featureAttrList.size() < 1) {
                                            addFeatureInHelperLayer_Delete(feature, remarks, assetID);
                                        }

                                    } else {
                                        // With no earlier request, the attributes are fetched from
                                        // the feature's own source layer instead.
                                        addFeatureInHelperLayer_Delete(feature, remarks, assetID);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showFailure("The feature could not be submitted for approval");
                                }
                            }
                        });
                    }
                }
            });
            helperFeatureLayer.loadAsync();


        }
    }

    /**
     * Scans assetsAndTypeIds in order and compares AssetName without regard to case, returning the
     * AssetId of the first match, e.g. "school" matches an entry named "School". The result is an
     * empty string when nothing matches.
     */
    public static String getAssetIdByName(String name, Context ctx)
    {
        String returnID = "";

        JSONObject jsonCommon = SingletonCitizen.getInstance().getAddEditCommonJSON();
        if(jsonCommon == null)
        {
            jsonCommon = CitizenUtil.loadConfigJSONFromAsset(ctx, "config.json");
        }
        JSONArray assetList =  (JSONArray) jsonCommon.get("assetsAndTypeIds");

        for(int i = 0;i < assetList.size();i++)
        {
            if(((JSONObject)assetList.get(i)).get("AssetName").toString().equalsIgnoreCase(name))
            {
                returnID = ((JSONObject)assetList.get(i)).get("AssetId").toString();
                break;
            }
        }


        return returnID;
    }

    /**
     * Reads the current attributes of the selected feature from its source layer. The first match
     * and the graphic's own geometry are then passed on to build the helper record.
     */
    public void addFeatureInHelperLayer_Delete(final Graphic feature, final String deleteRemarks, final String assetID) {
        final Geometry geom = feature.getGeometry();
        QueryParameters d_query = new QueryParameters();
        // Uses the same GISCODE / "GIS Code" fallback and quote doubling as the other queries.
        String where = "GISCODE = '" + String.valueOf(feature.getAttributes().get("GISCODE") == null ? feature.getAttributes().get("GIS Code").toString() : feature.getAttributes().get("GISCODE")).replace("'", "''") + "'";
        d_query.setWhereClause(where);
        d_query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        d_query.setReturnGeometry(true);

        JSONObject selLayerObj = CitizenUtil.getSelectedLayerObj(mContext, assetID);

        // The layer URL is the map service URL joined with the layer index, e.g. a "layerUrl" of
        // .../MapServer with index 3 gives .../MapServer/3.
        String helperFeatureServiceURL = selLayerObj.get("layerUrl").toString() + "/" + selLayerObj.get("layerIndexInMapservice").toString();

        // insertDetailsInHelperLayer_delete2() later reads layerName, layerCode and
        // layerFieldNamesTobeEdited from this object through the singleton, so it must be stored
        // before that step runs.
        SingletonCitizen.getInstance().setSelectedLayerObj(selLayerObj);

        final ServiceFeatureTable helperFeatureLayer = new ServiceFeatureTable(helperFeatureServiceURL);
        UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName),
                mContext.getResources().getString(R.string.pPass));
        helperFeatureLayer.setCredential(cred);

        // Final alias so the anonymous listener can capture the query.
        final QueryParameters dataQuery = d_query;
        helperFeatureLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    // report the failure if the service failed to load
                    showFailure("The feature could not be submitted for approval");
                } else if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                    final ListenableFuture<FeatureQueryResult> queryResult = helperFeatureLayer.queryFeaturesAsync(dataQuery, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
                    queryResult.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            FeatureQueryResult result;
                            try {
                                result = queryResult.get();

                                // Only the first matching row is used. If there is no match, the
                                // attributes cannot be copied and failure is reported.
                                if (result.iterator().hasNext()) {
                                    Iterator<Feature> iterator = result.iterator();
                                    Map<String, Object> attributes = iterator.next().getAttributes();

                                    insertDetailsInHelperLayer_delete(geom, feature, deleteRemarks, attributes);

                                } else {
                                    showFailure("The feature could not be submitted for approval");
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                                showFailure("The feature could not be submitted for approval");
                            }
                        }
                    });
                }
            }
        });
        helperFeatureLayer.loadAsync();
    }

    /**
     * Kept as the common entry point for both attribute sources; the real work starts with the
     * boundary lookup.
     */
    public void insertDetailsInHelperLayer_delete(Geometry geom, Graphic feature, String deleteRemarks, Map<String, Object> dataQueryFields) {
        getBoundaryDetails(geom, feature, deleteRemarks, dataQueryFields);
    }

    /**
     * Finds the village boundary that intersects the geometry, copies the configured boundary
     * attributes from it, gets a request id, and then builds the record.
     */
    public void getBoundaryDetails(final Geometry geom, final Graphic selectedFeature, final String deleteRemarks, final Map<String, Object> dataQueryFields)
    {
        String villUrl = "";

        //Getting boundary details start
        JSONObject commonConfig1 = SingletonCitizen.getInstance().getAddEditCommonJSON();
        if(commonConfig1 == null)
        {
            commonConfig1 = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
        }
        final JSONObject commonConfig = commonConfig1;

        JSONArray adminColumnForKRA = (JSONArray) commonConfig.get("adminColumnForKRA");

        // Takes the first adminColumnForKRA entry whose adminType is VILLAGE. Without one, villUrl
        // stays empty and the query goes to restUrl + adminLayer alone.
        for (int i = 0; i < adminColumnForKRA.size(); i++)
        {
            if(((JSONObject)adminColumnForKRA.get(i)).get("adminType").toString().equalsIgnoreCase("VILLAGE"))
            {
                villUrl = ((JSONObject)adminColumnForKRA.get(i)).get("url").toString();
                break;
            }
        }

        String villageUrl = commonConfig.get("restUrl").toString() + commonConfig.get("adminLayer").toString() + villUrl;

        final ServiceFeatureTable adminLayer = new ServiceFeatureTable(villageUrl);
        UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName),
                mContext.getResources().getString(R.string.pPass));
        adminLayer.setCredential(cred);

        // A spatial-only query: the feature's geometry selects the boundaries it intersects, and
        // boundary geometry is not needed, so none is returned.
        final QueryParameters query = new QueryParameters();
        query.setGeometry(geom);
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        query.setReturnGeometry(false);

        final ListenableFuture<FeatureQueryResult> queryResult = adminLayer.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        queryResult.addDoneListener(new Runnable() {
            @Override
            public void run() {
                FeatureQueryResult result;
                try {
                    result = queryResult.get();

                    // The keys of this config object decide which boundary attributes are copied.
                    // Values are written into the object itself, so they stay in the config it
                    // came from after this call.
                    JSONObject selectedBoundaryDetails = (JSONObject) commonConfig.get("selectedBoundaryDetails");

                    if (result.iterator().hasNext())
                    {
                        Iterator<Feature> iterator = result.iterator();
                        // When several boundaries intersect (e.g. a line crossing two villages),
                        // each one overwrites the values, so the last feature returned wins.
                        while(iterator.hasNext()) {
                            Feature feature = iterator.next();

                            Map<String, Object> attributes = feature.getAttributes();
                            Iterator<String> keys= selectedBoundaryDetails.keySet().iterator();
                           while(keys.hasNext()) {
                                String key = keys.next();
                                // A key the boundary lacks is stored as null, and the record
                                // builder below turns that into a null field.
                                selectedBoundaryDetails.put(key, attributes.get(key));
                            }
                        }

                        // The request number comes from a background HTTP call; the overridden
                        // onPostExecute runs on the main thread and only then continues building
                        // the record.
                        new GetRequestID(mContext) {
                            @Override
                            protected void onPostExecute(String requestID) {
                                insertDetailsInHelperLayer_delete2(geom, selectedFeature, deleteRemarks, dataQueryFields, selectedBoundaryDetails, requestID);
                            }
                        }.execute("");
                    }
                    else
                    {
                        // A geometry outside every village cannot be assigned boundary fields, so
                        // the user is told and nothing is submitted.
                        SingletonCitizen.getInstance().hideContentProgressBar();
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.map_click_msg_delete), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    SingletonCitizen.getInstance().hideContentProgressBar();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error_map_point), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        //Getting boundary details end
    }

    /**
     * Assembles the attributes of the helper record: request id, department, asset, boundary
     * fields, editor details and a JSON snapshot of the source attributes, then passes them on to
     * be saved.
     */
    public void insertDetailsInHelperLayer_delete2(Geometry geom, Graphic feature, String deleteRemarks, Map<String, Object> dataQueryFields, JSONObject selectedBoundaryDetails, String requestID) {
        final JSONObject helperAttributesObj = new JSONObject();
        String operationType = "Delete";
        // Same GISCODE / "GIS Code" fallback as before; it becomes GLOBALID_AF.
        String globalId = feature.getAttributes().get("GISCODE") == null ? feature.getAttributes().get("GIS Code").toString() : feature.getAttributes().get("GISCODE").toString();
        Map<String, Object> attributes = feature.getAttributes();

        JSONArray layerFieldNamesTobeEdited = (JSONArray)SingletonCitizen.getInstance().getSelectedLayerObj().get("layerFieldNamesTobeEdited");
        JSONObject activityPointsfields =(JSONObject) layerFieldNamesTobeEdited.get(0);

        JSONArray fields = (JSONArray) activityPointsfields.get("fields");

        JSONObject newJsonData = new JSONObject();
        // Every source attribute is copied into the snapshot first; the puts below then overwrite
        // selected keys with their text forms.
        Iterator<String> keys= dataQueryFields.keySet().iterator();
        while(keys.hasNext()) {
            String key = keys.next();
            newJsonData.put(key, dataQueryFields.get(key));
        }

        try
        {
            // Each listed field is stored as text, or null when absent, e.g. a Double 5.0 becomes
            // "5.0".
            newJsonData.put("ALTERNATE_POI_NAME", dataQueryFields.get("ALTERNATE_POI_NAME") == null ? null : dataQueryFields.get("ALTERNATE_POI_NAME").toString());
            newJsonData.put("STATE", dataQueryFields.get("STATE") == null ? null : dataQueryFields.get("STATE").toString());
            newJsonData.put("COUNTRY", dataQueryFields.get("COUNTRY") == null ? null : dataQueryFields.get("COUNTRY").toString());
            newJsonData.put("ADDRESS", dataQueryFields.get("ADDRESS") == null ? null : dataQueryFields.get("ADDRESS").toString());
            newJsonData.put("CENSUS_CD_2011", dataQueryFields.get("CENSUS_CD_2011") == null ? null : dataQueryFields.get("CENSUS_CD_2011").toString());
            newJsonData.put("CATEGORY", dataQueryFields.get("CATEGORY") == null ? null : dataQueryFields.get("CATEGORY").toString());
            newJsonData.put("SUBCATEGORY", dataQueryFields.get("SUBCATEGORY") == null ? null : dataQueryFields.get("SUBCATEGORY").toString());
            newJsonData.put("FAC_TYPE", dataQueryFields.get("FAC_TYPE") == null ? null : dataQueryFields.get("FAC_TYPE").toString());
            newJsonData.put("CAT_RANK", dataQueryFields.get("CAT_RANK") == null ? null : dataQueryFields.get("CAT_RANK").toString());
            newJsonData.put("SUBCAT_RANK", dataQueryFields.get("SUBCAT_RANK") == null ? null : dataQueryFields.get("SUBCAT_RANK").toString());
            newJsonData.put("SOURCE", dataQueryFields.get("SOURCE") == null ? null : dataQueryFields.get("SOURCE").toString());
            newJsonData.put("USERID", dataQueryFields.get("USERID") == null ? null : dataQueryFields.get("USERID").toString());
            newJsonData.put("GISCODE", dataQueryFields.get("GISCODE") == null ? null : dataQueryFields.get("GISCODE").toString());

            // An empty response starts numbering at 1. Otherwise the last id plus one is rounded
            // by the "#" pattern (half-even, no decimals) and parsed back, e.g. "41" gives 42.0
            // and "41.6" gives 43.0.
            if(requestID.equalsIgnoreCase(""))
            {
                helperAttributesObj.put("REQUESTID", Double.parseDouble(new DecimalFormat("#").format(1).toString()));
            }
            else
            {
                helperAttributesObj.put("REQUESTID", Double.parseDouble(new DecimalFormat("#").format(Double.parseDouble(requestID)+1).toString()));
            }
            // Department name and code come from the first KRA access entry.
            JSONArray kraAccess = SingletonCitizen.getInstance().getKRAAccess();
            helperAttributesObj.put("DEPT", ((JSONObject) kraAccess.get(0)).get("deptName").toString());
            helperAttributesObj.put("DEPTCODE", ((JSONObject) kraAccess.get(0)).get("deptId").toString());
            // Asset name and code come from the layer object stored by
            // addFeatureInHelperLayer_Delete().
            helperAttributesObj.put("ASSET", SingletonCitizen.getInstance().getSelectedLayerObj().get("layerName").toString());
            helperAttributesObj.put("ASSETCODE", SingletonCitizen.getInstance().getSelectedLayerObj().get("layerCode").toString());
            helperAttributesObj.put("OPERATION", operationType);
            helperAttributesObj.put("STATUS", "Submitted");
            // Boundary attributes are renamed into the helper schema, e.g. DISTRICT_CODE to
            // DISTRICTCODE, GP_FINAL_CODE to GPCODE, CENSUS_CD_2011 to VILLAGECODE and REGIONTYPE
            // to AREATYPE.
            helperAttributesObj.put("DIVISION_CODE", selectedBoundaryDetails.get("DIVISION_CODE") == null  ? null : selectedBoundaryDetails.get("DIVISION_CODE").toString());
            helperAttributesObj.put("DIVISION_NAME", selectedBoundaryDetails.get("DIVISION_NAME") == null  ? null : selectedBoundaryDetails.get("DIVISION_NAME").toString());
            helperAttributesObj.put("DISTRICTCODE", selectedBoundaryDetails.get("DISTRICT_CODE") == null  ? null : selectedBoundaryDetails.get("DISTRICT_CODE").toString());
            helperAttributesObj.put("DISTRICTNAME", selectedBoundaryDetails.get("DISTRICT_NAME_EN") == null  ? null : selectedBoundaryDetails.get("DISTRICT_NAME_EN").toString());
            helperAttributesObj.put("BLOCKCODE", selectedBoundaryDetails.get("BLOCK_CODE") == null  ? null : selectedBoundaryDetails.get("BLOCK_CODE").toString());
            helperAttributesObj.put("BLOCKNAME", selectedBoundaryDetails.get("BLOCK_NAME") == null  ? null : selectedBoundaryDetails.get("BLOCK_NAME").toString());
            helperAttributesObj.put("GPCODE", selectedBoundaryDetails.get("GP_FINAL_CODE") == null  ? null : selectedBoundaryDetails.get("GP_FINAL_CODE").toString());
            helperAttributesObj.put("GPNAME", selectedBoundaryDetails.get("GP_FINAL") == null  ? null : selectedBoundaryDetails.get("GP_FINAL").toString());
            helperAttributesObj.put("VILLAGECODE", selectedBoundaryDetails.get("CENSUS_CD_2011") == null  ? null : selectedBoundaryDetails.get("CENSUS_CD_2011").toString());
            helperAttributesObj.put("VILLAGENAME", selectedBoundaryDetails.get("CENSUS_NM_2011") == null  ? null : selectedBoundaryDetails.get("CENSUS_NM_2011").toString());


            helperAttributesObj.put("TEHSIL_CODE", selectedBoundaryDetails.get("TEHSIL_CODE") == null  ? null : selectedBoundaryDetails.get("TEHSIL_CODE").toString());
            helperAttributesObj.put("TEHSIL_NAME", selectedBoundaryDetails.get("TEHSIL_NAME") == null  ? null : selectedBoundaryDetails.get("TEHSIL_NAME").toString());
            helperAttributesObj.put("ILR_CODE", selectedBoundaryDetails.get("ILR_CODE") == null  ? null : selectedBoundaryDetails.get("ILR_CODE").toString());
            helperAttributesObj.put("ILR_CIRCLE", selectedBoundaryDetails.get("ILR_CIRCLE") == null  ? null : selectedBoundaryDetails.get("ILR_CIRCLE").toString());
            helperAttributesObj.put("PATWAR_CODE", selectedBoundaryDetails.get("PATWAR_CODE") == null  ? null : selectedBoundaryDetails.get("PATWAR_CODE").toString());
            helperAttributesObj.put("PATWAR_CIR", selectedBoundaryDetails.get("PATWAR_CIR") == null  ? null : selectedBoundaryDetails.get("PATWAR_CIR").toString());
            // The assembly and parliamentary codes are stored as numbers; every other boundary
            // field is stored as text.
            helperAttributesObj.put("FK_AC_CD", selectedBoundaryDetails.get("FK_AC_CD") == null  ? null : Double.parseDouble(selectedBoundaryDetails.get("FK_AC_CD").toString()));
            helperAttributesObj.put("AC_NAME", selectedBoundaryDetails.get("AC_NAME") == null  ? null : selectedBoundaryDetails.get("AC_NAME").toString());
            helperAttributesObj.put("FK_PC_CD", selectedBoundaryDetails.get("FK_PC_CD") == null  ? null : Double.parseDouble(selectedBoundaryDetails.get("FK_PC_CD").toString()));
            helperAttributesObj.put("PC_NAME", selectedBoundaryDetails.get("PC_NAME") == null  ? null : selectedBoundaryDetails.get("PC_NAME").toString());
            helperAttributesObj.put("AREATYPE", selectedBoundaryDetails.get("REGIONTYPE") == null  ? null : selectedBoundaryDetails.get("REGIONTYPE").toString());
            helperAttributesObj.put("USERID_EDITOR",  SingletonCitizen.getInstance().getUserId());
            helperAttributesObj.put("REMARKS_EDITOR",  deleteRemarks);
            // The operation date is the current time at the moment the record is built.
            helperAttributesObj.put("OPERATIONDATE_EDITOR",  Calendar.getInstance());
            helperAttributesObj.put("GLOBALID_AF",  globalId);
            helperAttributesObj.put("JSONDATA", newJsonData.toJSONString());
            // UNIQUECODE is the value the pending and existing-request queries match on. A
            // snapshot without GISCODE makes toString throw, and the catch below then reports
            // failure.
            helperAttributesObj.put("UNIQUECODE", newJsonData.get("GISCODE").toString());
            applyEditHelperLayer_delete(geom, helperAttributesObj);
        } catch (Exception e) {
            e.printStackTrace();
            showFailure("The feature could not be submitted for approval");
        }
    }


    /**
     * Adds the prepared record to the helper table that checkInHelperLayer_Delete() stored, then
     * applies the edit to the service. If that table is missing, or it does not allow adds, a
     * failure toast is shown.
     */
    public void applyEditHelperLayer_delete(Geometry geom, final JSONObject helperAttributesObj) {
        final ServiceFeatureTable helperFeatureLayer = SingletonCitizen.getInstance().getHelperServiceFeatureLayer();

        if (helperFeatureLayer != null) {

            // helperAttributesObj is a Map, so it serves directly as the new feature's attributes,
            // placed on the given geometry.
            final Feature deleteGraphic = helperFeatureLayer.createFeature(helperAttributesObj, geom);
            if (helperFeatureLayer.canAdd()) {
                final ListenableFuture<Void> addResult = helperFeatureLayer.addFeatureAsync(deleteGraphic);
                addResult.addDoneListener(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The local add has to succeed before applyEditsAsync() sends it to
                            // the service; an exception from the add is handled by the outer
                            // catch.
                            if (addResult.get() == null) {

                                final ListenableFuture<List<FeatureEditResult>> editResult = helperFeatureLayer.applyEditsAsync();
                                editResult.addDoneListener(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            List<FeatureEditResult> featureEditResults = editResult.get();
                                            // The first edit result carrying an error is thrown,
                                            // so the user sees "Failed to save feature" and no
                                            // success alert or log is produced.
                                            for (FeatureEditResult featureEditResult : featureEditResults) {
                                                if (featureEditResult.hasCompletedWithErrors()) {
                                                    throw featureEditResult.getError();
                                                }
                                            }
                                             // A log entry is written only after every edit result
                                             // has come back without error.
                                             new SubmitInHelperLayer(mContext).createLog("Editor", "Approver", helperAttributesObj, true);
                                            // The stored id is shown without decimals, e.g. 42.0
                                            // is shown as "42".
                                            String reqID = new DecimalFormat("#").format( Double.parseDouble(helperAttributesObj.get("REQUESTID").toString())).toString();
                                            SingletonCitizen.getInstance().hideContentProgressBar();
                                            CitizenUtil.showAlert(mContext,"The feature is submitted for approval. (Note the Request Id: " + reqID +" for future reference.)");

                                        }
                                        catch (Exception e)
                                        {
                                            SingletonCitizen.getInstance().hideContentProgressBar();
                                            e.printStackTrace();
                                            Toast.makeText(mContext, "Failed to save feature", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                        }
                        catch (Exception e)
                        {
                            SingletonCitizen.getInstance().hideContentProgressBar();
                            Toast.makeText(mContext, "The feature could not be submitted for approval", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                SingletonCitizen.getInstance().hideContentProgressBar();
                Toast.makeText(mContext, "The feature could not be submitted for approval", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            SingletonCitizen.getInstance().hideContentProgressBar();
            Toast.makeText(mContext, "The feature could not be submitted for approval", Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Background task that POSTs an empty body to the request-id URL and returns the response
     * parsed as JSON and turned back into text, e.g. a body of 41 gives "41". It returns null when
     * the request or the parsing fails.
     */
    private class GetRequestID extends AsyncTask<String, Void, String> {
        private final Context context;
        public GetRequestID(Context c) {
            context = c;
        }
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {

            try {


                URL url = new URL(mContext.getResources().getString(R.string.requestid_url));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                String urlParameters = "";
                connection.setRequestMethod("POST");
                connection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                connection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // Output has to be enabled before getOutputStream() so the request can carry a
                // body, even an empty one.
                connection.setDoOutput(true);

                //Send request
                DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                dStream.writeBytes(urlParameters);
                dStream.flush();
                dStream.close();

                int responseCode = connection.getResponseCode();
                StringBuilder output = new StringBuilder("Request URL " + url);
                output.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
                output.append(System.getProperty("line.separator") + "Response Code " + responseCode);
                output.append(System.getProperty("line.separator") + "Type " + "POST");

                // Response lines are joined with no separator, which is enough for a single JSON
                // value.
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"), 8);
                StringBuilder responseOutput = new StringBuilder();
                String line = "";
                while ((line = br.readLine()) != null) {
                    responseOutput.append(line);
                }
                br.close();
                output.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());

                try
                {

                    // Parsing rejects a body that is not JSON; that exception is caught below and
                    // the task falls through to return null.
                    return new JSONParser().parse(responseOutput.toString()).toString();


                } catch (Exception e) {
                    // Each failure path hides the progress bar, prints the trace and ends at the
                    // null return.
                    SingletonCitizen.getInstance().hideContentProgressBar();
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                SingletonCitizen.getInstance().hideContentProgressBar();
                e.printStackTrace();
            } catch (IOException e) {
                SingletonCitizen.getInstance().hideContentProgressBar();
                e.printStackTrace();
            } catch (Exception e) {
                SingletonCitizen.getInstance().hideContentProgressBar();
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute() {



        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }


}
