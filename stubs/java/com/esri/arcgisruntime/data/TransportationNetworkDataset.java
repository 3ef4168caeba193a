// Stand-in for the map SDK's TransportationNetworkDataset: a map package's named road network, which RouteTask routes on (straight legs).
package com.esri.arcgisruntime.data;

public final class TransportationNetworkDataset {

    private TransportationNetworkDataset(String name) {
    }

    /** The stand-in's internal form of a network is its name in the map package. */
    public static TransportationNetworkDataset createFromInternal(Object internal) {
        if (internal instanceof TransportationNetworkDataset) {
            return (TransportationNetworkDataset) internal;
        }
        if (internal instanceof String) {
            return new TransportationNetworkDataset((String) internal);
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}
