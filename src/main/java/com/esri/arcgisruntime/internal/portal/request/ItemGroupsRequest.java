/*
 * Asks the portal which groups a given item is shared with, sending only the parameters from
 * createParams, and lets the superclass convert the reply into PortalItemGroups.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItemGroups;

import java.io.IOException;

/**
 * A request to return a list of groups of a {@link com.esri.arcgisruntime.portal.PortalItem}.
 */
public final class ItemGroupsRequest extends PortalRequest<PortalItemGroups> {

  private static final String ITEM_GROUPS_ENDPOINT = "%s/sharing/rest/content/items/%s/groups";
  private final String mItemId;

  public ItemGroupsRequest(Portal portal, String itemId) {
    super(portal, PortalItemGroups.class);
    mItemId = itemId;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    return createRequest(createParams(), false);
  }

  @Override
  protected String buildUrl() {
    // Example: item i on base B gives B/sharing/rest/content/items/i/groups.
    return String.format(ITEM_GROUPS_ENDPOINT, mBaseUrl, mItemId);
  }
}
