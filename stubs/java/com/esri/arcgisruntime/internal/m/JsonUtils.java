// Stand-in for the map SDK's internal JSON helpers: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.m;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonWriter;

import java.io.Writer;
import java.lang.reflect.Field;

public final class JsonUtils {

    private JsonUtils() {
    }

    public static JsonWriter createJsonWriter(Writer writer) {
        return new JsonWriter(writer);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return new GsonBuilder().setFieldNamingStrategy(new PortalFieldNamingStrategy()).create().fromJson(json, type);
    }

    /** Maps a field named like mItemId to the JSON name itemId. */
    public static final class PortalFieldNamingStrategy implements FieldNamingStrategy {

        @Override
        public String translateName(Field field) {
            String name = field.getName();
            if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
                return Character.toLowerCase(name.charAt(1)) + name.substring(2);
            }
            return name;
        }
    }
}
