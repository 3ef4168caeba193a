/*
 * Expands a shared short link into the point of interest it describes and shows that place on the
 * main map. The constructor starts the asynchronous link expansion. Its callback cuts the JSON
 * payload out of the long URL, parseStrGraphicAttr copies seven fields into an attribute map, and
 * getPOIGeometry queries a feature service, chosen from the category, for the matching geometry.
 * When the query returns, street results are merged and zoomed to. Other results are drawn as a
 * red polygon or a category marker in the shared graphics overlay, made the selected graphic, and
 * the content panel is collapsed. The map view, overlay, panel and selection all live in
 * SingletonCitizen, and mGraphicsOverlay is assigned after the expansion starts but read only
 * inside the query callbacks.
 */
package com.calsalin.pks.citizen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.calsalin.pks.citizen.Likedislike.LikeDisLikeInfo;
import com.talmelia.urlshortener.URLShortener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class OpenSharedPOI {
    /**
     * Replaced by a new table on every getPOIGeometry call, so only the latest query's table is
     * held.
     */
    ServiceFeatureTable mServiceFeatureTable;
    Context mContext;
    Runnable runnable;
    final Handler handler = new Handler();
    /**
     * Overlay taken from SingletonCitizen; each non-street hit clears it first, so right after a
     * hit it holds only that one graphic.
     */
    private GraphicsOverlay mGraphicsOverlay;

    /**
     * The seven keys are read from the shared JSON and reused unchanged as attribute keys of the
     * drawn Graphic.
     */
    private static final String COLUMN_NAME_OBJECTID = "objectid";
    private static final String COLUMN_NAME_POI = "poi_name";
    private static final String COLUMN_NAME_ADDRESS = "address";
    private static final String COLUMN_NAME_CATEGORY = "category";
    private static final String COLUMN_NAME_SUBCATEGORY = "subcategory";
    private static final String COLUMN_NAME_CATEGORYICON = "categoryicon";
    private static final String COLUMN_NAME_GISCODE = "giscode";

    /**
     * shortSharedURL is the short link as shared; nothing appears on the map until both the
     * expansion and the feature query complete.
     */
    public OpenSharedPOI(Context context, String shortSharedURL) {
        mContext = context;
        decodeShortURL(shortSharedURL);
        mGraphicsOverlay = SingletonCitizen.getInstance().getmGraphicOverlay();
    }

    /**
     * Resolves the short link through URLShortener.longUrl; all further work happens in
     * finishedLoading, and startedLoading does nothing.
     */
    private void decodeShortURL(String sUrl) {
        URLShortener.longUrl(sUrl, new URLShortener.LoadingCallback() {
            @Override
            public void startedLoading() {
            }


            @Override
            public void finishedLoading(@Nullable String longURL) {
                try {
                    // The long URL is split on the shared_link_url resource followed by "?data=",
                    // with the question mark escaped because split takes a regex, and element 1 is
                    // the percent-encoded payload; for base?data=%7B...%7D, Uri.decode yields the
                    // {...} JSON. A null URL or one without that separator throws inside the try
                    // and ends in the toast instead of a search.
                    String graPhicAttr = Uri.decode(longURL.split(mContext.getString(R.string.shared_link_url) + "\\?data=")[1]);
                    parseStrGraphicAttr(graPhicAttr);
                }catch (Exception exp){
                    exp.printStackTrace();
                    Toast.makeText(mContext, "Unable to open shared location", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * All seven keys must be present: a missing key makes get return null and toString throw, and
     * the catch only prints the trace, so no toast or map change follows. Values pass through
     * toString, so a numeric objectid arrives as text such as "57" or "57.0", which getPOIGeometry
     * accepts either way. Exceptions thrown by getPOIGeometry before its query starts, such as an
     * unknown category, land in this same catch.
     */
    private void parseStrGraphicAttr(String attrStr) {
        JSONParser jsonParser = new JSONParser();
        try {
            JSONObject jsonObject = (JSONObject) jsonParser.parse(attrStr);

            HashMap<String, String> attribute = new HashMap<String, String>();

            attribute.put(COLUMN_NAME_OBJECTID, jsonObject.get(COLUMN_NAME_OBJECTID).toString());
            attribute.put(COLUMN_NAME_POI, jsonObject.get(COLUMN_NAME_POI).toString());
            attribute.put(COLUMN_NAME_ADDRESS, jsonObject.get(COLUMN_NAME_ADDRESS).toString());
            attribute.put(COLUMN_NAME_CATEGORY, jsonObject.get(COLUMN_NAME_CATEGORY).toString());
            attribute.put(COLUMN_NAME_SUBCATEGORY, jsonObject.get(COLUMN_NAME_SUBCATEGORY).toString());
            attribute.put(COLUMN_NAME_CATEGORYICON, jsonObject.get(COLUMN_NAME_CATEGORYICON).toString());
            attribute.put(COLUMN_NAME_GISCODE, jsonObject.get(COLUMN_NAME_GISCODE).toString());
            // The object id is passed separately as searchString; it builds the non-street where
            // clause and appears in the failure and empty-result toasts.
            getPOIGeometry(jsonObject.get(COLUMN_NAME_OBJECTID).toString(),attribute);

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * The service URL comes from the category, except that a subcategory equal to "pincode" in any
     * letter case switches to the pincode boundary layer. Failures while choosing the URL or
     * parsing searchString are thrown to the caller; only failures after the query starts are
     * reported here by toast and log.
     */
    public void getPOIGeometry(final String searchString, final HashMap attribute) {
        String url = getSearchPOIURL((String)attribute.get(COLUMN_NAME_CATEGORY));
        String subcategory = (String)attribute.get(COLUMN_NAME_SUBCATEGORY);
        if (subcategory!=null && subcategory.equalsIgnoreCase("pincode")){
            url = mContext.getString(R.string.pincode_boundary);
        }

        // A fresh table per call, with the credential set before queryFeaturesAsync so the request
        // carries it.
        mServiceFeatureTable = new ServiceFeatureTable(url);
        //To set authentication parameter
        UserCredential cred = new UserCredential(mContext.getResources().getString(R.string.uName), mContext.getResources().getString(R.string.pPass));
        mServiceFeatureTable.setCredential(cred);
        final QueryParameters query = new QueryParameters();
        //Check for Street

        if (((String)attribute.get(COLUMN_NAME_CATEGORY)).indexOf("Street")>-1){
            // quotes are doubled so the shared values cannot break out of the SQL literals
            String where = "ST_NAME = '"+String.valueOf(attribute.get(COLUMN_NAME_POI)).replace("'", "''")+"' AND ADDRESS = '"+String.valueOf(attribute.get(COLUMN_NAME_ADDRESS)).replace("'", "''")+"'";
            // Street categories are picked by the indexOf test, which is case sensitive, so
            // "Street" must appear with that capitalisation; those records are matched by name and
            // address, not by object id.
            query.setWhereClause(where);
        }
        else {
            // searchString goes through Double first so both "57" and "57.0" become 57, giving
            // "OBJECTID = 57"; fractions are truncated toward zero, and text that is not a number
            // throws NumberFormatException before any query is sent.
            long objectId = (long) Double.parseDouble(searchString.trim());
            query.setWhereClause("OBJECTID = " + objectId);
        }
        //make search request
        final ListenableFuture<FeatureQueryResult> future = mServiceFeatureTable.queryFeaturesAsync(query);
        // add done loading listener to fire when the selection returns
        future.addDoneListener(new Runnable() {
            // Runs once the query finishes; future.get then returns the result or throws the
            // query's failure, which the catch below reports.
            @Override
            public void run() {
                try {

                    //call get on the future to get the result
                    FeatureQueryResult result = future.get();
                    // Polyline results are treated as pieces of one street: the first geometry is
                    // kept and each later one is unioned in, so segments a, b, c give
                    // union(union(a, b), c). This branch only zooms; it draws no graphic and
                    // leaves the selected graphic unchanged.
                    if (result.getGeometryType()== GeometryType.POLYLINE){
                        int counter = 0;
                        Geometry streetGeometry = null;
                        for (Feature feature : result) {
                            if (counter ==0){
                                streetGeometry = feature.getGeometry();
                            }else{
                                streetGeometry  = GeometryEngine.union(streetGeometry,feature.getGeometry());
                            }
                            counter++;
                        }
                        // Guards the empty result, where streetGeometry is still null; padding 50
                        // leaves a margin around the merged street.
                        if (counter > 0) {
                            Viewpoint vp = new Viewpoint(streetGeometry.getExtent());
                            SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(streetGeometry,50);
                        }
                    }else {
                        //check if search result points to any geocoded features
                        if (result.iterator().hasNext()) {
                            //get the extent of the first matched feature/geometry
                            final Feature feature = (Feature) result.iterator().next();
                            Envelope envelope = (Envelope) feature.getGeometry().getExtent();
                            final String categoryIcon = (String) attribute.get(COLUMN_NAME_CATEGORYICON);
                            // Polygons get a solid red outline of width 1 and a red fill at alpha
                            // 55 of 255, about a fifth opaque, and the map zooms to the polygon's
                            // extent with padding 50.
                            if (feature.getGeometry().getGeometryType() == GeometryType.POLYGON) {

                                SimpleLineSymbol mSimpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.argb(255,255,0,0), 1);
                                SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(55,255,0,0),mSimpleLineSymbol);
                                Graphic poiGraphic = new Graphic(feature.getGeometry(),attribute,fillSymbol);
                                // Clearing first leaves this polygon as the only graphic in the
                                // overlay.
                                mGraphicsOverlay.getGraphics().clear();
                                mGraphicsOverlay.getGraphics().add(poiGraphic);
                                Viewpoint vp = new Viewpoint(feature.getGeometry().getExtent());
                                // The graphic is stored as the selection before
                                // callMapContentPanel runs, and the zoom is requested last.
                                SingletonCitizen.getInstance().setSelectedGraphic(poiGraphic);
                                callMapContentPanel();
                                SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(envelope,50);

                            }else{
                                // The drawable is looked up by the exact categoryicon name; a name
                                // with no drawable throws from getDrawable, and a drawable that is
                                // not a bitmap fails the cast, both ending in the failure toast.
                                BitmapDrawable pinStarBlueDrawable = (BitmapDrawable)getDrawableResourceByName(categoryIcon);
                                final PictureMarkerSymbol categorySymbol = new PictureMarkerSymbol(pinStarBlueDrawable);
                                // The marker image loads asynchronously, so the graphic is added
                                // only in the done-loading listener, while the camera move below
                                // is requested at once and may finish before the marker appears.
                                categorySymbol.loadAsync();
                                categorySymbol.addDoneLoadingListener(new Runnable() {
                                    @Override
                                    public void run() {
                                        //return the graphic which you want to add
                                        mGraphicsOverlay.getGraphics().clear();
                                        Graphic poiGraphic = new Graphic(feature.getGeometry(), attribute, categorySymbol);
                                        mGraphicsOverlay.getGraphics().add(poiGraphic);
                                        SingletonCitizen.getInstance().setSelectedGraphic(poiGraphic);
                                        callMapContentPanel();
                                    }
                                });
                                // Centers on the feature's extent at a map scale of 1 to 9000
                                // instead of fitting the extent, since a point's extent has no
                                // area to fit.
                                SingletonCitizen.getInstance().getmMapView().setViewpointCenterAsync(envelope.getCenter(),9000);
                            }

                        }else {
                            //none of the features in search result matched to geocoded table
                            Toast.makeText(mContext, "No states found with name: " + searchString, Toast.LENGTH_SHORT).show();
                        }
                    }
                    String str_POI_Name = "<b> "+attribute.get(COLUMN_NAME_POI)+"</b> <br />"+attribute.get(COLUMN_NAME_ADDRESS);
                    // Runs after every branch, including street results and the empty-result
                    // toast, so the shared POI name becomes the selected text even when nothing
                    // was drawn.
                    SingletonCitizen.getInstance().setSelectedPOIText(attribute.get(COLUMN_NAME_POI).toString());

                } catch (Exception e) {
                    //on error display an error message.
                    Toast.makeText(mContext, "Feature search failed for: " + searchString + ". Error=" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    // Logged with the app_name string as the tag.
                    Log.e(mContext.getResources().getString(R.string.app_name), "Feature search failed for: " + searchString + ". Error=" + e.getMessage());
                }
            }
        });
    }

    /**
     * The like/dislike info and the details object are created only for what their constructors
     * do, and neither is kept; the sliding panel is then set to COLLAPSED whatever its previous
     * state.
     */
    private void callMapContentPanel(){
        LikeDisLikeInfo mLikeDisLikeInfo = new LikeDisLikeInfo(mContext, mContext.getResources().getString(R.string.getflag_like_dislike),null);
        MapContentDetailsNonActivity mapContentDetailsNonActivity = new MapContentDetailsNonActivity(mContext);
        SingletonCitizen.getInstance().getmContentPanelLayout().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Normalises a label to a resource name by dropping spaces and lowercasing, so "Fair Price
     * Shop" looks up the string fairpriceshop; an unknown name gives id 0 and getString throws.
     */
    private String getStringResourceByName(String aString) {
        String packageName = aString.replaceAll(" ", "").toLowerCase();
        String packageResource = mContext.getPackageName();
        int resId = mContext.getResources().getIdentifier(packageName, "string", packageResource);
        return mContext.getString(resId);
    }
    /**
     * Unlike the string lookups, the name is used exactly as given, without removing spaces or
     * changing case.
     */
    private Drawable getDrawableResourceByName(String aString) {
        String packageResource = mContext.getPackageName();
        int resId = mContext.getResources().getIdentifier(aString, "drawable", packageResource);
        return ContextCompat.getDrawable(mContext, resId);
    }
    /**
     * The category is normalised the same way, so "E Mitra" becomes emitra. The seven names listed
     * have resources holding a complete URL, while every other category's resource is appended to
     * the rajasthan or india base URL. A category with no matching string resource gives id 0, and
     * getString then throws.
     */
    private String getSearchPOIURL(String category) {

        String packageName = category.replaceAll(" ", "").toLowerCase();
        String packageResource = mContext.getPackageName();
        int resId = mContext.getResources().getIdentifier(packageName, "string", packageResource);
        String serviceURL = "";
        if (packageName.equals("goshala") || packageName.equals("gaushala")  || packageName.equals("emitra") || packageName.equals("anganwadi") || packageName.equals("hostel") || packageName.equals("fps") || packageName.equals("riico")){
            serviceURL = mContext.getString(resId);
        }
        else{
            String searchMode = SingletonCitizen.getInstance().getSearchOption();
            // The rajasthan base is used only when getSearchOption returns a value that is == to
            // the literal "R"; any other value, including null, selects the india base.
            if (searchMode == "R"){
                serviceURL = mContext.getString(R.string.rajasthan_search_url) + mContext.getString(resId);
            }else{
                serviceURL = mContext.getString(R.string.india_search_url) + mContext.getString(resId);
            }
        }

        return serviceURL;
    }
}
