// Stand-in for the map SDK's ArcGISMapImageLayer: a dynamic map service as a layer; no images are fetched or drawn.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/**
 * Requires a non-empty URI and stores credential and request settings; loading finishes at once,
 * with no request to the service.
 */
public final class ArcGISMapImageLayer extends Layer implements RemoteResource {

    private final String mUri;

    private volatile Credential mCredential;

    private volatile RequestConfiguration mRequestConfiguration;

    public ArcGISMapImageLayer(String uri) {
        if (uri == null || uri.isEmpty()) {
            throw new IllegalArgumentException("Parameter uri must not be null or empty");
        }
        mUri = uri;
    }

    @Override
    public String getUri() {
        return mUri;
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
