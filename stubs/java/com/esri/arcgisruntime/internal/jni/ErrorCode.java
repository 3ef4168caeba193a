// Stand-in for the map SDK's internal error code enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum ErrorCode {
    COMMONUSERDEFINEDFAILURE(1),
    COMMONUSERCANCELED(2);

    private final int mValue;

    ErrorCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
