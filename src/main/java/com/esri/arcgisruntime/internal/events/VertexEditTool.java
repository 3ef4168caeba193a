/*
 * Base sketch tool for editing vertices. A pointer-down runs an identify on a background executor:
 * it selects a vertex, selects a part, or adds a vertex when nothing is hit, and returns callout
 * details. A pointer-up selects the vertex, insertion point or part it hits and starts a drag.
 * After that, a double tap moves the dragged vertex and a long press finishes the drag. The
 * selection lives in the inherited hitVertex and modified fields, and the vertex and insertion
 * graphics are tracked in two lists.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.concurrent.ExecutorHolder;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.SketchStyle;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public abstract class VertexEditTool extends SketchTool {

  private Graphic mMovingGeometryGraphic = null;
  /**
   * These are the sketch's vertex graphics. When only part 0 is involved, the list position is
   * assumed to equal the point index (see findVertexGraphic).
   */
  protected final List<Graphic> vertexGraphics2 = new ArrayList<Graphic>();
  protected final List<Graphic> insertionGraphics = new ArrayList<Graphic>();

  public VertexEditTool(MapViewImpl mapView, SketchEditorImpl sketchEditor) {
    super(mapView, sketchEditor);
  }

  @Override
  public boolean onPointerMove(double x, double y, InputSource source) {
    return true;
  }

  @Override
  public boolean onPointerUp(final double pointX, final double pointY, InputSource source) {
    // The selection and drag flag are cleared right away, while the identify runs asynchronously.
    // modified stays false until the done listener finds a hit.
    hitVertex = null;
    modified = false;
    // The identify uses a 10-unit tolerance around the screen point, and false is passed as its
    // last argument.
    final ListenableFuture<IdentifyGraphicsOverlayResult> future = sketchEditor.identifyGraphicsOverlayAsync(graphicsOverlay, new double[] { pointX, pointY }, 10, false);
    future.addDoneListener(new Runnable() {
      @Override
      public void run() {
        try {
          List<Graphic> selectedGraphics = future.get().getGraphics();
          // The moving-geometry graphic is added to the overlay only when something was hit.
          if (selectedGraphics != null && selectedGraphics.size() > 0) {
            // move the moving graphic geometry shape to the top 
            graphicsOverlay.getGraphics().remove(getMovingGeometryGraphic());
            graphicsOverlay.getGraphics().add(getMovingGeometryGraphic());
            for (Graphic g : selectedGraphics) {
              // The first hit in result order wins. Vertex or insertion graphics are selected as a
              // single vertex. Part graphics are selected only when they carry a PART_INDEX, and
              // hits in no list are passed over.
              if (vertexGraphics2.contains(g) || insertionGraphics.contains(g)) {
                // Select vertex
                selectVertex(new VertexReference(g));
                modified = true;
                break;
              } else if (vertexGraphics.contains(g) || fillGraphics.contains(g)) {
                Integer part = (Integer) g.getAttributes().get("PART_INDEX");
                if (part != null) {
                  // Select part
                  selectPart(part);
                  modified = true;
                  break;
                }
              }
            }
            if (modified)
              startDrag(pointX, pointY);
          }
        } catch (InterruptedException e) {
          // Failures of the identify are rethrown unchecked from the done listener, so they do not
          // come back to the onPointerUp caller, which has already returned true.
          throw new RuntimeException(e);
        } catch (ExecutionException e) {
          throw new RuntimeException(e);
        }
      }
    });
    return true;
  }

  @Override
  public boolean onDoubleTap(double x, double y, InputSource source) {
    // Moving only happens while a drag started by onPointerUp is active. Otherwise the tap is
    // consumed without effect.
    if (modified)
      return dragVertex(x, y);
    return true;
  }

  @Override
  public boolean onLongPress(double x, double y, InputSource source) {
    if (modified) {
      finishDrag(x, y);
      modified = false;
    }
    // The moving-geometry graphic is always cleared and removed from the overlay, even when no
    // drag was active.
    final Graphic shape = getMovingGeometryGraphic();
    shape.setGeometry(null);
    graphicsOverlay.getGraphics().remove(shape);
    return true;
  }

  @Override
  public ListenableFuture<CalloutInfo> onPointerDown(final double x, final double y, InputSource source) {
    return identifyAt(x, y, true);
  }

  /**
   * The identify runs as a ListenableTask on the shared executor, and the future is returned at
   * once. Its result is a REMOVE_VERTEX callout at a hit vertex, a CLEAR_PART callout at the touch
   * point snapped to a hit part, or null when a vertex was added or nothing applies.
   */
  private ListenableFuture<CalloutInfo> identifyAt(final double x, final double y, final boolean add) {
    ListenableTask<CalloutInfo> future = new ListenableTask<CalloutInfo>(new Callable<CalloutInfo>() {
      @Override
      public CalloutInfo call() throws Exception {
        return identify();
      }

      public CalloutInfo identify() throws Exception {
        // Identify graphics at screen (x, y)
        ListenableFuture<IdentifyGraphicsOverlayResult> future = sketchEditor.identifyGraphicsOverlayAsync(graphicsOverlay, new double[] { x, y }, 10, false);
        List<Graphic> selectedGraphics = future.get().getGraphics();
        if (selectedGraphics != null && selectedGraphics.size() > 0) {
          for (Graphic g : selectedGraphics) {
            if (vertexGraphics2.contains(g)) {
              // Vertex is hit
              selectVertex(new VertexReference(g));
              return new CalloutInfo(CalloutContentType.REMOVE_VERTEX, (Point)g.getGeometry());
            } else if (!vertexGraphics.contains(g) && !fillGraphics.contains(g))
              continue;
            Integer part = (Integer) g.getAttributes().get("PART_INDEX");
            if (part != null) {
              // Part is hit
              selectPart(part);
              return new CalloutInfo(CalloutContentType.CLEAR_PART, snapToGeometry(g.getGeometry(),new double[]{x, y}));
            }
            break;
          }
        }
        else if (add) {
          // Add a vertex
          addVertexAt(x, y);
        }
        return null;
      }
    });
    ExecutorHolder.getExecutor().execute(future);
    return future;
  }

  /**
   * The previous selection is always reset. A new one is made only if updateBuilder agrees and the
   * reference has a part index of zero or more. A reference built from indices gets its graphic
   * looked up first, and if none is found the selection holds no graphic.
   */
  protected void selectVertex(VertexReference vertex) {
    resetSelection();
    if (updateBuilder() && vertex.getPartIndex() >= 0) {
      hitVertex = vertex;
      if (hitVertex.getGraphic() == null)
        hitVertex.setGraphic(findVertexGraphic(vertex));
      if (hitVertex.getGraphic() != null) {
        hitVertex.getGraphic().setSelected(true);
        if (vertex.hasPointIndex()) {
					// A point vertex is redrawn with the selected symbol, and its number label is
					// rebuilt from the FLAT_INDEX attribute. If that attribute is missing, the
					// symbol is left unchanged.
					Integer flatIndex = (Integer) hitVertex.getGraphic().getAttributes().get("FLAT_INDEX");
					if (flatIndex != null)
						hitVertex.getGraphic().setSymbol(getVertexSymbol(true, flatIndex));
        } else
          hitVertex.getGraphic().setSymbol(sketchEditorImpl.getSketchStyle().getSelectedMidVertexSymbol());
      }
    }
  }

  /**
   * For part 0 the index is used directly as a list position. For example, point 2 of part 0 gives
   * vertexGraphics2.get(2). Other parts are found by scanning for matching PART_INDEX and
   * POINT_INDEX attributes, and the method returns null when nothing matches or when the reference
   * has neither index.
   */
  private Graphic findVertexGraphic(VertexReference vertex) {
    Graphic g = null;
    if (vertex.hasPointIndex()) {
      if (vertex.getPartIndex() == 0 && vertex.getPointIndex() < vertexGraphics2.size())
        g = vertexGraphics2.get(vertex.getPointIndex());
      else
        for (Graphic item : vertexGraphics2) {
          Integer part = (Integer) item.getAttributes().get("PART_INDEX");
          Integer pt = (Integer) item.getAttributes().get("POINT_INDEX");
          if (part != null && pt != null && part == vertex.getPartIndex() && pt == vertex.getPointIndex()) {
            g = item;
            break;
          }
        }
    } else if (vertex.hasInsertionIndex()) {
      if (vertex.getPartIndex() == 0 && vertex.getInsertionIndex() < insertionGraphics.size())
        g = insertionGraphics.get(vertex.getInsertionIndex());
      else
        for (Graphic item : insertionGraphics) {
          Integer part = (Integer) item.getAttributes().get("PART_INDEX");
          Integer pt = (Integer) item.getAttributes().get("POINT_INDEX");
          if (part != null && pt != null && part == vertex.getPartIndex() && pt == vertex.getInsertionIndex()) {
            g = item;
            break;
          }
        }
    }
    return g;
  }
  
  /**
   * Builds the number label from the style's vertex text symbol, keeping its size and color and
   * centering the text on the vertex.
   */
  private TextSymbol createVertexLabel(String labelText) {
  	SketchStyle style = sketchEditorImpl.getSketchStyle();
  	TextSymbol labelSymbol = style.getVertexTextSymbol();
  	return new TextSymbol(labelSymbol.getSize(),
  			labelText, labelSymbol.getColor(), TextSymbol.HorizontalAlignment.CENTER,
  			TextSymbol.VerticalAlignment.MIDDLE);
  }
  
  /**
   * When vertex numbering is on, the marker is combined with a text label. For example, index 3
   * gives a CompositeSymbol made of the marker and the text "3". Without numbering, the plain
   * marker is returned.
   */
  private Symbol getVertexSymbol(boolean isSelected, int vertexIndex){
    Symbol symbol;
    SketchStyle style = sketchEditorImpl.getSketchStyle();
    if (isSelected)
      symbol = style.getSelectedVertexSymbol();
    else symbol = style.getVertexSymbol();
    if (style.isShowNumbersForVertices()) {
    	List<Symbol> symbols = new ArrayList<>();
    	symbols.add(symbol);
    	Symbol label = createVertexLabel(String.valueOf(vertexIndex));
    	symbols.add(label);
    	symbol = new CompositeSymbol(symbols);
    }
    return symbol;
  }

  /**
   * Z-index 300 draws vertices above the moving-geometry graphic at 250. INSERTION_INDEX -1 makes
   * a VertexReference built from this graphic a point vertex. If this vertex is the current
   * selection, hitVertex is moved to the new graphic so the selection survives a redraw.
   */
  protected Graphic createVertexGraphic(Point point, int part, int pt, int index) {
    boolean isSelected = hitVertex != null && hitVertex.getPartIndex() == part && hitVertex.getPointIndex() == pt;
    Symbol symbol = getVertexSymbol(isSelected, index);
    Map<String, Object> attributes = new HashMap<String, Object>();
    Graphic g = new Graphic(point, attributes, symbol);
    g.setZIndex(300);
    g.getAttributes().put("PART_INDEX", part);
    g.getAttributes().put("POINT_INDEX", pt);
    g.getAttributes().put("FLAT_INDEX", index);
    g.getAttributes().put("INSERTION_INDEX", -1);
    g.setSelected(isSelected);
    if (isSelected)
      hitVertex.setGraphic(g);
    graphicsOverlay.getGraphics().add(g);
    return g;
  }

  /**
   * The base version always allows selection. Subclasses can return false to block selectVertex.
   */
  protected boolean updateBuilder() {
    return true;
  }

  protected abstract void addVertexAt(double x, double y);

  protected abstract void startDrag(double x, double y);

  protected abstract void finishDrag(double x, double y);

  protected abstract boolean dragVertex(double x, double y);

  /**
   * The graphic is created lazily on first use, and its feedback symbol is chosen for the geometry
   * type at that moment. Later calls return the same instance.
   */
  protected Graphic getMovingGeometryGraphic() {
    if (mMovingGeometryGraphic == null) {
      mMovingGeometryGraphic = new Graphic();
      mMovingGeometryGraphic.setZIndex(250);
      mMovingGeometryGraphic.setSymbol(getFeedbackSymbol(getGeometryType()));
    }
    return mMovingGeometryGraphic;
  }
}
