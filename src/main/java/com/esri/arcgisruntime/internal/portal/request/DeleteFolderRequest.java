/*
 * Builds the portal call that deletes one folder of a user. Both the user name and the folder id
 * go into the URL path, so buildRequest only sends the common parameters, with true as
 * createRequest's second argument. The reply is parsed into a FolderResponse.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.List;

public final class DeleteFolderRequest extends PortalRequest<FolderResponse> {

  private final String mUsername;
  private final String mFolderId;

  public DeleteFolderRequest(Portal portal, String username, String folderId) {
    super(portal, FolderResponse.class);
    mUsername = username;
    mFolderId = folderId;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<NameValuePair> params = createParams();
    return createRequest(params, true);
  }

  @Override
  protected String buildUrl() {
    // With base B, user u1 and folder f1, the result is B/sharing/rest/content/users/u1/f1/delete.
    return String.format(DELETE_FOLDER_ENDPOINT, super.baseUrl, mUsername, mFolderId);
  }

  private static final String DELETE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/delete";
}
