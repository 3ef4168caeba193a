/*
 * Moves one portal item into a target folder of the user's content. The item's current folder id
 * picks the URL, while the target goes in the folder parameter. The constructor turns a null
 * target into "/", which stands for the user's root. The reply is read as a MoveItemResult.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.net.Parameter;
import com.esri.arcgisruntime.internal.net.query.QueryParameter;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;

public final class MoveItemRequest extends PortalRequest<MoveItemResult> {

  private static final String ITEM_MOVE_FROM_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/move";
  private static final String ITEM_MOVE_FROM_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/move";
  private final PortalItem mPortalItem;
  private final String mUsername;
  private final String mFolderId;

  public MoveItemRequest(Portal portal, String username, PortalItem portalItem, String folderId) {
    super(portal, MoveItemResult.class);
    mUsername = username;
    mPortalItem = portalItem;

    // Example: new MoveItemRequest(p, "u", item, null) sends folder=/, so the item lands in the
    // root.
    if (folderId == null) {
      // user's root
      mFolderId = "/";
    } else {
      mFolderId = folderId;
    }
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<Parameter> params = createParams();

    // add the target folder
    params.add(new QueryParameter("folder", mFolderId));

    return createRequest(params, true);
  }

  @Override
  protected String buildUrl() {
    // The folder id here is where the item lives now, not mFolderId, so the endpoint path names
    // the source location.
    return mPortalItem.getFolderId() == null
        ? String.format(ITEM_MOVE_FROM_ROOT_ENDPOINT, mBaseUrl, mUsername, mPortalItem.getItemId())
        : String.format(ITEM_MOVE_FROM_FOLDER_ENDPOINT, mBaseUrl, mUsername, mPortalItem.getFolderId(),
            mPortalItem.getItemId());
  }
}
