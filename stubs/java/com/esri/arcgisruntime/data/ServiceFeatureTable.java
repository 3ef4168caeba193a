// Stand-in for the map SDK's ServiceFeatureTable: a feature service layer read over HTTP (ArcGIS REST JSON) and queried locally; edits go to applyEdits.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.security.Credential;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loading reads the layer description at {@code <uri>?f=json}. Each query reads the layer's features at
 * {@code <uri>/query?where=1=1&outFields=*&f=json} and evaluates the QueryParameters on them here. Added features
 * wait in the table until applyEditsAsync posts them to {@code <uri>/applyEdits} (form field adds).
 */
public class ServiceFeatureTable extends ArcGISFeatureTable implements RemoteResource {

    public enum QueryFeatureFields {
        IDS_ONLY,
        MINIMUM,
        LOAD_ALL
    }

    private final String mUri;

    private volatile Credential mCredential;

    private volatile RequestConfiguration mRequestConfiguration;

    private final List<Feature> mPendingAdds = new ArrayList<>();

    public ServiceFeatureTable(String uri) {
        if (uri == null || uri.isEmpty()) {
            throw new IllegalArgumentException("Parameter uri must not be null or empty");
        }
        mUri = uri.endsWith("/") ? uri.substring(0, uri.length() - 1) : uri;
    }

    @Override
    public String getUri() {
        return mUri;
    }

    @Override
    public Credential getCredential() {
        return mCredential;
    }

    /**
     * The credential is only stored and handed on to related tables; no request sends it, unlike
     * the SDK, which uses it to sign in to secured services.
     */
    @Override
    public void setCredential(Credential credential) {
        mCredential = credential;
    }

    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }

    /**
     * Only the configuration's connection timeout is read, and Rest uses it for both connecting
     * and reading, with 0 or no configuration giving 60000 ms; the SDK's RequestConfiguration also
     * has a separate socket timeout and HTTP headers, which are not applied here.
     */
    private int timeout() {
        RequestConfiguration configuration = mRequestConfiguration;
        return configuration != null ? configuration.getConnectionTimeout() : 0;
    }

    @Override
    protected void onLoad() throws Exception {
        applyLayerDescription(Rest.get(mUri, null, timeout()));
    }

    @Override
    List<ArcGISFeature> fetchFeatures() throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("where", "1=1");
        query.put("outFields", "*");
        return parseFeatures(Rest.get(mUri + "/query", query, timeout()));
    }

    @Override
    ArcGISFeatureTable relatedTable(long relatedTableId) {
        ServiceFeatureTable table = new ServiceFeatureTable(mUri.substring(0, mUri.lastIndexOf('/') + 1)
                + relatedTableId);
        table.setCredential(mCredential);
        table.setRequestConfiguration(mRequestConfiguration);
        return table;
    }

    /** Features carry the minimum attributes (object id, global id, display and renderer fields). */
    @Override
    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters parameters) {
        return queryFeaturesAsync(parameters, QueryFeatureFields.MINIMUM);
    }

    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(final QueryParameters parameters,
            final QueryFeatureFields queryFeatureFields) {
        return ListenableTask.submit(new Callable<FeatureQueryResult>() {
            @Override
            public FeatureQueryResult call() throws Exception {
                awaitLoaded();
                List<String> keep = null;
                if (queryFeatureFields == QueryFeatureFields.IDS_ONLY) {
                    keep = idFields();
                } else if (queryFeatureFields != QueryFeatureFields.LOAD_ALL) {
                    keep = minimumFields();
                }
                return query(parameters, keep);
            }
        });
    }

    /** Whether features can be added: the table is loaded and its service allows Create. */
    public boolean canAdd() {
        return getLoadStatus() == LoadStatus.LOADED && capabilityAllows("Create");
    }

    /** Keeps the feature in the table until applyEditsAsync sends it to the service. */
    public ListenableFuture<Void> addFeatureAsync(final Feature feature) {
        return ListenableTask.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (feature == null) {
                    throw new IllegalArgumentException("Parameter feature must not be null");
                }
                if (feature.getFeatureTable() != ServiceFeatureTable.this) {
                    throw new ArcGISRuntimeException("The feature belongs to another table.", null);
                }
                // Pending adds are not returned by this table's queries, which read only the
                // service; in the SDK, added features show up in the table's queries before the
                // edits are applied.
                awaitLoaded();
                synchronized (mPendingAdds) {
                    if (!mPendingAdds.contains(feature)) {
                        mPendingAdds.add(feature);
                    }
                }
                return null;
            }
        });
    }

    /** Posts the features added since the last call to applyEdits; each result carries the service's object id. */
    public ListenableFuture<List<FeatureEditResult>> applyEditsAsync() {
        return ListenableTask.submit(new Callable<List<FeatureEditResult>>() {
            @Override
            public List<FeatureEditResult> call() throws Exception {
                awaitLoaded();
                List<Feature> adds;
                synchronized (mPendingAdds) {
                    adds = new ArrayList<>(mPendingAdds);
                }
                List<FeatureEditResult> results = new ArrayList<>();
                if (adds.isEmpty()) {
                    return results;
                }
                // Only added features are posted here; the SDK's applyEdits also sends pending
                // updates and deletes.
                JSONArray addsJson = new JSONArray();
                for (Feature feature : adds) {
                    addsJson.put(toJson(feature));
                }
                Map<String, String> form = new LinkedHashMap<>();
                form.put("adds", addsJson.toString());
                JSONObject response = Rest.post(mUri + "/applyEdits", form, timeout());
                synchronized (mPendingAdds) {
                    mPendingAdds.removeAll(adds);
                }
                JSONArray addResults = response.optJSONArray("addResults");
                for (int i = 0; addResults != null && i < addResults.length(); i++) {
                    JSONObject r = addResults.getJSONObject(i);
                    long objectId = r.optLong("objectId", -1);
                    String globalId = r.optString("globalId", null);
                    ArcGISRuntimeException error = null;
                    if (!r.optBoolean("success", false)) {
                        JSONObject e = r.optJSONObject("error");
                        error = new ArcGISRuntimeException(e != null ? e.optInt("code", -1) : -1,
                                ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                                e != null ? e.optString("description", "Add failed") : "Add failed", null, null);
                    } else if (i < adds.size() && getObjectIdField() != null) {
                        adds.get(i).getAttributes().put(getObjectIdField(), objectId);
                    }
                    results.add(new FeatureEditResult(objectId, globalId, error));
                }
                return results;
            }
        });
    }
}
