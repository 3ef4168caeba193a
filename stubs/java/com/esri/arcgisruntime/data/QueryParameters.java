// Stand-in for the map SDK's QueryParameters: the where clause, geometry filter, ordering and limits of a table query.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub holds only the where clause, geometry filter, spatial relationship, ordering, limit,
 * geometry flag and output spatial reference; the SDK's QueryParameters also carries a list of
 * object ids to query by, which is not kept here.
 */
public final class QueryParameters {

    public enum SpatialRelationship {
        CONTAINS,
        DISJOINT,
        ENVELOPE_INTERSECTS,
        EQUALS,
        INTERSECTS,
        WITHIN
    }

    public enum SortOrder {
        ASCENDING,
        DESCENDING
    }

    public static final class OrderBy {

        private final String mFieldName;

        private final SortOrder mSortOrder;

        public OrderBy(String fieldName, SortOrder sortOrder) {
            if (fieldName == null) {
                throw new IllegalArgumentException("Parameter fieldName must not be null");
            }
            mFieldName = fieldName;
            mSortOrder = sortOrder != null ? sortOrder : SortOrder.ASCENDING;
        }

        public String getFieldName() {
            return mFieldName;
        }

        public SortOrder getSortOrder() {
            return mSortOrder;
        }

        public Object getInternal() {
            return this;
        }
    }

    private String mWhereClause = "";

    private Geometry mGeometry;

    private SpatialRelationship mSpatialRelationship = SpatialRelationship.INTERSECTS;

    private boolean mReturnGeometry = true;

    private int mMaxFeatures;

    private SpatialReference mOutSpatialReference;

    private final List<OrderBy> mOrderByFields = new ArrayList<>();

    public String getWhereClause() {
        return mWhereClause;
    }

    public void setWhereClause(String whereClause) {
        mWhereClause = whereClause;
    }

    public Geometry getGeometry() {
        return mGeometry;
    }

    public void setGeometry(Geometry geometry) {
        mGeometry = geometry;
    }

    public SpatialRelationship getSpatialRelationship() {
        return mSpatialRelationship;
    }

    public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
        mSpatialRelationship = spatialRelationship;
    }

    public boolean isReturnGeometry() {
        return mReturnGeometry;
    }

    public void setReturnGeometry(boolean returnGeometry) {
        mReturnGeometry = returnGeometry;
    }

    /** 0 means no limit. */
    public int getMaxFeatures() {
        return mMaxFeatures;
    }

    public void setMaxFeatures(int maxFeatures) {
        mMaxFeatures = maxFeatures;
    }

    public SpatialReference getOutSpatialReference() {
        return mOutSpatialReference;
    }

    public void setOutSpatialReference(SpatialReference outSpatialReference) {
        mOutSpatialReference = outSpatialReference;
    }

    /** The live list of sort fields, applied in order. */
    public List<OrderBy> getOrderByFields() {
        return mOrderByFields;
    }
}
