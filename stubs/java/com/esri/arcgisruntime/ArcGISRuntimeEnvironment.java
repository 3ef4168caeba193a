// Stand-in for the map SDK's ArcGISRuntimeEnvironment: the licence check (every key answers as not licensed; the SDK then runs in developer mode) and the user agent.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {

    private static final String VERSION = "100.x";

    private static final License DEVELOPER_LICENSE = new License(LicenseLevel.DEVELOPER, LicenseStatus.INVALID);

    /** Nothing to start: the native core is not rebuilt. */
    public static void initialize() {
    }

    /**
     * Checks a licence key. No key is made for this stand-in, so no key is valid: the answer is always
     * INVALID and the licence in force stays the developer-mode one.
     */
    public static LicenseResult setLicense(String licenseKey) {
        return new LicenseResult(LicenseStatus.INVALID);
    }

    public static License getLicense() {
        return DEVELOPER_LICENSE;
    }

    public static String getUserAgent() {
        return "ArcGISRuntime-Android/" + VERSION + " (Android " + android.os.Build.VERSION.RELEASE + ")";
    }
}
