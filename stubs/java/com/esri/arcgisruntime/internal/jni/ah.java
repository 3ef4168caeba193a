// Stand-in for the map SDK's internal obfuscated geo-view listener: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface ah {
}
