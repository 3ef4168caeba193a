// Stand-in for the map SDK's internal sketch vertex reference (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;

public abstract class aa {

    public abstract Graphic getGraphic();

    public abstract void setGraphic(Graphic graphic);

    public abstract int getPartIndex();

    public abstract int getPointIndex();

    public int getVertexIndex() {
        throw new UnsupportedOperationException("native core not available");
    }

    public boolean a() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Point c() {
        throw new UnsupportedOperationException("native core not available");
    }

    public int e() {
        throw new UnsupportedOperationException("native core not available");
    }

    public int f() {
        throw new UnsupportedOperationException("native core not available");
    }
}
