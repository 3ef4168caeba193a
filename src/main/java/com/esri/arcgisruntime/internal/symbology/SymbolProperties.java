/*
 * Wraps a native symbol handle and exposes its type, its leftover JSON and native tasks that
 * render it to an image. The two JSON maps are built on first request and cached as read-only
 * views. The task methods check their arguments, then hand the work to the native symbol.
 */
package com.esri.arcgisruntime.internal.symbology;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.CoreTypeConverter;
import com.esri.arcgisruntime.internal.util.DictionaryMap;

import java.util.Collections;
import java.util.Map;

/**
 * Facade for Symbol properties.
 */
public final class SymbolProperties {

  private final CoreSymbol mCoreSymbol;

  /**
   * Both maps stay null until their getter first runs; after that each call returns the same
   * unmodifiable view, so later native changes are not re-read.
   */
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;

  public SymbolProperties(CoreSymbol coreSymbol) {
    mCoreSymbol = coreSymbol;
  }

  public static CoreSymbol createCoreSymbol(String theJson) {
    return CoreSymbol.fromJson(theJson);
  }

  public String getSymbolType() {
    return mCoreSymbol.getSymbolType();
  }

  public Map<String, Object> getUnknownJson() {
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreSymbol.getUnknownJson()));
    }
    return mUnknownJson;
  }

  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreSymbol.getUnsupportedJson()));
    }
    return mUnsupportedJson;
  }

  public CoreTask createImageTask(int width, int height, float dpi, int resolutionKey, final Geometry theGeometry) {
    // Checks run before the native call, so a width of 0 or a height of -5 throws here and nothing
    // reaches the native symbol.
    validatePositive(width, "width");
    validatePositive(height, "height");
    ArgumentChecker.checkNotNull(theGeometry, "geometry");
    return mCoreSymbol.createImageTask(width, height, dpi,
        CoreTypeConverter.toCoreColor(resolutionKey),
        theGeometry.getInternal());
  }

  /**
   * No argument checks here; dpi and the converted key go straight to the native symbol.
   */
  public CoreTask createTask(int resolutionKey, float dpi) {
    return mCoreSymbol.createTask(CoreTypeConverter.toCoreColor(resolutionKey), dpi);
  }

  /**
   * Accepts 1 or more; for 0 with name "width" it throws IllegalArgumentException with "Parameter
   * width can't be less than 1."
   */
  public static void validatePositive(int val, String name) {
    if (val < 1) {
      throw new IllegalArgumentException(String.format(
          "Parameter %s can't be less than 1.", name));
    }
  }

  public CoreSymbol getCoreSymbol() {
    return mCoreSymbol;
  }
}
