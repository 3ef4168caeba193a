// Stand-in for the map SDK's SpatialReference: a coordinate system named by its well-known id (WGS84 and Web Mercator are computed with).
package com.esri.arcgisruntime.geometry;

public final class SpatialReference {

    private final int mWkid;

    private SpatialReference(int wkid) {
        mWkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    /** Converts a native spatial reference; the native core is not rebuilt here. */
    public static SpatialReference createFromInternal(Object internal) {
        if (internal instanceof SpatialReference) {
            return (SpatialReference) internal;
        }
        if (internal instanceof Integer) {
            return create((Integer) internal);
        }
        return null;
    }

    public int getWkid() {
        return mWkid;
    }

    public boolean isGeographic() {
        return isWgs84();
    }

    boolean isWgs84() {
        return mWkid == 4326;
    }

    boolean isWebMercator() {
        return mWkid == 3857 || mWkid == 102100 || mWkid == 102113 || mWkid == 900913;
    }

    private int canonical() {
        return isWebMercator() ? 3857 : mWkid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpatialReference && ((SpatialReference) o).canonical() == canonical();
    }

    @Override
    public int hashCode() {
        return canonical();
    }

    @Override
    public String toString() {
        return "SpatialReference[wkid=" + mWkid + "]";
    }
}
