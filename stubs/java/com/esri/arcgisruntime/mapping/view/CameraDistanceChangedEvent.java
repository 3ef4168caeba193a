// Stand-in for the map SDK's CameraDistanceChangedEvent: a camera controller's distance has changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class CameraDistanceChangedEvent<T> extends EventObject {

    public CameraDistanceChangedEvent(T source) {
        super(source);
    }
}
