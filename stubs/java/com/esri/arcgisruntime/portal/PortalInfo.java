// Stand-in for the map SDK's PortalInfo: a portal's self description.
package com.esri.arcgisruntime.portal;

public final class PortalInfo {

    public enum Access {
    }

    private boolean mSupportsOAuth;

    public boolean isSupportsOAuth() {
        return mSupportsOAuth;
    }
}
