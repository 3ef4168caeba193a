// Stand-in for the map SDK's internal obfuscated viewpoint callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface gq {

    void a();
}
