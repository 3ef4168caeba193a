// Stand-in for the map SDK's UnitSystem: metric or imperial units.
package com.esri.arcgisruntime;

public enum UnitSystem {
    IMPERIAL,
    METRIC
}
