// Stand-in for the map SDK's RouteShapeType: the shapes a route geometry can take (the stand-in draws straight legs unless NONE).
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum RouteShapeType {
    NONE,
    STRAIGHT_LINE,
    TRUE_SHAPE_WITH_MEASURES
}
