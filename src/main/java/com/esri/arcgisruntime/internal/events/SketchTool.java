/*
 * Holds the sketch geometry for one geometry type in a GeometryBuilder and gives subclasses
 * helpers to change its parts and vertices. Changes meant to be undoable are wrapped in nested
 * action objects whose a() and b() call back into applyGeometry, reset, insertPoint, removePoint
 * or replacePoint, and are handed to sketchEditorImpl.a. updateBuilder creates the builder at
 * construction and creates a new, empty one after any spatial reference change whose
 * sketchEditor.j() no longer matches the builder. selectedPartIndex and hitVertex carry the
 * current selection between pointer callbacks, with -1 and null meaning none.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryBuilder;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.MultipartBuilder;
import com.esri.arcgisruntime.geometry.MultipointBuilder;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointBuilder;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.internal.events.aa;
import com.esri.arcgisruntime.internal.events.o;
import com.esri.arcgisruntime.internal.events.w;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.SketchStyle;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for tools that edit a sketch geometry through undoable actions.
 */
public abstract class SketchTool {

  protected final o sketchEditor;
  protected final GraphicsOverlay graphicsOverlay;

  /**
   * selectPart indexes this list by part index, so entry i is treated as the graphic for part i.
   */
  protected final List<Graphic> vertexGraphics;
  /**
   * Indexed by part like vertexGraphics; selectPart reads it only for polygons.
   */
  protected final List<Graphic> fillGraphics;

  protected final w sketchEditorImpl;

  protected Graphic graphic;
  protected GeometryBuilder geometryBuilder;
  /**
   * Index of the selected part in a multipart builder, or -1 when none; clearGeometry uses it to
   * choose between removing one part and removing all parts.
   */
  protected int selectedPartIndex;
  /**
   * Vertex found under the pointer, or null; commitVertexMove reads it to record an action.
   */
  protected aa hitVertex;
  /**
   * Starts false; isModified only reports it.
   */
  protected boolean modified;

  public SketchTool(o sketchEditor, w sketchEditorImpl) {
    modified = false;
    selectedPartIndex = -1;
    hitVertex = null;

    // Fails with IllegalStateException before any field is assigned.
    if (sketchEditor == null) {
      throw new IllegalStateException("The sketch editor is not set on the map view");
    }

    com.esri.arcgisruntime.internal.m.e.a(sketchEditorImpl, "sketchEditorImpl");

    this.sketchEditor = sketchEditor;
    // Once this listener is registered, every spatial reference change from sketchEditor reruns
    // updateBuilder, which may replace the builder with an empty one.
    this.sketchEditor.a(new SpatialReferenceChangedListener() {
      @Override
      public void spatialReferenceChanged(SpatialReferenceChangedEvent spatialReferenceChangedEvent) {
        updateBuilder();
      }
    });
    this.sketchEditorImpl = sketchEditorImpl;

    graphicsOverlay = sketchEditor.v();
    // The overlay's selection colour comes from the style returned by sketchEditorImpl.h(); this
    // is the colour that setSelected in selectPart shows.
    graphicsOverlay.setSelectionColor(this.sketchEditorImpl.h().getSelectionColor());
    selectedPartIndex = -1;
    vertexGraphics = new ArrayList<Graphic>();
    fillGraphics = new ArrayList<Graphic>();

    // Builds the first builder. When sketchEditor.j() is null, geometryBuilder stays null until a
    // later spatial reference change creates one.
    updateBuilder();
  }

  public Geometry getGeometry() {
    return geometryBuilder.toGeometry();
  }

  /**
   * Only records a ClearSketchAction that holds the current geometry, so the clear can be
   * reversed; the builder itself is not cleared here.
   */
  public void recordClear() {
    sketchEditorImpl.a(new ClearSketchAction(this, geometryBuilder.toGeometry()));
  }

  public boolean isValid() {
    return geometryBuilder.isSketchValid();
  }

