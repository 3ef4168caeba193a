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

    public static PortalItemContentParameters createServiceUrlParameters(String serviceUrl) {
        return new PortalItemContentParameters(PortalItemContentType.SERVICE_URL, serviceUrl);
    }

    public static PortalItemContentParameters createJsonParameters(String json) {
        return new PortalItemContentParameters(PortalItemContentType.JSON, json);
    }

    public static PortalItemContentParameters createFileParameters(String path) {
        return new PortalItemContentParameters(PortalItemContentType.FILE, path);
    }

    public PortalItemContentType getType() {
        return mType;
    }

    public String getServiceUrl() {
        return mType == PortalItemContentType.SERVICE_URL ? mValue : null;
    }

    public String getJsonText() {
        return mType == PortalItemContentType.JSON ? mValue : null;
    }

    public String getFilePath() {
        return mType == PortalItemContentType.FILE ? mValue : null;
    }
}
