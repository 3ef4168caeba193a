// Stand-in for the map SDK's internal dictionary symbol style: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreDictionarySymbolStyle extends CoreSymbolStyle {

    /**
     * In this stub, both arguments are dropped, and every getter below throws rather than
     * returning them.
     */
    public CoreDictionarySymbolStyle(String specificationType, String dictionaryPath) {
    }

    public String getSpecificationType() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreDictionary getConfigurationProperties() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreArray getSymbologyFieldNames() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreArray getTextFieldNames() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask createSymbol(CoreDictionary attributes) {
        throw new UnsupportedOperationException("native core not available");
    }
}
