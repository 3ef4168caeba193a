/*
 * Builds the attribute editing form for the layer chosen in the shared SingletonCitizen state,
 * with each step started from the previous step's async load callback. When tableUrls is a JSON
 * array, createDynamicForm loads the related tables first and stores their fields. Then
 * addHelperLayer stores the main layer's fields, puts a filtered helper layer on the map and calls
 * openTabsWindow2, which rebuilds the tabs and AttributeEditTable forms. For any operation other
 * than Add, the selected geometry is projected to WGS 84 and checkExistingImage fetches the
 * feature's stored image with a background POST, leaving its details and bitmap in the singleton.
 * Every failure path hides both loaders.
 */
package com.calsalin.pks.citizen.Editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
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
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Keeps the context used for toasts, string resources and the image task, plus the editing
 * operation's id and name; the name is the one read, as the OPERATION value in the helper layer
 * filter.
 */
public class AttributeTableConfig {
    private Context mContext;
    private String editingTypeId,editingTypeName;

    /**
     * The name comes before the id here, which is the reverse of the field declaration order, so
     * callers must pass them in this order.
     */
    public AttributeTableConfig(Context context, String editingTypeName, String editingTypeId) {
        this.mContext = context;
        this.editingTypeId = editingTypeId;
        this.editingTypeName = editingTypeName;
    }
    /**
     * Shows the add progress bar and then picks the loading path: when tableUrls is a JSON array
     * the related tables are loaded first, while a missing key or any other type goes straight to
     * the helper layer. With no selected layer both loaders are hidden here, because no load
     * callback will run to hide them.
     */
    public  void createDynamicForm(String selectedFeatType) {
        AddPOI.showAddProgressBar();
        JSONObject selLayerObj = SingletonCitizen.getInstance().getSelectedLayerObj();
        if (selLayerObj == null) {
            AddPOI.hideAddProgressBar();
            SingletonCitizen.getInstance().hideMainLoader();
            return;
        }
        if (selLayerObj.get("tableUrls") != null) {
            if (selLayerObj.get("tableUrls") instanceof JSONArray) {
                addRelatedLayers(selLayerObj);
            }else {
                addHelperLayer(selLayerObj);
            }
        }else {
            addHelperLayer(selLayerObj);
        }
    }

