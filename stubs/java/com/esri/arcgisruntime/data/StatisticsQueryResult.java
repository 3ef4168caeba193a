// Stand-in for the map SDK's StatisticsQueryResult: a statistics query result; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.data;

public final class StatisticsQueryResult {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static StatisticsQueryResult createFromInternal(Object internal) {
        if (internal instanceof StatisticsQueryResult) {
            return (StatisticsQueryResult) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}
