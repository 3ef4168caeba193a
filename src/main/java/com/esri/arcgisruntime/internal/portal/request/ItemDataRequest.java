/*
 * Downloads the raw data of a portal item as a stream instead of parsing it. execute returns that
 * stream, and the superclass receives no result class.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.http.client.request.ResponseCallback;
import com.esri.arcgisruntime.internal.net.Parameter;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class ItemDataRequest extends PortalRequest {

  private static final String ITEM_DATA_ENDPOINT = "%s/sharing/rest/content/items/%s/data";
  private final String mItemId;

  @Override
  public Object execute() throws IOException {
    return getContentStream();
  }

  public ItemDataRequest(Portal portal, String itemId) {
    super(portal, null);
    mItemId = itemId;
  }

  public InputStream getContentStream() throws IOException {
    // The cast to ResponseCallback picks which getStream overload is called and passes no
    // callback.
    return getStream((ResponseCallback) null);
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    // Starts from an empty parameter list instead of createParams(), so none of the parameters
    // createParams supplies are added here.
    return createRequest(new ArrayList<Parameter>(), false);
  }

  @Override
  protected String buildUrl() {
    return String.format(ITEM_DATA_ENDPOINT, mBaseUrl, mItemId);
  }
}
