// Stand-in for the map SDK's LayerViewStatus: the states a layer can be in within a view.
package com.esri.arcgisruntime.mapping.view;

public enum LayerViewStatus {
}
