// Stand-in for the map SDK's TextSymbol: a text label with size, colour, alignment, halo and offset.
package com.esri.arcgisruntime.symbology;

public final class TextSymbol extends MarkerSymbol {

    public enum HorizontalAlignment {
        LEFT,
        CENTER,
        RIGHT,
        JUSTIFY
    }

    public enum VerticalAlignment {
        TOP,
        MIDDLE,
        BASELINE,
        BOTTOM
    }

    private float mSize;

    private String mText;

    private int mColor;

    private HorizontalAlignment mHorizontalAlignment;

    private VerticalAlignment mVerticalAlignment;

    private int mHaloColor;

    private float mHaloWidth;

    public TextSymbol() {
        this(8, "", 0xFF000000, HorizontalAlignment.CENTER, VerticalAlignment.MIDDLE);
    }

    public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
            VerticalAlignment verticalAlignment) {
        mSize = size;
        mText = text;
        mColor = color;
        mHorizontalAlignment = horizontalAlignment;
        mVerticalAlignment = verticalAlignment;
    }

    public float getSize() {
        return mSize;
    }

    public void setSize(float size) {
        mSize = size;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public HorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        mHorizontalAlignment = horizontalAlignment;
    }

    public VerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        mVerticalAlignment = verticalAlignment;
    }

    public int getHaloColor() {
        return mHaloColor;
    }

    public void setHaloColor(int haloColor) {
        mHaloColor = haloColor;
    }

    public float getHaloWidth() {
        return mHaloWidth;
    }

    public void setHaloWidth(float haloWidth) {
        mHaloWidth = haloWidth;
    }
}
