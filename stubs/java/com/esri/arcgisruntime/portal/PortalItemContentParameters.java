// Stand-in for the map SDK's PortalItemContentParameters: the content given when adding a portal item (a service URL, JSON text or a file).
package com.esri.arcgisruntime.portal;

public final class PortalItemContentParameters {

    public enum PortalItemContentType {
        SERVICE_URL,
        JSON,
        FILE
    }

    private final PortalItemContentType mType;

    private final String mValue;

    private PortalItemContentParameters(PortalItemContentType type, String value) {
        mType = type;
        mValue = value;
    }

    public PortalItemContentType getType() {
        return mType;
    }

    public String getJsonText() {
        return mType == PortalItemContentType.JSON ? mValue : null;
    }
}
