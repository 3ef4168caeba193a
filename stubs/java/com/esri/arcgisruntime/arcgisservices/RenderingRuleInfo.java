// Stand-in for the map SDK's RenderingRuleInfo: the description of an image service rendering rule (a native-backed value; the native core is not rebuilt here).
package com.esri.arcgisruntime.arcgisservices;

public final class RenderingRuleInfo {

    /** Converts a native RenderingRuleInfo; the native core is not rebuilt here. */
    public static RenderingRuleInfo createFromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }
}
