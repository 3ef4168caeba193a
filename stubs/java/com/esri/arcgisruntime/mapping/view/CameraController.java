// Stand-in for the map SDK's CameraController: what moves a scene view's camera (type only; no scene is drawn here).
package com.esri.arcgisruntime.mapping.view;

public interface CameraController {

    Object getInternal();
}
