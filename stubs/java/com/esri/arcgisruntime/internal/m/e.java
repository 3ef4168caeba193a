// Stand-in for the map SDK's internal argument checks (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.m;

public final class e {

    private e() {
    }

    public static void a(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", name));
        }
    }

    public static void a(double value, String name, double min, double max) {
        if (Double.isNaN(value) || value < min || value > max) {
            throw new IllegalArgumentException(String.format("Parameter %s is out of range", name));
        }
    }
}
