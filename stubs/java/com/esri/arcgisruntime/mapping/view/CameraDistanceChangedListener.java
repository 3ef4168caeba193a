// Stand-in for the map SDK's CameraDistanceChangedListener: told when a camera controller's distance changes.
package com.esri.arcgisruntime.mapping.view;

public interface CameraDistanceChangedListener<T> {

    void cameraDistanceChanged(CameraDistanceChangedEvent<T> event);
}
