// Stand-in for the map SDK's SpatialReferenceChangedListener: told when a view's spatial reference has changed.
package com.esri.arcgisruntime.mapping.view;

public interface SpatialReferenceChangedListener {

    void spatialReferenceChanged(SpatialReferenceChangedEvent event);
}
