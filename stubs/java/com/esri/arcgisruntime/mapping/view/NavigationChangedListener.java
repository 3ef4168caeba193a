// Stand-in for the map SDK's NavigationChangedListener: told when a view starts or stops navigating.
package com.esri.arcgisruntime.mapping.view;

public interface NavigationChangedListener {

    void navigationChanged(NavigationChangedEvent navigationChangedEvent);
}
