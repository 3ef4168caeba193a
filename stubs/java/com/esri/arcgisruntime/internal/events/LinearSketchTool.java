// Stand-in for the map SDK's internal polyline and polygon sketch tools: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.geometry.GeometryType;

/**
 * Every vertex and drag method throws UnsupportedOperationException in this stub, while the SDK's
 * sketch tools add and move the vertices of the polyline or polygon being sketched.
 */
public abstract class LinearSketchTool extends VertexEditTool {

    protected LinearSketchTool(MapViewImpl mapView, SketchEditorImpl sketchEditor) {
        super(mapView, sketchEditor);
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

    public static final class PolylineSketchTool extends LinearSketchTool {

        public PolylineSketchTool(MapViewImpl mapView, SketchEditorImpl sketchEditor) {
            super(mapView, sketchEditor);
        }

        @Override
        public GeometryType getGeometryType() {
            return GeometryType.POLYLINE;
        }
    }

    public static final class PolygonSketchTool extends LinearSketchTool {

        public PolygonSketchTool(MapViewImpl mapView, SketchEditorImpl sketchEditor) {
            super(mapView, sketchEditor);
        }

        @Override
        public GeometryType getGeometryType() {
            return GeometryType.POLYGON;
        }
    }
}
