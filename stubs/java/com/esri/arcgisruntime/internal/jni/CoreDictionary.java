// Stand-in for the map SDK's internal dictionary: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreDictionary {

    public CoreDictionary(CoreElementType keyType, CoreElementType valueType) {
        throw new UnsupportedOperationException("native core not available");
    }
}
