// Stand-in for the map SDK's AtmosphereEffect: how a scene view draws the atmosphere (no scene is drawn here).
package com.esri.arcgisruntime.mapping.view;

public enum AtmosphereEffect {
}
