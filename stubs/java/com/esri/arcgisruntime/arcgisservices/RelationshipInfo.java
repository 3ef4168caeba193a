// Stand-in for the map SDK's RelationshipInfo: one relationship of a feature service layer, read from the layer's REST JSON.
package com.esri.arcgisruntime.arcgisservices;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelationshipInfo {

    private final long mId;

    private final String mName;

    private final long mRelatedTableId;

    private final String mKeyField;

    private final String mCardinality;

    private final String mRole;

    private final boolean mComposite;

    private RelationshipInfo(JSONObject json) {
        mId = json.optLong("id", -1);
        mName = json.optString("name", "");
        mRelatedTableId = json.optLong("relatedTableId", -1);
        mKeyField = json.optString("keyField", "");
        mCardinality = json.optString("cardinality", "");
        mRole = json.optString("role", "");
        mComposite = json.optBoolean("composite", false);
    }

    /** Reads one entry of a layer's "relationships" array. */
    public static RelationshipInfo fromJson(String json) {
        try {
            return new RelationshipInfo(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid relationship JSON", e);
        }
    }

    /** Wraps a relationship given as its REST JSON object (the stand-in's "internal" form). */
    public static RelationshipInfo createFromInternal(Object internal) {
        if (internal instanceof RelationshipInfo) {
            return (RelationshipInfo) internal;
        }
        if (internal instanceof JSONObject) {
            return new RelationshipInfo((JSONObject) internal);
        }
        return internal instanceof String ? fromJson((String) internal) : null;
    }

    public long getId() {
        return mId;
    }

    public long getRelatedTableId() {
        return mRelatedTableId;
    }

    public String getKeyField() {
        return mKeyField;
    }
}