  public void setGeometry(Geometry geometry) {
    // Sends the old and new geometry to sketchEditorImpl.a inside a ReplaceGeometryAction instead
    // of changing the builder here. That action's a() applies the new geometry and its b() the old
    // one.
    sketchEditorImpl.a(new ReplaceGeometryAction(this, geometryBuilder.toGeometry(), geometry));
  }

  protected void applyGeometry(Geometry geometry) {
    // A geometry whose spatial reference differs from sketchEditor.j() is projected into it before
    // it replaces the builder's contents.
    if (!geometry.getSpatialReference().equals(sketchEditor.j())) {
      geometry = GeometryEngine.project(geometry, sketchEditor.j());
    }
    geometryBuilder.replaceGeometry(geometry);
  }

  protected abstract void onGeometryChanged();

  public abstract GeometryType getGeometryType();

  public abstract ListenableFuture<CalloutInfo> onPointerDown(double mapX, double mapY,
      InputSource inputSource);

  public abstract boolean onPointerMove(double mapX, double mapY, InputSource inputSource);

  public abstract boolean onPointerUp(double mapX, double mapY, InputSource inputSource);

  public abstract boolean onDoubleTap(double mapX, double mapY, InputSource inputSource);

  public abstract boolean onLongPress(double mapX, double mapY, InputSource inputSource);

  public boolean isModified() {
    return modified;
  }

  protected void clearGeometry() {
    if (geometryBuilder != null) {
      switch (getGeometryType()) {
        case POINT:
          ((PointBuilder) geometryBuilder).setXY(Double.NaN, Double.NaN);
          break;
        case MULTIPOINT:
          ((MultipointBuilder) geometryBuilder).getPoints().clear();
          break;
        case POLYLINE:
        case POLYGON:
          MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;

          // With a valid selection only that part is removed: three parts with selectedPartIndex 1
          // leave the former parts 0 and 2. Otherwise every part is removed.
          if (selectedPartIndex >= 0 && selectedPartIndex < multipartBuilder.getParts().size()) {
            multipartBuilder.getParts().remove(selectedPartIndex);
          } else {
            // Remove everything
            multipartBuilder.getParts().clear();
          }
          break;
        default:
          break;
      }
      // Removing a part can shift the indices of later parts, so the selection is dropped.
      selectedPartIndex = -1;
      hitVertex = null;
    }
  }

  protected void resetSelection() {
    // Clears the overlay selection along with both selection fields; selectPart calls this first
    // so that only the new part's graphics stay selected.
    graphicsOverlay.clearSelection();
    hitVertex = null;
    selectedPartIndex = -1;
  }

  protected void selectPart(int partIndex) {
    resetSelection();

    if (geometryBuilder != null) {
      if (geometryBuilder instanceof MultipartBuilder) {
        MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;
        // An out-of-range index or a builder that is not multipart leaves nothing selected,
        // because resetSelection has already run.
        if (partIndex >= 0 && partIndex < multipartBuilder.getParts().size()) {
          selectedPartIndex = partIndex;
          // The vertex graphic is selected only when the list has an entry at this index.
          if (partIndex < vertexGraphics.size()) {
            vertexGraphics.get(partIndex).setSelected(true);
          }
          // Fill graphics are selected only for polygons.
          if (fillGraphics.size() > 0 && getGeometryType() == GeometryType.POLYGON) {
            fillGraphics.get(partIndex).setSelected(true);
          }
        }
      }
    }
  }

  public boolean commitVertexMove() {
    boolean moveCommitted = false;
    // When hitVertex is set and hitVertex.a() is true, records an InsertVertexAction built from
    // hitVertex.e(), f() and c() as part index, point index and point. hitVertex itself is left
    // unchanged.
    if (hitVertex != null && hitVertex.a()) {
      // Add undo/redo event
      sketchEditorImpl.a(new InsertVertexAction(this, hitVertex.e(), hitVertex.f(),
          hitVertex.c()));
      moveCommitted = true;
    }

    return moveCommitted;
  }

