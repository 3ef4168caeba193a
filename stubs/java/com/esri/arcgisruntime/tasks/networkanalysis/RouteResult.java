// Stand-in for the map SDK's RouteResult: the routes a solve produced (one here).
package com.esri.arcgisruntime.tasks.networkanalysis;

import java.util.Collections;
import java.util.List;

public final class RouteResult {

    private final List<Route> mRoutes;

    RouteResult(List<Route> routes) {
        mRoutes = Collections.unmodifiableList(routes);
    }

    /** Wraps a native result; the native core is not rebuilt here. */
    public static RouteResult createFromInternal(Object internal) {
        if (internal instanceof RouteResult) {
            return (RouteResult) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public List<Route> getRoutes() {
        return mRoutes;
    }
}
