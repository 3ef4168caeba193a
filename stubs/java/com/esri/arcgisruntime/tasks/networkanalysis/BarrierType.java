// Stand-in for the map SDK's BarrierType: the kinds of network barrier; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum BarrierType {
    RESTRICTION,
    COST_ADJUSTMENT
}
