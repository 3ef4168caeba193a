// Stand-in for the map SDK's AreaUnitId: the area units, each with its size in square meters.
package com.esri.arcgisruntime.geometry;

public enum AreaUnitId {
    ACRES(109402, 4046.8564224, "Acres", "ac"),
    HECTARES(109401, 10000.0, "Hectares", "ha"),
    SQUARE_CENTIMETERS(109451, 0.0001, "Square Centimeters", "cm2"),
    SQUARE_DECIMETERS(109450, 0.01, "Square Decimeters", "dm2"),
    SQUARE_FEET(109405, 0.09290304, "Square Feet", "ft2"),
    SQUARE_KILOMETERS(109414, 1000000.0, "Square Kilometers", "km2"),
    SQUARE_METERS(109404, 1.0, "Square Meters", "m2"),
    SQUARE_MILES(109413, 2589988.110336, "Square Miles", "mi2"),
    SQUARE_MILLIMETERS(109452, 0.000001, "Square Millimeters", "mm2"),
    SQUARE_YARDS(109442, 0.83612736, "Square Yards", "yd2"),
    OTHER(0, 1.0, "Other", "");

    final int mWkid;

    final double mSquareMeters;

    final String mName;

    final String mAbbreviation;

    AreaUnitId(int wkid, double squareMeters, String name, String abbreviation) {
        mWkid = wkid;
        mSquareMeters = squareMeters;
        mName = name;
        mAbbreviation = abbreviation;
    }
}
