/*
 * Lists the users of one portal group and parses the reply directly into a PortalGroupUsers. Only
 * the group id varies between calls. It goes into the URL path, so buildRequest sends the common
 * parameters with false as createRequest's second argument.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroupUsers;

import java.io.IOException;
import java.util.List;

public final class GroupUsersRequest extends PortalRequest<PortalGroupUsers> {

  private final String mGroupId;
  
  public GroupUsersRequest(Portal portal, String groupId) {
    super(portal, PortalGroupUsers.class);
    mGroupId = groupId;    
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException { 
    List<NameValuePair> params = createParams();
    return createRequest(params, false);
  }

  @Override
  protected String buildUrl() {
   // With base B and group g1, the result is B/sharing/rest/community/groups/g1/users.
   return String.format(GROUP_USERS_ENDPOINT, super.baseUrl, mGroupId);
  }
  
  private static final String GROUP_USERS_ENDPOINT = "%s/sharing/rest/community/groups/%s/users";
}
