package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.message.QueryParameter;
import com.esri.arcgisruntime.internal.http.client.request.AsyncRequest;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.m.StringUtils;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.portal.Portal;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The base request that processes the response as a {@code <T>}
 * type in {@link #parseResponse()}. Currently, processing the response
 * means deserializing from JSON into the Java class type represented by 
 * <code>responseClass</code>. Extending classes may override this behavior
 * if a different kind of processing is required.
 */
public abstract class PortalRequest<T> extends AsyncRequest<T> {

  protected final Portal portal;
  protected final Class<T> responseClass;
  
  private final boolean mSupportsOauth;
  private Gson mGson = PortalUtils.createGsonBuilder().create(); 
  
  public PortalRequest(Portal portal, Class<T> responseClass) {
    this(portal, null, responseClass);
  }

  public PortalRequest(Portal portal, String path, Class<T> responseClass) {
    super(portal, path);
    this.portal = portal;
    this.responseClass = responseClass;
    // without portal info, OAuth is treated as not supported
    if (portal.getPortalInfo() == null) {
      mSupportsOauth = false;
    } else {
      mSupportsOauth = portal.getPortalInfo().isSupportsOAuth();
    }
  }

  public PortalRequest(RemoteResource remoteResource, String path, boolean supportsOauth, Class<T> responseClass) {
    super(remoteResource, path);
    this.portal = null;
    this.responseClass = responseClass;
    mSupportsOauth = supportsOauth;
  }
  
  protected void setGson(Gson gson) {
    mGson = gson;
  }
  
  /**
   * Parses the response from server.
   * 
   * @return a <code>&lt;T&gt;</code> object represented by the JSON
   * response.
   */
  @Override
  public T parseResponse() throws IOException {
    if (responseClass == null) {
      throw new IllegalStateException("You must either pass a jsonClass to the PortalRequest constructor or override PortalRequest.execute()");
    }
    String json = getResponseString();
    return mGson.fromJson(json, responseClass);
  }
  
  /**
   * Adds a query parameter to params for each key/value pair in searchParams
   * that has a non-empty key and a non-null value.
   */
  protected void addSearchParams(Map<String, String> searchParams, List<NameValuePair> params) {
    if (searchParams != null) {
      for (Map.Entry<String, String> entry : searchParams.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        if (StringUtils.isNotEmpty(key) && value != null) {
          QueryParameter qp = new QueryParameter(key, value);
          params.add(qp);
        }
      }
    }
  }
  
  @Override
  protected String buildUrl() {
    return super.baseUrl;
  }

  public boolean isSupportsOauth() {
    return mSupportsOauth;
  }  
}
