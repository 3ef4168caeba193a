/*
 * Downloads a file from the portal-wide info path and returns its raw bytes.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.Portal;

public final class PortalThumbnailRequest extends ThumbnailRequest {

  public PortalThumbnailRequest(Portal portal, String fileName) {
    super(portal, fileName);
  }

  @Override
  protected String buildUrl() {
    // With base B and file t.png, the result is B/sharing/rest/info/t.png.
    return String.format(PORTAL_THUMBNAIL_ENDPOINT, baseUrl, fileName);
  }

  private static final String PORTAL_THUMBNAIL_ENDPOINT = "%s/sharing/rest/info/%s";
}
