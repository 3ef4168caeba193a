// Stand-in for the map SDK's internal scene value conversions: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.mapping.view.AtmosphereEffect;
import com.esri.arcgisruntime.mapping.view.LightingMode;

import java.util.Calendar;

/**
 * Every conversion between scene values and native values throws UnsupportedOperationException
 * here, as no native core is available.
 */
public final class Converters {

    private Converters() {
    }

    public static <T> T fromCore(Object coreValue) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static Object toCore(AtmosphereEffect atmosphereEffect) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static Object toCore(Calendar calendar) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static Object toCore(LightingMode lightingMode) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static Object toCoreOrientationMode(int orientationMode) {
        throw new UnsupportedOperationException("native core not available");
    }
}
