// Stand-in for the map SDK's internal shaded HTTP client library type (content type): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.g;

import java.nio.charset.Charset;

public class f {

    private final String mMimeType;

    private final Charset mCharset;

    private f(String mimeType, Charset charset) {
        mMimeType = mimeType;
        mCharset = charset;
    }

    public static f a(String mimeType, Charset charset) {
        return new f(mimeType, charset);
    }
}
