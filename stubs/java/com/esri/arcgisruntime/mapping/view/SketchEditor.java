// Stand-in for the map SDK's SketchEditor: the public face of sketch editing (type only; the app sketches without it).
package com.esri.arcgisruntime.mapping.view;

public class SketchEditor {
}
