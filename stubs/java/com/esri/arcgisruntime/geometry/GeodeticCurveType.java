// Stand-in for the map SDK's GeodeticCurveType: how lines are followed on the ellipsoid in geodetic measures.
package com.esri.arcgisruntime.geometry;

public enum GeodeticCurveType {
    GEODESIC,
    LOXODROME
}
