// Stand-in for the map SDK's Item: the base of items (such as portal items) with an extent.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;

public abstract class Item {

    private Envelope mExtent;

    public void setExtent(Envelope extent) {
        mExtent = extent;
    }
}
