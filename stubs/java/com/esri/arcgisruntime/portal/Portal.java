// Stand-in for the map SDK's Portal: a portal's address, credential and request settings (the app uses no portal; its info is never fetched here).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

public final class Portal implements RemoteResource {

    private final String mUrl;

    private Credential mCredential;

    private RequestConfiguration mRequestConfiguration;

    private PortalInfo mPortalInfo;

    public Portal(String url) {
        mUrl = url;
    }

    /** The portal's description; null until it has been fetched (never, in this stand-in). */
    public PortalInfo getPortalInfo() {
        return mPortalInfo;
    }

    @Override
    public String getUri() {
        return mUrl;
    }

    @Override
    public Credential getCredential() {
        return mCredential;
    }

    @Override
    public void setCredential(Credential credential) {
        mCredential = credential;
    }

    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }
}
