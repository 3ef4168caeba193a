// Stand-in for the map SDK's PortalFolder: a folder of a portal user's items.
package com.esri.arcgisruntime.portal;

public final class PortalFolder {
}
