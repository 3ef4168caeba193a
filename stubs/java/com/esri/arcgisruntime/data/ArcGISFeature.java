// Stand-in for the map SDK's ArcGISFeature: a feature of an ArcGIS feature table (service or package).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import java.util.Map;

public final class ArcGISFeature extends Feature {

    ArcGISFeature(ArcGISFeatureTable featureTable, Map<String, Object> attributes, Geometry geometry) {
        super(featureTable, attributes, geometry);
    }

    @Override
    public ArcGISFeatureTable getFeatureTable() {
        return (ArcGISFeatureTable) super.getFeatureTable();
    }
}
