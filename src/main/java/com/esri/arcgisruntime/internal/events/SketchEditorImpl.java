/*
 * Runs one sketch session at a time on a map view. A start method checks that the map is loaded,
 * picks a tool for the creation mode and marks the editor started, optionally seeding the tool
 * with a geometry. Pointer input is forwarded to the current tool, whose edits run through a
 * CommandManager for undo and redo, with the tool refreshed after each. setMapView must come first
 * because it creates the overlay the tool draws into. stop drops the tool, the overlay graphics
 * and the command history.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.CommandManager;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.SketchCreationMode;
import com.esri.arcgisruntime.mapping.view.SketchEditor;
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedEvent;
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedListener;
import com.esri.arcgisruntime.mapping.view.SketchStyle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SketchEditorImpl extends w {

  private MapViewImpl mMapViewImpl;
  /**
   * True from tool creation until stop; replaceGeometry refuses to run while it is false.
   */
  private boolean mStarted = false;
  private SketchCreationMode mSketchCreationMode;
  private SketchTool mSketchTool;
  private GraphicsOverlay mSketchOverlay;
  /**
   * Stored here so the values can be applied to the overlay when it exists and to every new
   * session.
   */
  private float mOpacity = 1;
  private boolean mVisible = true;
  private SketchStyle mSketchStyle;
  /**
   * Copy-on-write so a listener may remove itself while notifyGeometryChanged is iterating.
   */
  private final List<SketchGeometryChangedListener> mGeometryChangedListenerList = new CopyOnWriteArrayList<>();
  /**
   * One history shared by every tool in a session; stop clears it so undo never reaches an earlier
   * sketch.
   */
  private final CommandManager mCommandManager = new CommandManager();
  private SketchEditor mSketchEditor;

  public SketchEditorImpl(SketchEditor sketchEditor) {
    ArgumentChecker.checkNotNull(sketchEditor, "sketchEditor");
    // Runs while mSketchTool is still null, so setSketchStyle only stores the style and refreshes
    // nothing.
    this.setSketchStyle(new SketchStyle());
    mSketchEditor = sketchEditor;
  }

  public void startSketchMode(SketchCreationMode creationMode) {
    ArgumentChecker.checkNotNull(creationMode, "creationMode");
    createSketchTool(null, creationMode);
  }

  public void startSketchFromGeometry(Geometry geometry) {
    startSketch(geometry, null);
  }

  public void startSketch(Geometry geometry, SketchCreationMode mode) {
    ArgumentChecker.checkNotNull(geometry, "geometry");
    // Without a mode, a non-freehand one is inferred: a polyline gives POLYLINE, never
    // FREEHAND_LINE.
    if (mode == null) {
      mode = getCreationModeFor(geometry, false);
    } else {
      checkModeCompatible(geometry, mode);
    }

    createSketchTool(geometry, mode);
  }

  public void cancelSketch() {
    if (mSketchTool != null) {
      // Only records a clear through the tool; unlike stop, the editor stays started and the tool
      // is kept.
      mSketchTool.recordClear();
    }
  }

  public boolean isStarted() {
    return mStarted;
  }

  public void replaceGeometry(Geometry geometry) {
    ArgumentChecker.checkNotNull(geometry, "geometry");

    if (!mStarted) {
      throw new IllegalStateException(
          "The replaceGeometry method cannot be called if the sketch editor is not started.");
    }
    // The geometry must match the current mode; for example, a polygon while sketching POLYLINE
    // throws.
    checkModeCompatible(geometry, mSketchCreationMode);

    mSketchTool.setGeometry(geometry);
    // Setting the geometry alone does not redraw; for a point tool, onGeometryChanged rebuilds the
    // vertex graphic and finishes the sketch.
    mSketchTool.onGeometryChanged();
  }

  public boolean isSketchInProgress() {
    return mSketchTool != null && mSketchTool.isValid();
  }

  public void stop() {
    if (this.isStarted()) {
      // The tool records the clear before it is dropped, then the graphics and the history are
      // wiped so the next session starts empty.
      mSketchTool.recordClear();

      mSketchOverlay.getGraphics().clear();
      this.mCommandManager.clear();

      this.mSketchTool = null;
      this.mSketchCreationMode = null;
      this.mStarted = false;
    }
  }

  public boolean isVisible() {
    return this.mVisible;
  }

  public void setVisible(boolean visible) {
    mVisible = visible;
    // Before setMapView there is no overlay; the value is kept and applied when the next sketch
    // starts.
    if (this.mSketchOverlay != null) {
      mSketchOverlay.setVisible(this.mVisible);
    }
  }

  public void setOpacity(float opacity) {
    // Values outside 0 to 1 are rejected before anything is stored.
    ArgumentChecker.checkInRange(opacity, "opacity", 0.0, 1.0);
    this.mOpacity = opacity;
    if (mSketchOverlay != null) {
      mSketchOverlay.setOpacity(mOpacity);
    }
  }

  public float getOpacity() {
    return mOpacity;
  }

  public SketchCreationMode getSketchCreationMode() {
    return mSketchCreationMode;
  }

  public void setSketchStyle(SketchStyle style) {
    ArgumentChecker.checkNotNull(style, "sketchStyle");
    this.mSketchStyle = style;
    if (null != mSketchTool) {
      // A style change makes the current tool refresh with the new style.
      mSketchTool.onGeometryChanged();
    }
  }

  public SketchStyle getSketchStyle() {
    return mSketchStyle;
  }

  public void addGeometryChangedListener(SketchGeometryChangedListener listener) {
    ArgumentChecker.checkNotNull(listener, "listener");
    mGeometryChangedListenerList.add(listener);
  }

  public boolean removeGeometryChangedListener(SketchGeometryChangedListener listener) {
    return mGeometryChangedListenerList.remove(listener);
  }
  
  public void notifyGeometryChanged() {
    if (!mGeometryChangedListenerList.isEmpty()) {
      // One event per notification, shared by all listeners and built only when someone is
      // listening.
      SketchGeometryChangedEvent geometryChangedEvent = new SketchGeometryChangedEvent(mSketchEditor);
      for (SketchGeometryChangedListener runner : mGeometryChangedListenerList) {
        runner.geometryChanged(geometryChangedEvent);
      }
    }
  }

  public Geometry getGeometry() {
    // Null both when no tool exists and when the tool reports that it is not valid.
    return mSketchTool != null && this.isSketchInProgress() ? mSketchTool.getGeometry() : null;
  }

  public void setMapView(MapViewImpl view) {
    mMapViewImpl = view;

    if (mMapViewImpl != null) {
      // The overlay is created once and added to the first non-null view; later calls with another
      // view keep it without adding it there, and a null view leaves it unchanged.
      if (mSketchOverlay == null) {
        mSketchOverlay = new GraphicsOverlay();
        view.addGraphicsOverlay(mSketchOverlay);
      }
    }
  }

  public ListenableFuture<SketchTool.CalloutInfo> onPointerDown(double screenX, double screenY, 
      SketchTool.InputSource source) {
    // Stays null, not a future, when no sketch is in progress.
    ListenableFuture<SketchTool.CalloutInfo> result = null;
    if (mSketchTool != null) {
      result = mSketchTool.onPointerDown(screenX, screenY, source);
    }

    return result;
  }

  // The tools name their steps otherwise: their onPointerUp selects and starts a drag, onDoubleTap
  // moves it and onLongPress ends it.
  public boolean onPointerUp(double screenX, double screenY, SketchTool.InputSource source) {
    return mSketchTool != null && mSketchTool.onLongPress(screenX, screenY, source);
  }

  public boolean onPointerHold(double screenX, double screenY, 
      SketchTool.InputSource source) {
    return mSketchTool != null && mSketchTool.onPointerUp(screenX, screenY, source);
  }

  public boolean onPointerDrag(double screenX, double screenY, 
      SketchTool.InputSource source) {
    return mSketchTool != null && mSketchTool.onDoubleTap(screenX, screenY, source);
  }

  public boolean onPointerMove(double screenX, double screenY, 
      SketchTool.InputSource source) {
    return mSketchTool != null && mSketchTool.onPointerMove(screenX, screenY, source);
  }

  public boolean canComplete() {
    return mSketchTool != null && mSketchTool.isModified();
  }

  public boolean canRemoveLastVertex() {
    return mSketchTool != null && !mSketchTool.getGeometry().isEmpty();
  }

  public void undo() {
    // The tool is refreshed after the history changes, which needs an active tool.
    mCommandManager.undo();
    mSketchTool.onGeometryChanged();
  }

  public boolean canUndo() {
    return mCommandManager.canUndo();
  }

  public void redo() {
    mCommandManager.redo();
    mSketchTool.onGeometryChanged();
  }

  public boolean canRedo() {
    return mCommandManager.canRedo();
  }

  public void executeCommand(CommandManager.Command action) {
    // Every tool edit goes through here so it enters the undo history, and the tool is refreshed
    // after each one.
    mCommandManager.execute(action);
    mSketchTool.onGeometryChanged();
  }

  private boolean createSketchTool(Geometry startingGeometry, SketchCreationMode mode) {
    // Needs a view set through setMapView whose map is LOADED; such a view also guarantees that
    // mSketchOverlay exists.
    if (mMapViewImpl == null || mMapViewImpl.getMap() == null
        || mMapViewImpl.getMap().getLoadStatus() != LoadStatus.LOADED) {
      throw new IllegalStateException("Map view cannot be null and must have a loaded map");
    }

    // Freehand modes get part-edit tools, while the others get vertex-based sketch tools.
    switch (mode) {
      case POINT:
        mSketchTool = new PointSketchTool(this.mMapViewImpl, this);
        break;
      case POLYLINE:
        mSketchTool = new LinearSketchTool.PolylineSketchTool(this.mMapViewImpl, this);
        break;
      case POLYGON:
        mSketchTool = new LinearSketchTool.PolygonSketchTool(this.mMapViewImpl, this);
        break;
      case MULTIPOINT:
        mSketchTool = new MultipointSketchTool(this.mMapViewImpl, this);
        break;
      case FREEHAND_LINE:
        mSketchTool = new MultipartEditTool.PolylinePartEditTool(this.mMapViewImpl, this);
        break;
      case FREEHAND_POLYGON:
        mSketchTool = new MultipartEditTool.PolygonPartEditTool(this.mMapViewImpl, this);
        break;
      default:
        throw new UnsupportedOperationException("Not implemented");
    }

    this.mSketchCreationMode = mode;
    mSketchOverlay.setOpacity(this.mOpacity);
    mSketchOverlay.setVisible(this.mVisible);

    // Must be set before replaceGeometry, which throws unless the editor is started.
    this.mStarted = true;
    if (startingGeometry != null) {
      replaceGeometry(startingGeometry);
    }

    return this.mStarted;
  }

  private SketchCreationMode getCreationModeFor(Geometry geometry, boolean freehand) {
    SketchCreationMode result;
    // freehand affects only lines and polygons; for example, a polyline with freehand true gives
    // FREEHAND_LINE, and types other than the four listed throw.
    switch (geometry.getGeometryType()) {
      case POINT:
        result = SketchCreationMode.POINT;
        break;
      case MULTIPOINT:
        result = SketchCreationMode.MULTIPOINT;
        break;
      case POLYLINE:
        result = freehand ? SketchCreationMode.FREEHAND_LINE : SketchCreationMode.POLYLINE;
        break;
      case POLYGON:
        result = freehand ? SketchCreationMode.FREEHAND_POLYGON : SketchCreationMode.POLYGON;
        break;
      default:
        throw new IllegalStateException(
            "The sketch creation mode is not supported for the geometry type yet:"
                + geometry.getGeometryType().name());
    }

    return result;
  }

  private void checkModeCompatible(Geometry geometry, SketchCreationMode mode) {
    // freehand is taken from the mode so the inferred mode can match it: a polygon with
    // FREEHAND_POLYGON expects FREEHAND_POLYGON and passes, while a polygon with POLYLINE expects
    // POLYGON and throws.
    boolean freehand = mode == SketchCreationMode.FREEHAND_LINE
        || mode == SketchCreationMode.FREEHAND_POLYGON;
    SketchCreationMode expected = getCreationModeFor(geometry, freehand);

    if (!expected.equals(mode)) {
      throw new IllegalArgumentException(
          "A geometry of type " + geometry.getGeometryType() + " is incompatible with the sketch creation mode " + mode);
    }
  }
}
