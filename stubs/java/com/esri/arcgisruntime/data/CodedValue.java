// Stand-in for the map SDK's CodedValue: a coded value of a field domain; domains are not used here, only the native conversion member exists.
package com.esri.arcgisruntime.data;

public final class CodedValue {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static CodedValue createFromInternal(Object internal) {
        if (internal instanceof CodedValue) {
            return (CodedValue) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}
