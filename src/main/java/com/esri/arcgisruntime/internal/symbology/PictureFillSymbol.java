package com.esri.arcgisruntime.internal.symbology;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreImageRequest;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbol;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.RequestDisposer;
import com.esri.arcgisruntime.internal.request.RequestFutures;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.internal.m.StringUtils;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.symbology.FillSymbol;

import java.util.ArrayList;
import java.util.List;

/**
 * Fill symbol defined by an image.
 */
public final class PictureFillSymbol extends FillSymbol implements RemoteResource, Loadable {

  private final List<RequestDisposer> mPendingRequests = new ArrayList<>();
  private final CorePictureFillSymbol mCorePictureFillSymbol;
  private final LoadableInner mLoadableInner;

  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  private RawImageSource mImageToRawByteConverter;

  /**
   * Convert a service share class into a PictureFillSymbol instance.
   *
   * @param internal to be converted.
   * @return PictureFillSymbol instance
   */
  public static PictureFillSymbol wrap(CorePictureFillSymbol internal) {
    return internal != null ? new PictureFillSymbol(internal) : null;
  }

  /**
   * Creates a symbol defined by the specified image URL.
   *
   * @param url to image to use, must not be {@code null}.
   */
  public PictureFillSymbol(String url) {
    this(createCorePictureFillSymbol(url));
  }

  public PictureFillSymbol(CorePictureFillSymbol internal) {
    super(internal);
    mLoadableInner = new LoadableInner(this, internal, new CoreRequestListener() {
      @Override
      public void onRequest(CoreRequest request) {
        ListenableFuture<?> future = fetchImage(request);
        new RequestDisposer(request, future, mPendingRequests).register();
      }
    });
    mCorePictureFillSymbol = internal;
  }

  private ListenableFuture<?> fetchImage(CoreRequest coreRequest) {
    if (coreRequest instanceof CoreImageRequest) {
      if (StringUtils.isResourceUri(coreRequest.getUri())) {
        // Load from a resource
        return RequestFutures.fetchFile(coreRequest, this, coreRequest.getUri(), false);
      } else {
        // Load through the raw image source or from the uri
        return new ImageRequestLoader(coreRequest, mImageToRawByteConverter).fetchBytesAsync();
      }
    }
    throw new UnsupportedOperationException("Not implemented");
  }

  private static CorePictureFillSymbol createCorePictureFillSymbol(String url) {
    ArgumentChecker.checkNotNull(url, "url");
    return new CorePictureFillSymbol(url);
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfig) {
    mRequestConfiguration = requestConfig;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Gets image descriptor.
   *
   * @return A native handle that identifies the underlying image.
   */
  public CoreImage getImage() {
    return mCorePictureFillSymbol.getImage();
  }

  /**
   * Sets the height of the rendered image.
   *
   * @param height in device independent units. (1/96 of an inch).
   */
  public void setHeight(float height) {
    ArgumentChecker.checkValid(height, "height");
    mCorePictureFillSymbol.setHeight(height);
  }

  /**
   * Gets the width of the rendered image in DIPs (1/96 of an inch).
   *
   * @return The width.
   */
  public float getWidth() {
    return mCorePictureFillSymbol.getWidth();
  }

  /**
   * Sets the width to draw the image with.
   *
   * @param width in device independent units. (1/96 of an inch)
   */
  public void setWidth(float width) {
    ArgumentChecker.checkValid(width, "width");
    mCorePictureFillSymbol.setWidth(width);
  }

  /**
   * Gets the width of the symbol's outline.
   *
   * @return The width of the outline, expressed in device-independent pixels.
   */
  public float getOutlineWidth() {
    return mCorePictureFillSymbol.getOutlineWidth();
  }

  /**
   * Gets the URI of the symbol's image.
   *
   * @return The image's URI.
   */
  @Override
  public String getUri() {
    return mCorePictureFillSymbol.getUri();
  }

  /**
   * Gets the opacity of the symbol.
   *
   * @return The symbol's opacity.
   */
  public float getOpacity() {
    return mCorePictureFillSymbol.getOpacity();
  }

  /**
   * Sets the opacity of the symbol to a value from 0-1.
   *
   * @param opacity value from 0-1.
   */
  public void setOpacity(float opacity) {
    ArgumentChecker.checkInRange(opacity, "opacity", 0.0, 1.0);
    mCorePictureFillSymbol.setOpacity(opacity);
  }

  /**
   * Sets the angle of the symbol.
   *
   * @param angle the angle
   */
  public void setAngle(double angle) {
    mCorePictureFillSymbol.setAngle(angle);
  }

  /**
   * Gets the angle of the symbol.
   *
   * @return angle
   */
  public double getAngle() {
    return mCorePictureFillSymbol.getAngle();
  }

  /**
   * Sets the amount of horizontal scaling to apply to the symbol.
   *
   * @param scaleX the horizontal scaling
   */
  public void setScaleX(double scaleX) {
    ArgumentChecker.checkValid(scaleX, "scaleX");
    mCorePictureFillSymbol.setScaleX(scaleX);
  }

  /**
   * Gets the amount of horizontal scaling to be applied.
   *
   * @return scaleX
   */
  public double getScaleX() {
    return mCorePictureFillSymbol.getScaleX();
  }

  /**
   * Sets the amount of vertical scaling to apply to the symbol.
   */
  public void setScaleY(double scaleY) {
    ArgumentChecker.checkValid(scaleY, "scaleY");
    mCorePictureFillSymbol.setScaleY(scaleY);
  }

  /**
   * Gets the amount of vertical scaling to be applied.
   *
   * @return scaleY
   */
  public double getScaleY() {
    return mCorePictureFillSymbol.getScaleY();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }
}
