// Stand-in for the map SDK's ServiceAreaPolygonDetail: the detail of service-area polygons; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum ServiceAreaPolygonDetail {
    GENERALIZED,
    STANDARD,
    HIGH
}
