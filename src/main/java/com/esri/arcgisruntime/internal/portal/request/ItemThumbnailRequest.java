/*
 * Downloads an item's thumbnail bytes. The inherited request sends no parameters and returns the
 * raw response body.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.Portal;

public class ItemThumbnailRequest extends ThumbnailRequest {

  private final String mItemId;

  public ItemThumbnailRequest(Portal portal, String itemId, String fileName) {
    super(portal, fileName);
    mItemId = itemId;
  }

  @Override
  protected String buildUrl() {
    // With base B, item i1 and file t.png, the result is
    // B/sharing/rest/content/items/i1/info/t.png.
    return String.format(ITEM_THUMBNAIL_ENDPOINT, super.baseUrl, mItemId, fileName);
  }

  private static final String ITEM_THUMBNAIL_ENDPOINT = "%s/sharing/rest/content/items/%s/info/%s";
}
