// Stand-in for the map SDK's internal file request: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreFileRequest extends CoreRequest {
}
