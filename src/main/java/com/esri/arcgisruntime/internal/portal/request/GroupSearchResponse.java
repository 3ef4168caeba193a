/*
 * Holds one page of group search results as read from JSON. getNextStart and getTotal let a caller
 * ask for the following page.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.PortalGroup;

import java.util.ArrayList;
import java.util.List;

public final class GroupSearchResponse {

  private String mQuery;
  private int mStart;
  private int mNum;
  private int mNextStart;
  private int mTotal;
  /**
   * Starts as an empty list, so getResults is non-null whenever this constructor has run.
   */
  private final List<PortalGroup> mResults = new ArrayList<PortalGroup>();

  GroupSearchResponse() {
  }

  public int getTotal() {
    return mTotal;
  }

  public int getNextStart() {
    return mNextStart;
  }

  public List<PortalGroup> getResults() {
    return mResults;
  }
}
