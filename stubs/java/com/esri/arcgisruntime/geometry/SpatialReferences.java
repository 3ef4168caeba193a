// Stand-in for the map SDK's SpatialReferences: the common spatial references.
package com.esri.arcgisruntime.geometry;

public final class SpatialReferences {

    private static final SpatialReference WGS84 = SpatialReference.create(4326);

    private static final SpatialReference WEB_MERCATOR = SpatialReference.create(3857);

    public static SpatialReference getWgs84() {
        return WGS84;
    }

    public static SpatialReference getWebMercator() {
        return WEB_MERCATOR;
    }
}
