// Stand-in for the map SDK's PortalItemGroups: the groups a portal item is shared with.
package com.esri.arcgisruntime.portal;

import java.util.ArrayList;
import java.util.List;

public final class PortalItemGroups {

    private final List<PortalGroup> mAdmin = new ArrayList<>();

    public List<PortalGroup> getAdmin() {
        return mAdmin;
    }
}
