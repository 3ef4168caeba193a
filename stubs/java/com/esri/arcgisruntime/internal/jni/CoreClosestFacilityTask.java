// Stand-in for the map SDK's internal closest facility task: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreClosestFacilityTask {

    public CoreClosestFacilityTask(String url, CoreLocalizedResources localizedResources) {
    }

    public void setResourceProvider(CoreResourceProvider resourceProvider) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getTaskInfo() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask createDefaultParameters() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask solveClosestFacility(Object parameters) {
        throw new UnsupportedOperationException("native core not available");
    }
}
