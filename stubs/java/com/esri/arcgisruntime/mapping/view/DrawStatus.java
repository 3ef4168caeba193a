// Stand-in for the map SDK's DrawStatus: whether a view's drawing is in progress or completed.
package com.esri.arcgisruntime.mapping.view;

public enum DrawStatus {
}
