package com.esri.arcgisruntime.internal.tasks.networkanalysis;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreClosestFacilityTask;
import com.esri.arcgisruntime.internal.jni.CoreDataRequest;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreRequestMethod;
import com.esri.arcgisruntime.internal.jni.CoreResourceProvider;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.RequestDisposer;
import com.esri.arcgisruntime.internal.request.RequestFutures;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtil;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.tasks.networkanalysis.ClosestFacilityParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.ClosestFacilityResult;
import com.esri.arcgisruntime.tasks.networkanalysis.ClosestFacilityTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Solves closest facility problems against a closest facility service.
 */
public final class ClosestFacilityTask implements RemoteResource, Loadable {

  private final CoreClosestFacilityTask mCoreClosestFacilityTask;

  private String mUrl;

  private Credential mCredentials;

  private RequestConfiguration mRequestConfiguration;

  // cached info for the task
  private ClosestFacilityTaskInfo mClosestFacilityTaskInfo;

  // list of pending requests
  private final List<RequestDisposer> mPendingRequests = new ArrayList<RequestDisposer>();

  private final LoadableInner mLoadableInner;

  private LocalizedResources mLocalizedResources;

  /**
   * private constructor to construct the ClosestFacilityTask with a CoreClosestFacilityTask instance.
   */
  private ClosestFacilityTask(CoreClosestFacilityTask coreClosestFacilityTask) {
    mCoreClosestFacilityTask = coreClosestFacilityTask;
    mLoadableInner = createLoadableInner();
  }

  /**
   * Creates ClosestFacilityTask task for Closest Facility Task.
   * 
   * @param url url which points to the Closest Facility service
   * @param localizedResources the localized resources used by the task
   */
  public ClosestFacilityTask(String url, LocalizedResources localizedResources) {
    this(createCoreTask(url, localizedResources));
    mUrl = url;
    mLocalizedResources = localizedResources;
  }

  private static CoreClosestFacilityTask createCoreTask(String url, LocalizedResources localizedResources) {
    ArgumentChecker.checkNotNull(url, "url");
    ArgumentChecker.checkNotNull(localizedResources, "resources");

    return new CoreClosestFacilityTask(url, localizedResources.getCoreLocalizedResources());

  }

  public void setResourceProvider(CoreResourceProvider resourceProvider) {
    mCoreClosestFacilityTask.setResourceProvider(resourceProvider);
  }

  /**
   * Gets the Closest Facility Task information, cached after the first call.
   * 
   * @return the task information
   */
  public ClosestFacilityTaskInfo getInfo() {
    if (mClosestFacilityTaskInfo == null) {
      mClosestFacilityTaskInfo =
          ClosestFacilityTaskInfo.createFromInternal(mCoreClosestFacilityTask.getTaskInfo());
    }
    return mClosestFacilityTaskInfo;
  }

  /**
   * Gets the Closest Facility task's default parameters asynchronously.
   * 
   * @return future with Closest Facility Parameters (ClosestFacilityParameters) as its return value
   */
  public ListenableFuture<ClosestFacilityParameters> fetchParameters() {
    CoreTask coreTask = mCoreClosestFacilityTask.createDefaultParameters();

    ListenableFuture<ClosestFacilityParameters> parameters = new CoreTaskFuture<ClosestFacilityParameters>(coreTask) {
      @Override
      protected ClosestFacilityParameters createResult(CoreElement res) {
        return parseParameters(res);
      }

      protected ClosestFacilityParameters parseParameters(CoreElement res) {
        return ClosestFacilityParameters.createFromInternal(res.getClosestFacilityParameters());
      }
    };
    return parameters;
  }

  /**
   * Solves a Closest Facility task with the specified parameters asynchronously.
   * 
   * @param closestFacilityParameters the Closest Facility task parameters (ClosestFacilityParameters)
   * @return future with the result of solving the Closest Facility task
   */
  public ListenableFuture<ClosestFacilityResult> solveAsync(final ClosestFacilityParameters closestFacilityParameters) {

    ArgumentChecker.checkNotNull(closestFacilityParameters, "closestFacilityParameters");

    final CoreTask coreTask =
        mCoreClosestFacilityTask.solveClosestFacility(closestFacilityParameters.getInternal());

    ListenableFuture<ClosestFacilityResult> result = new CoreTaskFuture<ClosestFacilityResult>(coreTask) {
      @Override
      protected ClosestFacilityResult createResult(CoreElement res) {
        return parseResult(res);
      }

      protected ClosestFacilityResult parseResult(CoreElement res) {
        return ClosestFacilityResult.createFromInternal(res.getClosestFacilityResult());
      }
    };
    return result;
  }

 

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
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
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

 

  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);

  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {

    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

 

  @Override
  public Credential getCredential() {
    return mCredentials;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredentials = credential;

  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Handles CoreRequests from the Core object. Creates a future for the request.
   * 
   * @param request core request object
   * @return ListenableFuture
   */
  private ListenableFuture<?> createRequestFuture(CoreRequest request) {
    if (request instanceof CoreDataRequest || request instanceof CoreFileRequest) {

      boolean appendToken = mCredentials != null;

      return RequestFutures.fetchFileWithOptions(request,
          ((RemoteResource) this), request.getUrl(), ConversionUtil.convertFromCore(request.getParameters()),
          appendToken, request.getMethod() == CoreRequestMethod.POST);
    } else {
      // other request types aren't supported
      throw new UnsupportedOperationException("Not implemented");
    }
  }

  @Override
  public String getUri() {
    return mUrl;
  }

  /**
   * Create the internal inner loadable.
   * 
   * @return the internal loadable.
   */
  private LoadableInner createLoadableInner() {
    return new LoadableInner(this, mCoreClosestFacilityTask,
        new CoreRequestCallbackListener() {

          @Override
          public void onRequest(CoreRequest coreRequest) {
            ListenableFuture<?> requestFuture = createRequestFuture(coreRequest);
            // used to cancel any outstanding requests if the task is unloaded
            RequestDisposer reqDisposer = new RequestDisposer(coreRequest, requestFuture, mPendingRequests);
            reqDisposer.register();
          }

        });
  } 
}
