// Stand-in for the map SDK's LinearUnitId: the linear units, each with its size in meters.
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
    FEET(0.3048),
    KILOMETERS(1000.0),
    METERS(1.0),
    MILES(1609.344),
    NAUTICAL_MILES(1852.0),
    YARDS(0.9144);

    final double mMeters;

    LinearUnitId(double meters) {
        mMeters = meters;
    }
}
