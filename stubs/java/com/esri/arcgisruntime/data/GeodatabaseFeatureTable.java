// Stand-in for the map SDK's GeodatabaseFeatureTable: an offline table of a map package, its features held in memory and queried like a service table.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeodatabaseFeatureTable extends ArcGISFeatureTable {

    private final List<ArcGISFeature> mFeatures;

    private GeodatabaseFeatureTable(JSONObject layer, JSONObject features) throws JSONException {
        applyLayerDescription(layer);
        mFeatures = Collections.unmodifiableList(features != null ? parseFeatures(features)
                : new ArrayList<ArcGISFeature>());
    }

    /**
     * The stand-in's internal form of a package table is its package entry:
     * {"layer": layer description as served at ?f=json, "features": query response as served at /query}.
     */
    public static GeodatabaseFeatureTable createFromInternal(Object internal) {
        if (internal instanceof GeodatabaseFeatureTable) {
            return (GeodatabaseFeatureTable) internal;
        }
        if (internal instanceof JSONObject) {
            JSONObject entry = (JSONObject) internal;
            try {
                return new GeodatabaseFeatureTable(entry.getJSONObject("layer"), entry.optJSONObject("features"));
            } catch (JSONException e) {
                throw new ArcGISRuntimeException("Bad package layer: " + e.getMessage(), e);
            }
        }
        throw new UnsupportedOperationException("native core not available");
    }

    /** The features are read with the package; nothing more to load. */
    @Override
    protected void onLoad() {
    }

    @Override
    List<ArcGISFeature> fetchFeatures() {
        return mFeatures;
    }

    @Override
    ArcGISFeatureTable relatedTable(long relatedTableId) {
        throw new ArcGISRuntimeException("Related table " + relatedTableId + " is not in the package.", null);
    }
}
