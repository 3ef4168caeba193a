/*
 * Holds one page of item search results as read from JSON. getNextStart and getTotal let a caller
 * ask for the following page.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.PortalItem;

import java.util.ArrayList;
import java.util.List;

public final class SearchItemsResponse {

  private String mQuery;
  private int mStart;
  private int mNum;
  private int mNextStart;
  private int mTotal;
  /**
   * Starts empty, so getResults returns a list rather than null when no results field replaces it.
   */
  private final List<PortalItem> mResults = new ArrayList<PortalItem>();

  public int getTotal() {
    return mTotal;
  }
  
  public int getNextStart() {
    return mNextStart;
  }

  public List<PortalItem> getResults() {
    return mResults;
  }
}
