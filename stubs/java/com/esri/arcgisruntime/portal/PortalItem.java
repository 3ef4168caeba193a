// Stand-in for the map SDK's PortalItem: the description of an item stored in a portal.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.geometry.Envelope;
import java.util.ArrayList;
import java.util.List;

public final class PortalItem {

    public enum Access {
    }

    /**
     * Has only UNKNOWN in this stub, whereas the SDK's enum lists the many item types a portal can
     * hold.
     */
    public enum Type {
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

    /**
     * Nothing in this stub ever sets these fields, so each getter gives null, UNKNOWN or an empty
     * list, unlike the SDK, where they are filled from the portal's item data.
     */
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

    private final List<String> mTags = new ArrayList<>();

    private final List<String> mTypeKeywords = new ArrayList<>();

    public String getItemId() {
        return mItemId;
    }

    public Type getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public String getDescription() {
        return mDescription;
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

    public String getAccessAndUseConstraintsHtml() {
        return mAccessAndUseConstraintsHtml;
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

    public Envelope getExtent() {
        return mExtent;
    }

    public List<String> getTags() {
        return mTags;
    }

    public List<String> getTypeKeywords() {
        return mTypeKeywords;
    }
}
