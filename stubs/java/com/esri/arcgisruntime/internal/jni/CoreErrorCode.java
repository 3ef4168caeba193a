// Stand-in for the map SDK's internal error code enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreErrorCode {
    LICENSINGUNLICENSEDFEATURE(1);

    private final int mValue;

    CoreErrorCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
