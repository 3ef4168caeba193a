// Stand-in for the map SDK's internal scene view: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

/**
 * Every method here throws UnsupportedOperationException, whereas the SDK's class passes these
 * calls to its native scene view. So no scene, camera, lighting, filter or screen-conversion call
 * can work through this stub.
 */
public class CoreSceneView {

    public void setScene(Object scene) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setCamera(Object camera) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getCamera() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask moveCamera(Object camera) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask animateCamera(Object camera, float timeInSeconds) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setRotationOrigin(double[] screenPoint) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setPanOffset(double verticalOffset, double horizontalOffset) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void panBy(double horizontalAngle, double verticalAngle) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setZoomScale(double zoomScale) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void resetView() {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setOrientationMode(Object mode) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getOrientationMode() {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setAtmosphereEffect(Object atmosphereEffect) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getAtmosphereEffect() {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setSunTime(Object sunTime) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getSunTime() {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setLightingMode(Object lightingMode) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getLightingMode() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object locationToScreen(Object location) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object screenToLocation(double[] screenPoint) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object screenToLocationAsync(double[] screenPoint) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setAnimationDuration(long duration) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setLayerFilter(CoreLayerFilter filter) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setFrameInterval(long intervalMilliseconds) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setRenderQuality(CoreRenderQuality quality) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setCameraController(Object cameraController) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getCameraController() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreVector getAnalysisOverlays() {
        throw new UnsupportedOperationException("native core not available");
    }
}
