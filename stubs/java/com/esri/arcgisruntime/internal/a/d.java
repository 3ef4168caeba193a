// Stand-in for the map SDK's internal thread check (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.a;

import android.os.Looper;

public class d {

    public static boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
