package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.PortalItemMoveError;

/**
 * Represents the JSON result of moving or deleting a single portal item.
 * <p>
 * Example result:<br>
 * <code>
 * {"success":true,"itemId":"06238a31853b394ba585409ba2ca291c"}
 * </code>
 */
public final class MoveItemResult {

  private static final String SUCCESS = "true";

  private String mItemId;
  private String mSuccess;
  private PortalItemMoveError mError;

  public PortalItemMoveError getError() {
    return mError;
  }

  public String getItemId() {
    return mItemId;
  }

  public boolean isSuccess() {
    return SUCCESS.equals(mSuccess);
  }
}
