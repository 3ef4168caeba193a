// Stand-in for the map SDK's internal geo-view event runner (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;

public abstract class ad {

    protected final ViewpointChangedListener listener;

    protected ad(ViewpointChangedListener listener) {
        this.listener = listener;
    }

    public ViewpointChangedListener a() {
        return listener;
    }

    public abstract void a(ViewpointChangedEvent event);
}
