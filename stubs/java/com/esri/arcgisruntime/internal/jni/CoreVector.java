// Stand-in for the map SDK's internal vector: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreVector<T> {

    public CoreVector(CoreElementType elementType) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void add(CoreElement element) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void dispose() {
        throw new UnsupportedOperationException("native core not available");
    }
}
