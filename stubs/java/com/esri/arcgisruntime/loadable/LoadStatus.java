// Stand-in for the map SDK's LoadStatus: the states of a Loadable.
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    LOADED,
    LOADING,
    FAILED_TO_LOAD,
    NOT_LOADED
}
