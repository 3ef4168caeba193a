// Stand-in for the map SDK's internal platform thread utilities: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.platform;

import android.os.Looper;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
