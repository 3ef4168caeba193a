// Stand-in for the map SDK's WmtsTileMatrixSet: a WMTS tiling scheme (a native-backed value; the native core is not rebuilt here).
package com.esri.arcgisruntime.ogc.wmts;

public final class WmtsTileMatrixSet {

    /** One level of a WMTS tiling scheme. */
    public static final class TileMatrix {

        /** Converts a native tile matrix; the native core is not rebuilt here. */
        public static TileMatrix createFromInternal(Object internal) {
            throw new UnsupportedOperationException("native core not available");
        }
    }

    /** Converts a native tile matrix set; the native core is not rebuilt here. */
    public static WmtsTileMatrixSet createFromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }
}
