// Stand-in for the map SDK's internal argument checks: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.m;

/**
 * Each check throws IllegalArgumentException; NaN is tested explicitly because every comparison
 * with it is false.
 */
public final class ArgumentChecker {

    private ArgumentChecker() {
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", name));
        }
    }

    public static void checkInRange(double value, String name, double min, double max) {
        if (Double.isNaN(value) || value < min || value > max) {
            throw new IllegalArgumentException(String.format("Parameter %s is out of range", name));
        }
    }

    public static void checkValid(double value, String name) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(String.format("Parameter %s is not a valid number", name));
        }
    }
}
