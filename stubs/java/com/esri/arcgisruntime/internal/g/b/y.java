// Stand-in for the map SDK's internal geo-view event runner (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;

public abstract class y {

    protected final SpatialReferenceChangedListener listener;

    protected y(SpatialReferenceChangedListener listener) {
        this.listener = listener;
    }

    public SpatialReferenceChangedListener a() {
        return listener;
    }

    public abstract void a(SpatialReferenceChangedEvent event);
}
