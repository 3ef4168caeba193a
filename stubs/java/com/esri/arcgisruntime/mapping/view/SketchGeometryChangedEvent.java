// Stand-in for the map SDK's SketchGeometryChangedEvent: a sketch editor's geometry has changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class SketchGeometryChangedEvent extends EventObject {

    public SketchGeometryChangedEvent(SketchEditor source) {
        super(source);
    }

    @Override
    public SketchEditor getSource() {
        return (SketchEditor) super.getSource();
    }
}
