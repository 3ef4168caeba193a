// Stand-in for the map SDK's internal geo view delegate: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.internal.jni.CoreSceneView;
import com.esri.arcgisruntime.mapping.view.SceneView;

public class GeoViewDelegate {

    private final SceneView mView;

    private final CoreSceneView mCoreView;

    public GeoViewDelegate(SceneView view, CoreSceneView coreView) {
        mView = view;
        mCoreView = coreView;
    }

    public void dispose() {
        throw new UnsupportedOperationException("native core not available");
    }
}
