// Stand-in for the map SDK's LightingMode: how a scene view lights the scene (no scene is drawn here).
package com.esri.arcgisruntime.mapping.view;

public enum LightingMode {
}
