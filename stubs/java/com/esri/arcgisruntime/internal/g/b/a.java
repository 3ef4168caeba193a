// Stand-in for the map SDK's internal geo-view event runner (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import com.esri.arcgisruntime.mapping.view.AttributionTextChangedEvent;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedListener;

public abstract class a {

    protected final AttributionTextChangedListener listener;

    protected a(AttributionTextChangedListener listener) {
        this.listener = listener;
    }

    public AttributionTextChangedListener a() {
        return listener;
    }

    public abstract void a(AttributionTextChangedEvent event);
}
