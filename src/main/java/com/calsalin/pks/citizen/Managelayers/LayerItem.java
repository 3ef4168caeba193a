/*
 * Holds one map Layer for a row of the layer list; the no-argument constructor leaves it null
 * until it is set.
 */
package com.calsalin.pks.citizen.Managelayers;

import com.esri.arcgisruntime.layers.Layer;

public class LayerItem {
    Layer mLayer;

    public LayerItem() {
    }

    public LayerItem(Layer mLayer) {
        this.mLayer = mLayer;
    }

    public Layer getmLayer() {
        return mLayer;
    }

    public void setmLayer(Layer mLayer) {
        this.mLayer = mLayer;
    }
}
