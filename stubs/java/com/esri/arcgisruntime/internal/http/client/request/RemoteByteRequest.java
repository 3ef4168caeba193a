// Stand-in for the map SDK's internal byte request: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http.client.request;

import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.util.Map;

public final class RemoteByteRequest extends AsyncRequest<byte[]> {

    private final Map<String, String> mHeaders;

    public RemoteByteRequest(RemoteResource remoteResource, String path, Map<String, String> headers) {
        super(remoteResource, path);
        mHeaders = headers;
    }

    @Override
    public byte[] parseResponse() throws IOException {
        return getResponseBytes();
    }

    @Override
    public byte[] execute() throws IOException {
        return parseResponse();
    }
}
