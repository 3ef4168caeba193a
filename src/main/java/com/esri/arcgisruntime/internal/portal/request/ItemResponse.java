package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;

/**
 * The ItemResponse POJO class as represented in the portal REST API.
 * Represents the response from a GetItemRequest. If more information is
 * required, add properties as required.
 */
public final class ItemResponse {

  /**
   * Gets the sharing group and organizational access of the item.
   * 
   * @return ItemSharing The sharing information for this item.
   */
  public ItemSharing getSharing() {
    return mSharing;
  }

  private ItemSharing mSharing;

  /**
   * Represents sharing information for the PortalItem.
   */
  public final class ItemSharing {

    private PortalItem.Access mAccess;
    private List<String> mGroups;

    public PortalItem.Access getAccess() {
      return mAccess;
    }

    public List<String> getGroups() {
      return mGroups;
    }
  }
}
