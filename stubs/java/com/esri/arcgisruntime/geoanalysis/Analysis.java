// Stand-in for the map SDK's Analysis: a visual analysis shown in a scene (none is computed here).
package com.esri.arcgisruntime.geoanalysis;

public interface Analysis {

    Object getInternal();
}
