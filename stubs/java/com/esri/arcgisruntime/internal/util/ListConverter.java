// Stand-in for the map SDK's internal native list converter: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;

import java.util.List;

public final class ListConverter {

    private ListConverter() {
    }

    public static List<String> fromArrayList(CoreArray coreArray) {
        throw new UnsupportedOperationException("native core not available");
    }
}
