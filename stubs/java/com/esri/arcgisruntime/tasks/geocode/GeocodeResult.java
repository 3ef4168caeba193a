// Stand-in for the map SDK's GeocodeResult: one geocode candidate with its label, locations, score and attributes.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Point;
import java.util.Collections;
import java.util.Map;

public final class GeocodeResult {

    private final String mLabel;

    private final Point mDisplayLocation;

    private final Point mRouteLocation;

    private final double mScore;

    private final Map<String, Object> mAttributes;

    GeocodeResult(String label, Point displayLocation, Point routeLocation, double score,
            Map<String, Object> attributes) {
        mLabel = label;
        mDisplayLocation = displayLocation;
        mRouteLocation = routeLocation;
        mScore = score;
        mAttributes = Collections.unmodifiableMap(attributes);
    }

    /** Wraps a native result; the native core is not rebuilt here. */
    public static GeocodeResult createFromInternal(Object internal) {
        if (internal instanceof GeocodeResult) {
            return (GeocodeResult) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public String getLabel() {
        return mLabel;
    }

    public Point getDisplayLocation() {
        return mDisplayLocation;
    }

    public Point getRouteLocation() {
        return mRouteLocation;
    }

    /** 0 to 100. */
    public double getScore() {
        return mScore;
    }

    public Map<String, Object> getAttributes() {
        return mAttributes;
    }
}
