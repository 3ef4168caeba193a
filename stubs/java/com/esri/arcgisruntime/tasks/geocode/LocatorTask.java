// Stand-in for the map SDK's LocatorTask: geocodes through a geocode service's findAddressCandidates (ArcGIS REST JSON), or searches a map package's features.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.loadable.LoadableBase;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.security.Credential;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online: {@code <uri>/findAddressCandidates?SingleLine=..&outFields=..&maxLocations=..&outSR=..&sourceCountry=..&f=json}
 * and {@code <uri>/suggest?text=..&f=json}.
 * Offline (a map package's locator): every string attribute of the package's features is matched against the text;
 * an exact match scores 100, a value containing the whole text 90 to 100, and otherwise the share of the text's words
 * found in the feature's values times 80.
 */
public final class LocatorTask extends LoadableBase implements RemoteResource {

    private final String mUri;

    private final List<FeatureTable> mTables;

    private volatile Credential mCredential;

    private volatile RequestConfiguration mRequestConfiguration;

    public LocatorTask(String uri) {
        if (uri == null || uri.isEmpty()) {
            throw new IllegalArgumentException("Parameter uri must not be null or empty");
        }
        // Every uri is treated as a service URL in this stub, unlike the SDK, whose LocatorTask
        // constructor also accepts the path of a local locator file.
        mUri = uri.endsWith("/") ? uri.substring(0, uri.length() - 1) : uri;
        mTables = null;
    }

    private LocatorTask(List<FeatureTable> tables) {
        mUri = null;
        mTables = tables;
    }

    /** The stand-in's internal form of a package locator is the list of the package's feature tables it searches. */
    public static LocatorTask createFromInternal(Object internal) {
        if (internal instanceof LocatorTask) {
            return (LocatorTask) internal;
        }
        if (internal instanceof List) {
            List<FeatureTable> tables = new ArrayList<>();
            for (Object table : (List<?>) internal) {
                tables.add((FeatureTable) table);
            }
            return new LocatorTask(Collections.unmodifiableList(tables));
        }
        throw new UnsupportedOperationException("native core not available");
    }

    @Override
    public String getUri() {
        return mUri;
    }

    @Override
    public Credential getCredential() {
        return mCredential;
    }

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

    /** A package locator loads its tables; a service locator needs nothing before its first request. */
    @Override
    protected void onLoad() throws Exception {
        if (mTables != null) {
            for (FeatureTable table : mTables) {
                awaitLoaded(table);
            }
        }
    }

    public ListenableFuture<List<GeocodeResult>> geocodeAsync(final String searchText,
            final GeocodeParameters geocodeParameters) {
        return ListenableTask.submit(new Callable<List<GeocodeResult>>() {
            @Override
            public List<GeocodeResult> call() throws Exception {
                if (searchText == null) {
                    throw new IllegalArgumentException("Parameter searchText must not be null");
                }
                GeocodeParameters parameters = geocodeParameters != null ? geocodeParameters : new GeocodeParameters();
                awaitLoaded(LocatorTask.this);
                List<GeocodeResult> results = mTables != null ? searchPackage(searchText, parameters)
                        : findAddressCandidates(searchText, parameters);
                List<GeocodeResult> kept = new ArrayList<>();
                for (GeocodeResult result : results) {
                    if (result.getScore() >= parameters.getMinScore()) {
                        kept.add(result);
                    }
                }
                Collections.sort(kept, new Comparator<GeocodeResult>() {
                    @Override
                    public int compare(GeocodeResult a, GeocodeResult b) {
                        return Double.compare(b.getScore(), a.getScore());
                    }
                });
                if (parameters.getMaxResults() > 0 && kept.size() > parameters.getMaxResults()) {
                    kept = new ArrayList<>(kept.subList(0, parameters.getMaxResults()));
                }
                return kept;
            }
        });
    }

    /**
     * Online: {@code <uri>/suggest?text=..&f=json}. Offline: the distinct labels of the package features that match
     * the text, best first.
     */
    public ListenableFuture<List<SuggestResult>> suggestAsync(final String searchText) {
        return ListenableTask.submit(new Callable<List<SuggestResult>>() {
            @Override
            public List<SuggestResult> call() throws Exception {
                if (searchText == null) {
                    throw new IllegalArgumentException("Parameter searchText must not be null");
                }
                awaitLoaded(LocatorTask.this);
                List<SuggestResult> suggestions = new ArrayList<>();
                if (mTables != null) {
                    List<GeocodeResult> results = searchPackage(searchText, new GeocodeParameters());
                    Collections.sort(results, new Comparator<GeocodeResult>() {
                        @Override
                        public int compare(GeocodeResult a, GeocodeResult b) {
                            return Double.compare(b.getScore(), a.getScore());
                        }
                    });
                    List<String> labels = new ArrayList<>();
                    for (GeocodeResult result : results) {
                        if (result.getLabel() != null && !labels.contains(result.getLabel())) {
                            labels.add(result.getLabel());
                            suggestions.add(new SuggestResult(result.getLabel(), false));
                        }
                    }
                    return suggestions;
                }
                Map<String, String> query = new LinkedHashMap<>();
                query.put("text", searchText);
                JSONArray array = get(mUri + "/suggest", query).optJSONArray("suggestions");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject suggestion = array.getJSONObject(i);
                    suggestions.add(new SuggestResult(suggestion.optString("text", ""),
                            suggestion.optBoolean("isCollection", false)));
                }
                return suggestions;
            }
        });
    }

    private static void awaitLoaded(LoadableBase loadable) throws InterruptedException {
        if (loadable.getLoadStatus() == LoadStatus.NOT_LOADED) {
            loadable.loadAsync();
        }
        while (loadable.getLoadStatus() == LoadStatus.LOADING) {
            Thread.sleep(5);
        }
        if (loadable.getLoadStatus() != LoadStatus.LOADED) {
            throw loadable.getLoadError();
        }
    }

    // ---- online ----

    private List<GeocodeResult> findAddressCandidates(String text, GeocodeParameters parameters) throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("SingleLine", text);
        StringBuilder outFields = new StringBuilder();
        for (String name : parameters.getResultAttributeNames()) {
            outFields.append(outFields.length() > 0 ? "," : "").append(name);
        }
        query.put("outFields", outFields.length() > 0 ? outFields.toString() : "*");
        if (parameters.getMaxResults() > 0) {
            query.put("maxLocations", String.valueOf(parameters.getMaxResults()));
        }
        SpatialReference out = parameters.getOutputSpatialReference();
        if (out != null) {
            query.put("outSR", String.valueOf(out.getWkid()));
        }
        if (!parameters.getCountryCode().isEmpty()) {
            query.put("sourceCountry", parameters.getCountryCode());
        }
        JSONObject response = get(mUri + "/findAddressCandidates", query);
        SpatialReference sr = spatialReference(response.optJSONObject("spatialReference"));
        if (sr == null) {
            sr = out != null ? out : SpatialReferences.getWgs84();
        }
        List<GeocodeResult> results = new ArrayList<>();
        JSONArray candidates = response.optJSONArray("candidates");
        for (int i = 0; candidates != null && i < candidates.length(); i++) {
            JSONObject candidate = candidates.getJSONObject(i);
            JSONObject location = candidate.optJSONObject("location");
            if (location == null) {
                continue;
            }
            Point point = (Point) project(new Point(location.getDouble("x"), location.getDouble("y"), sr), out);
            Map<String, Object> attributes = new LinkedHashMap<>();
            JSONObject attributesJson = candidate.optJSONObject("attributes");
            JSONArray names = attributesJson != null ? attributesJson.names() : null;
            for (int j = 0; names != null && j < names.length(); j++) {
                Object value = attributesJson.get(names.getString(j));
                attributes.put(names.getString(j), value == JSONObject.NULL ? null : value);
            }
            results.add(new GeocodeResult(candidate.optString("address", ""), point, point,
                    candidate.optDouble("score", 0), attributes));
        }
        return results;
    }

    private JSONObject get(String url, Map<String, String> parameters) throws IOException {
        StringBuilder full = new StringBuilder(url).append('?');
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            full.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
        }
        full.append("f=json");
        // Only the connection timeout is read from the request configuration, and it is used as
        // the read timeout too; no headers and no credential are sent, and without a configuration
        // a fixed 60000 ms applies, whereas the SDK falls back to the global request configuration
        // and authenticates requests with the credential that was set.
        RequestConfiguration configuration = mRequestConfiguration;
        int timeout = configuration != null ? configuration.getConnectionTimeout() : 60000;
        HttpURLConnection connection = (HttpURLConnection) new URL(full.toString()).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ArcGISRuntimeException(code, ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                        "HTTP " + code + " from " + url, null, null);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                throw new ArcGISRuntimeException(error.optInt("code", -1),
                        ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER, error.optString("message", "Service error"),
                        null, null);
            }
            return json;
        } catch (JSONException e) {
            throw new IOException("Not JSON from " + url, e);
        } finally {
            connection.disconnect();
        }
    }

    private static SpatialReference spatialReference(JSONObject json) {
        if (json == null) {
            return null;
        }
        int wkid = json.optInt("latestWkid", 0);
        if (wkid == 0) {
            wkid = json.optInt("wkid", 0);
        }
        return wkid != 0 ? SpatialReference.create(wkid) : null;
    }

    private static Geometry project(Geometry geometry, SpatialReference out) {
        if (out == null || geometry.getSpatialReference() == null || out.equals(geometry.getSpatialReference())) {
            return geometry;
        }
        return GeometryEngine.project(geometry, out);
    }

    // ---- map package ----

    private List<GeocodeResult> searchPackage(String text, GeocodeParameters parameters) throws Exception {
        // A package locator here matches the text against the features' string attributes, unlike
        // the SDK, which geocodes with the locator data stored in the package, so these scores and
        // labels need not match what the SDK returns.
        String wanted = normalize(text);
        List<String> words = words(wanted);
        List<GeocodeResult> results = new ArrayList<>();
        if (wanted.isEmpty()) {
            return results;
        }
        for (FeatureTable table : mTables) {
            FeatureQueryResult features = table.queryFeaturesAsync(new QueryParameters()).get();
            for (Feature feature : features) {
                double best = 0;
                String label = null;
                StringBuilder all = new StringBuilder();
                for (Object value : feature.getAttributes().values()) {
                    if (!(value instanceof String) || ((String) value).trim().isEmpty()) {
                        continue;
                    }
                    String candidate = normalize((String) value);
                    all.append(' ').append(candidate);
                    double score = 0;
                    if (candidate.equals(wanted)) {
                        score = 100;
                    } else if (candidate.contains(wanted)) {
                        score = 90 + 10.0 * wanted.length() / candidate.length();
                    }
                    if (label == null) {
                        label = (String) value;
                    }
                    if (score > best) {
                        best = score;
                        label = (String) value;
                    }
                }
                if (best == 0 && !words.isEmpty()) {
                    int found = 0;
                    List<String> present = words(all.toString());
                    for (String word : words) {
                        if (present.contains(word)) {
                            found++;
                        }
                    }
                    best = 80.0 * found / words.size();
                }
                if (best <= 0 || feature.getGeometry() == null || feature.getGeometry().isEmpty()) {
                    continue;
                }
                Geometry geometry = project(feature.getGeometry(), parameters.getOutputSpatialReference());
                Point location = geometry instanceof Point ? (Point) geometry : geometry.getExtent().getCenter();
                results.add(new GeocodeResult(label, location, location, best,
                        attributes(feature.getAttributes(), parameters.getResultAttributeNames())));
            }
        }
        return results;
    }

    private static Map<String, Object> attributes(Map<String, Object> all, List<String> names) {
        Map<String, Object> kept = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            boolean keep = names.isEmpty() || names.contains("*");
            for (String name : names) {
                keep |= name.equalsIgnoreCase(entry.getKey());
            }
            if (keep) {
                kept.put(entry.getKey(), entry.getValue());
            }
        }
        return kept;
    }

    private static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    private static List<String> words(String normalized) {
        List<String> words = new ArrayList<>();
        for (String word : normalized.split(" ")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }
}
