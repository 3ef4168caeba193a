// Stand-in for the map SDK's internal multipoint sketch tool: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.geometry.GeometryType;

/**
 * Each vertex and drag method throws UnsupportedOperationException in this stub, while the SDK's
 * multipoint tool adds and moves the sketched points.
 */
public final class MultipointSketchTool extends VertexEditTool {

    public MultipointSketchTool(MapViewImpl mapView, SketchEditorImpl sketchEditor) {
        super(mapView, sketchEditor);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.MULTIPOINT;
    }

    @Override
    protected void addVertexAt(double x, double y) {
        throw new UnsupportedOperationException("native core not available");
    }

    @Override
    protected void startDrag(double x, double y) {
        throw new UnsupportedOperationException("native core not available");
    }

    @Override
    protected void finishDrag(double x, double y) {
        throw new UnsupportedOperationException("native core not available");
    }

    @Override
    protected boolean dragVertex(double x, double y) {
        throw new UnsupportedOperationException("native core not available");
    }

    @Override
    protected void onGeometryChanged() {
        throw new UnsupportedOperationException("native core not available");
    }
}
