// Stand-in for the map SDK's DirectionMessageType: the kinds of direction message; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum DirectionMessageType {
    LENGTH,
    TIME,
    SUMMARY,
    TIME_WINDOW,
    VIOLATION_TIME,
    WAIT_TIME,
    SERVICE_TIME,
    ESTIMATED_ARRIVAL_TIME,
    CUMULATIVE_LENGTH,
    STREET_NAME,
    ALTERNATIVE_NAME,
    BRANCH,
    TOWARD,
    CROSS_STREET,
    EXIT
}
