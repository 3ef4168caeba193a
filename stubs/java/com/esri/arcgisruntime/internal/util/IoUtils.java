// Stand-in for the map SDK's internal I/O helpers: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class IoUtils {

    private IoUtils() {
    }

    /** Reads all bytes from a URL, or from a file when the string has no scheme. */
    public static byte[] readBytes(String uri) throws IOException {
        InputStream in = uri.contains("://") ? new URL(uri).openStream() : new FileInputStream(uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
