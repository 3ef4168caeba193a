// Stand-in for the map SDK's LicenseResult: the answer to setLicense.
package com.esri.arcgisruntime;

public final class LicenseResult {

    LicenseResult(LicenseStatus licenseStatus) {
    }
}
