// Stand-in for the map SDK's ServiceAreaPolygonCutoffGeometry: the shapes of service-area cutoffs; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum ServiceAreaPolygonCutoffGeometry {
    RINGS,
    DISKS
}
