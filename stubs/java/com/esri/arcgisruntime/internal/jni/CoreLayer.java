// Stand-in for the map SDK's internal layer: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreLayer {

    public void O() {
        throw new UnsupportedOperationException("native core not available");
    }
}
