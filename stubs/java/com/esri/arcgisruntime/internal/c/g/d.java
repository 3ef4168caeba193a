// Stand-in for the map SDK's internal shaded HTTP client library type (byte array entity): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.g;

import com.esri.arcgisruntime.internal.c.k_2;

public class d implements k_2 {

    private final byte[] mContent;

    private final f mContentType;

    public d(byte[] content, f contentType) {
        mContent = content;
        mContentType = contentType;
    }
}
