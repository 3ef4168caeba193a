/*
 * Wraps a CoreInsets value holding four edge distances, so the edges can be read as left, top,
 * right and bottom. The wrapper can be created from an existing CoreInsets or from four doubles,
 * and it exposes the wrapped object again.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.internal.jni.CoreInsets;

public final class CoreInsetsWrapper {

  private final CoreInsets mCoreInsets;

  public static CoreInsetsWrapper wrap(CoreInsets coreInsets) {
    // A null input gives a null wrapper rather than a wrapper around null.
    return coreInsets != null ? new CoreInsetsWrapper(coreInsets) : null;
  }

  private CoreInsetsWrapper(CoreInsets coreInsets) {
    mCoreInsets = coreInsets;
  }

  public CoreInsetsWrapper(double left, double top, double right, double bottom) {
    mCoreInsets = new CoreInsets(left, top, right, bottom);
  }

  public double getLeft() {
    return mCoreInsets.getLeft();
  }

  public double getTop() {
    return mCoreInsets.getTop();
  }

  public double getRight() {
    return mCoreInsets.getRight();
  }

  public double getBottom() {
    return mCoreInsets.getBottom();
  }

  public CoreInsets getCoreInsets() {
    return mCoreInsets;
  }
}
