// Stand-in for the map SDK's internal geo-view event runner (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;

public abstract class d {

    protected final DrawStatusChangedListener listener;

    protected d(DrawStatusChangedListener listener) {
        this.listener = listener;
    }

    public DrawStatusChangedListener a() {
        return listener;
    }

    public abstract void a(DrawStatusChangedEvent event);
}
