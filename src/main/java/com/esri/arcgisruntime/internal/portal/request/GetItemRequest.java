/*
 * Fetches one portal item's details from its owner's content area and parses the reply into an
 * ItemResponse. buildRequest sends only the common parameters, with false as createRequest's
 * second argument. buildUrl reads the owner, folder id and item id from the PortalItem at the time
 * it runs, so changes to the item before the call affect the path.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.m.StringUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;

public final class GetItemRequest extends PortalRequest<ItemResponse> {

  private final PortalItem mPortalItem;

  public GetItemRequest(Portal portal, PortalItem portalItem) {
    super(portal, ItemResponse.class);
    mPortalItem = portalItem;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {    
         
    List<NameValuePair> params = createParams(); 
    return createRequest(params, false);    

  }

  @Override
  protected String buildUrl() {
    String folderId = mPortalItem.getFolderId();
    // If StringUtils.isEmpty reports the folder id empty, the root item path is used. For example,
    // owner o and item i give B/sharing/rest/content/users/o/items/i. Folder f gives
    // B/sharing/rest/content/users/o/f/items/i.
    return (StringUtils.isEmpty(folderId))
        ? String.format(USER_ITEM_ROOT_ENDPOINT, super.baseUrl, mPortalItem.getOwner(), mPortalItem.getItemId())
        : String.format(USER_ITEM_FOLDER_ENDPOINT, super.baseUrl, mPortalItem.getOwner(), folderId,
            mPortalItem.getItemId());
  }

  private static final String USER_ITEM_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s";
  private static final String USER_ITEM_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s";
}