  public void finishSketch() {
    sketchEditorImpl.i();
  }

  protected Point createPoint(double mapX, double mapY) {
    // Wraps the two coordinates in an array for sketchEditor.e, the same call snapToGeometry uses
    // for its screen point.
    return sketchEditor.e(new double[] { mapX, mapY });
  }

  protected void removePoint(int partIndex, int pointIndex) {
    // Out-of-range indices are ignored without error, so a call with stale indices changes
    // nothing. partIndex matters only for polylines and polygons.
    if (geometryBuilder != null) {
      switch (getGeometryType()) {
        case POINT:
          PointBuilder pointBuilder = (PointBuilder) geometryBuilder;
          // A point has a single vertex, index 0; removing it sets NaN coordinates, as
          // clearGeometry does.
          if (pointIndex == 0) {
            pointBuilder.setXY(Double.NaN, Double.NaN);
          }
          break;
        case MULTIPOINT:
          MultipointBuilder multipointBuilder = (MultipointBuilder) geometryBuilder;

          if (pointIndex >= 0 && pointIndex < multipointBuilder.getPoints().size()) {
            multipointBuilder.getPoints().remove(pointIndex);
          }
          break;
        case POLYLINE:
        case POLYGON:
          MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;
          if (partIndex >= 0 && partIndex < multipartBuilder.getParts().size()) {
            Part part = multipartBuilder.getParts().get(partIndex);
            if (pointIndex >= 0 && pointIndex < part.getPointCount()) {
              part.removePoint(pointIndex);
            }
          }
          break;
        default:
          break;
      }
    }
  }

  protected void replacePoint(int partIndex, int pointIndex, Point point) {
    if (geometryBuilder != null) {
      switch (getGeometryType()) {
        case POINT:
          PointBuilder pointBuilder = (PointBuilder) geometryBuilder;
          // For POINT both indices are ignored and the coordinates are copied.
          pointBuilder.setXY(point.getX(), point.getY());
          break;
        case MULTIPOINT:
          MultipointBuilder multipointBuilder = (MultipointBuilder) geometryBuilder;
          if (pointIndex >= 0 && pointIndex < multipointBuilder.getPoints().size()) {
            // Removing and then re-adding at the same index keeps the order: replacing index 1 of
            // [A,B,C] with X gives [A,X,C]. An out-of-range index changes nothing.
            multipointBuilder.getPoints().remove(pointIndex);
            multipointBuilder.getPoints().add(pointIndex, point);
          }
          break;
        case POLYLINE:
        case POLYGON:
          MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;
          if (partIndex >= 0 && partIndex < multipartBuilder.getParts().size()) {
            Part part = multipartBuilder.getParts().get(partIndex);
            if (pointIndex >= 0 && pointIndex < part.getPointCount()) {
              part.removePoint(pointIndex);
              part.addPoint(pointIndex, point);
            }
          }
          break;
        default:
          break;
      }
    }
  }

  protected void insertPoint(int partIndex, int pointIndex, Point point) {
    // Unlike removePoint and replacePoint, a point index outside 0..size-1 appends instead of
    // being ignored. Inserting at 3 into [A,B,C] gives [A,B,C,P], and -1 also appends.
    if (geometryBuilder != null) {
      switch (getGeometryType()) {
        case POINT:
          PointBuilder pointBuilder = (PointBuilder) geometryBuilder;
          pointBuilder.setXY(point.getX(), point.getY());
          break;
        case MULTIPOINT:
          MultipointBuilder multipointBuilder = (MultipointBuilder) geometryBuilder;
          if (pointIndex >= 0 && pointIndex < multipointBuilder.getPoints().size()) {
            multipointBuilder.getPoints().add(pointIndex, point);
          } else {
            multipointBuilder.getPoints().add(point);
          }
          break;
        case POLYLINE:
        case POLYGON:
          MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;
          // A partIndex with no existing part does nothing; this method never creates a part.
          if (partIndex >= 0 && partIndex < multipartBuilder.getParts().size()) {
            Part part = multipartBuilder.getParts().get(partIndex);

            if (pointIndex >= 0 && pointIndex < part.getPointCount()) {
              part.addPoint(pointIndex, point);
            } else {
              part.addPoint(point);
            }
          }
          break;
        default:
          break;
      }
    }
  }

