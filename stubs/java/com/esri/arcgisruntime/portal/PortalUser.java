// Stand-in for the map SDK's PortalUser: a portal user's profile.
package com.esri.arcgisruntime.portal;

public final class PortalUser {

    public enum Access {
        ORGANIZATION,
        PRIVATE,
        PUBLIC,
        UNKNOWN
    }

    public enum Role {
        ADMIN,
        PUBLISHER,
        USER,
        UNKNOWN
    }

    private String mUsername;

    private String mFullName;

    private Access mAccess = Access.UNKNOWN;

    private Role mRole = Role.UNKNOWN;

    public String getUsername() {
        return mUsername;
    }

    public String getFullName() {
        return mFullName;
    }

    public Access getAccess() {
        return mAccess;
    }

    public Role getRole() {
        return mRole;
    }
}
