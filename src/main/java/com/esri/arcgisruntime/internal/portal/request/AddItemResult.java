package com.esri.arcgisruntime.internal.portal.request;

/**
 * Represents the JSON result for a {@link AddItemRequest} indicating whether the PortalItem was successfully added.
 * <p>
 * Example JSON Object:<br>
 * <code>
 * { "success": "true", "id": "patm993ebd47de16459f8b9", "folder": "x" }
 * </code>
 */
public final class AddItemResult {

  private static final String SUCCESS = "true";

  private String mId;
  private String mFolder;
  private String mSuccess;

  public String getId() {
    return mId;
  }

  public boolean isSuccess() {
    return SUCCESS.equals(mSuccess);
  }
}
