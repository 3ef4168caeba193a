/*
 * Sketches a single point. A tap adds the point the first time and moves it on later taps.
 * Dragging the vertex shows a preview before a move is committed. Every change runs as a command
 * through the sketch editor, which then calls onGeometryChanged to rebuild the one vertex graphic.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;

public final class PointSketchTool extends VertexEditTool {

  public PointSketchTool(MapViewImpl mapViewImpl, SketchEditorImpl sketchEditor) {
    super(mapViewImpl, sketchEditor);
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.POINT;
  }

  @Override
  protected void addVertexAt(double screenX, double screenY) {
    final Point newPoint = createPoint(screenX, screenY);

    // A point builder holds at most one vertex, so part 0 vertex 0 is the only position: an empty
    // builder gets an add, otherwise a move from the current point to the tapped one.
    PointBuilder pointBuilder = (PointBuilder) this.geometryBuilder;
    if (pointBuilder.isEmpty()) {
      sketchEditorImpl.executeCommand(new SketchTool.InsertVertexAction(this, 0, 0, newPoint));
    } else {
      sketchEditorImpl.executeCommand(new SketchTool.MoveVertexAction(this, 0, 0, pointBuilder.toGeometry(), 0, newPoint));
    }
  }

  @Override
  protected void startDrag(double screenX, double screenY) {
    // Hides the dragged vertex's graphic so only the moving preview shows until finishDrag makes
    // it visible again.
    if (null != hitVertex) {
      hitVertex.getGraphic().setVisible(false);
    }
  }

  @Override
  protected void finishDrag(double screenX, double screenY) {
    Point newPoint = createPoint(screenX, screenY);
    // The move is recorded as a command, so the drag can be undone, and it replaces the builder's
    // current point with the released position.
    sketchEditorImpl.executeCommand(
        new SketchTool.MoveVertexAction(this, hitVertex.getPartIndex(), 0, ((PointBuilder) this.geometryBuilder).toGeometry(),
            hitVertex.getVertexIndex(), newPoint));
    hitVertex.getGraphic().setVisible(true);
  }

  @Override
  protected boolean dragVertex(double screenX, double screenY) {
    Point newPoint = createPoint(screenX, screenY);
    // Only the preview graphic follows the pointer; the geometry is unchanged until finishDrag
    // issues the move command.
    getMovingGeometryGraphic().setGeometry(newPoint);

    return true;
  }

  @Override
  protected void onGeometryChanged() {
    // Clears the overlay, rebuilds the single vertex graphic from the builder's current point, and
    // then calls finishSketch.
    this.graphicsOverlay.getGraphics().clear();
    PointBuilder pointBuilder = (PointBuilder) this.geometryBuilder;
    this.vertexGraphics2.clear();
    Graphic vertexPoint = createVertexGraphic(pointBuilder.toGeometry(), 0, 0, 0);
    this.vertexGraphics2.add(vertexPoint);
    this.finishSketch();
  }

}
