package com.esri.arcgisruntime.internal.tasks.networkanalysis;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureCollection;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreDataRequest;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreRequestMethod;
import com.esri.arcgisruntime.internal.jni.CoreResourceProvider;
import com.esri.arcgisruntime.internal.jni.CoreRouteTask;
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
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Solves route problems.
 */

public final class RouteTask implements RemoteResource, Loadable {

  // list of pending requests
  private final List<RequestDisposer> mPendingRequests = new ArrayList<RequestDisposer>();

  private RouteTaskInfo mRouteTaskInfo;

  private TransportationNetworkDataset mTransportationNetworkDataset;

  private final CoreRouteTask mCoreRouteTask;

  private String mUrl;

  private Credential mCredentials;

  private RequestConfiguration mRequestConfiguration;

  private final LoadableInner mLoadableInner;

  private LocalizedResources mLocalizedResources;

  /**
   * Construct the RouteTask with a CoreRouteTask.
   */
  private RouteTask(CoreRouteTask coreRouteTask) {
    mCoreRouteTask = coreRouteTask;
    mLoadableInner = createLoadableInner();
  }

  /**
   * Creates RouteTask for Route service.
   * 
   * @param url url which points to the Route service
   * @param localizedResources - is an instance of {@link LocalizedResources} class that contains
   *          the localized resources used by Network Analysis Tasks.
   */
  public RouteTask(String url, LocalizedResources localizedResources) {
    this(createCoreRouteTask(url, localizedResources));
    mUrl = url;
  }

  /**
   * Creates RouteTask for a local network dataset.
   * 
   * @param databasePath Path to the transportation network data (geodatabase).
   * @param networkName Name of the network dataset on which Route calculations can be performed.
   * @param localizedResources - is an instance of {@link LocalizedResources} class that contains
   *          the localized resources used by Network Analysis Tasks.
   */
  public RouteTask(String databasePath, String networkName, LocalizedResources localizedResources) {
    this(createCoreRouteTask(databasePath, networkName, localizedResources));
    mLocalizedResources = localizedResources;
  }

  /**
   * Creates RouteTask for a transportation network dataset.
   * 
   * @param transportationNetworkDataset the transportation network dataset
   * @param localizedResources - is an instance of {@link LocalizedResources} class that contains
   *          the localized resources used by Network Analysis Tasks.
   */
  public RouteTask(TransportationNetworkDataset transportationNetworkDataset, LocalizedResources localizedResources) {
    this(createCoreRouteTask(transportationNetworkDataset, localizedResources));
    mLocalizedResources = localizedResources;
  }

  /**
   * Creates the CoreRouteTask for a service url.
   * 
   * @param url url which points to the Route service
   * @param localizedResources the localized resources used by the task
   * @return instance of CoreRouteTask for given url.
   */
  private static CoreRouteTask createCoreRouteTask(String url, LocalizedResources localizedResources) {
    ArgumentChecker.checkNotNull(url, "url");
    ArgumentChecker.checkNotNull(localizedResources, "resources");
    return new CoreRouteTask(url, localizedResources.getCoreLocalizedResources());
  }

  /**
   * Creates the CoreRouteTask for a local network dataset.
   * 
   * @param databasePath Path to the transportation network data (geodatabase).
   * @param networkName Name of the network dataset on which Route calculations can be performed.
   * @param localizedResources - is an instance of {@link LocalizedResources} class that contains
   *          the localized resources used by Network Analysis Tasks.
   * @return instance of CoreRouteTask for the given network.
   */
  private static CoreRouteTask createCoreRouteTask(String databasePath, String networkName,
      LocalizedResources localizedResources) {
    ArgumentChecker.checkNotNull(databasePath, "databasePath");
    ArgumentChecker.checkNotNull(networkName, "networkName");
    ArgumentChecker.checkNotNull(localizedResources, "resources");

    return new CoreRouteTask(databasePath, networkName, localizedResources.getCoreLocalizedResources());
  }

  /**
   * Creates the CoreRouteTask with the TransportationNetworkDataset object.
   * 
   * @param dataset the transportation network dataset
   * @param localizedResources - is an instance of {@link LocalizedResources} class that contains
   *          the localized resources used by Network Analysis Tasks.
   * @return instance of CoreRouteTask for the given dataset.
   */
  private static CoreRouteTask createCoreRouteTask(TransportationNetworkDataset dataset,
      LocalizedResources localizedResources) {

    ArgumentChecker.checkNotNull(dataset, "dataset");
    ArgumentChecker.checkNotNull(localizedResources, "resources");

    return new CoreRouteTask(dataset.getInternal(), localizedResources.getCoreLocalizedResources());
  }

