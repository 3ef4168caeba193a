// Stand-in for the map SDK's ArcGISFeatureTable: a feature table described by an ArcGIS layer description (fields, name, geometry type, relationships).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ArcGISFeatureTable extends FeatureTable {

    private volatile ArcGISFeatureLayerInfo mLayerInfo;

    private volatile String mObjectIdField;

    private volatile String mGlobalIdField;

    private volatile String mDisplayField;

    private volatile List<String> mRendererFields = new ArrayList<>();

    private volatile String mCapabilities;

    ArcGISFeatureTable() {
    }

    /** The layer description the table was loaded from; null until loaded. */
    public ArcGISFeatureLayerInfo getLayerInfo() {
        return mLayerInfo;
    }

    /** A new feature of this table (not yet added to it) with a copy of the attributes. */
    public ArcGISFeature createFeature(Map<String, Object> attributes, Geometry geometry) {
        return new ArcGISFeature(this, attributes, geometry);
    }

    @Override
    ArcGISFeature newFeature(Map<String, Object> attributes, Geometry geometry) {
        return new ArcGISFeature(this, attributes, geometry);
    }

    /**
     * The features related to this feature through each of the table's relationships: the related table is the
     * layer at relatedTableId beside this one, matched on the relationship's key fields.
     */
    public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(final ArcGISFeature feature) {
        return ListenableTask.submit(new Callable<List<RelatedFeatureQueryResult>>() {
            @Override
            public List<RelatedFeatureQueryResult> call() throws Exception {
                awaitLoaded();
                List<RelatedFeatureQueryResult> results = new ArrayList<>();
                ArcGISFeatureLayerInfo info = mLayerInfo;
                if (info == null || info.getRelationshipInfos() == null) {
                    return results;
                }
                // This stub answers each relationship by building a where clause on the related
                // table's key field and querying that table's features in Java. The SDK resolves
                // related features through its native core instead.
                for (RelationshipInfo relationship : info.getRelationshipInfos()) {
                    ArcGISFeatureTable related = relatedTable(relationship.getRelatedTableId());
                    related.awaitLoaded();
                    String key = relationship.getKeyField();
                    String relatedKey = key;
                    ArcGISFeatureLayerInfo relatedInfo = related.getLayerInfo();
                    if (relatedInfo != null && relatedInfo.getRelationshipInfos() != null) {
                        for (RelationshipInfo back : relatedInfo.getRelationshipInfos()) {
                            if (back.getId() == relationship.getId() && back.getKeyField() != null) {
                                relatedKey = back.getKeyField();
                            }
                        }
                    }
                    Object value = WhereClause.lookup(feature.getAttributes(), fieldNames(), key);
                    QueryParameters parameters = new QueryParameters();
                    parameters.setWhereClause(value == null ? "1=0" : relatedKey + " = " + literal(value));
                    results.add(new RelatedFeatureQueryResult(feature, relationship, related.query(parameters, null)));
                }
                return results;
            }
        });
    }

    /** The table at the given layer id beside this one. */
    abstract ArcGISFeatureTable relatedTable(long relatedTableId) throws Exception;

    private static String literal(Object value) {
        if (value instanceof Number) {
            return WhereClause.asText(value);
        }
        if (value instanceof Calendar) {
            return "TIMESTAMP '" + WhereClause.asText(value) + "'";
        }
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    // ---- layer description and feature JSON (ArcGIS REST forms) ----

    String getObjectIdField() {
        return mObjectIdField;
    }

    /** The object id, global id, display and renderer fields: what a minimal feature carries. */
    List<String> minimumFields() {
        List<String> names = new ArrayList<>();
        for (String name : new String[] {mObjectIdField, mGlobalIdField, mDisplayField}) {
            if (name != null && !name.isEmpty()) {
                names.add(name);
            }
        }
        names.addAll(mRendererFields);
        return names;
    }

    List<String> idFields() {
        List<String> names = new ArrayList<>();
        for (String name : new String[] {mObjectIdField, mGlobalIdField}) {
            if (name != null && !name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    /** True unless the description lists capabilities without Create. */
    boolean capabilityAllows(String capability) {
        String capabilities = mCapabilities;
        return capabilities == null || capabilities.isEmpty() || capabilities.toLowerCase().contains(
                capability.toLowerCase());
    }

    /** Reads a layer description as served at {@code <layerUrl>?f=json}. */
    void applyLayerDescription(JSONObject layer) throws JSONException {
        List<Field> fields = new ArrayList<>();
        JSONArray fieldsJson = layer.optJSONArray("fields");
        String objectIdField = layer.optString("objectIdField", null);
        String globalIdField = layer.optString("globalIdField", null);
        if (fieldsJson != null) {
            for (int i = 0; i < fieldsJson.length(); i++) {
                JSONObject f = fieldsJson.getJSONObject(i);
                Field field = new Field(f.getString("name"), Field.typeFromRest(f.optString("type", null)),
                        f.optString("alias", null), f.optInt("length", 0));
                fields.add(field);
                if (objectIdField == null && field.getFieldType() == Field.Type.OID) {
                    objectIdField = field.getName();
                }
                if (globalIdField == null && field.getFieldType() == Field.Type.GLOBALID) {
                    globalIdField = field.getName();
                }
            }
        }
        mObjectIdField = objectIdField;
        mGlobalIdField = globalIdField;
        mDisplayField = layer.optString("displayField", null);
        mCapabilities = layer.optString("capabilities", null);
        List<String> rendererFields = new ArrayList<>();
        JSONObject drawingInfo = layer.optJSONObject("drawingInfo");
        JSONObject renderer = drawingInfo != null ? drawingInfo.optJSONObject("renderer") : null;
        if (renderer != null) {
            for (String key : new String[] {"field", "field1", "field2", "field3"}) {
                String name = renderer.optString(key, "");
                if (!name.isEmpty()) {
                    rendererFields.add(name);
                }
            }
        }
        mRendererFields = rendererFields;
        SpatialReference sr = null;
        JSONObject extent = layer.optJSONObject("extent");
        if (extent != null) {
            sr = spatialReference(extent.optJSONObject("spatialReference"));
            setExtent((Envelope) Geometry.fromJson(extent.toString()));
        }
        if (sr == null) {
            sr = spatialReference(layer.optJSONObject("sourceSpatialReference"));
        }
        setSchema(layer.optString("name", null), fields, geometryType(layer.optString("geometryType", null)), sr);
        mLayerInfo = ArcGISFeatureLayerInfo.createFromInternal(layer);
    }

    static GeometryType geometryType(String restType) {
        if (restType == null) {
            return GeometryType.UNKNOWN;
        }
        switch (restType) {
            case "esriGeometryPoint":
                return GeometryType.POINT;
            case "esriGeometryMultipoint":
                return GeometryType.MULTIPOINT;
            case "esriGeometryPolyline":
                return GeometryType.POLYLINE;
            case "esriGeometryPolygon":
                return GeometryType.POLYGON;
            case "esriGeometryEnvelope":
                return GeometryType.ENVELOPE;
            default:
                return GeometryType.UNKNOWN;
        }
    }

    static SpatialReference spatialReference(JSONObject json) {
        if (json == null) {
            return null;
        }
        int wkid = json.optInt("latestWkid", 0);
        if (wkid == 0) {
            wkid = json.optInt("wkid", 0);
        }
        return wkid != 0 ? SpatialReference.create(wkid) : null;
    }

    /** Reads a query response as served at {@code <layerUrl>/query?...&f=json}. */
    List<ArcGISFeature> parseFeatures(JSONObject response) throws JSONException {
        SpatialReference sr = spatialReference(response.optJSONObject("spatialReference"));
        if (sr == null) {
            sr = getSpatialReference();
        }
        setSpatialReferenceIfUnknown(sr);
        List<ArcGISFeature> features = new ArrayList<>();
        JSONArray array = response.optJSONArray("features");
        if (array == null) {
            return features;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject f = array.getJSONObject(i);
            Map<String, Object> attributes = new LinkedHashMap<>();
            JSONObject attributesJson = f.optJSONObject("attributes");
            if (attributesJson != null) {
                JSONArray names = attributesJson.names();
                for (int j = 0; names != null && j < names.length(); j++) {
                    String name = names.getString(j);
                    attributes.put(name, value(attributesJson.get(name), getField(name)));
                }
            }
            JSONObject geometryJson = f.optJSONObject("geometry");
            Geometry geometry = geometryJson == null ? null : Geometry.fromJson(geometryJson.toString(), sr);
            features.add(new ArcGISFeature(this, attributes, geometry));
        }
        return features;
    }

    /** A JSON attribute value as the field's Java type (dates become UTC GregorianCalendars). */
    private static Object value(Object json, Field field) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        Field.Type type = field != null ? field.getFieldType() : Field.Type.UNKNOWN;
        if (json instanceof Number) {
            Number n = (Number) json;
            switch (type) {
                case DATE: {
                    GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    calendar.setTimeInMillis(n.longValue());
                    return calendar;
                }
                case SHORT:
                    return n.shortValue();
                case INTEGER:
                    return n.intValue();
                case OID:
                    return n.longValue();
                case FLOAT:
                    return n.floatValue();
                case DOUBLE:
                    return n.doubleValue();
                case TEXT:
                case GUID:
                case GLOBALID:
                    return WhereClause.asText(n);
                default:
                    return n;
            }
        }
        return json;
    }

    /** A feature in the ArcGIS REST form sent to applyEdits. */
    static JSONObject toJson(Feature feature) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject attributes = new JSONObject();
        for (Map.Entry<String, Object> entry : feature.getAttributes().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Calendar) {
                value = ((Calendar) value).getTimeInMillis();
            } else if (value instanceof Date) {
                value = ((Date) value).getTime();
            } else if (value != null && !(value instanceof Number) && !(value instanceof Boolean)) {
                value = String.valueOf(value);
            }
            attributes.put(entry.getKey(), value == null ? JSONObject.NULL : value);
        }
        json.put("attributes", attributes);
        if (feature.getGeometry() != null) {
            json.put("geometry", new JSONObject(feature.getGeometry().toJson()));
        }
        return json;
    }
}
