// Stand-in for the map SDK's DirectionManeuver: one step of a route's directions (a straight leg to a stop, or the arrival).
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.geometry.Geometry;

public final class DirectionManeuver {

    private final DirectionManeuverType mManeuverType;

    private final String mDirectionText;

    private final double mLength;

    private final double mDuration;

    private final Geometry mGeometry;

    DirectionManeuver(DirectionManeuverType maneuverType, String directionText, double length, double duration,
            Geometry geometry) {
        mManeuverType = maneuverType;
        mDirectionText = directionText;
        mLength = length;
        mDuration = duration;
        mGeometry = geometry;
    }

    /** Wraps a native maneuver; the native core is not rebuilt here. */
    public static DirectionManeuver createFromInternal(Object internal) {
        if (internal instanceof DirectionManeuver) {
            return (DirectionManeuver) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public DirectionManeuverType getManeuverType() {
        return mManeuverType;
    }

    public String getDirectionText() {
        return mDirectionText;
    }

    /** In metres. */
    public double getLength() {
        return mLength;
    }

    /** In minutes. */
    public double getDuration() {
        return mDuration;
    }

    public Geometry getGeometry() {
        return mGeometry;
    }
}
