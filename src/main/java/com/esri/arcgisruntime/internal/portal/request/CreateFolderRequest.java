/*
 * Builds the portal call that creates a folder under one user's content. buildUrl puts the user
 * name into the createFolder path under the portal base URL. buildRequest adds a "title" query
 * parameter to the common parameters and passes true as the second argument of createRequest, the
 * same slot StringRequest fills from its forcePost flag. The reply is parsed into a
 * FolderResponse.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.message.QueryParameter;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.List;

public final class CreateFolderRequest extends PortalRequest<FolderResponse> {

  private final String mUsername;
  private final String mTitle;

  public CreateFolderRequest(Portal portal, String username, String title) {
    super(portal, FolderResponse.class);
    mUsername = username;
    mTitle = title;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {

    List<NameValuePair> params = createParams();

    QueryParameter qp = new QueryParameter("title", mTitle);
    params.add(qp);

    return createRequest(params, true);
  }

  @Override
  protected String buildUrl() {
    // With base URL B and user name u1, the result is
    // B/sharing/rest/content/users/u1/createFolder; the title travels as a parameter, not in the
    // path.
    return String.format(CREATE_FOLDER_ENDPOINT, super.baseUrl, mUsername);
  }

  private static final String CREATE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/createFolder";
}
