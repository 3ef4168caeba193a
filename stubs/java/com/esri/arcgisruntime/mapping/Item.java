// Stand-in for the map SDK's Item: the base of items (such as portal items); nothing reads their extent, so it is not kept.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;

public abstract class Item {

    public void setExtent(Envelope extent) {
    }
}
