// Stand-in for the map SDK's internal picture marker symbol: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

/**
 * getImage always throws and getOutlineWidth is fixed at 0; the other values are plain fields.
 */
public class CorePictureMarkerSymbol {

    private final String mUri;

    private float mWidth;

    private float mHeight;

    private float mOpacity = 1f;

    public CorePictureMarkerSymbol(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }

    public CoreImage getImage() {
        throw new UnsupportedOperationException("native core not available");
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }

    public float getOutlineWidth() {
        return 0f;
    }
}
