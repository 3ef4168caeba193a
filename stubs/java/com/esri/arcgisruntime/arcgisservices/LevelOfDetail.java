// Stand-in for the map SDK's LevelOfDetail: one level of a tiling scheme (level, resolution, scale).
package com.esri.arcgisruntime.arcgisservices;

public final class LevelOfDetail {

    /** Converts a native level of detail; the native core is not rebuilt here. */
    public static LevelOfDetail createFromInternal(Object internal) {
        return internal instanceof LevelOfDetail ? (LevelOfDetail) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}
