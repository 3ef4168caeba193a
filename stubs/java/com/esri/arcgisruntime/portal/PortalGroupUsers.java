// Stand-in for the map SDK's PortalGroupUsers: the owner, admins and users of a portal group.
package com.esri.arcgisruntime.portal;

public final class PortalGroupUsers {
}
