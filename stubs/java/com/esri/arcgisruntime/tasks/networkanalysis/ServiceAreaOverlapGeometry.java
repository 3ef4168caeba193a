// Stand-in for the map SDK's ServiceAreaOverlapGeometry: how service areas overlap; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum ServiceAreaOverlapGeometry {
    OVERLAP,
    DISSOLVE,
    SPLIT
}
