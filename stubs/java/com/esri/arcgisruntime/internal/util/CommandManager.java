// Stand-in for the map SDK's internal undo/redo command history: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Runs commands onto an undo stack; a new command clears redo, and undo or redo with nothing
 * stacked does nothing.
 */
public final class CommandManager {

    private final Deque<Command> mUndoStack = new ArrayDeque<>();

    private final Deque<Command> mRedoStack = new ArrayDeque<>();

    public void execute(Command command) {
        command.execute();
        mUndoStack.push(command);
        mRedoStack.clear();
    }

    public boolean canUndo() {
        return !mUndoStack.isEmpty();
    }

    public boolean canRedo() {
        return !mRedoStack.isEmpty();
    }

    public void undo() {
        if (!mUndoStack.isEmpty()) {
            Command command = mUndoStack.pop();
            command.undo();
            mRedoStack.push(command);
        }
    }

    public void redo() {
        if (!mRedoStack.isEmpty()) {
            Command command = mRedoStack.pop();
            command.execute();
            mUndoStack.push(command);
        }
    }

    public void clear() {
        mUndoStack.clear();
        mRedoStack.clear();
    }

    /** One undoable step. */
    public interface Command {

        void execute();

        void undo();
    }
}
