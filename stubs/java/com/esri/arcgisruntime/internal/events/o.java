// Stand-in for the map SDK's internal geo view (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;

public class o {

    public void a(SpatialReferenceChangedListener listener) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Point e(double[] screenPoint) {
        throw new UnsupportedOperationException("native core not available");
    }

    public SpatialReference j() {
        throw new UnsupportedOperationException("native core not available");
    }

    public GraphicsOverlay v() {
        throw new UnsupportedOperationException("native core not available");
    }

    /**
     * Throws at once in this stub, while the SDK's geo view returns a future of the graphics found
     * at the screen point.
     */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
            double[] screenPoint, double tolerance, boolean returnPopupsOnly) {
        throw new UnsupportedOperationException("native core not available");
    }
}
