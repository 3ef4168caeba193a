// Stand-in for the map SDK's FeatureQueryResult: the features a table query found, with their fields and geometry type.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FeatureQueryResult implements Iterable<Feature> {

    private final List<Feature> mFeatures;

    private final List<Field> mFields;

    private final GeometryType mGeometryType;

    private final SpatialReference mSpatialReference;

    FeatureQueryResult(List<? extends Feature> features, List<Field> fields, GeometryType geometryType,
            SpatialReference spatialReference) {
        mFeatures = Collections.unmodifiableList(new ArrayList<Feature>(features));
        mFields = Collections.unmodifiableList(new ArrayList<>(fields));
        mGeometryType = geometryType;
        mSpatialReference = spatialReference;
    }

    /** Each call starts again at the first feature. */
    @Override
    public Iterator<Feature> iterator() {
        return mFeatures.iterator();
    }

    public List<Field> getFields() {
        return mFields;
    }

    public GeometryType getGeometryType() {
        return mGeometryType;
    }

    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }

    public Object getInternal() {
        return this;
    }
}
