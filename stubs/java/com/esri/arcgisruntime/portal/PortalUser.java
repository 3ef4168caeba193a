// Stand-in for the map SDK's PortalUser: a portal user's profile.
package com.esri.arcgisruntime.portal;

public final class PortalUser {

    public enum Access {
    }

    public enum Role {
    }
}
