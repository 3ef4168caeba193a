package com.esri.arcgisruntime.internal.symbology;

/**
 * Accessor of the byte-formatted image data on an image implementation.
 */
public interface RawImageSource {
  /**
   * Calls the client for an image in byte format.
   */
  byte[] getBytes();
}
