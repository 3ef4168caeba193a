// Stand-in for the map SDK's IdentifyLayerResult: the geo-elements (features) of one layer found at a screen point.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.mapping.GeoElement;
import java.util.Collections;
import java.util.List;

public final class IdentifyLayerResult {

    private final List<GeoElement> mElements;

    IdentifyLayerResult(LayerContent layerContent, List<GeoElement> elements) {
        mElements = Collections.unmodifiableList(elements);
    }

    /** Converts a native result; the native core is not rebuilt here, so only a result itself converts. */
    public static IdentifyLayerResult createFromInternal(Object internal) {
        return internal instanceof IdentifyLayerResult ? (IdentifyLayerResult) internal : null;
    }

    public List<GeoElement> getElements() {
        return mElements;
    }
}
