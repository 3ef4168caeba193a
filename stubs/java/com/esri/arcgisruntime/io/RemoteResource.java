// Stand-in for the map SDK's RemoteResource: a resource reached at a URI with a credential and request settings.
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.security.Credential;

public interface RemoteResource {

    String getUri();

    Credential getCredential();

    void setCredential(Credential credential);

    RequestConfiguration getRequestConfiguration();

    void setRequestConfiguration(RequestConfiguration requestConfiguration);
}
