package com.esri.arcgisruntime.internal.portal.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the {@link com.esri.arcgisruntime.portal.PortalItem} ID and the groups that this PortalItem was not shared
 * with for unshare and share operations.<br>
 * <br>
 * Error message when the group shared fails. Shows PortalItem ID and the Group ID that was not shared.<br>
 * <br>
 * Example JSON:<br>
 * <code>
 * {
 *   "itemId ": "6ac1e7ba3b664ade832cc6d8629c6818",
 *   "notSharedWith": [ "9f5b299ba0fe49799382b0c4be60438b" ]
 * }
 * </code>
 */
public final class ShareResult {

  private String mItemId;
  private List<String> mNotSharedWith;

  public ShareResult() {
    mNotSharedWith = new ArrayList<>();
  }

  public List<String> getNotSharedWith() {
    return mNotSharedWith;
  }
}
