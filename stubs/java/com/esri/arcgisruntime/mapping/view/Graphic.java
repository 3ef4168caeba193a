// Stand-in for the map SDK's Graphic: a geometry with attributes and a symbol shown in a graphics overlay (nothing is drawn).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.util.AttributeMap;
import java.util.Collections;
import java.util.Map;

public final class Graphic implements GeoElement {

    private final Map<String, Object> mAttributes = Collections.synchronizedMap(new AttributeMap());

    private volatile Geometry mGeometry;

    private volatile Symbol mSymbol;

    private volatile boolean mSelected;

    private volatile boolean mVisible = true;

    private volatile int mZIndex;

    public Graphic() {
    }

    public Graphic(Geometry geometry) {
        mGeometry = geometry;
    }

    public Graphic(Geometry geometry, Symbol symbol) {
        mGeometry = geometry;
        mSymbol = symbol;
    }

    public Graphic(Geometry geometry, Map<String, Object> attributes) {
        this(geometry, attributes, null);
    }

    /** The attributes are copied into the graphic's own map. */
    public Graphic(Geometry geometry, Map<String, Object> attributes, Symbol symbol) {
        mGeometry = geometry;
        mSymbol = symbol;
        if (attributes != null) {
            mAttributes.putAll(attributes);
        }
    }

    /** Converts a native graphic; the native core is not rebuilt here, so only a Graphic itself converts. */
    public static Graphic createFromInternal(Object internal) {
        return internal instanceof Graphic ? (Graphic) internal : null;
    }

    public Object getInternal() {
        return this;
    }

    /** The graphic's own attribute map; changes to it change the graphic. */
    @Override
    public Map<String, Object> getAttributes() {
        return mAttributes;
    }

    @Override
    public Geometry getGeometry() {
        return mGeometry;
    }

    public void setGeometry(Geometry geometry) {
        mGeometry = geometry;
    }

    public Symbol getSymbol() {
        return mSymbol;
    }

    public void setSymbol(Symbol symbol) {
        mSymbol = symbol;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }
}
