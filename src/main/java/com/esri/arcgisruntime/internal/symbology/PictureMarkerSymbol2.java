package com.esri.arcgisruntime.internal.symbology;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreImageRequest;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbol;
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
import com.esri.arcgisruntime.symbology.MarkerSymbol;

import java.util.ArrayList;
import java.util.List;

/**
 * An image symbol that can be used to render features and their attributes.
 */
public final class PictureMarkerSymbol2 extends MarkerSymbol implements RemoteResource, Loadable {

  private final List<RequestDisposer> mPendingRequests = new ArrayList<>();
  private final CorePictureMarkerSymbol mCorePictureMarkerSymbol;
  private final LoadableInner mLoadableInner;

  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private RawImageSource mImageToRawByteConverter;

  public static PictureMarkerSymbol2 wrap(CorePictureMarkerSymbol internal) {
    return internal != null ? new PictureMarkerSymbol2(internal) : null;
  }

  /**
   * Creates a symbol defined by the specified URL.
   *
   * @param theUrl location of the image
   */
  public PictureMarkerSymbol2(String theUrl) {
    this(theUrl, null);
  }

  /**
   * Creates a symbol defined by the specified URL.
   *
   * @param theUrl location of the image
   * @param requestConfig request configuration
   */
  public PictureMarkerSymbol2(String theUrl, RequestConfiguration requestConfig) {
    this(createCoreMarkerSymbol(theUrl));
    mRequestConfiguration = requestConfig;
  }

  /**
   * Creates a symbol represented by raw image data.
   *
   * @param imageToRawByteConverter source of the raw image bytes
   */
  public PictureMarkerSymbol2(RawImageSource imageToRawByteConverter) {
    this(createCoreMarkerSymbolFromConverter(imageToRawByteConverter));
    mImageToRawByteConverter = imageToRawByteConverter;
  }

  public PictureMarkerSymbol2(CorePictureMarkerSymbol internal) {
    super(internal);
    mLoadableInner = new LoadableInner(this, internal, new CoreRequestListener() {
      @Override
      public void onRequest(CoreRequest request) {
        ListenableFuture<?> future = fetchImage(request);
        new RequestDisposer(request, future, mPendingRequests).register();
      }
    });
    mCorePictureMarkerSymbol = internal;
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

  private static CorePictureMarkerSymbol createCoreMarkerSymbol(String theUrl) {
    ArgumentChecker.checkNotNull(theUrl, "url");
    return new CorePictureMarkerSymbol(theUrl);
  }

  private static CorePictureMarkerSymbol createCoreMarkerSymbolFromConverter(
      RawImageSource imageToRawByteConverter) {
    if (imageToRawByteConverter == null) {
      throw new IllegalArgumentException(String.format(
          "Parameter %s must not be null", "imageToByteConverter"));
    }
    return new CorePictureMarkerSymbol("raw" + imageToRawByteConverter.hashCode());
  }

  /**
   * Validates the given value falls within the boundary of the valid range.
   *
   * @param value float value to be validated
   * @param name of the parameter to be validated
   */
  private static void validateRange(float value, String name) {
    if (value < 0f || value > 1f) {
      throw new IllegalArgumentException(String.format(
          "Parameter %s is out of range", name));
    }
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
   * Returns the image descriptor.
   *
   * @return a native handle that identifies the underlying image
   */
  public CoreImage getImage() {
    return mCorePictureMarkerSymbol.getImage();
  }

  /**
   * Sets the height of the rendered image in int he units of 1/96 of an inch.
   *
   * @param height to set in the of units 1/96 of an inch
   * @throws IllegalArgumentException if the height is less than 0
   */
  public void setHeight(float height) {
    if (height < 0) {
      throw new IllegalArgumentException("Height can't be less than 0.");
    }
    mCorePictureMarkerSymbol.setHeight(height);
  }

  /**
   * Returns the width of the rendered image in the units of 1/96 of an inch.
   *
   * @return the width of the rendered image in the units of 1/96 of an inch
   */
  public float getWidth() {
    return mCorePictureMarkerSymbol.getWidth();
  }

  /**
   * Sets the width of the rendered image in the units of 1/96 of an inch.
   *
   * @param width in the units of 1/96 of an inch
   * @throws IllegalArgumentException if the width is less than 0
   */
  public void setWidth(float width) {
    if (width < 0) {
      throw new IllegalArgumentException("Width can't be less than 0.");
    }
    mCorePictureMarkerSymbol.setWidth(width);
  }

  /**
   * Returns the width of the symbol's outline.
   *
   * @return the width of the symbol's outline
   */
  public float getOutlineWidth() {
    return mCorePictureMarkerSymbol.getOutlineWidth();
  }

  /**
   * Returns the URI of the picture.
   *
   * @return the URI of the picture
   */
  @Override
  public String getUri() {
    return mCorePictureMarkerSymbol.getUri();
  }

  /**
   * Returns the opacity of the marker.
   *
   * @return the opacity of the marker
   */
  public float getOpacity() {
    return mCorePictureMarkerSymbol.getOpacity();
  }

  /**
   * Sets the opacity of the symbol. Set a value from 0 to 1 to make the symbol color
   * transparent in favor of the graphic.
   *
   * @param opacity of the symbol
   */
  public void setOpacity(float opacity) {
    validateRange(opacity, "opacity");
    mCorePictureMarkerSymbol.setOpacity(opacity);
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
