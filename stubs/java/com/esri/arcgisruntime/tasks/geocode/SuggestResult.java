// Stand-in for the map SDK's SuggestResult: one suggested completion of a partly typed address or place.
package com.esri.arcgisruntime.tasks.geocode;

public final class SuggestResult {

    private final String mLabel;

    SuggestResult(String label, boolean collection) {
        mLabel = label;
    }

    /** Wraps a native suggestion; the native core is not rebuilt here. */
    public static SuggestResult createFromInternal(Object internal) {
        if (internal instanceof SuggestResult) {
            return (SuggestResult) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public String getLabel() {
        return mLabel;
    }
}
