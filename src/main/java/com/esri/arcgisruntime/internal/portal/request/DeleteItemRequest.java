/*
 * Deletes one portal item owned by the given user and reads the reply as a MoveItemResult, the
 * same shape the move request uses. The item's current folder decides which endpoint is used.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;

public final class DeleteItemRequest extends PortalRequest<MoveItemResult> {

  private static final String ITEM_DELETE_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/delete";
  private static final String ITEM_DELETE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/delete";
  private final String mUsername;
  private final PortalItem mPortalItem;

  public DeleteItemRequest(Portal portal, String username, PortalItem portalItem) {
    super(portal, MoveItemResult.class);
    mUsername = username;
    mPortalItem = portalItem;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    // Passes true to createRequest, as the other content-changing requests here do, while the read
    // requests pass false.
    return createRequest(createParams(), true);
  }

  @Override
  protected String buildUrl() {
    // Example: item i in folder f of user u gives B/sharing/rest/content/users/u/f/items/i/delete;
    // only a null folder id drops the f segment.
    return mPortalItem.getFolderId() == null
        ? String.format(ITEM_DELETE_ROOT_ENDPOINT, mBaseUrl, mUsername, mPortalItem.getItemId())
        : String.format(ITEM_DELETE_FOLDER_ENDPOINT, mBaseUrl, mUsername, mPortalItem.getFolderId(), mPortalItem.getItemId());
  }
}
