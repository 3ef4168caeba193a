// Stand-in for the map SDK's internal geo-view event runner (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;

public abstract class r {

    protected final NavigationChangedListener listener;

    protected r(NavigationChangedListener listener) {
        this.listener = listener;
    }

    public NavigationChangedListener a() {
        return listener;
    }

    public abstract void a(NavigationChangedEvent event);
}
