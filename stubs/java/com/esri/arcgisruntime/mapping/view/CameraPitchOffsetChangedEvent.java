// Stand-in for the map SDK's CameraPitchOffsetChangedEvent: a camera controller's pitch offset has changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class CameraPitchOffsetChangedEvent<T> extends EventObject {

    public CameraPitchOffsetChangedEvent(T source) {
        super(source);
    }
}
