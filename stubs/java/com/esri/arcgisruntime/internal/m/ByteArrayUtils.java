// Stand-in for the map SDK's internal byte array helpers: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.m;

public final class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    public static boolean startsWith(byte[] data, byte[] prefix) {
        if (data == null || prefix == null || data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