  protected int addPart() {
    int partIndex = -1;
    if (geometryBuilder != null && geometryBuilder instanceof MultipartBuilder) {
      MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;
      multipartBuilder.addPart();
      // The new part is the last one, so with two existing parts the returned index is 2. The
      // result is -1 when the builder is null or not multipart.
      partIndex = multipartBuilder.getParts().size() - 1;
    }
    return partIndex;
  }

  protected void translatePart(int partIndex, double deltaX, double deltaY) {
    if (geometryBuilder != null) {
      if (geometryBuilder instanceof MultipartBuilder) {
        MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;

        // A new builder of the same type collects the shifted points. Its first addPoint creates
        // part 0, which then replaces the original part.
        MultipartBuilder newMultipartBuilder = createPartBuilder();
        if (partIndex >= 0 && partIndex < multipartBuilder.getParts().size()) {
          Part part = multipartBuilder.getParts().get(partIndex);

          for (int pointIndex = 0; pointIndex < part.getPointCount(); pointIndex++) {
            // Each vertex is moved by the deltas: (1,2) with deltaX 3 and deltaY -1 becomes (4,1).
            newMultipartBuilder.addPoint(new Point(part.getPoint(pointIndex).getX() + deltaX, part
                .getPoint(pointIndex).getY() + deltaY));
          }
          // set keeps the part at the same index, so part numbering and selectedPartIndex stay
          // valid.
          multipartBuilder.getParts().set(partIndex, newMultipartBuilder.getParts().get(0));
          // onGeometryChanged runs only when a part was actually moved.
          onGeometryChanged();
        }
      }
    }
  }

  protected Graphic createFeedbackGraphic() {
    // Creates a graphic with the style's line symbol and z-index 100; it is not added to
    // graphicsOverlay here.
    Graphic graphic = new Graphic();
    graphic.setSymbol(sketchEditorImpl.h().getLineSymbol());
    graphic.setZIndex(100);
    return graphic;
  }

  protected Symbol getFeedbackSymbol(GeometryType geometryType) {
    Symbol symbol = null;
    SketchStyle sketchEditorOverlaySettings = sketchEditorImpl.h();
    if (geometryType == GeometryType.POLYLINE) {
      symbol = sketchEditorOverlaySettings.getFeedbackLineSymbol();
    } else if (geometryType == GeometryType.POLYGON) {
      symbol = sketchEditorOverlaySettings.getFeedbackFillSymbol();
    } else if (geometryType == GeometryType.POINT || geometryType == GeometryType.MULTIPOINT) {
      symbol = sketchEditorOverlaySettings.getFeedbackVertexSymbol();
    }
    return symbol;
  }

  protected MultipartBuilder createPartBuilder() {
    // Returns an empty builder with the current builder's spatial reference. It returns null when
    // there is no builder or the type is neither polygon nor polyline.
    MultipartBuilder multipartBuilder = null;
    if (geometryBuilder != null) {
      if (getGeometryType() == GeometryType.POLYGON) {
        multipartBuilder = new PolygonBuilder(geometryBuilder.getSpatialReference());
      } else if (getGeometryType() == GeometryType.POLYLINE) {
        multipartBuilder = new PolylineBuilder(geometryBuilder.getSpatialReference());
      }
    }
    return multipartBuilder;
  }

  protected Point snapToGeometry(Geometry geometry, double[] screenPoint) {
    // Converts screenPoint through sketchEditor.e, then returns the coordinate on geometry closest
    // to it, so the result lies on the geometry itself.
    Point mapPoint = sketchEditor.e(screenPoint);
    return GeometryEngine.nearestCoordinate(geometry, mapPoint).getCoordinate();
  }

