// Stand-in for the map SDK's RouteTaskInfo: a route service description; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class RouteTaskInfo {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static RouteTaskInfo createFromInternal(Object internal) {
        if (internal instanceof RouteTaskInfo) {
            return (RouteTaskInfo) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}
