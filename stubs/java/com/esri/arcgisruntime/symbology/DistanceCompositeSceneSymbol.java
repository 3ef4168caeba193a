// Stand-in for the map SDK's DistanceCompositeSceneSymbol: symbols by camera distance in a scene (no scene is drawn here).
package com.esri.arcgisruntime.symbology;

import java.util.ArrayList;
import java.util.List;

public final class DistanceCompositeSceneSymbol extends Symbol {

    /** The symbol for one range of camera distances. */
    public static final class Range {

        private final Symbol mSymbol;

        private final double mMinDistance;

        private final double mMaxDistance;

        public Range(Symbol symbol, double minDistance, double maxDistance) {
            mSymbol = symbol;
            mMinDistance = minDistance;
            mMaxDistance = maxDistance;
        }

        /** Converts a native range; the native core is not rebuilt here. */
        public static Range createFromInternal(Object internal) {
            return internal instanceof Range ? (Range) internal : null;
        }

        public Object getInternal() {
            return this;
        }

        public Symbol getSymbol() {
            return mSymbol;
        }

        public double getMinDistance() {
            return mMinDistance;
        }

        public double getMaxDistance() {
            return mMaxDistance;
        }
    }

    private final List<Range> mRanges = new ArrayList<>();

    public DistanceCompositeSceneSymbol() {
    }

    public List<Range> getRangeCollection() {
        return mRanges;
    }
}
