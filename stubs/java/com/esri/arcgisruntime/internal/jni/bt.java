// Stand-in for the map SDK's internal obfuscated device-state enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum bt {
    RECYCLE,
    SAVE
}
