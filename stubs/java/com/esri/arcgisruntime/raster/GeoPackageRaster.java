// Stand-in for the map SDK's GeoPackageRaster: a raster in a GeoPackage (a native-backed value; the native core is not rebuilt here).
package com.esri.arcgisruntime.raster;

public final class GeoPackageRaster {

    /** Converts a native GeoPackageRaster; the native core is not rebuilt here. */
    public static GeoPackageRaster createFromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }
}
