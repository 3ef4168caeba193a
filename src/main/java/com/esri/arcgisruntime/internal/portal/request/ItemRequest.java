/*
 * Fetches a portal item from the items endpoint and returns the response body as bytes, without
 * parsing it. Both execute and getData return what getBytes reads, so callers decode the bytes
 * themselves.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;

/**
 * A request that returns the PortalItem data from the url request
 */
public final class ItemRequest extends PortalRequest<byte[]> {

  private static final String ITEM_ENDPOINT = "%s/sharing/rest/content/items/%s";
  private final String mItemId;

  @Override
  public Object execute() throws IOException {
    return getData();
  }

  public ItemRequest(Portal portal, String itemId) {
    super(portal, byte[].class);
    mItemId = itemId;
  }

  public byte[] getData() throws IOException {
    return getBytes();
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    return createRequest(createParams(), false);
  }

  @Override
  protected String buildUrl() {
    // Example: item i on base B gives B/sharing/rest/content/items/i, with no trailing segment.
    return String.format(ITEM_ENDPOINT, mBaseUrl, mItemId);
  }
}