  protected void reset() {
    // The selection fields are reset again because clearGeometry skips that step when the builder
    // is null.
    clearGeometry();
    hitVertex = null;
    selectedPartIndex = -1;
  }

  private void updateBuilder() {
    // Does nothing while sketchEditor.j() is null. A new builder is created only when none exists
    // or its spatial reference differs, and the new builder is empty, so existing sketch points
    // are discarded rather than projected.
    if (sketchEditor != null && sketchEditor.j() != null) {
      if (geometryBuilder == null || !sketchEditor.j().equals(geometryBuilder.getSpatialReference())) {
        GeometryType geometryType = getGeometryType();
        switch (geometryType) {
          case POINT:
            geometryBuilder = new PointBuilder(sketchEditor.j());
            break;
          case MULTIPOINT:
            geometryBuilder = new MultipointBuilder(sketchEditor.j());
            break;
          case POLYLINE:
            geometryBuilder = new PolylineBuilder(sketchEditor.j());
            break;
          case POLYGON:
            geometryBuilder = new PolygonBuilder(sketchEditor.j());
            break;
          case ENVELOPE:
            geometryBuilder = new EnvelopeBuilder(sketchEditor.j());
            break;
          default:
            // A type outside the five cases throws, either at construction or on the next spatial
            // reference change.
            throw new UnsupportedOperationException(
                "The geometry type " + geometryType + " is not supported yet!");
        }
      }
    }
  }

  /**
   * Pairs a callout content type with a point and is the result type of onPointerDown's future. As
   * a non-static inner class, each instance needs an enclosing SketchTool.
   */
  public class CalloutInfo {

    private CalloutContentType mCalloutContentType;
    private Point mPoint;

    public CalloutInfo(CalloutContentType calloutContentType, Point point) {
      mCalloutContentType = calloutContentType;
      mPoint = point;
    }

    public CalloutContentType getCalloutContentType() {
      return mCalloutContentType;
    }

    public Point getPoint() {
      return mPoint;
    }
  }

  /**
   * a() applies the stored geometry and b() clears it through reset, the opposite pairing to
   * ClearSketchAction.
   */
  public static final class RestoreSketchAction implements com.esri.arcgisruntime.internal.m.g.a {

    private final Geometry mGeometry;
    private final SketchTool mSketchTool;

    public RestoreSketchAction(SketchTool sketchTool, Geometry geometry) {
      mSketchTool = sketchTool;
      mGeometry = geometry;
    }

    @Override
    public void a() {
      mSketchTool.applyGeometry(mGeometry);
    }

    @Override
    public void b() {
      mSketchTool.reset();
    }
  }

  /**
   * a() clears through reset and b() reapplies the geometry that recordClear captured.
   */
  public static final class ClearSketchAction implements com.esri.arcgisruntime.internal.m.g.a {

    private final Geometry mGeometry;
    private final SketchTool mSketchTool;

    public ClearSketchAction(SketchTool sketchTool, Geometry geometry) {
      mSketchTool = sketchTool;
      mGeometry = geometry;
    }

    @Override
    public void a() {
      mSketchTool.reset();
    }

    @Override
    public void b() {
      mSketchTool.applyGeometry(mGeometry);
    }
  }

  /**
   * a() inserts the stored point at its part and index and b() removes it again; either call works
   * only while those indices still refer to the same place.
   */
  public static final class RemoveVertexAction implements com.esri.arcgisruntime.internal.m.g.a {

    private final int mPartIndex;
    private final int mPointIndex;
    private final Point mPoint;
    private final SketchTool mSketchTool;

    public RemoveVertexAction(SketchTool sketchTool, int partIndex, int pointIndex, Point point) {
      mSketchTool = sketchTool;
      mPartIndex = partIndex;
      mPointIndex = pointIndex;
      mPoint = point;
    }

