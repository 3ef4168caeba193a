// Stand-in for the map SDK's internal obfuscated draw-status value: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class ai {
}
