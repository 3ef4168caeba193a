package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ExceptionUnwrapper;
import com.esri.arcgisruntime.internal.concurrent.ExecutorHolder;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.remote.futures.FutureSource;
import com.esri.arcgisruntime.internal.http.client.request.AsyncRequest;
import com.esri.arcgisruntime.internal.http.client.request.RemoteByteRequest;
import com.esri.arcgisruntime.internal.http.client.request.RemoteFileRequest;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.JsonEmbeddedException;
import com.esri.arcgisruntime.io.RemoteResource;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class RequestFutures {

  /**
   * Takes a {@link CoreFileRequest} and binds it to a {@link FutureSource}. The {@code FutureSource's} listenable
   * future will then be used to ask the {@code CoreFileRequest} to handle responses.
   *
   * @param request the {@code CoreFileRequest} to bind to
   * @param source  the {@code FutureSource} providing the wrapped listenable future
   * @return the future that was bound
   */
  public static ListenableFuture<?> bindFileRequest(final CoreFileRequest request, final FutureSource source) {
    final ListenableFuture<?> future = source.getFuture();
    future.addDoneListener(new Runnable() {
      @Override
      public void run() {
        try {
          future.get();
          if (!request.isCanceled()) {
            request.respond(null, null);
          }
        } catch (Exception e) {
          if (!request.isCanceled()) {
            Throwable exception = ExceptionUnwrapper.unwrap(e);
            request.respond(null, exception);
          }
        }
      }
    });
    return future;
  }

  public static ListenableFuture<?> fetchBytes(final CoreRequest request, final RemoteResource resource,
      final String path, final Map<String, String> headers) {
    //create a listenable task to execute the request and notify the response handler
    final ListenableTask<byte[]> task = new ListenableTask<>(new Callable<byte[]>() {
      @Override
      public byte[] call() throws Exception {
        return new RemoteByteRequest(resource, path, headers).execute();
      }
    });

    task.addDoneListener(new Runnable() {
      @Override
      public void run() {
        byte[] data = null;
        Throwable exception = null;
        try {
          data = task.get();
        } catch (InterruptedException | ExecutionException | CancellationException e) {
          exception = ExceptionUnwrapper.unwrap(e);
        }
        if (!request.isCanceled()) {
          request.respond(data, exception);
        }
      }
    });
    ExecutorHolder.getExecutor().execute(task);
    return task;
  }

  public static ListenableFuture<?> fetchFile(CoreRequest request, final RemoteResource resource,
      final String path, boolean overwriteExisting) {
    return submitCallable(request, new RemoteFileRequest(resource, path, overwriteExisting));
  }

  public static ListenableFuture<?> fetchFileWithOptions(CoreRequest request, final RemoteResource resource,
      final String path, Map<String, String> parameters, boolean useCache, boolean overwriteExisting) {
    return submitCallable(request, new RemoteFileRequest(resource, path, parameters, useCache, overwriteExisting));
  }


  public static ListenableFuture<byte[]> submitCallable(final CoreRequest request, AsyncRequest<byte[]> asyncRequest) {
    final ListenableFuture<byte[]> future = asyncRequest.getFuture();
    bindResponseHandler(future, request);
    return future;
  }

  /**
   * Creates a task with the given {@code callable} and binds it to the given native request. The {@code task} is then
   * submitted to the shared executor.
   *
   * @param request  the request to bind to
   * @param callable the {@code Callable} object to run
   * @return the {@code ListenableTask} that was submitted to the executor
   */
  public static ListenableTask<byte[]> bindFuture(final CoreRequest request, Callable<byte[]> callable) {
    ListenableTask<byte[]> task = new ListenableTask<>(callable);

    bindResponseHandler(task, request);

    ExecutorHolder.getExecutor().execute(task);
    return task;
  }

  /**
   * Binds the given future to the given Core Request. When the future is done, its data is sent back to the request.
   * If an error occurred in execution, the error is sent back to the request instead, together with any response data
   * the error carries.
   *
   * @param future  the future to bind
   * @param request the request to notify with a response
   */
  private static void bindResponseHandler(final ListenableFuture<byte[]> future, final CoreRequest request) {
    //add listener to handle when execution completes
    future.addDoneListener(new Runnable() {
      @Override
      public void run() {
        byte[] data = null;
        Throwable exception = null;
        try {
          data = future.get();
        } catch (Exception e) {
          exception = ExceptionUnwrapper.unwrap(e);
        }

        if (exception instanceof HttpResponseException) {
          data = ((HttpResponseException) exception).getResponseData();
        } else if (exception instanceof JsonEmbeddedException) {
          data = ((JsonEmbeddedException) exception).getResponseData();
        }
        if (!request.isCanceled()) {
          request.respond(data, exception);
        }
      }
    });
  }
}
