// Stand-in for the map SDK's StatisticDefinition: a statistic of a statistics query; not used here, only the native conversion members exist.
package com.esri.arcgisruntime.data;

public final class StatisticDefinition {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static StatisticDefinition createFromInternal(Object internal) {
        if (internal instanceof StatisticDefinition) {
            return (StatisticDefinition) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}
