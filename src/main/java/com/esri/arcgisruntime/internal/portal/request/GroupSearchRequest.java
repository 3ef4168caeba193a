/*
 * Searches portal groups at the community/groups endpoint and parses the reply into a
 * GroupSearchResponse. The caller's map of search terms is held as given. buildRequest turns that
 * map into query parameters, after the common ones, each time it runs.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class GroupSearchRequest extends PortalRequest<GroupSearchResponse> {
  
  public GroupSearchRequest(Portal portal, Map<String, String> searchParams) {
    super(portal, GroupSearchResponse.class);
    mSearchParams = searchParams;
  } 

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<NameValuePair> params = createParams();

    // addSearchParams skips entries whose key is empty or whose value is null, and adds nothing
    // for a null map. An entry such as q=owner:x becomes the query parameter q.
    addSearchParams(mSearchParams, params);
    return createRequest(params, false);
  }

  @Override
  protected String buildUrl() {   
    return String.format(GROUPS_ENDPOINT, super.baseUrl);
  }

  private final Map<String, String> mSearchParams;
  private static final String GROUPS_ENDPOINT = "%s/sharing/rest/community/groups";
}
