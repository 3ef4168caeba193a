// Stand-in for the map SDK's Viewpoint: where a view looks, as a target extent or a centre and scale, with a rotation.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;

public final class Viewpoint {

    public enum Type {
        CENTER_AND_SCALE
    }

    private final Geometry mTargetGeometry;

    private final double mTargetScale;

    private final double mRotation;

    public Viewpoint(Envelope targetExtent) {
        this(targetExtent, 0);
    }

    public Viewpoint(Geometry targetExtent, double rotation) {
        if (targetExtent == null) {
            throw new IllegalArgumentException("Parameter targetExtent must not be null");
        }
        mTargetGeometry = targetExtent;
        mTargetScale = Double.NaN;
        mRotation = rotation;
    }

    public Viewpoint(Point center, double scale) {
        this(center, scale, 0);
    }

    public Viewpoint(Point center, double scale, double rotation) {
        if (center == null) {
            throw new IllegalArgumentException("Parameter center must not be null");
        }
        mTargetGeometry = center;
        mTargetScale = scale;
        mRotation = rotation;
    }

    /** Converts a native viewpoint; the native core is not rebuilt here, so only a Viewpoint itself converts. */
    public static Viewpoint createFromInternal(Object internal) {
        return internal instanceof Viewpoint ? (Viewpoint) internal : null;
    }

    public Object getInternal() {
        return this;
    }

    public Geometry getTargetGeometry() {
        return mTargetGeometry;
    }

    /** The scale of a centre-and-scale viewpoint; NaN for an extent viewpoint. */
    public double getTargetScale() {
        return mTargetScale;
    }

    public double getRotation() {
        return mRotation;
    }
}
