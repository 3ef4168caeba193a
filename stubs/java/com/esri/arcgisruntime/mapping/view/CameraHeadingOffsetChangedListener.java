// Stand-in for the map SDK's CameraHeadingOffsetChangedListener: told when a camera controller's heading offset changes.
package com.esri.arcgisruntime.mapping.view;

public interface CameraHeadingOffsetChangedListener<T> {

    void cameraHeadingOffsetChanged(CameraHeadingOffsetChangedEvent<T> event);
}
