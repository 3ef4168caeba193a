/*
 * Shares a portal item either with a set of groups or through the everyone and org flags, and
 * reads the reply as a ShareResult. Each constructor fills one of these two modes: the flag
 * constructor leaves the group ids null, and the group constructor sets both flags to false.
 * buildRequest picks the mode by whether group ids are present. The URL is formed from the item's
 * owner, folder and id.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.net.Parameter;
import com.esri.arcgisruntime.internal.net.query.QueryParameter;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.m.StringUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;

/**
 * Shares a portal item with everyone, the organization, or a set of groups.
 */
public final class ShareItemRequest extends PortalRequest<ShareResult> {

  private static final String ITEM_SHARE_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/share";
  private static final String ITEM_SHARE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/share";

  private final PortalItem mPortalItem;
  private final Iterable<String> mGroupIds;

  private final boolean mEveryone;
  private final boolean mOrganization;

  public ShareItemRequest(Portal portal, PortalItem portalItem, boolean everyone, boolean organization) {
    super(portal, ShareResult.class);
    mPortalItem = portalItem;
    mEveryone = everyone;
    mOrganization = organization;
    mGroupIds = null;
  }

  public ShareItemRequest(Portal portal, PortalItem portalItem, Iterable<String> groupIds) {
    super(portal, ShareResult.class);
    mPortalItem = portalItem;
    mEveryone = false;
    mOrganization = false;
    mGroupIds = groupIds;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<Parameter> params = createParams();

    // When group ids are given, only the joined groups parameter is sent, and the everyone and org
    // parameters are left out entirely.
    if (mGroupIds != null) {
      params.add(PortalUtils.joinGroups(mGroupIds));
    } else {
      // The flags go out as the text "true" or "false", for example everyone=false and org=true.
      params.add(new QueryParameter("everyone", String.valueOf(mEveryone)));
      params.add(new QueryParameter("org", String.valueOf(mOrganization)));
    }

    return createRequest(params, true);
  }

  @Override
  protected String buildUrl() {
    final String folderId = mPortalItem.getFolderId();
    // Example: owner o, folder f and item i give B/sharing/rest/content/users/o/f/items/i/share; a
    // folder id that StringUtils.isEmpty accepts gives the form without f.
    return StringUtils.isEmpty(folderId)
        ? String.format(ITEM_SHARE_ROOT_ENDPOINT, mBaseUrl, mPortalItem.getOwner(), mPortalItem.getItemId())
        : String.format(ITEM_SHARE_FOLDER_ENDPOINT, mBaseUrl, mPortalItem.getOwner(), folderId, mPortalItem.getItemId());
  }
}
