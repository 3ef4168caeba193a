// Stand-in for the map SDK's internal obfuscated layer-view-state callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface cq {

    void a(CoreLayer coreLayer, CoreLayerViewState coreLayerViewState);
}
