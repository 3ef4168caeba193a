// Stand-in for the map SDK's PortalInfo: a portal's self description.
package com.esri.arcgisruntime.portal;

public final class PortalInfo {

    public enum Access {
        PRIVATE,
        PUBLIC,
        UNKNOWN
    }

    private String mPortalName;

    private boolean mSupportsOAuth;

    private Access mAccess = Access.UNKNOWN;

    public String getPortalName() {
        return mPortalName;
    }

    public boolean isSupportsOAuth() {
        return mSupportsOAuth;
    }

    public Access getAccess() {
        return mAccess;
    }
}
