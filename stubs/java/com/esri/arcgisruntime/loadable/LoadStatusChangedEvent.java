// Stand-in for the map SDK's LoadStatusChangedEvent: carries the new load status and its source.
package com.esri.arcgisruntime.loadable;

import java.util.EventObject;

public final class LoadStatusChangedEvent extends EventObject {

    private final LoadStatus mNewLoadStatus;

    public LoadStatusChangedEvent(Object source, LoadStatus newLoadStatus) {
        super(source);
        mNewLoadStatus = newLoadStatus;
    }

    public LoadStatus getNewLoadStatus() {
        return mNewLoadStatus;
    }
}
