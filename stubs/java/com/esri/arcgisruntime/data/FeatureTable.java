// Stand-in for the map SDK's FeatureTable: a loadable table of features with a schema, queried by QueryParameters.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.loadable.LoadableBase;
import com.esri.arcgisruntime.loadable.LoadStatus;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class FeatureTable extends LoadableBase {

    private volatile String mTableName;

    private volatile List<Field> mFields = Collections.emptyList();

    private volatile GeometryType mGeometryType;

    private volatile SpatialReference mSpatialReference;

    private volatile Envelope mExtent;

    FeatureTable() {
    }

    public Object getInternal() {
        return this;
    }

    public String getTableName() {
        return mTableName;
    }

    /** The table's fields; empty until the table is loaded. */
    public List<Field> getFields() {
        return mFields;
    }

    /** The field with this name (case-insensitive), or null. */
    public Field getField(String fieldName) {
        for (Field field : mFields) {
            if (field.getName().equalsIgnoreCase(fieldName)) {
                return field;
            }
        }
        return null;
    }

    public GeometryType getGeometryType() {
        return mGeometryType;
    }

    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }

    /** The extent of the table's features as the service described it; null until the table is loaded. */
    public Envelope getExtent() {
        return mExtent;
    }

    /** Loads the table if needed, then evaluates the parameters on its features; runs off the main thread. */
    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(final QueryParameters parameters) {
        return ListenableTask.submit(new Callable<FeatureQueryResult>() {
            @Override
            public FeatureQueryResult call() throws Exception {
                return query(parameters, null);
            }
        });
    }

    /** The number of features that match the parameters (maxFeatures does not limit the count). */
    public ListenableFuture<Long> queryFeatureCountAsync(final QueryParameters parameters) {
        return ListenableTask.submit(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                awaitLoaded();
                // The count here also comes from fetching and filtering every feature in Java, not
                // from the SDK's native query.
                return (long) select(fetchFeatures(), parameters).size();
            }
        });
    }

    // ---- package-private machinery shared by the service and package tables ----

    void setSchema(String tableName, List<Field> fields, GeometryType geometryType, SpatialReference spatialReference) {
        mTableName = tableName;
        mFields = Collections.unmodifiableList(new ArrayList<>(fields));
        mGeometryType = geometryType;
        mSpatialReference = spatialReference;
    }

    void setExtent(Envelope extent) {
        mExtent = extent;
    }

    void setSpatialReferenceIfUnknown(SpatialReference spatialReference) {
        if (mSpatialReference == null) {
            mSpatialReference = spatialReference;
        }
    }

    /** Every feature of the table, as the service or the package holds it; runs off the main thread. */
    abstract List<? extends Feature> fetchFeatures() throws Exception;

    /** A new feature of this table with its own copy of the attributes. */
    abstract Feature newFeature(Map<String, Object> attributes, Geometry geometry);

    /** Starts loading if needed and waits for it; called off the main thread only. */
    void awaitLoaded() throws Exception {
        if (getLoadStatus() == LoadStatus.NOT_LOADED) {
            loadAsync();
        }
        while (getLoadStatus() == LoadStatus.LOADING) {
            Thread.sleep(5);
        }
        if (getLoadStatus() != LoadStatus.LOADED) {
            throw getLoadError();
        }
    }

    List<String> fieldNames() {
        List<String> names = new ArrayList<>();
        for (Field field : mFields) {
            names.add(field.getName());
        }
        return names;
    }

    /**
     * Runs a query: where clause, geometry filter, ordering, limit, then the output form of each feature
     * (geometry dropped or projected, attributes cut to keepFields when given).
     */
    FeatureQueryResult query(QueryParameters parameters, Collection<String> keepFields) throws Exception {
        awaitLoaded();
        // This stub fetches every feature of the table and applies the where clause, geometry
        // filter, ordering and limit in Java. The SDK instead hands the query to its native core,
        // which for a service table sends it to the service.
        List<Feature> hits = select(fetchFeatures(), parameters);
        sort(hits, parameters.getOrderByFields());
        int max = parameters.getMaxFeatures();
        if (max > 0 && hits.size() > max) {
            hits = new ArrayList<>(hits.subList(0, max));
        }
        SpatialReference out = parameters.getOutSpatialReference() != null
                ? parameters.getOutSpatialReference() : getSpatialReference();
        List<Feature> results = new ArrayList<>();
        for (Feature feature : hits) {
            Geometry geometry = parameters.isReturnGeometry() ? feature.getGeometry() : null;
            if (geometry != null && out != null && geometry.getSpatialReference() != null
                    && !out.equals(geometry.getSpatialReference())) {
                geometry = GeometryEngine.project(geometry, out);
            }
            results.add(newFeature(cut(feature.getAttributes(), keepFields), geometry));
        }
        List<Field> fields = mFields;
        if (keepFields != null) {
            fields = new ArrayList<>();
            for (Field field : mFields) {
                if (containsIgnoreCase(keepFields, field.getName())) {
                    fields.add(field);
                }
            }
        }
        return new FeatureQueryResult(results, fields, getGeometryType(), out);
    }

    /** The features that pass the where clause and the geometry filter, in table order. */
    List<Feature> select(List<? extends Feature> features, QueryParameters parameters) {
        try {
            return selectOrThrow(features, parameters);
        } catch (IllegalArgumentException e) {
            throw new ArcGISRuntimeException(e.getMessage(), e);
        }
    }

    private List<Feature> selectOrThrow(List<? extends Feature> features, QueryParameters parameters) {
        WhereClause where = WhereClause.parse(parameters.getWhereClause());
        List<String> names = fieldNames();
        Geometry filter = parameters.getGeometry();
        QueryParameters.SpatialRelationship relationship = parameters.getSpatialRelationship() != null
                ? parameters.getSpatialRelationship() : QueryParameters.SpatialRelationship.INTERSECTS;
        Map<SpatialReference, Geometry> projectedFilters = new LinkedHashMap<>();
        List<Feature> hits = new ArrayList<>();
        for (Feature feature : features) {
            if (!where.matches(feature.getAttributes(), names)) {
                continue;
            }
            if (filter != null) {
                Geometry geometry = feature.getGeometry();
                if (geometry == null || geometry.isEmpty()) {
                    continue;
                }
                Geometry query = filter;
                SpatialReference sr = geometry.getSpatialReference();
                if (sr != null && filter.getSpatialReference() != null && !sr.equals(filter.getSpatialReference())) {
                    query = projectedFilters.get(sr);
                    if (query == null) {
                        query = GeometryEngine.project(filter, sr);
                        projectedFilters.put(sr, query);
                    }
                }
                if (!related(geometry, query, relationship)) {
                    continue;
                }
            }
            hits.add(feature);
        }
        return hits;
    }

    private static boolean related(Geometry feature, Geometry query, QueryParameters.SpatialRelationship relationship) {
        // Any relationship other than the five cases below, including a null one already mapped to
        // INTERSECTS above, is tested as a plain intersects in this stub. The SDK evaluates each
        // spatial relationship it defines on its own terms.
        switch (relationship) {
            case CONTAINS:
                return GeometryEngine.contains(feature, query);
            case WITHIN:
                return GeometryEngine.within(feature, query);
            case DISJOINT:
                return GeometryEngine.disjoint(feature, query);
            case EQUALS:
                return GeometryEngine.equals(feature, query);
            case ENVELOPE_INTERSECTS:
                return GeometryEngine.intersects(feature.getExtent(), query.getExtent());
            default:
                return GeometryEngine.intersects(feature, query);
        }
    }

    private void sort(List<Feature> features, final List<QueryParameters.OrderBy> orderBy) {
        if (orderBy == null || orderBy.isEmpty()) {
            return;
        }
        final List<String> names = fieldNames();
        for (QueryParameters.OrderBy order : orderBy) {
            if (!names.isEmpty() && !containsIgnoreCase(names, order.getFieldName())) {
                throw new ArcGISRuntimeException("Invalid order by field: " + order.getFieldName(), null);
            }
        }
        Collections.sort(features, new Comparator<Feature>() {
            @Override
            public int compare(Feature a, Feature b) {
                for (QueryParameters.OrderBy order : orderBy) {
                    Object x = WhereClause.lookup(a.getAttributes(), names, order.getFieldName());
                    Object y = WhereClause.lookup(b.getAttributes(), names, order.getFieldName());
                    int c;
                    if (x == null || y == null) {
                        c = x == null ? (y == null ? 0 : -1) : 1;
                    } else {
                        c = WhereClause.compare(x, y);
                    }
                    if (c != 0) {
                        return order.getSortOrder() == QueryParameters.SortOrder.DESCENDING ? -c : c;
                    }
                }
                return 0;
            }
        });
    }

    private static Map<String, Object> cut(Map<String, Object> attributes, Collection<String> keepFields) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            if (keepFields == null || containsIgnoreCase(keepFields, entry.getKey())) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }

    static boolean containsIgnoreCase(Collection<String> names, String name) {
        for (String candidate : names) {
            if (candidate != null && candidate.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
