// Stand-in for the map SDK's internal sketch-editing geo view: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.events;

public class SketchEditor extends o {
}
