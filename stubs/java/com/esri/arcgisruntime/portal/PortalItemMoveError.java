// Stand-in for the map SDK's PortalItemMoveError: why a portal item could not be moved.
package com.esri.arcgisruntime.portal;

public final class PortalItemMoveError {
}
