// Stand-in for the map SDK's OAuthConfiguration: a portal's OAuth client id and redirect URI.
package com.esri.arcgisruntime.security;

public final class OAuthConfiguration {

    private final String mPortalUrl;

    private final String mClientId;

    private final String mRedirectUri;

    public OAuthConfiguration(String portalUrl, String clientId, String redirectUri) {
        mPortalUrl = portalUrl;
        mClientId = clientId;
        mRedirectUri = redirectUri;
    }

    public String getPortalUrl() {
        return mPortalUrl;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getRedirectUri() {
        return mRedirectUri;
    }
}
