// Stand-in for the map SDK's internal route shape type enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreRouteShapeType {
    NONE,
    STRAIGHTLINE,
    TRUESHAPEWITHMEASURES
}
