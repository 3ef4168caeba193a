// Stand-in for the map SDK's StatisticRecord: a record of a statistics query; not used here, only the native conversion members exist.
package com.esri.arcgisruntime.data;

public final class StatisticRecord {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static StatisticRecord createFromInternal(Object internal) {
        if (internal instanceof StatisticRecord) {
            return (StatisticRecord) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}
