// Stand-in for the map SDK's internal supported-languages callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface SupportedLanguagesCallback {

    void onSupportedLanguages(CoreLocalizedResource resource);
}
