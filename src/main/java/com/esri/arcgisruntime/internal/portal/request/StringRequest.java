package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.List;

/**
 * A portal request that returns its response as a
 * String.
 * 
 */
public final class StringRequest extends PortalRequest {

  public StringRequest(Portal portal, String path, boolean forcePost) {
    super(portal, path, null);
    mForcePost = forcePost;
  }

  /**
   * Returns the response as a String.
   * 
   * @return the response as a String.
   */
  public String getString() throws IOException {
    return getResponseString();
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<NameValuePair> params = createParams();
    return createRequest(params, mForcePost);
  }

  @Override
  public Object parseResponse() throws IOException {
    return getString();
  }

  private final boolean mForcePost;
}
