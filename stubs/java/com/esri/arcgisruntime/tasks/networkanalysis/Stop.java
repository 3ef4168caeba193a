// Stand-in for the map SDK's Stop: a point a route visits, with an optional name.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.geometry.Point;

public final class Stop {

    public enum Type {
        STOP,
        WAYPOINT,
        REST_BREAK
    }

    private final Point mGeometry;

    private String mName = "";

    public Stop(Point point) {
        if (point == null) {
            throw new IllegalArgumentException("Parameter point must not be null");
        }
        mGeometry = point;
    }

    /** Wraps a native stop; the native core is not rebuilt here. */
    public static Stop createFromInternal(Object internal) {
        if (internal instanceof Stop) {
            return (Stop) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }

    public Point getGeometry() {
        return mGeometry;
    }

    public String getName() {
        return mName;
    }

}
