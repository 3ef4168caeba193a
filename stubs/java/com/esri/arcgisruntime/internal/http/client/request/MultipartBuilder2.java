// Stand-in for the map SDK's internal multipart request entity: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http.client.request;

import com.esri.arcgisruntime.internal.c.k_2;
import com.esri.arcgisruntime.internal.remote.http.requests.Multipart;

import java.util.List;

public class MultipartBuilder2 extends Multipart implements k_2 {

    private final List<?> mParameters;

    public MultipartBuilder2(List<?> parameters) {
        mParameters = parameters;
    }
}
