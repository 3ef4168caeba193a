// Stand-in for the map SDK's PortalUserContent: the folders and items of a portal user.
package com.esri.arcgisruntime.portal;

public final class PortalUserContent {
}
