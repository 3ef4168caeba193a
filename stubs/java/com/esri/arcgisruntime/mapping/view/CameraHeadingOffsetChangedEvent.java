// Stand-in for the map SDK's CameraHeadingOffsetChangedEvent: a camera controller's heading offset has changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class CameraHeadingOffsetChangedEvent<T> extends EventObject {

    public CameraHeadingOffsetChangedEvent(T source) {
        super(source);
    }
}
