// Stand-in for the map SDK's internal obfuscated draw-status callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface aj {

    void a(ai drawStatus);
}
