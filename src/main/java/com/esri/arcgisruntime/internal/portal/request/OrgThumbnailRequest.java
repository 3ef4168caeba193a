/*
 * Downloads an image from the portal organization's own resources. The fileName is the only path
 * value needed.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.Portal;

public class OrgThumbnailRequest extends ThumbnailRequest {

  public OrgThumbnailRequest(Portal portal, String fileName) {
    super(portal, fileName);
  }

  @Override
  protected String buildUrl() {
    // With base B and file logo.png, the result is B/sharing/rest/portals/self/resources/logo.png.
    return String.format(ORG_THUMBNAIL_ENDPOINT, baseUrl, fileName);
  }

  private static final String ORG_THUMBNAIL_ENDPOINT = "%s/sharing/rest/portals/self/resources/%s";
}
