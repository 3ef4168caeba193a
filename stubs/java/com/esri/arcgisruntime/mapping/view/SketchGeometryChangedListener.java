// Stand-in for the map SDK's SketchGeometryChangedListener: told when a sketch editor's geometry changes.
package com.esri.arcgisruntime.mapping.view;

public interface SketchGeometryChangedListener {

    void geometryChanged(SketchGeometryChangedEvent sketchGeometryChangedEvent);
}
