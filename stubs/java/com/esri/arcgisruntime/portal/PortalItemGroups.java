// Stand-in for the map SDK's PortalItemGroups: the groups a portal item is shared with.
package com.esri.arcgisruntime.portal;

public final class PortalItemGroups {
}
