/*
 * Downloads a user's thumbnail bytes. The ThumbnailRequest base class does the fetching; only the
 * URL shape lives here.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.Portal;

public class UserThumbnailRequest extends ThumbnailRequest {

  private final String mUserId;

  public UserThumbnailRequest(Portal portal, String userId, String fileName) {
    super(portal, fileName);
    mUserId = userId;
  }

  @Override
  protected String buildUrl() {
    // With base B, user u1 and file t.png, the result is
    // B/sharing/rest/community/users/u1/info/t.png.
    return String.format(USER_THUMBNAIL_ENDPOINT, super.baseUrl, mUserId, fileName);
  }

  private static final String USER_THUMBNAIL_ENDPOINT = "%s/sharing/rest/community/users/%s/info/%s";
}
