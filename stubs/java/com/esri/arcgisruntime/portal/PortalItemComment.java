// Stand-in for the map SDK's PortalItemComment: a comment on a portal item.
package com.esri.arcgisruntime.portal;

public final class PortalItemComment {
}
