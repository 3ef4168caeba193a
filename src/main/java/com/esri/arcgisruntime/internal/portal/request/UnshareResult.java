/*
 * Holds the result of an unshare call: the item id and the groups the item was not removed from.
 */
package com.esri.arcgisruntime.internal.portal.request;

import java.util.ArrayList;
import java.util.List;

public final class UnshareResult {
  
  private String mItemId;
  private List<String> mNotUnsharedFrom;
  
  /**
   * The list starts empty, so a result with no failures reports an empty list rather than null.
   */
  public UnshareResult() {
    mNotUnsharedFrom = new ArrayList<String>();
  }

  public List<String> getNotUnsharedFrom() {
    return mNotUnsharedFrom;
  }  
}
