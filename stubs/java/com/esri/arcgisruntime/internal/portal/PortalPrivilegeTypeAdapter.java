// Stand-in for the map SDK's internal portal JSON type adapter: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.portal;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PortalPrivilegeTypeAdapter implements JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        throw new UnsupportedOperationException("native core not available");
    }
}
