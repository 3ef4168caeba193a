// Stand-in for the map SDK's internal symbol style: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreSymbolStyle {
}
