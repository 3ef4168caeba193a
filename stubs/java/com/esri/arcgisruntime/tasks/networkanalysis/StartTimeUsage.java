// Stand-in for the map SDK's StartTimeUsage: how a start time is read; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum StartTimeUsage {
    DEPARTURE_TIME,
    ARRIVAL_TIME
}
