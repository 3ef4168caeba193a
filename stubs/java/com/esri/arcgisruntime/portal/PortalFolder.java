// Stand-in for the map SDK's PortalFolder: a folder of a portal user's items.
package com.esri.arcgisruntime.portal;

public final class PortalFolder {

    private String mFolderId;

    private String mTitle;

    public String getFolderId() {
        return mFolderId;
    }

    public String getTitle() {
        return mTitle;
    }
}
