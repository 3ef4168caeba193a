// Stand-in for the map SDK's LicenseLevel: the licence levels (the stand-in only ever runs at DEVELOPER).
package com.esri.arcgisruntime;

public enum LicenseLevel {
    DEVELOPER,
    LITE
}