    @Override
    public void a() {
      mSketchTool.insertPoint(mPartIndex, mPointIndex, mPoint);
    }

    @Override
    public void b() {
      mSketchTool.removePoint(mPartIndex, mPointIndex);
    }
  }

  /**
   * Both directions go through replacePoint, so an out-of-range index is a no-op. a() writes
   * mToPoint at mToPointIndex and b() writes mFromPoint at mFromPointIndex.
   */
  public static final class MoveVertexAction implements com.esri.arcgisruntime.internal.m.g.a {

    private final int mPartIndex;
    private final int mFromPointIndex;
    private final Point mFromPoint;
    private final int mToPointIndex;
    private final Point mToPoint;
    private final SketchTool mSketchTool;

    public MoveVertexAction(SketchTool sketchTool, int partIndex, int fromPointIndex,
        Point fromPoint, int toPointIndex, Point toPoint) {
      mSketchTool = sketchTool;
      mPartIndex = partIndex;
      mFromPointIndex = fromPointIndex;
      mFromPoint = fromPoint;
      mToPointIndex = toPointIndex;
      mToPoint = toPoint;
    }

    @Override
    public void a() {
      mSketchTool.replacePoint(mPartIndex, mToPointIndex, mToPoint);
    }

    @Override
    public void b() {
      mSketchTool.replacePoint(mPartIndex, mFromPointIndex, mFromPoint);
    }
  }

  /**
   * a() removes the point at the stored indices and b() inserts mPoint there; commitVertexMove
   * creates this action from hitVertex.
   */
  public static final class InsertVertexAction implements com.esri.arcgisruntime.internal.m.g.a {

    private final int mPartIndex;
    private final int mPointIndex;
    private final Point mPoint;
    private final SketchTool mSketchTool;

    public InsertVertexAction(SketchTool sketchTool, int partIndex, int pointIndex, Point point) {
      mSketchTool = sketchTool;
      mPartIndex = partIndex;
      mPointIndex = pointIndex;
      mPoint = point;
    }

    @Override
    public void a() {
      mSketchTool.removePoint(mPartIndex, mPointIndex);
    }

    @Override
    public void b() {
      mSketchTool.insertPoint(mPartIndex, mPointIndex, mPoint);
    }
  }

  /**
   * a() applies mToGeometry and b() applies mFromGeometry, each projected by applyGeometry when
   * its spatial reference differs.
   */
  public static final class SwapGeometryAction implements com.esri.arcgisruntime.internal.m.g.a {

    private final Geometry mFromGeometry;
    private final Geometry mToGeometry;
    private final SketchTool mSketchTool;

    public SwapGeometryAction(SketchTool sketchTool, Geometry fromGeometry,
        Geometry toGeometry) {
      mSketchTool = sketchTool;
      mFromGeometry = fromGeometry;
      mToGeometry = toGeometry;
    }

    @Override
    public void a() {
      mSketchTool.applyGeometry(mToGeometry);
    }

    @Override
    public void b() {
      mSketchTool.applyGeometry(mFromGeometry);
    }
  }

  public static final class ReplaceGeometryAction implements com.esri.arcgisruntime.internal.m.g.a {

    /**
     * setGeometry builds this from the builder's current geometry and the caller's geometry.
     */
    private final Geometry mOld;
    private final Geometry mNew;
    private final SketchTool mSketchTool;

    public ReplaceGeometryAction(SketchTool sketchTool, Geometry geometryOld,
        Geometry geometryNew) {
      mSketchTool = sketchTool;
      mOld = geometryOld;
      mNew = geometryNew;
    }

    @Override
    public void a() {
      mSketchTool.applyGeometry(mNew);
    }

    @Override
    public void b() {
      mSketchTool.applyGeometry(mOld);
    }
  }

  public enum CalloutContentType {
    REMOVE_VERTEX,
    CLEAR_PART,
    NONE
  }

  public enum InputSource {
    MOUSE,
    TOUCH
  }
}
