// Stand-in for the map SDK's internal cache of converted native elements: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreElementType;

public final class ConversionCache {

    private ConversionCache() {
    }

    /** The stand-in caches no native elements, so there is never a cached object. */
    public static Object fromCoreElement(CoreElement element) {
        return null;
    }

    public static CoreElement toCoreElement(Object object) {
        return null;
    }

    public static CoreElement toCoreElement(Object object, CoreElementType type) {
        return null;
    }
}
