// Stand-in for the map SDK's SimpleRenderer: one symbol for everything.
package com.esri.arcgisruntime.symbology;

public final class SimpleRenderer extends Renderer {

    private Symbol mSymbol;

    private String mLabel = "";

    private String mDescription = "";

    public SimpleRenderer() {
    }

    public SimpleRenderer(Symbol symbol) {
        mSymbol = symbol;
    }

    public Symbol getSymbol() {
        return mSymbol;
    }

    public void setSymbol(Symbol symbol) {
        mSymbol = symbol;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
