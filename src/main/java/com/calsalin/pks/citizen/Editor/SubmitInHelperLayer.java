/*
 * Saves a point of interest as a feature in a helper feature table, then records the action with a
 * logging web service, as one chain of asynchronous steps. First, a spatial query on a village
 * boundary layer fills the shared boundary details. Next, form EditTexts, a composed address and
 * the category ranks become attributes. A request ID is then fetched over HTTP and incremented,
 * the feature is added and its edits applied, an optional image is posted, and a log entry is
 * posted before the hosting Activity finishes with a result. Each step starts the next from a
 * completion callback. State is shared through SingletonCitizen, whose config, layouts and user
 * selection must be set before the chain starts.
 */
package com.calsalin.pks.citizen.Editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.AddPOI;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/*
*  This class will submit POI to helper layer with all necessary attributes
* */

public class SubmitInHelperLayer {

    /**
     * Used for resources, toasts and dialogs, and cast to Activity when the chain finishes, so it
     * must be the hosting Activity.
     */
    private Context mContext;

    /**
     * Only stores the context; no work starts until saveSubmitInHelperLayer is called.
     */
    public SubmitInHelperLayer(Context context) {
        mContext = context;
    }

    /**
     * Entry point of the save chain. It returns at once and the remaining steps run later from
     * asynchronous callbacks, so the feature is not yet saved when this returns.
     */
    public void saveSubmitInHelperLayer(Geometry geom,String status) {
        getBoundaryDetails(geom,status);
    }

