// Stand-in for the map SDK's Route: a solved route's geometry, length, time, directions and stops.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.geometry.Polyline;
import java.util.Collections;
import java.util.List;

public final class Route {

    private final Polyline mRouteGeometry;

    private final double mTotalLength;

    private final double mTotalTime;

    private final List<DirectionManeuver> mDirectionManeuvers;

    private final List<Stop> mStops;

    Route(Polyline routeGeometry, double totalLength, double totalTime, List<DirectionManeuver> directionManeuvers,
            List<Stop> stops) {
        mRouteGeometry = routeGeometry;
        mTotalLength = totalLength;
        mTotalTime = totalTime;
        mDirectionManeuvers = Collections.unmodifiableList(directionManeuvers);
        mStops = Collections.unmodifiableList(stops);
    }

    /** Wraps a native route; the native core is not rebuilt here. */
    public static Route createFromInternal(Object internal) {
        if (internal instanceof Route) {
            return (Route) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    /** Null when the parameters asked for no route shape. */
    public Polyline getRouteGeometry() {
        return mRouteGeometry;
    }

    /** In metres. */
    public double getTotalLength() {
        return mTotalLength;
    }

    /** In minutes. */
    public double getTotalTime() {
        return mTotalTime;
    }

    /** Empty unless the parameters asked for directions. */
    public List<DirectionManeuver> getDirectionManeuvers() {
        return mDirectionManeuvers;
    }

    /** Empty unless the parameters asked for stops. */
    public List<Stop> getStops() {
        return mStops;
    }
}
