/*
 * Turns a tapped map point into administrative details for adding a feature, then opens the add
 * screen. showPointOnMap projects the point to WGS 84, stores it in SingletonCitizen and queries a
 * village layer whose URL is built from the common JSON config. On a hit, the callback stores the
 * district and village codes and chains into getCityDetails, which adds a city name and starts
 * AddPOI for a result. Both queries finish on asynchronous callbacks and share data only through
 * the singleton, so the village step must store the details object before the city step writes
 * into it.
 */
package com.calsalin.pks.citizen.Editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.security.UserCredential;
import com.calsalin.pks.citizen.AddPOI;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class AddEditUtils {
    Context mContext;
    public AddEditUtils(Context ctx){
        this.mContext=ctx;
    }

    public void showPointOnMap(Point tappedPoint){
        Graphic mgraphic1 = new Graphic(tappedPoint);

        if(mgraphic1!=null){
            Geometry mGeometry=mgraphic1.getGeometry();
            // Only point geometries go on; any other type is ignored without a message.
            if(mGeometry.getGeometryType() == GeometryType.POINT){
                // WKID 4326 is WGS 84 latitude and longitude. This projected copy is what gets
                // stored and what both admin-layer queries use as their filter geometry.
                Geometry geomProjToWgs84= GeometryEngine.project(mGeometry, SpatialReference.create(4326));
                SingletonCitizen.getInstance().setAddPointGeom(geomProjToWgs84);
                showAdminDetailsForAttributeEditing(geomProjToWgs84,SingletonCitizen.getInstance().getAddEditCommonJSON());
                // Runs once the asynchronous lookup has only been started, so the map is stored
                // before any query result arrives.
                SingletonCitizen.getInstance().setmMap(SingletonCitizen.getInstance().getmMapView().getMap());

            }
        }
    }

    /**
     * Fetch feature from helper layer for getting the village code from geometry
     * @param geom Geometry(Point) on which the MapView is tapped.
     */
    private void showAdminDetailsForAttributeEditing(final Geometry geom,final JSONObject jsonCommon) {
        // Scans adminColumnForKRA for the first entry whose adminType is VILLAGE. If none matches,
        // villUrl stays empty and the URL ends at the adminLayer path. A missing array makes the
        // loop throw.
        JSONArray jsonArr= (JSONArray) jsonCommon.get("adminColumnForKRA");
        String villUrl="";
        for(Object obj:jsonArr){
            if(((JSONObject)obj).get("adminType").toString().equalsIgnoreCase("VILLAGE")){
                villUrl=((JSONObject)obj).get("url").toString();
                break;
            }
        }
        // The URL is plain concatenation of restUrl, adminLayer and the entry url, so any
        // separators must already be in the config values.
        String villageURL = jsonCommon.get("restUrl").toString()+jsonCommon.get("adminLayer").toString() + villUrl;
        final ServiceFeatureTable adminLayer = new ServiceFeatureTable(villageURL);
        // The credential is built from string resources and set before loadAsync, so the table
        // load uses it.
        UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName),
                mContext.getResources().getString(R.string.pPass));
        adminLayer.setCredential(cred);
        final QueryParameters query = new QueryParameters();
        query.setGeometry(geom);
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        // Only attributes are read, so geometry is not fetched.
        query.setReturnGeometry(false);
        // The query is sent only after the table reports LOADED. FAILED_TO_LOAD shows a toast and
        // hides the loader, and other statuses such as LOADING are ignored.
        adminLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    Toast.makeText(mContext,"Failed to Load",Toast.LENGTH_SHORT).show();
                    SingletonCitizen.getInstance().hideMainLoader();
                }else if(loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED){
                    final ListenableFuture<FeatureQueryResult> queryResult = adminLayer.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
                    queryResult.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The loader is hidden before the result is read, so it is already
                                // off on the empty-result path; getCityDetails shows it again.
                                SingletonCitizen.getInstance().hideMainLoader();
                                FeatureQueryResult result = queryResult.get();
                                // Only the first intersecting village feature is read.
                                if (result.iterator().hasNext()) {
                                    Iterator<Feature> iterator = result.iterator();
                                    if (iterator.hasNext()) {
                                        Feature feature = iterator.next();
                                        Map<String, Object> attr = feature.getAttributes();
                                        JSONObject adminDetails = new JSONObject();
                                        // A missing or null attribute makes toString throw.
                                        // Control then falls into the catch block, which shows the
                                        // error toast, so the city step never runs.
                                        adminDetails.put("DistrictNameForAttr", attr.get("DISTRICT_NAME_EN").toString());
                                        adminDetails.put("DistrictCodeForAttr", attr.get("DISTRICT_CODE").toString());
                                        adminDetails.put("VillageCodeForAttr", attr.get("CENSUS_CD_2011").toString());
                                        // Stores a new object, so details left over from an
                                        // earlier tap, such as a city name, are dropped before the
                                        // city step adds its own.
                                        SingletonCitizen.getInstance().setAddGeomAdminDetails(adminDetails);
                                        // The city lookup runs only after the village details are
                                        // stored.
                                        getCityDetails(geom,jsonCommon);
                                    }
                                } else {
                                    Toast.makeText(mContext,mContext.getResources().getString(R.string.map_click_msg_add),Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(mContext,mContext.getResources().getString(R.string.error_map_point),Toast.LENGTH_SHORT).show();
                                SingletonCitizen.getInstance().hideMainLoader();
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }});
        // The listener above is registered before loading starts, so the status change is not
        // missed.
        adminLayer.loadAsync();

    }

    /**
     * Looks up the city polygon under the point and then opens AddPOI, whether or not a city was
     * found.
     */
    private void getCityDetails(Geometry geom,JSONObject jsonCommon) {
        SingletonCitizen.getInstance().showMainLoader();
        JSONArray jsonArr= (JSONArray) jsonCommon.get("adminColumnForKRA");
        String cityUrl="";
        for(Object obj:jsonArr){
            // Picks the CITY entry the same way as the VILLAGE one; the result stays empty if none
            // matches.
            if(((JSONObject)obj).get("adminType").toString().equalsIgnoreCase("CITY")){
                cityUrl=((JSONObject)obj).get("url").toString();
                break;
            }
        }
        // Same concatenation as the village URL, but with the cityLayer key.
        cityUrl = jsonCommon.get("restUrl").toString()+jsonCommon.get("cityLayer").toString() + cityUrl;
        final ServiceFeatureTable cityLayer = new ServiceFeatureTable(cityUrl);
        UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName),
                mContext.getResources().getString(R.string.pPass));
        cityLayer.setCredential(cred);
        QueryParameters query = new QueryParameters();
        query.setGeometry(geom);
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        query.setReturnGeometry(false);
        // Unlike the village table, this query is sent directly, without waiting on a load
        // listener.
        final ListenableFuture<FeatureQueryResult> queryResult = cityLayer.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        queryResult.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    FeatureQueryResult result = queryResult.get();
                    if (result.iterator().hasNext()) {
                        Iterator<Feature> iterator = result.iterator();
                        // Every intersecting city writes under the same key, so the last feature
                        // returned wins.
                        while (iterator.hasNext()) {
                            Feature feature = iterator.next();
                            Map<String, Object> attr = feature.getAttributes();
                            // Writes into the object stored by the village step. The chained call
                            // from that callback makes sure the object is non-null.
                            JSONObject jsonObj=SingletonCitizen.getInstance().getAddGeomAdminDetails();
                            jsonObj.put("CityNameForAttr",attr.get("POLYGON_NM").toString());
                            SingletonCitizen.getInstance().setAddGeomAdminDetails(jsonObj);
                        }
                    }
                    SingletonCitizen.getInstance().hideMainLoader();
                    Intent addIntent = new Intent(mContext, AddPOI.class);
                    // Launched even when no city intersects, in which case CityNameForAttr is
                    // absent. It starts with request code 87, and mContext must be an Activity or
                    // the cast throws.
                    addIntent.putExtra("Operation", "Add");
                    ((Activity)mContext).startActivityForResult(addIntent,87);
                } catch (Exception e) {
                    // Any failure here, such as a null POLYGON_NM or a context that is not an
                    // Activity, hides the loader and shows the city-layer error toast.
                    SingletonCitizen.getInstance().hideMainLoader();
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.err_city_layer),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }
}
