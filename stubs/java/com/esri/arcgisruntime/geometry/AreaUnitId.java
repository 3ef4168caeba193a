// Stand-in for the map SDK's AreaUnitId: the area units, each with its size in square meters.
package com.esri.arcgisruntime.geometry;

public enum AreaUnitId {
    ACRES(4046.8564224),
    HECTARES(10000.0),
    SQUARE_FEET(0.09290304),
    SQUARE_KILOMETERS(1000000.0),
    SQUARE_METERS(1.0),
    SQUARE_MILES(2589988.110336),
    SQUARE_YARDS(0.83612736);

    final double mSquareMeters;

    AreaUnitId(double squareMeters) {
        mSquareMeters = squareMeters;
    }
}
