/*
 * Wraps a native scene view, passing camera, navigation, lighting, atmosphere and
 * coordinate-conversion calls through to it after null checks, with Converters translating types
 * in both directions. The scene, the camera controller and the analysis overlay list are kept on
 * the Java side. The scene is stored as set, while the controller and the overlay list are built
 * from the native view on first request and then reused. Camera moves return boolean futures,
 * screenToLocationAsync adapts a native element future into a Point, and dispose detaches the
 * scene before the base class disposes.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.concurrent.CoreFutureAdapter;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreLayerFilter;
import com.esri.arcgisruntime.internal.jni.CoreRenderQuality;
import com.esri.arcgisruntime.internal.jni.CoreSceneView;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.Converters;
import com.esri.arcgisruntime.internal.util.ListenableListImpl;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.view.AnalysisOverlay;
import com.esri.arcgisruntime.mapping.view.AtmosphereEffect;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.LightingMode;
import com.esri.arcgisruntime.mapping.view.LocationToScreenResult;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Calendar;

public final class SceneViewImpl extends GeoViewDelegate {
  private final SceneView mSceneView;
  private final CoreSceneView mCoreSceneView;

  /**
   * Kept so getScene returns the same Java object that was set, while the native view receives
   * only its internal form.
   */
  private ArcGISScene mScene = null;
  private ListenableListImpl<AnalysisOverlay> mAnalysisOverlays;
  private CameraController mCameraController;

  public SceneViewImpl(SceneView view, CoreSceneView coreView) {
    super(view, coreView);
    mSceneView = view;
    mCoreSceneView = coreView;
  }

  public void setScene(ArcGISScene scene) {
    mScene = scene;
    // Passing null both clears the field and detaches the scene from the native view.
    mCoreSceneView.setScene(scene != null ? scene.getInternal() : null);
  }

  public ArcGISScene getScene() {
    return mScene;
  }

  public void setCamera(Camera camera) {
    ArgumentChecker.checkNotNull(camera, "camera");
    mCoreSceneView.setCamera(camera.getInternal());
  }

  public Camera getCamera() {
    // Read from the native view at each call; no camera is cached on the Java side.
    return Camera.createFromInternal(mCoreSceneView.getCamera());
  }

  public ListenableFuture<Boolean> moveCameraAsync(Camera camera) {
    ArgumentChecker.checkNotNull(camera, "camera");
    // The future's boolean comes from the native move request, which the BooleanResultFuture
    // wraps.
    return new BooleanResultFuture(mCoreSceneView.moveCamera(camera.getInternal()));
  }

  public ListenableFuture<Boolean> animateCamera(Camera camera, float timeInSeconds) {
    ArgumentChecker.checkNotNull(camera, "camera");
    // The duration is handed to the native animation unchanged; only the camera is null-checked.
    return new BooleanResultFuture(mCoreSceneView.animateCamera(camera.getInternal(), timeInSeconds));
  }

  public void setRotationOrigin(double[] screenPoint) {
    ArgumentChecker.checkNotNull(screenPoint, "screenPoint");
    // The coordinate array goes to the native view as is; its length is not checked here.
    mCoreSceneView.setRotationOrigin(screenPoint);
  }

  public void setPanOffset(double verticalOffset, double horizontalOffset) {
    // Note the argument order is vertical then horizontal, while panBy below takes horizontal
    // first.
    mCoreSceneView.setPanOffset(verticalOffset, horizontalOffset);
  }

  public void panBy(double horizontalAngle, double verticalAngle) {
    mCoreSceneView.panBy(horizontalAngle, verticalAngle);
  }

  public void setZoomScale(double zoomScale) {
    mCoreSceneView.setZoomScale(zoomScale);
  }

  public void resetView() {
    mCoreSceneView.resetView();
  }

  public SpatialReference getSpatialReference() {
    // Null when no scene is set; otherwise taken from the Java scene object rather than from the
    // native view.
    return mScene != null ? mScene.getSpatialReference() : null;
  }

  public void setOrientationMode(int mode) {
    // Orientation mode is an int on the Java side and is converted to the native form on set and
    // back on get.
    mCoreSceneView.setOrientationMode(Converters.toCoreOrientationMode(mode));  
  }

  public int getOrientationMode() {
    return Converters.fromCore(mCoreSceneView.getOrientationMode());
  }

  public void setAtmosphereEffect(AtmosphereEffect atmosphereEffect) {
    ArgumentChecker.checkNotNull(atmosphereEffect, "atmosphereEffect");
    mCoreSceneView.setAtmosphereEffect(Converters.toCore(atmosphereEffect));
  }

  public AtmosphereEffect getAtmosphereEffect() {
    return Converters.fromCore(mCoreSceneView.getAtmosphereEffect());
  }

  public void setSunTime(Calendar sunTime) {
    ArgumentChecker.checkNotNull(sunTime, "sunTime");
    mCoreSceneView.setSunTime(Converters.toCore(sunTime));
  }

  public Calendar getSunTime() {
    return Converters.fromCore(mCoreSceneView.getSunTime());
  }

  public void setLightingMode(LightingMode lightingMode) {
    ArgumentChecker.checkNotNull(lightingMode, "lightingMode");
    mCoreSceneView.setLightingMode(Converters.toCore(lightingMode));
  }

  public LightingMode getLightingMode() {
    return Converters.fromCore(mCoreSceneView.getLightingMode());
  }

  public LocationToScreenResult locationToScreen(Point point3D) {
    ArgumentChecker.checkNotNull(point3D, "location");
    return LocationToScreenResult.createFromInternal(mCoreSceneView.locationToScreen(point3D.getInternal()));
  }

  public Point screenToLocation(double[] screen) {
    ArgumentChecker.checkNotNull(screen, "screenPoint");
    return Point.createFromInternal(mCoreSceneView.screenToLocation(screen));
  }

  public ListenableFuture<Point> screenToLocationAsync(double[] screen) {
    ArgumentChecker.checkNotNull(screen, "screenPoint");
    // When the native future completes, convert takes the element's geometry, converts it and
    // casts it to Point.
    return new CoreFutureAdapter(mCoreSceneView.screenToLocationAsync(screen)) {
      @Override
      protected Object convert(CoreElement element) {
        return toPoint(element);
      }

      protected Point toPoint(CoreElement element) {
        return (Point) Converters.fromCore(element.getGeometry());
      }
    };
  }

  public void setAnimationDuration(long duration) {
    mCoreSceneView.setAnimationDuration(duration);
  }

  public void setLayerFilter(CoreLayerFilter filter) {
    mCoreSceneView.setLayerFilter(filter);
  }
  
  public void setFrameInterval(long intervalMilliseconds) {
    mCoreSceneView.setFrameInterval(intervalMilliseconds);
  }

  public void setRenderQuality(CoreRenderQuality quality) {
    mCoreSceneView.setRenderQuality(quality);
  }

  public void setCameraController(CameraController cameraController) {
    ArgumentChecker.checkNotNull(cameraController, "cameraController");
    // The native controller is set before the field, so if the native call throws, the previously
    // cached controller stays in place.
    mCoreSceneView.setCameraController(cameraController.getInternal());
    mCameraController = cameraController;
  }

  public CameraController getCameraController() {
    // When no controller was set from Java, the native one is wrapped on first request; later
    // calls return that cached object.
    if (mCameraController == null) {
      mCameraController = Converters.fromCore(mCoreSceneView.getCameraController());
    }

    return mCameraController;
  }

  public ListenableList<AnalysisOverlay> getAnalysisOverlays() {
    if (this.mAnalysisOverlays == null) {
      // Built on first request around the native overlay collection and reused afterwards.
      this.mAnalysisOverlays = new ListenableListImpl<>(this.mCoreSceneView.getAnalysisOverlays(), "AnalysisOverlay");
    }

    return this.mAnalysisOverlays;
  }

  @Override
  public void dispose() {
    // The scene is detached before the base class disposes; the cast fixes the argument type for
    // the null.
    setScene((ArcGISScene) null);
    super.dispose();
  }
}
