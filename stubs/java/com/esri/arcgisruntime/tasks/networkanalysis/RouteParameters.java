// Stand-in for the map SDK's RouteParameters: the stops and options of a route solve; getStops() is the live list.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.geometry.SpatialReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds route-solve options as plain fields. In this stub, setReturnPolygonBarriers,
 * setReturnPolylineBarriers and setPreserveFirstStop ignore their argument and store nothing,
 * whereas the map SDK's RouteParameters keeps those settings for the solve.
 */
public final class RouteParameters {

    private final List<Stop> mStops = new ArrayList<>();

    private TravelMode mTravelMode = new TravelMode();

    private boolean mReturnDirections;

    private boolean mReturnStops;

    private boolean mPreserveLastStop = true;

    private boolean mFindBestSequence;

    private RouteShapeType mRouteShapeType = RouteShapeType.TRUE_SHAPE_WITH_MEASURES;

    private SpatialReference mOutputSpatialReference;

    RouteParameters() {
    }

    /** Wraps native parameters; the native core is not rebuilt here. */
    public static RouteParameters createFromInternal(Object internal) {
        if (internal instanceof RouteParameters) {
            return (RouteParameters) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }

    /** The live list of stops, visited in order. */
    public List<Stop> getStops() {
        return mStops;
    }

    public TravelMode getTravelMode() {
        return mTravelMode;
    }

    public boolean isReturnDirections() {
        return mReturnDirections;
    }

    public void setReturnDirections(boolean returnDirections) {
        mReturnDirections = returnDirections;
    }

    public boolean isReturnStops() {
        return mReturnStops;
    }

    public void setReturnStops(boolean returnStops) {
        mReturnStops = returnStops;
    }

    public void setReturnPolygonBarriers(boolean returnPolygonBarriers) {
    }

    public void setReturnPolylineBarriers(boolean returnPolylineBarriers) {
    }

    public void setPreserveFirstStop(boolean preserveFirstStop) {
    }

    public boolean isPreserveLastStop() {
        return mPreserveLastStop;
    }

    public void setPreserveLastStop(boolean preserveLastStop) {
        mPreserveLastStop = preserveLastStop;
    }

    public boolean isFindBestSequence() {
        return mFindBestSequence;
    }

    public void setFindBestSequence(boolean findBestSequence) {
        mFindBestSequence = findBestSequence;
    }

    public RouteShapeType getRouteShapeType() {
        return mRouteShapeType;
    }

    public void setRouteShapeType(RouteShapeType routeShapeType) {
        mRouteShapeType = routeShapeType;
    }

    public SpatialReference getOutputSpatialReference() {
        return mOutputSpatialReference;
    }
}
