// Stand-in for the map SDK's internal supported-language table: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class Languages {

    /** Language tag to English display name, for every locale the platform knows. */
    public static final Map<String, String> MAP;

    static {
        Map<String, String> map = new TreeMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            String language = locale.getLanguage();
            if (!language.isEmpty() && !map.containsKey(language)) {
                map.put(language, locale.getDisplayLanguage(Locale.ENGLISH));
            }
        }
        MAP = Collections.unmodifiableMap(map);
    }

    private Languages() {
    }
}
