// Stand-in for the map SDK's LinearUnitId: the linear units, each with its size in meters.
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
    CENTIMETERS(9101, 0.01, "Centimeters", "cm"),
    FEET(9002, 0.3048, "Feet", "ft"),
    INCHES(109008, 0.0254, "Inches", "in"),
    KILOMETERS(9036, 1000.0, "Kilometers", "km"),
    METERS(9001, 1.0, "Meters", "m"),
    MILES(9093, 1609.344, "Miles", "mi"),
    MILLIMETERS(1025, 0.001, "Millimeters", "mm"),
    NAUTICAL_MILES(9030, 1852.0, "Nautical Miles", "nmi"),
    YARDS(9096, 0.9144, "Yards", "yd"),
    OTHER(0, 1.0, "Other", "");

    final int mWkid;

    final double mMeters;

    final String mName;

    final String mAbbreviation;

    LinearUnitId(int wkid, double meters, String name, String abbreviation) {
        mWkid = wkid;
        mMeters = meters;
        mName = name;
        mAbbreviation = abbreviation;
    }
}
