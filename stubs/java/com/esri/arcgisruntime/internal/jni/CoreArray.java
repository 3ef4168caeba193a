// Stand-in for the map SDK's internal array: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreArray {

    public static CoreArray fromHandle(long handle) {
        return handle != 0 ? new CoreArray() : null;
    }

    public int b() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreElement c(int index) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void d() {
        throw new UnsupportedOperationException("native core not available");
    }
}
