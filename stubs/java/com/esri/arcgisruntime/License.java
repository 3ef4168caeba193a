// Stand-in for the map SDK's License: the licence in force, its level and status.
package com.esri.arcgisruntime;

public final class License {

    private final LicenseLevel mLicenseLevel;

    License(LicenseLevel licenseLevel, LicenseStatus licenseStatus) {
        mLicenseLevel = licenseLevel;
    }

    public LicenseLevel getLicenseLevel() {
        return mLicenseLevel;
    }
}
