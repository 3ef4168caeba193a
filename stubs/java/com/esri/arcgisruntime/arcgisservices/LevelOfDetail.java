// Stand-in for the map SDK's LevelOfDetail: one level of a tiling scheme (level, resolution, scale).
package com.esri.arcgisruntime.arcgisservices;

public final class LevelOfDetail {

    private final int mLevel;

    private final double mResolution;

    private final double mScale;

    public LevelOfDetail(int level, double resolution, double scale) {
        mLevel = level;
        mResolution = resolution;
        mScale = scale;
    }

    /** Converts a native level of detail; the native core is not rebuilt here. */
    public static LevelOfDetail createFromInternal(Object internal) {
        return internal instanceof LevelOfDetail ? (LevelOfDetail) internal : null;
    }

    public Object getInternal() {
        return this;
    }

    public int getLevel() {
        return mLevel;
    }

    public double getResolution() {
        return mResolution;
    }

    public double getScale() {
        return mScale;
    }
}
