// Stand-in for the map SDK's internal geo-view value converters (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.m;

import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.ai;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.LayerViewStatus;

import java.util.EnumSet;

/**
 * Each method throws UnsupportedOperationException whatever its argument, so this stub never
 * returns a converted value.
 */
public final class i {

    private i() {
    }

    public static DrawStatus a(ai drawStatus) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static Layer a(CoreLayer coreLayer) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static EnumSet<LayerViewStatus> a(long layerViewStatus) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static int a(Viewpoint.Type viewpointType) {
        throw new UnsupportedOperationException("native core not available");
    }
}
