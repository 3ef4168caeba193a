/*
 * Lists a user's content, either at the top level or inside one folder, and parses the reply into
 * a PortalUserContent. The constructor turns the folder id into an optional path segment and
 * installs a Gson that builds PortalItems through PortalItemTypeAdapter bound to this portal.
 * buildRequest sends only the common parameters, with false as createRequest's second argument.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.portal.PortalItemTypeAdapter;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalUserContent;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;

public final class UserContentRequest extends PortalRequest<PortalUserContent> {

  private final String mUsername;
  private final String mFolderId;

  public UserContentRequest(Portal portal, String username, String folderId) {
    super(portal, PortalUserContent.class);
    mUsername = username;
    // The folder is stored with its leading slash so the endpoint string needs no branch. For user
    // u, a null folder gives B/sharing/rest/content/users/u and folder f1 gives
    // B/sharing/rest/content/users/u/f1.
    mFolderId = ((folderId == null) ? "" : "/" + folderId);
    // Runs after super so that this.portal is already set when the adapter is created.
    registerGson();
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<NameValuePair> params = createParams();
    return createRequest(params, false);
  }

  @Override
  protected String buildUrl() {
    return String.format(USER_CONTENT_ENDPOINT, super.baseUrl, mUsername, mFolderId);
  }

  /**
   * Replaces the default Gson from PortalRequest, so parseResponse uses this adapter for every
   * PortalItem in the reply.
   */
  private void registerGson() {
    GsonBuilder builder = PortalUtils.createGsonBuilder()
        .registerTypeAdapter(PortalItem.class, new PortalItemTypeAdapter(this.portal));
    setGson(builder.create());
  }

  private static final String USER_CONTENT_ENDPOINT = "%s/sharing/rest/content/users/%s%s";
}
