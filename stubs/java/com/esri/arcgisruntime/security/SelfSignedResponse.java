// Stand-in for the map SDK's SelfSignedResponse: whether to trust a self-signed certificate and remember it.
package com.esri.arcgisruntime.security;

public final class SelfSignedResponse {

    public SelfSignedResponse(boolean trust, boolean remember) {
    }
}
