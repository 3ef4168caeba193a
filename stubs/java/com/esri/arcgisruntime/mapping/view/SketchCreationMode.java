// Stand-in for the map SDK's SketchCreationMode: the kinds of geometry a sketch editor can draw.
package com.esri.arcgisruntime.mapping.view;

public enum SketchCreationMode {
    POINT,
    POLYLINE,
    POLYGON,
    MULTIPOINT,
    FREEHAND_LINE,
    FREEHAND_POLYGON
}
