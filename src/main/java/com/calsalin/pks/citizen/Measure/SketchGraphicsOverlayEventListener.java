/*
 * Callbacks a sketch overlay fires when undo, redo and clear availability change, when drawing
 * finishes and when measuring is requested.
 */
package com.calsalin.pks.citizen.Measure;

public interface SketchGraphicsOverlayEventListener {
    void onUndoStateChanged(boolean undoable);

    void onRedoStateChanged(boolean redoable);

    void onClearStateChanged(boolean clearable);

    void onDrawingFinished(SketchGraphicsOverlay.DrawingMode sketchMode);

    void onInvokeMeasure(SketchGraphicsOverlay.DrawingMode mode);
}
