/*
 * Searches portal items at the search endpoint and parses the reply into a SearchItemsResponse.
 * The constructor swaps in a Gson that builds each PortalItem through PortalItemTypeAdapter, bound
 * to this request's portal. buildRequest then adds the caller's search terms after the common
 * parameters and sends them with false as createRequest's second argument.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.portal.PortalItemTypeAdapter;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class SearchItemsRequest extends PortalRequest<SearchItemsResponse> {
  
  public SearchItemsRequest(Portal portal, Map<String, String> searchParams) {
    super(portal, SearchItemsResponse.class);
    ArgumentChecker.checkNotNull(portal, "portal");
    mSearchParams = searchParams;
    // Must run after super, because the adapter is given this.portal, which the superclass
    // constructor assigns. Without it, parseResponse would use the default Gson from the
    // superclass field.
    registerGson();
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<NameValuePair> params = createParams();
    // Entries with an empty key or a null value are dropped, and a null map adds no terms.
    addSearchParams(mSearchParams, params);
   
    return createRequest(params, false);
  }
  
  @Override
  protected String buildUrl() {
    return String.format(ITEM_SEARCH_ENDPOINT, super.baseUrl);
  }

  /**
   * Replaces, rather than extends, the Gson held by PortalRequest, so any other adapters must come
   * from PortalUtils.createGsonBuilder.
   */
  private void registerGson() {
    GsonBuilder builder = PortalUtils.createGsonBuilder()
        .registerTypeAdapter(PortalItem.class, new PortalItemTypeAdapter(this.portal));
    setGson(builder.create());
  }

  private final Map<String, String> mSearchParams;
  private static final String ITEM_SEARCH_ENDPOINT = "%s/sharing/rest/search";
}
