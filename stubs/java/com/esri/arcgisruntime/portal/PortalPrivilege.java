// Stand-in for the map SDK's PortalPrivilege: one privilege of a portal user.
package com.esri.arcgisruntime.portal;

public final class PortalPrivilege {
}
