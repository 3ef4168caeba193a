// Stand-in for the map SDK's ViewpointChangedListener: told when a view's viewpoint has changed.
package com.esri.arcgisruntime.mapping.view;

public interface ViewpointChangedListener {

    void viewpointChanged(ViewpointChangedEvent event);
}
