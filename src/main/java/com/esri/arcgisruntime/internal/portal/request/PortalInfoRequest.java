/*
 * Reads the portal's self description from the portals/self endpoint into a PortalInfo. It can be
 * built from a Portal with an optional culture, or from a remote resource and a credential, in
 * which case no culture is sent.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.net.Parameter;
import com.esri.arcgisruntime.internal.net.query.QueryParameter;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;

import java.io.IOException;
import java.util.List;

/**
 * Queries a portal for its info.
 */
public final class PortalInfoRequest extends PortalRequest<PortalInfo> {

  private static final String INFO_ENDPOINT = "%s/sharing/rest/portals/self";
  private final String mCulture;

  public PortalInfoRequest(Portal portal, String culture) {
    super(portal, PortalInfo.class);
    mCulture = culture;
  }

  /**
   * Passes the credential and false straight to the superclass and leaves the culture unset, so
   * buildRequest never adds a culture parameter for this form.
   */
  public PortalInfoRequest(RemoteResource baseUrl, String credential) {
    super(baseUrl, credential, false, PortalInfo.class);
    mCulture = null;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<Parameter> params = createParams();

    if (mCulture != null) {
      // set any culture specifics
      params.add(new QueryParameter("culture", mCulture));
    }

    return createRequest(params, false);
  }

  @Override
  protected String buildUrl() {
    return String.format(INFO_ENDPOINT, mBaseUrl);
  }
}
