package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.PortalFolder;

/**
 * The PortalFolder POJO class as represented in the portal REST API. Represents
 * the response from a CreateFolderRequest or
 * DeleteFolderRequest.
 */
public final class FolderResponse {

  private static final String SUCCESS = "true";

  /**
   * Gets the PortalFolder returned from the server.
   * 
   * @return PortalFolder The folder created or deleted on the server.
   */
  public PortalFolder getFolder() {
    return mFolder;
  }

  /**
   * Indicates whether the operation succeeded.
   * 
   * @return Boolean Whether the operation succeeded.
   */
  public boolean isSuccess() {
    return SUCCESS.equals(mSuccess);
  }

  private PortalFolder mFolder;
  private String mSuccess;
}
