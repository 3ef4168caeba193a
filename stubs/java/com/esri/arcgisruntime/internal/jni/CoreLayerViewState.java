// Stand-in for the map SDK's internal layer view state: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreLayerViewState {

    public CoreError b() {
        throw new UnsupportedOperationException("native core not available");
    }

    public long c() {
        throw new UnsupportedOperationException("native core not available");
    }

    public void d() {
        throw new UnsupportedOperationException("native core not available");
    }
}
