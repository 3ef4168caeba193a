// Stand-in for the map SDK's PortalItem: the description of an item stored in a portal.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.geometry.Envelope;
import java.util.ArrayList;
import java.util.List;

public final class PortalItem {

    public enum Access {
        ORGANIZATION,
        PRIVATE,
        PUBLIC,
        SHARED,
        UNKNOWN
    }

    public enum Type {
        WEB_MAP("Web Map"),
        FEATURE_SERVICE("Feature Service"),
        MAP_SERVICE("Map Service"),
        TILE_PACKAGE("Tile Package"),
        MOBILE_MAP_PACKAGE("Mobile Map Package"),
        UNKNOWN("Unknown");

        private final String mName;

        Type(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    private final Portal mPortal;

    private String mItemId;

    private Type mType = Type.UNKNOWN;

    private String mTitle;

    private String mSnippet;

    private String mDescription;

    private String mOwner;

    private String mFolderId;

    private String mAccessInformation;

    private String mAccessAndUseConstraintsHtml;

    private String mSpatialReferenceName;

    private String mThumbnailFileName;

    private byte[] mThumbnailData;

    private Envelope mExtent;

    private Access mAccess = Access.UNKNOWN;

    private final List<String> mTags = new ArrayList<>();

    private final List<String> mTypeKeywords = new ArrayList<>();

    public PortalItem(Portal portal, String itemId) {
        mPortal = portal;
        mItemId = itemId;
    }

    public PortalItem(Portal portal, Type type) {
        mPortal = portal;
        mType = type;
    }

    public Portal getPortal() {
        return mPortal;
    }

    public String getItemId() {
        return mItemId;
    }

    public Type getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getOwner() {
        return mOwner;
    }

    public String getFolderId() {
        return mFolderId;
    }

    public String getAccessInformation() {
        return mAccessInformation;
    }

    public void setAccessInformation(String accessInformation) {
        mAccessInformation = accessInformation;
    }

    public String getAccessAndUseConstraintsHtml() {
        return mAccessAndUseConstraintsHtml;
    }

    public void setAccessAndUseConstraintsHtml(String html) {
        mAccessAndUseConstraintsHtml = html;
    }

    public String getSpatialReferenceName() {
        return mSpatialReferenceName;
    }

    public String getThumbnailFileName() {
        return mThumbnailFileName;
    }

    public byte[] getThumbnailData() {
        return mThumbnailData;
    }

    public void setThumbnailData(byte[] thumbnailData) {
        mThumbnailData = thumbnailData;
    }

    public Envelope getExtent() {
        return mExtent;
    }

    public void setExtent(Envelope extent) {
        mExtent = extent;
    }

    public Access getAccess() {
        return mAccess;
    }

    public List<String> getTags() {
        return mTags;
    }

    public List<String> getTypeKeywords() {
        return mTypeKeywords;
    }
}
