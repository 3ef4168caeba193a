// Stand-in for the map SDK's RelatedFeatureQueryResult: the features related to one feature through one relationship.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import java.util.List;

public final class RelatedFeatureQueryResult extends FeatureQueryResult {

    RelatedFeatureQueryResult(ArcGISFeature feature, RelationshipInfo relationshipInfo, FeatureQueryResult related) {
        super(toList(related), related.getFields(), related.getGeometryType(), related.getSpatialReference());
    }

    private static List<Feature> toList(FeatureQueryResult result) {
        List<Feature> features = new java.util.ArrayList<>();
        for (Feature feature : result) {
            features.add(feature);
        }
        return features;
    }

    /** Wraps a native result; the native core is not rebuilt here. */
    public static RelatedFeatureQueryResult createFromInternal(Object internal) {
        if (internal instanceof RelatedFeatureQueryResult) {
            return (RelatedFeatureQueryResult) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}
