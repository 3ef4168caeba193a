package com.esri.arcgisruntime.internal.symbology;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ExceptionUnwrapper;
import com.esri.arcgisruntime.internal.concurrent.ExecutorHolder;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.util.IoUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The ImageRequestLoader is used to delegate an image request to a concrete implementation of the
 * RawImageSource.
 */
public final class ImageRequestLoader {

  private CoreRequest mCoreRequest;
  private RawImageSource mImageToRawByteConverter;

  ImageRequestLoader(CoreRequest coreRequest, RawImageSource imageToByteConverter) {
    mCoreRequest = coreRequest;
    mImageToRawByteConverter = imageToByteConverter;
  }

  /**
   * Reads the bytes of an image from the raw image source or from the request's uri.
   */
  public byte[] readImageBytes() throws IOException {
    if (mCoreRequest.getUri().startsWith("raw")) {
      return mImageToRawByteConverter.getBytes();
    } else {
      return IoUtils.readBytes(mCoreRequest.getUri());
    }
  }

  /**
   * Gathers the bytes from the image delegate and reports this to the client.
   */
  public ListenableFuture<byte[]> fetchBytesAsync() {
    ListenableTask<byte[]> task = new ListenableTask<>(new Callable<byte[]>() {

      @Override
      public byte[] call() throws Exception {
        return readAndReport();
      }

      public byte[] readAndReport() {

        byte[] bytes = null;
        Throwable throwable = null;

        try {
          bytes = readImageBytes();
        } catch (Exception e) {
          throwable = ExceptionUnwrapper.unwrap(e);
        }

        if (!mCoreRequest.isCanceled()) {
          mCoreRequest.setResponse(bytes, throwable);
        }

        return bytes;
      }
    });

    ExecutorHolder.getExecutor().execute(task);

    return task;
  }
}
