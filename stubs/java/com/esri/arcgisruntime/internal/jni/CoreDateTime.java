// Stand-in for the map SDK's internal date-time value: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreDateTime {

    private final long mMilliseconds;

    private CoreDateTime(long milliseconds) {
        mMilliseconds = milliseconds;
    }

    public static CoreDateTime fromMilliseconds(long milliseconds) {
        return new CoreDateTime(milliseconds);
    }

    public long getMilliseconds() {
        return mMilliseconds;
    }
}
