// Stand-in for the map SDK's TextSymbol: a text label; nothing is drawn, so only what callers read is kept.
package com.esri.arcgisruntime.symbology;

public final class TextSymbol extends MarkerSymbol {

    public enum HorizontalAlignment {
        CENTER
    }

    public enum VerticalAlignment {
        MIDDLE,
        BOTTOM
    }

    private float mSize;

    private String mText;

    private int mColor;

    public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
            VerticalAlignment verticalAlignment) {
        mSize = size;
        mText = text;
        mColor = color;
    }

    public float getSize() {
        return mSize;
    }

    public String getText() {
        return mText;
    }

    public int getColor() {
        return mColor;
    }

    public void setHaloColor(int haloColor) {
    }

    public void setHaloWidth(float haloWidth) {
    }
}
