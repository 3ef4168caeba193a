// Stand-in for the map SDK's internal handler for enum values without a counterpart: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

public final class UnsupportedValueHandler {

    private UnsupportedValueHandler() {
    }

    public static <E extends Enum<E>> void handleUnsupportedValue(Class<E> type, E value) {
        throw new UnsupportedOperationException("Unsupported " + type.getSimpleName() + " value: " + value);
    }

    public static <E extends Enum<E>> void handleUnsupportedCoreValue(Class<E> type, Enum<?> coreValue) {
        throw new UnsupportedOperationException("No " + type.getSimpleName() + " for the native value " + coreValue);
    }
}
