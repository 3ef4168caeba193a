/*
 * Removes a portal item's sharing from the given groups and reads the reply as an UnshareResult.
 * buildRequest adds one parameter built by PortalUtils.joinGroups to the default ones. As with
 * sharing, the URL is formed from the item's owner, current folder and id.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.net.Parameter;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.m.StringUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;

/**
 * A request UnshareItem that unshares an item from all the share groups passed in from the mGroupIds.
 */
public final class UnshareItemRequest extends PortalRequest<UnshareResult> {

  private static final String ITEM_UNSHARE_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/unshare";
  private static final String ITEM_UNSHARE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/unshare";
  private final PortalItem mPortalItem;
  private final Iterable<String> mGroupIds;

  public UnshareItemRequest(Portal portal, PortalItem portalItem, Iterable<String> groupIds) {
    super(portal, UnshareResult.class);
    mPortalItem = portalItem;
    mGroupIds = groupIds;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<Parameter> params = createParams();
    // Unlike sharing, there are no everyone or org flags here; the group ids are the only thing
    // sent beyond the defaults.
    params.add(PortalUtils.joinGroups(mGroupIds));
    return createRequest(params, true);
  }

  @Override
  protected String buildUrl() {
    final String folderId = mPortalItem.getFolderId();
    // Example: owner o and item i with no folder give
    // B/sharing/rest/content/users/o/items/i/unshare; with folder f, the f segment sits between o
    // and items.
    return StringUtils.isEmpty(folderId)
        ? String.format(ITEM_UNSHARE_ROOT_ENDPOINT, mBaseUrl, mPortalItem.getOwner(), mPortalItem.getItemId())
        : String.format(ITEM_UNSHARE_FOLDER_ENDPOINT, mBaseUrl, mPortalItem.getOwner(), folderId, mPortalItem.getItemId());
  }
}
