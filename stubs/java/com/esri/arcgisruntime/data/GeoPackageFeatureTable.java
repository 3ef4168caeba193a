// Stand-in for the map SDK's GeoPackageFeatureTable: a GeoPackage table; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.data;

public final class GeoPackageFeatureTable {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static GeoPackageFeatureTable createFromInternal(Object internal) {
        if (internal instanceof GeoPackageFeatureTable) {
            return (GeoPackageFeatureTable) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}
