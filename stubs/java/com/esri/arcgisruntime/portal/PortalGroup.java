// Stand-in for the map SDK's PortalGroup: a group of portal users.
package com.esri.arcgisruntime.portal;

public final class PortalGroup {

    public enum Access {
        ORGANIZATION,
        PRIVATE,
        PUBLIC,
        UNKNOWN
    }

    public enum SortField {
        TITLE,
        OWNER,
        AVG_RATING,
        NUM_VIEWS,
        CREATED,
        MODIFIED,
        UNKNOWN
    }

    private String mGroupId;

    private String mTitle;

    private Access mAccess = Access.UNKNOWN;

    public String getGroupId() {
        return mGroupId;
    }

    public String getTitle() {
        return mTitle;
    }

    public Access getAccess() {
        return mAccess;
    }
}