  public void setResourceProvider(CoreResourceProvider resourceProvider) {
    mCoreRouteTask.setResourceProvider(resourceProvider);
  }

  /**
   * Gets the default parameters for the route task.
   *
   * @return future with the default RouteParameters.
   */
  public ListenableFuture<RouteParameters> getDefaultParameters() {
    CoreTask coreTask = mCoreRouteTask.createDefaultParameters();

    ListenableFuture<RouteParameters> parameters = new CoreTaskFuture<RouteParameters>(coreTask) {

      @Override
      protected RouteParameters createResult(CoreElement res) {
        return parseParameters(res);

      }

      protected RouteParameters parseParameters(CoreElement res) {
        return RouteParameters.createFromInternal(res.getRouteParameters());
      }

    };

    return parameters;
  }

  /**
   * Gets default parameters for a feature collection.
   *
   * @param collection feature collection of stops
   * @return future with RouteParameters Default input parameters for the given feature collection.
   */
  public ListenableFuture<RouteParameters> solveWithFeatures(final FeatureCollection collection) {
    ArgumentChecker.checkNotNull(collection, "featureCollection");

    CoreTask coreTask = mCoreRouteTask.createDefaultParametersForFeatures(collection.getInternal());

    ListenableFuture<RouteParameters> parameters = new CoreTaskFuture<RouteParameters>(coreTask) {

      @Override
      protected RouteParameters createResult(CoreElement res) {
        return parseParameters(res);

      }

      protected RouteParameters parseParameters(CoreElement res) {
        return RouteParameters.createFromInternal(res.getRouteParameters());
      }

    };

    return parameters;
  }

  /**
   * Gets the RouteTaskInfo, cached after the first call.
   * 
   * @return the route task information
   */
  public RouteTaskInfo getRouteTaskInfo() {

    if (mRouteTaskInfo == null) {
      mRouteTaskInfo =
          RouteTaskInfo.createFromInternal(mCoreRouteTask.getRouteTaskInfo());
    }
    return mRouteTaskInfo;

  }

  /**
   * Gets the TransportationNetworkDataset for the Route task, cached after the first call.
   * @return the transportation network dataset
   */

  public TransportationNetworkDataset getTransportationNetworkDataset() {

    if (mTransportationNetworkDataset == null) {
      mTransportationNetworkDataset =
          TransportationNetworkDataset.createFromInternal(mCoreRouteTask.getTransportationNetworkDataset());
    }
    return mTransportationNetworkDataset;

  }

  /**
   * Solves the route problem with the specified parameters.
   * @param parameters input routing parameters for the task.
   * @return result of solving a Route task asynchronously.
   */
  public ListenableFuture<RouteResult> solve(final RouteParameters parameters) {

    final CoreTask coreTask = mCoreRouteTask.solveRoute(parameters.getInternal());

    ListenableFuture<RouteResult> result = new CoreTaskFuture<RouteResult>(coreTask) {

      @Override
      protected RouteResult createResult(CoreElement res) {
        return parseResult(res);

      }

      protected RouteResult parseResult(CoreElement res) {
        return res == null ? null : RouteResult.createFromInternal(res.getRouteResult());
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

  @Override
  public String getUri() {
    return mUrl;
  }

  /**
   * Handles CoreRequests from the Core object. Creates a future for the request.
   * 
   * @param request core request object
   * @return ListenableFuture
   */
  private ListenableFuture<?> createRequestFuture(CoreRequest request) {
    if (request instanceof CoreDataRequest || request instanceof CoreFileRequest) {

      boolean appendToken = true;

      return RequestFutures.fetchFileWithOptions(request, ((RemoteResource) this),
          request.getUrl(), ConversionUtil.convertFromCore(request.getParameters()), appendToken,
          request.getMethod() == CoreRequestMethod.POST);
    } else {
      // other request types aren't supported
      throw new UnsupportedOperationException("Not implemented");
    }
  }

  /**
   * Returns the underlying object.
   * 
   * @return core route task object.
   */
  public CoreRouteTask getCoreRouteTask() {
    return mCoreRouteTask;
  }

  /**
   * Create the internal inner loadable.
   * 
   * @return the internal loadable.
   */
  private LoadableInner createLoadableInner() {
    return new LoadableInner(this, mCoreRouteTask,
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
