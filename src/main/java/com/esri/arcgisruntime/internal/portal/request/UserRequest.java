/*
 * Fetches a portal user's profile and parses it into a PortalUser. A null user name asks for the
 * signed-in user's own profile, and any other name asks for that user. The parser is built from
 * PortalUtils.createGsonBuilder with the PortalUser passed to the constructor.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalUser;

import java.io.IOException;
import java.util.List;

public final class UserRequest extends PortalRequest<PortalUser> {
    
  private final String mUsername;

  public UserRequest(Portal portal, String username, PortalUser user) {    
    super(portal, PortalUser.class);
    mUsername = username;   
    // Replaces the default Gson, so parsing goes through the builder made for the given user
    // object.
    setGson(PortalUtils.createGsonBuilder(user).create());
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<NameValuePair> params = createParams();
    return createRequest(params, false);
  }

  @Override
  protected String buildUrl() {
    // With base B, a null name gives B/sharing/rest/community/self and name u1 gives
    // B/sharing/rest/community/users/u1.
    return (mUsername == null) ? String.format(SELF_ENDPOINT, super.baseUrl) : String.format(USER_ENDPOINT, super.baseUrl,
        mUsername);
  }

  private static final String SELF_ENDPOINT = "%s/sharing/rest/community/self";
  private static final String USER_ENDPOINT = "%s/sharing/rest/community/users/%s";
}
