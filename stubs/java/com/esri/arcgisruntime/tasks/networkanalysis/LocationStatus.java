// Stand-in for the map SDK's LocationStatus: how a stop was located on the network; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum LocationStatus {
    NOT_LOCATED,
    ON_CLOSEST,
    ON_CLOSEST_NOT_RESTRICTED,
    NOT_REACHED
}
