// Stand-in for the map SDK's ArcGISFeatureLayerInfo: a feature service layer's description, read from its REST JSON (fields of note and relationships).
package com.esri.arcgisruntime.arcgisservices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArcGISFeatureLayerInfo {

    private final long mServiceLayerId;

    private final String mServiceLayerName;

    private final String mDescription;

    private final String mDisplayFieldName;

    private final String mObjectIdField;

    private final String mGlobalIdField;

    private final List<RelationshipInfo> mRelationshipInfos;

    /**
     * Id, name, description and the object-id and global-id fields are read here but have no
     * getter in this stub, while the SDK's class exposes them, along with properties such as its
     * fields and capabilities.
     */
    private ArcGISFeatureLayerInfo(JSONObject json) {
        mServiceLayerId = json.optLong("id", -1);
        mServiceLayerName = json.optString("name", "");
        mDescription = json.optString("description", "");
        mDisplayFieldName = json.optString("displayField", json.optString("displayFieldName", ""));
        mObjectIdField = json.optString("objectIdField", "");
        mGlobalIdField = json.optString("globalIdField", "");
        List<RelationshipInfo> relationships = new ArrayList<>();
        JSONArray array = json.optJSONArray("relationships");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject relationship = array.optJSONObject(i);
                if (relationship != null) {
                    relationships.add(RelationshipInfo.createFromInternal(relationship));
                }
            }
        }
        mRelationshipInfos = Collections.unmodifiableList(relationships);
    }

    /** Wraps a layer description given as its REST JSON object or text (the stand-in's "internal" form). */
    public static ArcGISFeatureLayerInfo createFromInternal(Object internal) {
        if (internal instanceof ArcGISFeatureLayerInfo) {
            return (ArcGISFeatureLayerInfo) internal;
        }
        if (internal instanceof JSONObject) {
            return new ArcGISFeatureLayerInfo((JSONObject) internal);
        }
        if (internal instanceof String) {
            try {
                return new ArcGISFeatureLayerInfo(new JSONObject((String) internal));
            } catch (JSONException e) {
                throw new IllegalArgumentException("Invalid layer JSON", e);
            }
        }
        return null;
    }

    public String getDisplayFieldName() {
        return mDisplayFieldName;
    }

    public List<RelationshipInfo> getRelationshipInfos() {
        return mRelationshipInfos;
    }
}
