// Stand-in for the map SDK's DistanceCompositeSceneSymbol: symbols by camera distance in a scene (no scene is drawn here).
package com.esri.arcgisruntime.symbology;

public final class DistanceCompositeSceneSymbol extends Symbol {

    /** The symbol for one range of camera distances. */
    public static final class Range {

        /** Converts a native range; the native core is not rebuilt here. */
        public static Range createFromInternal(Object internal) {
            return internal instanceof Range ? (Range) internal : null;
        }

        public Object getInternal() {
            return this;
        }
    }
}
