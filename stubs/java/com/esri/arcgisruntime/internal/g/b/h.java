// Stand-in for the map SDK's internal geo-view event runner (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedEvent;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedListener;

public abstract class h {

    protected final LayerViewStateChangedListener listener;

    protected h(LayerViewStateChangedListener listener) {
        this.listener = listener;
    }

    public LayerViewStateChangedListener a() {
        return listener;
    }

    public abstract void a(LayerViewStateChangedEvent event);
}
