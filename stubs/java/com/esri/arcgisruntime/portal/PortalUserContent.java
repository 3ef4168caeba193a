// Stand-in for the map SDK's PortalUserContent: the folders and items of a portal user.
package com.esri.arcgisruntime.portal;

import java.util.ArrayList;
import java.util.List;

public final class PortalUserContent {

    private final List<PortalFolder> mFolders = new ArrayList<>();

    private final List<PortalItem> mItems = new ArrayList<>();

    public List<PortalFolder> getFolders() {
        return mFolders;
    }

    public List<PortalItem> getItems() {
        return mItems;
    }
}
