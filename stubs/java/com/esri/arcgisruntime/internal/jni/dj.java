// Stand-in for the map SDK's internal obfuscated navigation callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface dj {

    void a(boolean isNavigating);
}
