// Stand-in for the map SDK's internal supported-languages callback listener: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface CoreGetSupportedLanguagesCallbackListener extends SupportedLanguagesCallback {

    void onGetSupportedLanguages(CoreLocalizedResource resource);

    @Override
    default void onSupportedLanguages(CoreLocalizedResource resource) {
        onGetSupportedLanguages(resource);
    }
}
