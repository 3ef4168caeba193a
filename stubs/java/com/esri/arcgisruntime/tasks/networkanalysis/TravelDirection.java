// Stand-in for the map SDK's TravelDirection: the direction of travel to or from facilities; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum TravelDirection {
    FROM_FACILITY,
    TO_FACILITY
}
