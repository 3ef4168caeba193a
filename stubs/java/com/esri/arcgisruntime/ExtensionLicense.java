// Stand-in for the map SDK's ExtensionLicense: a licensed extension (none is ever licensed here).
package com.esri.arcgisruntime;

public final class ExtensionLicense {

    /** Converts a native extension licence; the native core is not rebuilt here. */
    public static ExtensionLicense createFromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }
}