    /**
     * Each tableUrls entry starts its own load and callback chain, so with two entries
     * executeRelatedLayers, and through it addHelperLayer, runs twice, in whatever order the loads
     * finish. An empty array skips loading and continues with no related layer.
     */
    public void addRelatedLayers(JSONObject selLayerObject){
        final JSONArray tabURLs = (JSONArray) selLayerObject.get("tableUrls");
        if (tabURLs.size() > 0) {
            for (int i = 0; i < tabURLs.size(); i++) {
                // The anonymous callback can only capture an effectively final local, so the loop
                // index is copied into one.
                final int index = i;
                // This URL is the same on every pass; only index differs, and it chooses which
                // relationship the callback follows.
                String url = selLayerObject.get("layerUrl").toString()+"/"+ selLayerObject.get("layerIndexInMapservice").toString();
                final ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(url);
                // The credential is built from two string resources and repeated for each table
                // loaded in this class.
                UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
                serviceFeatureTable.setCredential(cred);
                serviceFeatureTable.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        // The done-loading callback runs after both success and failure, so the
                        // status is checked before the layer info is read.
                        if (serviceFeatureTable.getLoadStatus() != LoadStatus.LOADED) {
                            Toast.makeText(mContext, "Failed to Load", Toast.LENGTH_SHORT).show();
                            AddPOI.hideAddProgressBar();
                            SingletonCitizen.getInstance().hideMainLoader();
                            return;
                        }
                        RelationshipInfo relInfo = null;
                        // There may be fewer relationships than tableUrls entries; for example,
                        // with two relationships, index 2 falls back to the entry's
                        // relationshipTableIndex.
                        if (serviceFeatureTable.getLayerInfo().getRelationshipInfos() != null && serviceFeatureTable.getLayerInfo().getRelationshipInfos().size() > index)
                            relInfo = serviceFeatureTable.getLayerInfo().getRelationshipInfos().get(index);

                        String url = null;
                        if (relInfo != null)
                            url = selLayerObject.get("layerUrl").toString() + "/" + relInfo.getRelatedTableId();
                        else
                            url = selLayerObject.get("layerUrl").toString() + "/" + ((JSONObject) tabURLs.get(index)).get("relationshipTableIndex");

                        // The related table is read from the MapServer endpoint of the same
                        // service, so .../FeatureServer/5 becomes .../MapServer/5.
                        url = url.replace("FeatureServer", "MapServer");
                        final ServiceFeatureTable serviceFeatureTable1 = new ServiceFeatureTable(url);
                        UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
                        serviceFeatureTable1.setCredential(cred);
                        final FeatureLayer relatedFeatureLayer = new FeatureLayer(serviceFeatureTable1);
                        // The listener is registered before loadAsync so that the LOADED or
                        // FAILED_TO_LOAD change is not missed.
                        relatedFeatureLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                            @Override
                            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                                if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                                    // Only a loaded related layer moves the chain on; any status
                                    // other than LOADED or FAILED_TO_LOAD is ignored.
                                    executeRelatedLayers(relatedFeatureLayer,selLayerObject);
                                }else if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                                    Toast.makeText(mContext, "Failed to Load", Toast.LENGTH_SHORT).show();
                                    AddPOI.hideAddProgressBar();
                                    SingletonCitizen.getInstance().hideMainLoader();
                                }
                            }
                        });
                        relatedFeatureLayer.loadAsync();
                    }
                });
                // This load runs the callback above, and the callback starts the second load for
                // the related table.
                serviceFeatureTable.loadAsync();
            }
        }else {
            executeRelatedLayers(null,selLayerObject);
        }
    }

    /**
     * Copies the related table's fields into a new list and stores it as the related-table field
     * list, replacing any list stored earlier. openTabsWindow2 uses that one list for every
     * related tab. With a null layer the stored list is left as it was, and both branches end in
     * addHelperLayer.
     */
    public void executeRelatedLayers(FeatureLayer relatedFeatureLayer,JSONObject selLayerObj){
        if (relatedFeatureLayer != null) {
            ArrayList<Field> fldList = new ArrayList<>();
            List<Field> fields = relatedFeatureLayer.getFeatureTable().getFields();
            for (int x = 0; x < fields.size(); x++)
                fldList.add(fields.get(x));
            SingletonCitizen.getInstance().setActualFieldRT(fldList);
            addHelperLayer(selLayerObj);
        } else {
            addHelperLayer(selLayerObj);
        }
    }

    /**
     * Loads the selected layer from its MapServer endpoint to get its field definitions. Once the
     * layer has loaded, it replaces the helper layer on the map with one filtered to the user's
     * edits and opens the form.
     */
    public void addHelperLayer(JSONObject selectedLayerObj){
        String s = selectedLayerObj.get("layerUrl") + "/" + selectedLayerObj.get("layerIndexInMapservice");
        // For example, .../FeatureServer plus /2 becomes .../MapServer/2; a URL that is already a
        // MapServer URL is left unchanged.
        s = s.replace("FeatureServer", "MapServer");
        final ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(s);
        UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
        serviceFeatureTable.setCredential(cred);
        final FeatureLayer layer = new FeatureLayer(serviceFeatureTable);
        layer.loadAsync();
        layer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                // The layer's current status is read here rather than the event's new status.
                if (layer.getLoadStatus() == LoadStatus.LOADED) {
                    try{
                        // openTabsWindow2 passes these fields to every main tab, so they must be
                        // set before the form is opened.
                        SingletonCitizen.getInstance().setActualFields(layer.getFeatureTable().getFields());
                        // Drop any helper layer left on the map from an earlier edit
                        LayerList layerList = SingletonCitizen.getInstance().getmMapView().getMap().getOperationalLayers();
                        for (int x = 0; x < layerList.size(); x++) {
                            if (layerList.get(x).getId().equalsIgnoreCase("helperFLyr")) {
                                SingletonCitizen.getInstance().getmMapView().getMap().getOperationalLayers().remove(x);
                            }
                        }
                        JSONObject commonConfigObj = SingletonCitizen.getInstance().getAddEditCommonJSON();
                        // The helper URL is the url value of helperFeatureService followed by that
                        // object's value under the layer's featureType key; with featureType
                        // point, the value stored under point is appended to url.
                        String helperServiceUrl = ((JSONObject) commonConfigObj.get("helperFeatureService")).get("url").toString() + (((JSONObject) commonConfigObj.get("helperFeatureService"))).get(selectedLayerObj.get("featureType").toString()).toString();
                        ServiceFeatureTable helperFeatureTable = new ServiceFeatureTable(helperServiceUrl);
                        UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
                        helperFeatureTable.setCredential(cred);
                        FeatureLayer helperFeatureLayer = new FeatureLayer(helperFeatureTable);
                        // This id is the one the removal loop above matches, so the next call
                        // removes this layer before adding a new one.
                        helperFeatureLayer.setId("helperFLyr");
                        helperFeatureLayer.setName("Helper Layer");
                        // In the ArcGIS runtime a scale of 0 means no limit, so the helper layer
                        // is drawn at every zoom level.
                        helperFeatureLayer.setMaxScale(0d);
                        helperFeatureLayer.setMinScale(0d);
                        helperFeatureLayer.setVisible(true);
                        // The table is stored, not the layer.
                        SingletonCitizen.getInstance().setHelperServiceFeatureLayer(helperFeatureTable);

                        // Show only this user's not yet approved edits of this asset and operation
                        String whereExpress = "USERID_EDITOR ='"+SingletonCitizen.getInstance().getUserId()+"' AND DEPTCODE='"+((JSONObject) SingletonCitizen.getInstance().getKRAAccess().get(0)).get("deptId")+"' AND ASSETCODE='"+selectedLayerObj.get("layerCode")+"' AND OPERATION='"+editingTypeName+"' AND STATUS NOT IN ('Approved')";
                        helperFeatureLayer.setDefinitionExpression(whereExpress);

                        // The renderer depends on the layer's featureType; see
                        // getRendererForHelperLayer.
                        final UniqueValueRenderer uniqueRend = getRendererForHelperLayer(selectedLayerObj.get("featureType").toString(),commonConfigObj);
                        helperFeatureLayer.setRenderer(uniqueRend);
                        SingletonCitizen.getInstance().getmMapView().getMap().getOperationalLayers().add(helperFeatureLayer);
                        // The form is built only after the helper layer has been added to the map.
                        openTabsWindow2(selectedLayerObj);
                    }catch (Exception ex){
                        AddPOI.hideAddProgressBar();
                        SingletonCitizen.getInstance().hideMainLoader();
                        ex.printStackTrace();
                    }
                } else if (layer.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    Toast.makeText(mContext, "Failed to Load", Toast.LENGTH_SHORT).show();
                    AddPOI.hideAddProgressBar();
                    SingletonCitizen.getInstance().hideMainLoader();
                }
            }
        });

        layer.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Adds one unique value for each editingType entry, keyed on its EditingType value. Those
     * values are given no symbol of their own. The default symbol is set on every pass, so the one
     * that remains comes from the last entry: a picture built from its editingCode for point
     * layers, or the shared 10 px solid dark red line for polyline layers. Any other type, such as
     * polygon, gets a renderer with no values and no default symbol.
     */
    public UniqueValueRenderer getRendererForHelperLayer(String selectedFeatType, JSONObject jsonCommon){
        String s = mContext.getString(R.string.editor_images_url);
        final UniqueValueRenderer renderer = new UniqueValueRenderer();
        JSONArray editingList = (JSONArray) jsonCommon.get("editingType");
        if(selectedFeatType.equalsIgnoreCase("point")){
            for (int i = 0; i < editingList.size(); i++) {
                UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                uniqueValue.getValues().add(((JSONObject) editingList.get(i)).get("EditingType"));
                renderer.getUniqueValues().add(uniqueValue);
                renderer.setDefaultLabel("");
                // The image URL is the editor_images_url resource plus editingCode plus .png; a
                // code of AB gives base + "AB.png".
                final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(s + ((JSONObject) editingList.get(i)).get("editingCode") + ".png");
                pictureMarkerSymbol.setWidth(25);
                pictureMarkerSymbol.setHeight(23);
                pictureMarkerSymbol.setOffsetX(0);
                pictureMarkerSymbol.setOffsetY(15);
                renderer.setDefaultSymbol(pictureMarkerSymbol);
            }
        }else if(selectedFeatType.equalsIgnoreCase("polyline")){
            SimpleLineSymbol selectionSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(106, 16, 36), 10);
            for (int i = 0; i < editingList.size(); i++) {
                UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                uniqueValue.getValues().add(((JSONObject) editingList.get(i)).get("EditingType"));
                renderer.getUniqueValues().add(uniqueValue);
                renderer.setDefaultLabel("");
                renderer.setDefaultSymbol(selectionSymbol);
            }
        }

        return renderer;
    }

    /**
     * Starts from the add point geometry, unless editingTypeName is present and is not Add
     * (ignoring case). In that case the selected graphic's geometry is projected to WGS 84 (wkid
     * 4326), stored back as the add point, and used for the form. It then rebuilds the tabs: one
     * for each layerFieldNamesTobeEdited group, and at most one for all related tables.
     */
    public void openTabsWindow2(JSONObject selectedLayerObj){
        Geometry geometry = SingletonCitizen.getInstance().getAddPointGeom();
        if(SingletonCitizen.getInstance().getUserSelection().get("editingTypeName") != null && (!SingletonCitizen.getInstance().getUserSelection().get("editingTypeName").toString().equalsIgnoreCase("Add"))){
            geometry = SingletonCitizen.getInstance().getSelectedGraphic().getGeometry();
            Geometry geomInDegrees = GeometryEngine.project(geometry, SpatialReference.create(4326));
            SingletonCitizen.getInstance().setAddPointGeom(geomInDegrees);
            geometry = geomInDegrees;
            // The image request is started before the form is built, and its result is applied
            // later on the UI thread.
            checkExistingImage();
        }
        // layerFieldNamesTobeEdited must be a JSON array, and each entry needs tabName and fields
        // keys.
        int tabCount = ((JSONArray) selectedLayerObj.get("layerFieldNamesTobeEdited")).size();
        int rTTabCount=0;
        if(selectedLayerObj.get("tableUrls") != null){
            if(selectedLayerObj.get("tableUrls") instanceof  JSONArray){
                rTTabCount = ((JSONArray) selectedLayerObj.get("tableUrls")).size();
            }
        }

        String tabName = "";
        String rTabName = "";
        // After this loop tabName holds the last group's name. The next loop leaves rTabName
        // holding the last related entry's tabName, which titles the single related tab and every
        // related form.
        for(int i=0;i<tabCount;i++){
            tabName = ((JSONObject) ((JSONArray) selectedLayerObj.get("layerFieldNamesTobeEdited")).get(i)).get("tabName").toString();
        }

        for(int rTabCount=0;rTabCount<rTTabCount;rTabCount++){
            rTabName = ((JSONObject) ((JSONArray) selectedLayerObj.get("tableUrls")).get(rTabCount)).get("tabName").toString();
        }
        // Clearing the layouts and giving the forms a fresh commonValues object and control list
        // keeps controls and values from a previous form out of this one.
        SingletonCitizen.getInstance().getAttributeLayout().removeAllViews();
        SingletonCitizen.getInstance().getRelatedAttributeLayout().removeAllViews();
        JSONObject commonValues = new JSONObject();
        SingletonCitizen.getInstance().setCommonValues(commonValues);
        SingletonCitizen.getInstance().setAddEditControlInfo(new JSONArray());

        SingletonCitizen.getInstance().getAttributeTabLayout().removeAllTabs();
        for(int i=0;i<tabCount;i++){
            tabName = ((JSONObject) ((JSONArray) selectedLayerObj.get("layerFieldNamesTobeEdited")).get(i)).get("tabName").toString();
            SingletonCitizen.getInstance().getAttributeTabLayout().addTab(SingletonCitizen.getInstance().getAttributeTabLayout().newTab().setText(tabName));
        }
        // However many tableUrls entries exist, only one related tab is added.
        if(rTTabCount > 0){
            SingletonCitizen.getInstance().getAttributeTabLayout().addTab(SingletonCitizen.getInstance().getAttributeTabLayout().newTab().setText(rTabName));
        }
        for(int i=0;i<tabCount;i++) {
            tabName = ((JSONObject) ((JSONArray) selectedLayerObj.get("layerFieldNamesTobeEdited")).get(i)).get("tabName").toString();
            AttributeEditTable attributeEditTable = new AttributeEditTable(mContext);
            // Every main group gets the main layer's fields, its own fields config, the tab type
            // MainTab and the flag true. All forms share one commonValues object.
            attributeEditTable.createAttributeEditTable(SingletonCitizen.getInstance().getActualFields(),(JSONArray) ((JSONObject) ((JSONArray) selectedLayerObj.get("layerFieldNamesTobeEdited")).get(i)).get("fields"),geometry,"MainTab",tabName,true,SingletonCitizen.getInstance().getCommonValues());
        }
        for(int rTabCount=0;rTabCount<rTTabCount;rTabCount++) {
            List<Field> actualFieldsValues = SingletonCitizen.getInstance().getActualFieldRT();
            AttributeEditTable attributeEditTable = new AttributeEditTable(mContext);
            // Every related entry uses the same stored related-table fields and the last entry's
            // tab name, with the tab type rTab and the flag false.
            attributeEditTable.createAttributeEditTable(actualFieldsValues,(JSONArray) ((JSONObject) ((JSONArray) selectedLayerObj.get("tableUrls")).get(rTabCount)).get("tableFieldNamesTobeEdited"),geometry,"rTab",rTabName,false,SingletonCitizen.getInstance().getCommonValues());
        }
    }

    /**
     * Runs only when edit fields are present. It posts the selected feature's OBJECTID and
     * layerName to the URL made of wcfServiceURL followed by getPoiImgFromActualLayer. The request
     * body is {"data":{"objectID":...,"assetName":...}}. The reply fills the image details and the
     * bitmap in the singleton.
     */
    public void checkExistingImage(){
        if(SingletonCitizen.getInstance().getEditActualFields() != null){
            JSONObject attributes = new JSONObject();
            attributes.put("objectID",SingletonCitizen.getInstance().getEditActualFields().getAttributes().get("OBJECTID").toString());
            attributes.put("assetName",SingletonCitizen.getInstance().getSelectedLayerObj().get("layerName").toString());

            JSONObject submitImgDet = new JSONObject();
            submitImgDet.put("data",attributes);

            JSONObject jsonCommon = SingletonCitizen.getInstance().getAddEditCommonJSON();
            if (jsonCommon == null)
                jsonCommon = CitizenUtil.loadConfigJSONFromAsset(mContext, "config.json");
            String imgFromActualLayerWCF = jsonCommon.get("wcfServiceURL").toString() + jsonCommon.get("getPoiImgFromActualLayer").toString();
            try {
                JSONObject param = new JSONObject();
                param.put("data", submitImgDet.toString());
                param.put("url", imgFromActualLayerWCF);
                // Both image values are cleared before the request, so a failed or empty response
                // leaves no image from an earlier edit.
                SingletonCitizen.getInstance().setEncodedAddImageOptions(null);
                SingletonCitizen.getInstance().setSelectedGraphicImage(null);
                // onPostExecute runs on the UI thread, which makes the view updates below allowed.
                new GetExistingImage(mContext) {
                    @Override
                    protected void onPostExecute(String imgResponseFromServer) {
                        try {
                            if (imgResponseFromServer != null) {
                                JSONParser jsonParser = new JSONParser();
                                JSONArray jsonArray = (JSONArray) jsonParser.parse(imgResponseFromServer);
                                JSONObject imgDetails = new JSONObject();
                                // An empty array throws in get(0), and the catch below handles it,
                                // leaving the image values cleared.
                                if(jsonArray!=null && jsonArray.get(0) !=null) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                                    if (jsonObject.get("DATA") != null) {
                                        imgDetails.put("fileName", jsonObject.get("ATT_NAME") == null ? "" : jsonObject.get("ATT_NAME").toString());
                                        // A missing size is stored as the integer 0, while a
                                        // present one is stored as a string.
                                        imgDetails.put("fileSize", jsonObject.get("DATA_SIZE") == null ? 0 : jsonObject.get("DATA_SIZE").toString());
                                        imgDetails.put("fileDesc","");
                                        byte[] decodedString = Base64.decode(jsonObject.get("DATA").toString().getBytes(), Base64.DEFAULT);
                                        Bitmap orgImg = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                        // The image is stretched to exactly 500 by 500 pixels
                                        // whatever its aspect ratio; false turns off filtering.
                                        Bitmap decodedByte = Bitmap.createScaledBitmap(orgImg, 500, 500, false);
                                        // imageURL holds the Base64 image data itself, not a link.
                                        imgDetails.put("imageURL", jsonObject.get("DATA") == null ? "" : jsonObject.get("DATA").toString());
                                        SingletonCitizen.getInstance().setSelectedGraphicImage(decodedByte);
                                        // The form is built by now: show the image in its viewer
                                        if (SingletonCitizen.getInstance().getAddAttachmentViewer() != null) {
                                            SingletonCitizen.getInstance().getAddAttachmentViewer().setImageBitmap(decodedByte);
                                            SingletonCitizen.getInstance().getRemoveAttachmentBtn().setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // When DATA is absent, the name and size are still
                                        // recorded, but the image is null.
                                        imgDetails.put("fileName", jsonObject.get("ATT_NAME") == null ? "" : jsonObject.get("ATT_NAME").toString());
                                        imgDetails.put("fileSize", jsonObject.get("DATA_SIZE") == null ? 0 : jsonObject.get("DATA_SIZE").toString());
                                        imgDetails.put("fileDesc","");
                                        imgDetails.put("imageURL", null);
                                        SingletonCitizen.getInstance().setSelectedGraphicImage(null);
                                    }
                                    SingletonCitizen.getInstance().setEncodedAddImageOptions(imgDetails);
                                }else {
                                    SingletonCitizen.getInstance().setEncodedAddImageOptions(null);
                                    SingletonCitizen.getInstance().setSelectedGraphicImage(null);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }.execute(param);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

/**
 * Sends params[0].data as a UTF-8 JSON POST body to params[0].url off the UI thread. It returns
 * the response parsed and re-serialized by json-simple, or null on any failure, including a reply
 * that is not JSON.
 */
private class GetExistingImage extends AsyncTask<JSONObject, Void, String> {
    private final Context context;

    public GetExistingImage(Context context){
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(JSONObject... params) {
        try {

            URL obj = new URL(params[0].get("url").toString());
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();

            // This stays empty; the body is sent from params[0].data instead.
            String urlParameters ="";
            con.setRequestMethod("POST");

            con.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            con.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            con.setDoOutput(true);
            DataOutputStream wr = null;
            BufferedReader br = null;
            try {
            // The body is written and the stream is closed before the response code is read, which
            // sends the request.
            wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(params[0].get("data").toString());
            wr.flush();
            wr.close();

            // For an error status, getInputStream below throws an IOException, which the catches
            // turn into a null result.
            int responseCode = con.getResponseCode();
            StringBuilder traceInfo = new StringBuilder("Request URL " + obj);
            traceInfo.append(System.getProperty("line.separator") + "Request Parameters " + urlParameters);
            traceInfo.append(System.getProperty("line.separator") + "Response Code " + responseCode);
            traceInfo.append(System.getProperty("line.separator") + "Type POST");

            br = new BufferedReader(
                    new InputStreamReader(con.getInputStream(), "utf-8"), 8);
            StringBuilder response = new StringBuilder();
            String responseLine = null;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine);
            }
            br.close();
            traceInfo.append(System.getProperty("line.separator") + "Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + response.toString());
            try {

                // Parsing and then calling toString gives the result in json-simple's own format;
                // a parse error falls through to return null.
                return new JSONParser().parse(response.toString()).toString();
            }catch (Exception e){
                e.printStackTrace();
            }
            } finally {
                if (wr != null) {
                    try { wr.close(); } catch (IOException e) { e.printStackTrace(); }
                }
                if (br != null) {
                    try { br.close(); } catch (IOException e) { e.printStackTrace(); }
                }
                con.disconnect();
            }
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
    protected void onCancelled() {
        super.onCancelled();
    }
}


}
