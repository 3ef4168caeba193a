// Stand-in for the map SDK's internal sketch editor (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.internal.m.g.a;
import com.esri.arcgisruntime.mapping.view.SketchStyle;

public abstract class w {

    public abstract SketchStyle getSketchStyle();

    public SketchStyle getSymbols() {
        throw new UnsupportedOperationException("native core not available");
    }

    public SketchStyle h() {
        throw new UnsupportedOperationException("native core not available");
    }

    public void i() {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(a action) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void executeCommand(a action) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void pushAction(a action) {
        throw new UnsupportedOperationException("native core not available");
    }
}
