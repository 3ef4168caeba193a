// Stand-in for the map SDK's Bookmark: a named viewpoint (type only; the app keeps no bookmarks).
package com.esri.arcgisruntime.mapping;

public final class Bookmark {

    /** Converts a native bookmark; the native core is not rebuilt here, so only a Bookmark itself converts. */
    public static Bookmark createFromInternal(Object internal) {
        return internal instanceof Bookmark ? (Bookmark) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}
