// Stand-in for the map SDK's internal route task: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

/**
 * Constructors ignore their arguments and every method throws, so a task can be created but not
 * configured or solved.
 */
public class CoreRouteTask {

    public CoreRouteTask(String url, CoreLocalizedResources localizedResources) {
    }

    public CoreRouteTask(String databasePath, String networkName, CoreLocalizedResources localizedResources) {
    }

    public CoreRouteTask(Object transportationNetworkDataset, CoreLocalizedResources localizedResources) {
    }

    public void setResourceProvider(CoreResourceProvider resourceProvider) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask createDefaultParameters() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask createDefaultParametersForFeatures(Object featureCollection) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getRouteTaskInfo() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getTransportationNetworkDataset() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask solveRoute(Object parameters) {
        throw new UnsupportedOperationException("native core not available");
    }
}
