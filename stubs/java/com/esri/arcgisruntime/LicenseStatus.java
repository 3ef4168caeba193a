// Stand-in for the map SDK's LicenseStatus: the outcome of a licence check.
package com.esri.arcgisruntime;

public enum LicenseStatus {
    INVALID
}
