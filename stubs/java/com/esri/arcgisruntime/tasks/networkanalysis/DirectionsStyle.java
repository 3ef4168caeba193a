// Stand-in for the map SDK's DirectionsStyle: the styles of directions; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum DirectionsStyle {
    DESKTOP,
    NAVIGATION,
    CAMPUS
}
