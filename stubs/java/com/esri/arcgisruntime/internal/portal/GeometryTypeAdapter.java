// Stand-in for the map SDK's internal portal JSON type adapter for geometries: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.geometry.Geometry;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class GeometryTypeAdapter implements JsonDeserializer<Geometry> {

    @Override
    public Geometry deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return json == null || json.isJsonNull() ? null : Geometry.fromJson(json.toString());
    }
}
