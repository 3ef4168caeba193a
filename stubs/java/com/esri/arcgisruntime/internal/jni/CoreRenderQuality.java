// Stand-in for the map SDK's internal render quality: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreRenderQuality {
}
