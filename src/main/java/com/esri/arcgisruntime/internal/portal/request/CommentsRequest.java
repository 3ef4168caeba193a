/*
 * Fetches the comments of one portal item, using a URL formed from the portal base URL and the
 * item id. The request carries only the default parameters from createParams, and the superclass
 * converts the reply into a CommentsResult.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;

/**
 * A request that returns the comments of a portal item as a {@link CommentsResult}.
 */
public final class CommentsRequest extends PortalRequest<CommentsResult> {

  private static final String COMMENTS_ENDPOINT = "%s/sharing/rest/content/items/%s/comments";
  private final String mItemId;

  public CommentsRequest(Portal portal, String itemId) {
    super(portal, CommentsResult.class);
    mItemId = itemId;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    return createRequest(createParams(), false);
  }

  @Override
  protected String buildUrl() {
    return String.format(COMMENTS_ENDPOINT, mBaseUrl, mItemId);
  }
}
