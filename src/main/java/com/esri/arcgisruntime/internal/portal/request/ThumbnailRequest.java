/*
 * Base for every request here that downloads a thumbnail or resource file. Subclasses supply only
 * buildUrl, usually from baseUrl and fileName. The shared buildRequest and parseResponse send a
 * parameterless request and hand back the response body as bytes.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailRequest extends PortalRequest<byte[]> {

  protected final String fileName;

  public ThumbnailRequest(Portal portal, String fileName) {
    // No response class is given because parseResponse is overridden below to return bytes, so the
    // JSON parsing in PortalRequest is not used.
    super(portal, null);
    this.fileName = fileName;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    // A fresh empty list is used instead of createParams, so none of the common parameters are
    // attached to the download.
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    return createRequest(params, false);
  }

  @Override
  public byte[] parseResponse() throws IOException {
    return getData();
  }

  /**
   * Returns the raw response body, for example image bytes.
   */
  public byte[] getData() throws IOException {
    return getResponseBytes();
  }
}
