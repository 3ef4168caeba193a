/*
 * Downloads a group's thumbnail bytes. The ThumbnailRequest base class does the fetching; only the
 * URL shape lives here.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.Portal;

public class GroupThumbnailRequest extends ThumbnailRequest {

  private final String mGroupId;

  public GroupThumbnailRequest(Portal portal, String groupId, String fileName) {
    super(portal, fileName);
    mGroupId = groupId;
  }

  @Override
  protected String buildUrl() {
    // With base B, group g1 and file t.png, the result is
    // B/sharing/rest/community/groups/g1/info/t.png.
    return String.format(GROUP_THUMBNAIL_ENDPOINT, super.baseUrl, mGroupId, fileName);
  }

  private static final String GROUP_THUMBNAIL_ENDPOINT = "%s/sharing/rest/community/groups/%s/info/%s";
}
