// Stand-in for the map SDK's Feature: a row of a feature table, holding its attributes, its geometry and its table.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.util.AttributeMap;
import java.util.Map;

public abstract class Feature implements GeoElement {

    private final Map<String, Object> mAttributes;

    private Geometry mGeometry;

    private final FeatureTable mFeatureTable;

    Feature(FeatureTable featureTable, Map<String, Object> attributes, Geometry geometry) {
        mFeatureTable = featureTable;
        mAttributes = new AttributeMap();
        if (attributes != null) {
            mAttributes.putAll(attributes);
        }
        mGeometry = geometry;
    }

    /** The live attribute map: changes are kept by the feature. */
    @Override
    public Map<String, Object> getAttributes() {
        return mAttributes;
    }

    @Override
    public Geometry getGeometry() {
        return mGeometry;
    }

    public void setGeometry(Geometry geometry) {
        mGeometry = geometry;
    }

    public FeatureTable getFeatureTable() {
        return mFeatureTable;
    }

    public Object getInternal() {
        return this;
    }
}
