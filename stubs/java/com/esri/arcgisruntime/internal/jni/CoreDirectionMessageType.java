// Stand-in for the map SDK's internal direction message type enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreDirectionMessageType {
    LENGTH,
    TIME,
    SUMMARY,
    TIMEWINDOW,
    VIOLATIONTIME,
    WAITTIME,
    SERVICETIME,
    ESTIMATEDARRIVALTIME,
    CUMULATIVELENGTH,
    STREETNAME,
    ALTERNATIVENAME,
    BRANCH,
    TOWARD,
    CROSSSTREET,
    EXIT
}
