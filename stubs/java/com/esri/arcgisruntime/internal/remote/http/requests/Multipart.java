// Stand-in for the map SDK's internal multipart body: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.remote.http.requests;

import java.util.ArrayList;
import java.util.List;

public class Multipart {

    private final List<Object[]> mParts = new ArrayList<>();

    public void addPart(String name, String mimeType, String fileName, byte[] data) {
        mParts.add(new Object[] { name, mimeType, fileName, data });
    }
}
