// Stand-in for the map SDK's PortalGroup: a group of portal users.
package com.esri.arcgisruntime.portal;

public final class PortalGroup {

    public enum Access {
    }

    public enum SortField {
    }
}