    /**
     * Finds the village boundary the geometry falls in and copies the configured boundary
     * attributes into the shared config before continuing. If nothing intersects, the chain stops
     * with a toast.
     */
    public void getBoundaryDetails(final Geometry geom,final String status) {
        // Stays empty when no adminColumnForKRA entry has adminType VILLAGE, and the query then
        // targets restUrl plus adminLayer alone.
        String villUrl = "";
        final JSONObject commonConfig = SingletonCitizen.getInstance().getAddEditCommonJSON();
        JSONArray adminColumnForKRA = (JSONArray) commonConfig.get("adminColumnForKRA");
        // The first entry whose adminType matches VILLAGE, ignoring case, wins; the break skips
        // later matches.
        for (int i = 0; i < adminColumnForKRA.size(); i++) {
            if (((JSONObject) adminColumnForKRA.get(i)).get("adminType").toString().equalsIgnoreCase("VILLAGE")) {
                villUrl = ((JSONObject) adminColumnForKRA.get(i)).get("url").toString();
                break;
            }
        }
        // The layer URL is a plain concatenation of restUrl, adminLayer and the village path, so
        // the config values must carry their own slashes.
        final String villageUrl = commonConfig.get("restUrl").toString() + commonConfig.get("adminLayer").toString() + villUrl;

        final ServiceFeatureTable adminLayer = new ServiceFeatureTable(villageUrl);
        // Credentials are read from two app string resources and attached to the table before the
        // query is sent.
        final UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
        adminLayer.setCredential(cred);

        // Only attributes are needed: intersecting features are requested with every field loaded
        // and no geometry returned.
        final QueryParameters query = new QueryParameters();
        query.setGeometry(geom);
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        query.setReturnGeometry(false);
        final ListenableFuture<FeatureQueryResult> queryResult = adminLayer.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        queryResult.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() rethrows any query failure, which lands in the catch below and shows
                    // the error toast instead of continuing.
                    FeatureQueryResult result = queryResult.get();
                    // The keys already present in selectedBoundaryDetails decide which attributes
                    // are copied; their values are overwritten in place.
                    JSONObject selectedBoundaryDetails = (JSONObject) commonConfig.get("selectedBoundaryDetails");
                    if (result.iterator().hasNext()) {
                        Iterator<Feature> iterator = result.iterator();
                        // With several intersecting features, each overwrites the same keys, so
                        // the last feature returned wins. A key missing from a feature's
                        // attributes is set to null.
                        while (iterator.hasNext()) {
                            com.esri.arcgisruntime.data.Feature feature = iterator.next();
                            Map<String, Object> attributes = feature.getAttributes();
                            Iterator<String> keys = selectedBoundaryDetails.keySet().iterator();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                selectedBoundaryDetails.put(key, attributes.get(key));
                            }
                        }
                        // Stores the filled object back into the shared config, where
                        // insertDetailsInHelperLayer reads it later, then continues the chain.
                        SingletonCitizen.getInstance().getAddEditCommonJSON().put("selectedBoundaryDetails", selectedBoundaryDetails);
                        saveSubmitInHelperlayer2(geom,status,SingletonCitizen.getInstance().getAddEditCommonJSON());
                    } else {
                        // Nothing intersected the geometry, so no save happens.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.map_click_msg_add), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error_map_point), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    * This method is used to populate filled data in formatted way.
    * */
    public void saveSubmitInHelperlayer2(Geometry geom,String status,JSONObject commonConfig) {
        // The selected layer supplies the category name and the subcategory list used for the rank
        // lookup further down.
        JSONObject selectedLayerObj = SingletonCitizen.getInstance().getSelectedLayerObj();

        JSONObject attributesObj = new JSONObject();
        JSONObject attributesRTObj = new JSONObject();
        JSONArray attributesRTObjArr = new JSONArray();
        JSONObject rtObj = new JSONObject();

        // Each entry pairs a control with its ControlInfo and controlType. When this array is
        // null, nothing is built and the chain ends here without a message.
        JSONArray fieldArr = SingletonCitizen.getInstance().getAddEditControlInfo();

        if (fieldArr != null) {
            for (int i = 0; i < fieldArr.size(); i++) {
                JSONObject fieldDetail = (JSONObject) fieldArr.get(i);
                ControlInfo fieldControl = (ControlInfo) fieldDetail.get("controlInfo");
                // Only EditText entries that carry control info are read; other control types add
                // no attributes.
                if ((fieldControl != null) && (fieldDetail.get("controlType").toString().equalsIgnoreCase("EditText"))) {
                    EditText editText = (EditText) fieldDetail.get("control");
                    // The tag's second dash-separated segment names the tab. For example,
                    // txtName-MainTab splits into txtName and MainTab, so the value goes to the
                    // feature attributes, while an rTab value goes to the single related-table
                    // row. A tag without a dash is skipped.
                    String[] elem = editText.getTag().toString().split("-");
                    if (elem.length > 1) {
                        String tabID = elem[1];
                        if (tabID.equalsIgnoreCase("MainTab")) {
                            String field = fieldControl.getFieldName();
                            attributesObj.put(field, editText.getText().toString());
                        } else if (tabID.equalsIgnoreCase("rTab")) {
                            String field = fieldControl.getFieldName();
                            rtObj.put(field, editText.getText().toString());
                        }
                    }
                }
            }
            // The row is added even when no rTab field exists, so tableInfo always holds exactly
            // one object, which convertEventDateFields relies on when it reads index 0.
            attributesRTObjArr.add(rtObj);
            String st1 = "Rajasthan";
            String st2 = "India";

            // State and country are fixed values here; the same two strings are passed to
            // calculateAddress so they close the composed address.
            attributesObj.put("STATE", "Rajasthan");
            attributesObj.put("COUNTRY", "India");
            attributesObj.put("ADDRESS", calculateAddress(st1, st2));
            // Prefers the village code found from the admin layer and falls back to
            // VillageCodeForAttr when that is null.
            attributesObj.put("CENSUS_CD_2011",(SingletonCitizen.getInstance().getAddGeomAdminDetails().get("VillageCodeFromAdmin") == null)?
                  SingletonCitizen.getInstance().getAddGeomAdminDetails().get("VillageCodeForAttr").toString() :
                  SingletonCitizen.getInstance().getAddGeomAdminDetails().get("VillageCodeFromAdmin").toString());

            attributesObj.put("CATEGORY", selectedLayerObj.get("layerName"));
            attributesObj.put("SUBCATEGORY", SingletonCitizen.getInstance().getSelectedSubCategory());
            String subCat = SingletonCitizen.getInstance().getSelectedSubCategory();
            // Subcategory names are compared in lower case, so Clinic matches clinic. The first
            // match copies its facility type and both ranks; with no match, those three attributes
            // are left out.
            for(int i=0;i< ((JSONArray) selectedLayerObj.get("subCategories")).size();i++){
                JSONObject subCatInfo = (JSONObject) ((JSONArray) selectedLayerObj.get("subCategories")).get(i);
                if(subCat.toLowerCase().equals(subCatInfo.get("Name").toString().toLowerCase())) {
                    attributesObj.put("FAC_TYPE",subCatInfo.get("Fac_Type").toString());
                    attributesObj.put("CAT_RANK",subCatInfo.get("Cat_Rank").toString());
                    attributesObj.put("SUBCAT_RANK",subCatInfo.get("Subcat_Rank").toString());
                    break;
                }
            }

            attributesObj.put("SOURCE", "GISDEPT");
            attributesObj.put("USERID", SingletonCitizen.getInstance().getUserId());

            // The related row is wrapped as tableInfo so insertDetailsInHelperLayer can check its
            // size and serialize it.
            attributesRTObj.put("tableInfo", attributesRTObjArr);

            // Hands over to the request-ID step, which runs asynchronously.
            insertInHelperLayer(attributesObj, geom,status, attributesRTObj);
        }
    }


    /**
     * Builds a comma-separated address from street, zone, area, city and district, dropping empty
     * parts and repeats, then appends state, an optional PIN code and country. For example, Street
     * station road, Area STATION ROAD, City springfield and PIN 123456 give station road,
     * springfield, state, 123456, country, each passed through CitizenUtil.toTitleCase.
     */
    public String calculateAddress(String state, String country) {
        // commonValues maps each address part to the tag of the EditText that holds it; a missing
        // key leaves that part empty.
        JSONObject currentValues = SingletonCitizen.getInstance().getCommonValues();

        JSONArray origValue = new JSONArray();
        // Names line up by index with origValue, so the five adds below must keep this order.
        String[] origName = new String[]{
                "Street",
                "Zone",
                "Area",
                "City",
                "District"
        };

        JSONArray NotNullValue = new JSONArray();
        JSONArray NotNullName = new JSONArray();
        String processedValue = "";
        JSONArray processdArr = new JSONArray();

        String StName = "";
        if (currentValues.get("StNameId") != null) {
            StName = getTextByTag(currentValues.get("StNameId").toString());
        }
        origValue.add(StName);
        String ZoneName = "";
        if (currentValues.get("ZoneNameId") != null) {
            ZoneName = getTextByTag(currentValues.get("ZoneNameId").toString());
        }
        origValue.add(ZoneName);
        String AreaName = "";
        if (currentValues.get("AreaNameId") != null) {
            AreaName = getTextByTag(currentValues.get("AreaNameId").toString());
        }
        origValue.add(AreaName);
        String CityName = "";
        if (currentValues.get("CityNameId") != null) {
            CityName = getTextByTag(currentValues.get("CityNameId").toString());
        }
        origValue.add(CityName);
        String DistrictName = "";
        if (currentValues.get("DistrictNameId") != null) {
            DistrictName = getTextByTag(currentValues.get("DistrictNameId").toString());
        }
        origValue.add(DistrictName);

        String State = state;
        String PinCode = "";
        if (currentValues.get("PinCodeId") != null) {
            PinCode = getTextByTag(currentValues.get("PinCodeId").toString());
        }
        String Country = country;

        for (int i = 0; i < origValue.size(); i++) {
            // Null and the literal text Null, in any case, are both treated as empty and skipped.
            String value = origValue.get(i) == null ? "" : origValue.get(i).toString().equalsIgnoreCase("Null") ? "" : origValue.get(i).toString();
            if (!value.equalsIgnoreCase("")) {
                NotNullValue.add(origValue.get(i).toString());
                NotNullName.add(origName[i]);
            }
        }

        // Repeats are found by comparing lower-cased text, so STATION ROAD after station road is
        // dropped, and the kept copy is stored lower-cased before title casing.
        for (int i = 0; i < NotNullValue.size(); i++) {
            if (!processdArr.contains(NotNullValue.get(i).toString().toLowerCase()))
                processdArr.add(NotNullValue.get(i).toString().toLowerCase());
        }

        // State and country are always appended, so the result is never empty and the final
        // substring cannot go below zero.
        processdArr.add(State);
        if (!PinCode.equalsIgnoreCase("")) processdArr.add(PinCode);
        processdArr.add(Country);

        for (int i = 0; i < processdArr.size(); i++) {
            String str = processdArr.get(i).toString();
            str = CitizenUtil.toTitleCase(str);
            processedValue += str + ", ";
        }

        // Cuts the trailing comma and space left by the loop, turning a, b, into a, b.
        return processedValue.substring(0, processedValue.length() - 2);
    }

    /*
    * This method is used to get text from an EditText by passing TAG code.
    * */
    public String getTextByTag(String tagID) {
        // The tag's second dash-separated segment picks the layout to search: MainTab uses the
        // attribute layout, rTab the related attribute layout. A tag with no dash, or no view
        // carrying that tag, yields an empty string.
        String[] elem = tagID.split("-");
        EditText editText = null;
        if (elem.length > 1) {
            String tabID = elem[1];
            View view = null;
            if (tabID.equalsIgnoreCase("MainTab")) {
                view = SingletonCitizen.getInstance().getAttributeLayout();
            } else if (tabID.equalsIgnoreCase("rTab")) {
                view = SingletonCitizen.getInstance().getRelatedAttributeLayout();
            }
            editText = (EditText) view.findViewWithTag(tagID);
        }
        return (editText == null) ? "" : editText.getText().toString();
    }

    /*
  * This method is used to store POI details in helper layer.
  * */
    public void insertInHelperLayer(JSONObject attributesObj, Geometry geom,String status, JSONObject attributesRTObj) {
        // Department, asset and operation come from the user's selection and must all be present,
        // since each is converted with toString.
        HashMap<String, Object> helperAttributesObj = new HashMap<>();
        helperAttributesObj.put("DEPT", SingletonCitizen.getInstance().getUserSelection().get("deptName").toString());
        helperAttributesObj.put("DEPTCODE", SingletonCitizen.getInstance().getUserSelection().get("deptId").toString());
        helperAttributesObj.put("ASSET", SingletonCitizen.getInstance().getUserSelection().get("assetName").toString());
        helperAttributesObj.put("ASSETCODE", SingletonCitizen.getInstance().getUserSelection().get("assetId").toString());
        helperAttributesObj.put("OPERATION", SingletonCitizen.getInstance().getUserSelection().get("editingTypeName").toString());
        // STATUS is stored after passing the given status through CitizenUtil.toTitleCase.
        helperAttributesObj.put("STATUS", CitizenUtil.toTitleCase(status));
        // The request ID is fetched on a background thread. onPostExecute runs on the main thread
        // and passes the response text, or null if the request failed, to the next step.
        new GetRequestID(mContext) {
            @Override
            protected void onPostExecute(String requestID) {
                insertDetailsInHelperLayer(helperAttributesObj, attributesObj, geom, attributesRTObj, requestID);
            }
        }.execute("");
    }

    /*
  * This method is used to store POI details in helper layer.
  * */
    public void insertDetailsInHelperLayer(final HashMap helperAttributesObj, final JSONObject attributesObj, Geometry geom, final JSONObject attributesRTObj, String requestID) {
        // Any failure while building the feature, including date parsing in
        // convertEventDateFields, reaches the final catch, which hides the progress indicators and
        // shows a failure toast.
        try {
            // The new ID is the last one plus one, rounded to a whole number by DecimalFormat("#")
            // and stored as a double: 41 becomes 42.0, and an empty response starts at 1.0. A null
            // response throws here and ends in the failure toast.
            if (requestID.equalsIgnoreCase("")) {
                helperAttributesObj.put("REQUESTID", Double.parseDouble(new DecimalFormat("#").format(1).toString()));
            } else
                helperAttributesObj.put("REQUESTID", Double.parseDouble(new DecimalFormat("#").format(Double.parseDouble(requestID) + 1).toString()));

            // Reads the boundary attributes saved by getBoundaryDetails. Each is copied as a
            // string, or null when missing, under the helper layer's own field name, such as
            // DISTRICT_CODE into DISTRICTCODE.
            JSONObject selectedBoundaryDetails = (JSONObject) ((JSONObject) SingletonCitizen.getInstance().getAddEditCommonJSON().get("selectedBoundaryDetails"));
            helperAttributesObj.put("DIVISION_CODE", (selectedBoundaryDetails.get("DIVISION_CODE") == null) ? null : selectedBoundaryDetails.get("DIVISION_CODE").toString());
            helperAttributesObj.put("DIVISION_NAME", (selectedBoundaryDetails.get("DIVISION_NAME") == null) ? null : selectedBoundaryDetails.get("DIVISION_NAME").toString());
            helperAttributesObj.put("DISTRICTCODE", (selectedBoundaryDetails.get("DISTRICT_CODE") == null) ? null : selectedBoundaryDetails.get("DISTRICT_CODE").toString());
            helperAttributesObj.put("DISTRICTNAME", (selectedBoundaryDetails.get("DISTRICT_NAME_EN") == null) ? null : selectedBoundaryDetails.get("DISTRICT_NAME_EN").toString());
            helperAttributesObj.put("BLOCKCODE", (selectedBoundaryDetails.get("BLOCK_CODE") == null) ? null : selectedBoundaryDetails.get("BLOCK_CODE").toString());
            helperAttributesObj.put("BLOCKNAME", (selectedBoundaryDetails.get("BLOCK_NAME") == null) ? null : selectedBoundaryDetails.get("BLOCK_NAME").toString());
            helperAttributesObj.put("GPCODE", (selectedBoundaryDetails.get("GP_FINAL_CODE") == null) ? null : selectedBoundaryDetails.get("GP_FINAL_CODE").toString());
            helperAttributesObj.put("GPNAME", (selectedBoundaryDetails.get("GP_FINAL") == null) ? null : selectedBoundaryDetails.get("GP_FINAL").toString());
            helperAttributesObj.put("VILLAGECODE", (selectedBoundaryDetails.get("CENSUS_CD_2011") == null) ? null : selectedBoundaryDetails.get("CENSUS_CD_2011").toString());
            helperAttributesObj.put("VILLAGENAME", (selectedBoundaryDetails.get("CENSUS_NM_2011") == null) ? null : selectedBoundaryDetails.get("CENSUS_NM_2011").toString());

            helperAttributesObj.put("TEHSIL_CODE", (selectedBoundaryDetails.get("TEHSIL_CODE") == null) ? null : selectedBoundaryDetails.get("TEHSIL_CODE").toString());
            // TEHSIL_NAME is copied as the raw value rather than through toString like its
            // neighbours.
            helperAttributesObj.put("TEHSIL_NAME", selectedBoundaryDetails.get("TEHSIL_NAME"));
            helperAttributesObj.put("ILR_CODE", (selectedBoundaryDetails.get("ILR_CODE") == null) ? null : selectedBoundaryDetails.get("ILR_CODE").toString());
            helperAttributesObj.put("ILR_CIRCLE", (selectedBoundaryDetails.get("ILR_CIRCLE") == null) ? null : selectedBoundaryDetails.get("ILR_CIRCLE").toString());
            helperAttributesObj.put("PATWAR_CODE", (selectedBoundaryDetails.get("PATWAR_CODE") == null) ? null : selectedBoundaryDetails.get("PATWAR_CODE").toString());
            helperAttributesObj.put("PATWAR_CIR", (selectedBoundaryDetails.get("PATWAR_CIR") == null) ? null : selectedBoundaryDetails.get("PATWAR_CIR").toString());
            // Assembly and parliament codes are stored as doubles, so non-numeric text throws and
            // ends the save.
            helperAttributesObj.put("FK_AC_CD", (selectedBoundaryDetails.get("FK_AC_CD") == null) ? null : Double.parseDouble(selectedBoundaryDetails.get("FK_AC_CD").toString()));
            helperAttributesObj.put("AC_NAME", (selectedBoundaryDetails.get("AC_NAME") == null) ? null : selectedBoundaryDetails.get("AC_NAME").toString());
            helperAttributesObj.put("FK_PC_CD", (selectedBoundaryDetails.get("FK_PC_CD") == null) ? null : Double.parseDouble(selectedBoundaryDetails.get("FK_PC_CD").toString()));
            helperAttributesObj.put("PC_NAME", (selectedBoundaryDetails.get("PC_NAME") == null) ? null : selectedBoundaryDetails.get("PC_NAME").toString());
            helperAttributesObj.put("AREATYPE", (selectedBoundaryDetails.get("REGIONTYPE") == null) ? null : selectedBoundaryDetails.get("REGIONTYPE").toString());
            helperAttributesObj.put("USERID_EDITOR", SingletonCitizen.getInstance().getUserId().toString());

            // Remarks are optional: a missing txtEditorAreaRemarks view gives an empty string,
            // which createLog later sends as the log remarks.
            EditText editorRmksEditText = (EditText) SingletonCitizen.getInstance().getAttributeLayout().findViewWithTag("txtEditorAreaRemarks");
            String editorRemarks = "";
            if (editorRmksEditText != null) editorRemarks = editorRmksEditText.getText().toString();
            helperAttributesObj.put("REMARKS_EDITOR", editorRemarks);
            // The operation date is stored as a Calendar for the current moment.
            helperAttributesObj.put("OPERATIONDATE_EDITOR", Calendar.getInstance());
            // The full form attributes travel as one JSON string in JSONDATA.
            helperAttributesObj.put("JSONDATA", attributesObj.toString());

            // For non-Add operations, the unique code comes from the GISCODE of the feature being
            // edited. For Add, it comes from a GISCODE form field if one exists, otherwise null.
            if ((SingletonCitizen.getInstance().getUserSelection() != null) && (SingletonCitizen.getInstance().getUserSelection().get("editingTypeName") != null)
                    && (!SingletonCitizen.getInstance().getUserSelection().get("editingTypeName").toString().equalsIgnoreCase("Add"))) {
                helperAttributesObj.put("UNIQUECODE", (SingletonCitizen.getInstance().getEditActualFields().getAttributes().get("GISCODE") == null) ? null : SingletonCitizen.getInstance().getEditActualFields().getAttributes().get("GISCODE").toString());
                helperAttributesObj.put("GLOBALID_AF", (SingletonCitizen.getInstance().getEditActualFields().getAttributes().get("GISCODE") == null) ? null : SingletonCitizen.getInstance().getEditActualFields().getAttributes().get("GISCODE").toString());
            } else {
                helperAttributesObj.put("UNIQUECODE", (attributesObj.get("GISCODE") == null) ? null : attributesObj.get("GISCODE").toString());
                helperAttributesObj.put("GLOBALID_AF", (attributesObj.get("GISCODE") == null) ? null : attributesObj.get("GISCODE").toString());
            }

            // Because saveSubmitInHelperlayer2 always adds one row, this branch normally runs. It
            // stores the related row as JSONDATA_RT, with its dates turned into epoch
            // milliseconds.
            if ((attributesRTObj != null) && (attributesRTObj.get("tableInfo") != null) && (((JSONArray) attributesRTObj.get("tableInfo")).size() > 0)) {
                attributesRTObj.put("GWDRelationshipDataFlag", false);
                helperAttributesObj.put("JSONDATA_RT", convertEventDateFields(attributesRTObj).toString());
            }

            final HashMap helperAttrObj = helperAttributesObj;
            final JSONObject attrObj = attributesObj;
            final ServiceFeatureTable helperFeatureLayer = SingletonCitizen.getInstance().getHelperServiceFeatureLayer();
            // The feature is added only when the shared helper table exists and allows adds;
            // otherwise no callback fires and the chain stops here.
            if (helperFeatureLayer != null) {
                Feature editGraphicHelperAttri = helperFeatureLayer.createFeature(helperAttributesObj, geom);
                if (helperFeatureLayer.canAdd()) {
                    // addFeatureAsync stages the feature in the table; applyEditsAsync in
                    // insertAttachmentAndLog sends it to the service.
                    final ListenableFuture<Void> addResult = helperFeatureLayer.addFeatureAsync(editGraphicHelperAttri);
                    addResult.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A Void future yields null on success; a failed add makes get()
                                // throw into the catch.
                                if (addResult.get() == null) {
                                    // REQUESTID is formatted back from a double to whole-number
                                    // text, 42.0 to 42, for the image and log calls.
                                    insertAttachmentAndLog(helperFeatureLayer, new DecimalFormat("#").format(Double.parseDouble(helperAttrObj.get("REQUESTID").toString())).toString(), helperAttrObj, attrObj);
                                }
                            } catch (Exception ex) {
                                AddPOI.hideAddProgressBar();
                                SingletonCitizen.getInstance().hideMainLoader();
                                Toast.makeText(mContext, "Failed to save feature", Toast.LENGTH_SHORT).show();
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            AddPOI.hideAddProgressBar();
            SingletonCitizen.getInstance().hideMainLoader();
            Toast.makeText(mContext, "Failed to save feature", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Replaces START_DATE and END_DATE in the first tableInfo row with epoch milliseconds, parsing
     * each as dd/MM/yyyy in the device's default time zone. Absent dates are left alone. The
     * object is changed in place and also returned.
     */
    public JSONObject convertEventDateFields(JSONObject atrbObj) {
        if ((((JSONObject) ((JSONArray) atrbObj.get("tableInfo")).get(0)).get("START_DATE") != null)) {
            String tempStDate;
            Date date;
            long epoach;
            try {
                tempStDate = ((JSONObject) ((JSONArray) atrbObj.get("tableInfo")).get(0)).get("START_DATE").toString();
                // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls
                // over rather than failing; text that does not fit the pattern throws
                // ParseException.
                date = new SimpleDateFormat("dd/MM/yyyy").parse(tempStDate);
                epoach = date.getTime();
                ((JSONObject) ((JSONArray) atrbObj.get("tableInfo")).get(0)).put("START_DATE", epoach);
            } catch (Exception e) {
                // After every progress indicator is hidden, the error is rethrown so the caller
                // abandons the save instead of sending unparsed dates.
                Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                AddPOI.hideAddProgressBar();
                SingletonCitizen.getInstance().hideMainLoader();
                SingletonCitizen.getInstance().hideContentProgressBar();
                e.printStackTrace();
                throw new IllegalArgumentException(e);
            }
        }
        // Same conversion as START_DATE, checked separately so either date may be absent.
        if ((((JSONObject) ((JSONArray) atrbObj.get("tableInfo")).get(0)).get("END_DATE") != null)) {
            String tempEndDate;
            Date date;
            long epoach;
            try {
                tempEndDate = ((JSONObject) ((JSONArray) atrbObj.get("tableInfo")).get(0)).get("END_DATE").toString();
                date = new SimpleDateFormat("dd/MM/yyyy").parse(tempEndDate);
                epoach = date.getTime();
                ((JSONObject) ((JSONArray) atrbObj.get("tableInfo")).get(0)).put("END_DATE", epoach);
            } catch (Exception e) {
                Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                AddPOI.hideAddProgressBar();
                SingletonCitizen.getInstance().hideMainLoader();
                SingletonCitizen.getInstance().hideContentProgressBar();
                e.printStackTrace();
                throw new IllegalArgumentException(e);
            }
        }
        return atrbObj;
    }

    /**
     * Commits the staged feature to the service, then either posts the image or goes straight to
     * the log.
     */
    public void insertAttachmentAndLog(final ServiceFeatureTable helperFeatureLayer, final String reqID, final HashMap helperAttributesObj, final JSONObject attrObj) {
        final ListenableFuture<List<FeatureEditResult>> editResult = helperFeatureLayer.applyEditsAsync();
        editResult.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any edit result with errors becomes an exception, so the catch reports
                    // failure and no image or log is sent.
                    List<FeatureEditResult> list = editResult.get();
                    for (FeatureEditResult result : list) {
                        if (result.hasCompletedWithErrors()) throw new IllegalStateException("Feature edit failed");
                    }
                    // The image is posted when an image URL was captured. It is also posted for
                    // non-Add operations whenever image details exist, in which case poiImg is
                    // sent as null. Otherwise, logging starts directly.
                    JSONObject encodeImageDetails = SingletonCitizen.getInstance().getEncodedAddImageOptions();
                    if ((encodeImageDetails != null) && (encodeImageDetails.get("imageURL") != null)) {
                        // attrObj must hold POI_NAME, which names the attachment.
                        saveImage(attrObj.get("POI_NAME").toString(), reqID, encodeImageDetails, helperAttributesObj);
                    } else if((encodeImageDetails != null) && (SingletonCitizen.getInstance().getUserSelection().get("editingTypeName") != null) && (!SingletonCitizen.getInstance().getUserSelection().get("editingTypeName").toString().equalsIgnoreCase("Add"))){
                        saveImage(attrObj.get("POI_NAME").toString(), reqID, encodeImageDetails, helperAttributesObj);
                    }else {
                        createLog("Editor", "Approver", helperAttributesObj, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Failed to save feature", Toast.LENGTH_SHORT).show();
                    AddPOI.hideAddProgressBar();
                    SingletonCitizen.getInstance().hideMainLoader();
                }
            }
        });
    }

    /**
     * Posts the image and its metadata, keyed by the request ID, to the configured service. The
     * user always ends up at createLog: directly on success, or after dismissing a dialog on
     * failure. The method returns an empty string in every case.
     */
    public String saveImage(final String poiName, String requestID, JSONObject imageData, final HashMap helperAttributeObj) {
        try {
            JSONObject poiAttr = new JSONObject();
            String fileName = "";
            // The last four characters of the file name are kept as the extension, so IMG_7.jpg
            // gives .jpg and the attachment becomes the POI name plus .jpg. A name shorter than
            // four characters throws into the catch.
            if ((imageData != null) && (imageData.get("fileName") != null) && (!imageData.get("fileName").toString().equalsIgnoreCase("")))
                fileName = imageData.get("fileName").toString().substring(imageData.get("fileName").toString().length() - 4);
            poiAttr.put("name", ((poiName == null) ? "" : poiName) + fileName);

            // Size stays 0 when fileSize is missing or empty; non-numeric text throws into the
            // catch.
            double imageSize = 0;
            if ((imageData != null) && (imageData.get("fileSize") != null) && (!imageData.get("fileSize").toString().equalsIgnoreCase("")))
                imageSize = Double.parseDouble(imageData.get("fileSize").toString());
            poiAttr.put("size", imageSize);

            poiAttr.put("type", "image/jpeg");
            poiAttr.put("base64Prefix", "data:image/jpeg");

            // The body nests data inside data: the request's data field is the JSON string of
            // {data: {poiAttr, poiImg, reqID}}, with poiAttr itself serialized to a string.
            JSONObject data = new JSONObject();
            data.put("poiAttr", (poiAttr == null) ? null : poiAttr.toString());
            String imageURL = null;
            if ((imageData != null) && (imageData.get("imageURL") != null) && (!imageData.get("imageURL").toString().equalsIgnoreCase("")))
                imageURL = imageData.get("imageURL").toString();
            data.put("poiImg", imageURL);
            data.put("reqID", requestID);

            JSONObject option = new JSONObject();
            option.put("data", data);

            // The endpoint is wcfServiceURL followed by the savePoiImgInHelperLayer path, both
            // from the shared config.
            String url = SingletonCitizen.getInstance().getAddEditCommonJSON().get("wcfServiceURL").toString() + SingletonCitizen.getInstance().getAddEditCommonJSON().get("savePoiImgInHelperLayer");
            JSONObject params = new JSONObject();
            params.put("data", option.toString());
            params.put("url", url);

            new SaveImageWCF(mContext) {
                @Override
                protected void onPostExecute(String saveImgResponse) {
                    // Only a response of Success, in any case, skips the dialog; a failed request
                    // yields null and takes the dialog path.
                    if ("Success".equalsIgnoreCase(saveImgResponse)) {
                        createLog("Editor", "Approver", helperAttributeObj, false);
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme);
                        String msg = String.format(mContext.getResources().getString(R.string.attachment_failed_msg), "" + requestID);
                        // The dialog cannot be dismissed by back or outside taps, so ok is the
                        // only way on. It still writes the log, because the feature was already
                        // saved.
                        alertDialogBuilder.setMessage(msg).setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        createLog("Editor", "Approver", helperAttributeObj, false);
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
            }.execute(params);
        } catch (Exception e) {
            // Failures while building the request get the same dialog-then-log handling as a
            // failed upload.
            Toast.makeText(mContext, "Failed to save attachment", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme);
            String msg = String.format(mContext.getResources().getString(R.string.attachment_failed_msg), "" + requestID);
            alertDialogBuilder.setMessage(msg).setCancelable(false)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            createLog("Editor", "Approver", helperAttributeObj, false);
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            e.printStackTrace();
        }
        return "";
    }

     /* -----------------------------------------------------------------------
        createLog:creates log for POI editing activity.
       -----------------------------------------------------------------------*/
    public void createLog(String fromUser, String toUser, HashMap helperObj, boolean fromDelete) {
        // Only Approver selects the approver's user ID and remarks; any other fromUser uses the
        // editor's. The chosen fields must be present in helperObj, since each is converted with
        // toString.
        String userID = "";
        if (fromUser.equalsIgnoreCase("Approver")) userID = helperObj.get("USERID_APPROVER").toString();
        else userID = helperObj.get("USERID_EDITOR").toString();

        String s = "";
        if (fromUser.equalsIgnoreCase("Approver")) s = helperObj.get("REMARKS_APPROVER").toString();
        else s = helperObj.get("REMARKS_EDITOR").toString();

        // Infrastructure type, unique code and date are passed empty. REQUESTID is turned back
        // into whole-number text, so 42.0 is logged as 42.
        savePoiEditorTransHistory(fromDelete, userID, helperObj.get("DEPTCODE").toString(), helperObj.get("DEPT").toString(), "", "",
                helperObj.get("ASSETCODE").toString(), helperObj.get("ASSET").toString(), "", helperObj.get("OPERATION").toString(), helperObj.get("STATUS").toString(),
                s, fromUser, toUser, new DecimalFormat("#").format(Double.parseDouble(helperObj.get("REQUESTID").toString())).toString(), "");
    }

    // --------------------------------------------------------
    //  savePoiEditorTransHistory: sends the log entry to the log api
    // --------------------------------------------------------
    public void savePoiEditorTransHistory(final boolean fromDelete, String userId, String deptCode, String deptName, String infraTypeCode, String infraTypeName, String assetCode, String assetName, String uniqueCode,
                                          String operation, String status, String remarks, String eFrom, String eTo, String ReqID, String eDate) {
        // The log URL comes from a string resource; the request ID is written as both UNIQUECODE
        // and TRANSACTIONID.
        String url = mContext.getResources().getString(R.string.editor_translog_url);
        final JSONObject data = new JSONObject();
        data.put("USERID", userId);
        data.put("DEPTCODE", deptCode);
        data.put("DEPTNAME", deptName);
        data.put("INFRATYPECODE", infraTypeCode);
        data.put("INFRATYPENAME", infraTypeName);
        data.put("ASSETCODE", assetCode);
        data.put("ASSETNAME", assetName);
        data.put("UNIQUECODE", ReqID);
        data.put("OPERATION", operation);
        data.put("STATUS", status);
        data.put("REMARKS", remarks);
        data.put("EFROM", eFrom);
        data.put("ETO", eTo);
        data.put("REMARKS", remarks);
        data.put("TRANSACTIONID", ReqID);

        // Wrapped the same way as the image request: url plus a data field holding the serialized
        // {data: {...}} object, which CreateLogWCF posts as the body.
        JSONObject option = new JSONObject();
        option.put("data", data);
        final JSONObject option1 = new JSONObject();
        option1.put("url", url);
        option1.put("data", option.toString());

        new CreateLogWCF(mContext) {
            @Override
            protected void onPostExecute(String updatedResult) {
                try {
                    // The captured image is cleared whether logging succeeded or not, so a later
                    // save does not reuse it.
                    SingletonCitizen.getInstance().setEncodedAddImageOptions(null);
                    Intent returnIntent = new Intent();
                    // Success is matched ignoring case; any other text, or null from a failed
                    // request, selects the add_failed message.
                    if ("success".equalsIgnoreCase(updatedResult)) {
                        String toastMsg = String.format(mContext.getResources().getString(R.string.add_success), ReqID);
                        returnIntent.putExtra("add_msg", toastMsg);
                    } else {
                        String toastMsg = mContext.getResources().getString(R.string.add_failed);
                        returnIntent.putExtra("add_msg", toastMsg);
                    }
                    // For deletes, the caller keeps control. Otherwise, the loaders are hidden and
                    // the Activity returns RESULT_OK with the message in add_msg, even when
                    // logging failed.
                    if (!fromDelete) {
                        AddPOI.hideAddProgressBar();
                        SingletonCitizen.getInstance().hideMainLoader();
                        ((Activity) mContext).setResult(Activity.RESULT_OK, returnIntent);
                        ((Activity) mContext).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(option1);
    }

    /* -----------------------------------------------------------------------
         CreateLogWCF : controller for CreateLogWCF async task
        -----------------------------------------------------------------------*/
    private class CreateLogWCF extends AsyncTask<JSONObject, Void, String> {
        private final Context context;

        public CreateLogWCF(Context c) {
            context = c;
        }

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(JSONObject... params) {

            // POSTs the data field as UTF-8 JSON to the url field of the single parameter object.
            // It returns the response parsed and re-serialized by json-simple, so a JSON string
            // "success" comes back as success; any failure, including an unparseable body, returns
            // null.
            HttpURLConnection connection = null;
            BufferedReader br = null;
            try {
                URL url = new URL(params[0].get("url").toString());

                connection = (HttpURLConnection) url.openConnection();
                String urlParameters = "";
                connection.setRequestMethod("POST");
                connection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                connection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setDoOutput(true);
                DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                dStream.write(params[0].get("data").toString().getBytes("UTF-8"));
                dStream.flush();
                dStream.close();
                int responseCode = connection.getResponseCode();

                final StringBuilder output = new StringBuilder("Request URL " + url);
                output.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
                output.append(System.getProperty("line.separator") + "Response Code " + responseCode);
                output.append(System.getProperty("line.separator") + "Type POST");
                // getInputStream throws for error status codes, so a 4xx or 5xx reply also ends as
                // null.
                br = new BufferedReader(new InputStreamReader((connection.getInputStream()), "utf-8"), 8);
                String line = "";
                StringBuilder responseOutput = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    responseOutput.append(line);
                }
                br.close();
                output.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());
                String strReponse = responseOutput.toString();
                try {
                    JSONParser parser = new JSONParser();
                    return parser.parse(strReponse).toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader and connection are released on every path, including the early return
                // with the parsed response.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        protected void onPostExecute() {
        }

        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Posts the saveImage body to the url in its parameter object and returns the parsed response
     * text, or null on any failure.
     */
    private class SaveImageWCF extends AsyncTask<JSONObject, Void, String> {
        private final Context context;

        public SaveImageWCF(Context c) {
            context = c;
        }

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(JSONObject... params) {

            try {
                URL url = new URL(params[0].get("url").toString());

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                String urlParameters = "";
                connection.setRequestMethod("POST");
                connection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                connection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setDoOutput(true);
                DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                // The body is the data field encoded as UTF-8.
                dStream.write(params[0].get("data").toString().getBytes("UTF-8"));
                dStream.flush();
                dStream.close();
                int responseCode = connection.getResponseCode();

                final StringBuilder output = new StringBuilder("Request URL " + url);
                output.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
                output.append(System.getProperty("line.separator") + "Response Code " + responseCode);
                output.append(System.getProperty("line.separator") + "Type POST");
                BufferedReader br = new BufferedReader(new InputStreamReader((connection.getInputStream()), "utf-8"), 8);
                String line = "";
                StringBuilder responseOutput = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    responseOutput.append(line);
                }
                br.close();
                output.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());
                String strReponse = responseOutput.toString();
                try {
                    JSONParser parser = new JSONParser();
                    return parser.parse(strReponse).toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute() {
        }

        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /* -----------------------------------------------------------------------
         GetRequestID : controller for GetRequestIDs async task
        -----------------------------------------------------------------------*/

    private class GetRequestID extends AsyncTask<String, Void, String> {
        private final Context context;

        public GetRequestID(Context c) {
            context = c;
        }

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The endpoint comes from a string resource, not from the execute argument. The
                // reply is treated as the last request ID, which insertDetailsInHelperLayer parses
                // as a number and increments.
                URL url = new URL(mContext.getResources().getString(R.string.requestid_url));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                String urlParameters = "";
                connection.setRequestMethod("POST");
                connection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                connection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setDoOutput(true);
                DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                // Writing the empty string sends a zero-length body while still issuing a POST.
                dStream.writeBytes(urlParameters);
                dStream.flush();
                dStream.close();
                int responseCode = connection.getResponseCode();
                final StringBuilder output = new StringBuilder("Request URL " + url);
                output.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
                output.append(System.getProperty("line.separator") + "Response Code " + responseCode);
                output.append(System.getProperty("line.separator") + "Type POST");
                BufferedReader br = new BufferedReader(new InputStreamReader((connection.getInputStream()), "utf-8"), 8);
                String line = "";
                StringBuilder responseOutput = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    responseOutput.append(line);
                }
                br.close();
                output.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());
                String strReponse = responseOutput.toString();

                try {
                    JSONParser parser = new JSONParser();
                    // A JSON number such as 41 comes back as the text 41; a reply that is not
                    // valid JSON, or any connection error, yields null.
                    return parser.parse(strReponse).toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute() {
        }

        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
