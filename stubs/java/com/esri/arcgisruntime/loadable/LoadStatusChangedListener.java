// Stand-in for the map SDK's LoadStatusChangedListener: told when a Loadable's status changes.
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {

    void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent);
}
