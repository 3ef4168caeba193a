// Stand-in for the map SDK's internal identify result converter (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.m;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;

import java.util.List;

public final class af {

    private af() {
    }

    public static List<IdentifyGraphicsOverlayResult> a(CoreArray coreArray) {
        throw new UnsupportedOperationException("native core not available");
    }
}
