// Stand-in for the map SDK's OAuthLoginManager: the OAuth sign-in parameters for a portal (no sign-in service is reachable here).
package com.esri.arcgisruntime.security;

public final class OAuthLoginManager {

    public OAuthLoginManager(String portalUrl, String clientId, String redirectUri, int expiration) {
    }
}
