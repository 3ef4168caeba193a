// Stand-in for the map SDK's internal symbol: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

/**
 * fromJson, each getter and both task factories throw UnsupportedOperationException here, where
 * the SDK's class works through its native symbol.
 */
public class CoreSymbol {

    public static CoreSymbol fromJson(String json) {
        throw new UnsupportedOperationException("native core not available");
    }

    public String getSymbolType() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreDictionary getUnknownJson() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreDictionary getUnsupportedJson() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask createImageTask(int width, int height, float dpi, Object resolutionColor, Object geometry) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask createTask(Object resolutionColor, float dpi) {
        throw new UnsupportedOperationException("native core not available");
    }
}
