// Stand-in for the map SDK's internal file download request: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http.client.request;

import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.util.Map;

public final class RemoteFileRequest extends AsyncRequest<byte[]> {

    private final Map<String, String> mParameters;

    private final boolean mUseCache;

    private final boolean mOverwriteExisting;

    public RemoteFileRequest(RemoteResource remoteResource, String path, boolean overwriteExisting) {
        this(remoteResource, path, null, false, overwriteExisting);
    }

    public RemoteFileRequest(RemoteResource remoteResource, String path, Map<String, String> parameters,
            boolean useCache, boolean overwriteExisting) {
        super(remoteResource, path);
        mParameters = parameters;
        mUseCache = useCache;
        mOverwriteExisting = overwriteExisting;
    }

    @Override
    public byte[] parseResponse() throws IOException {
        // In this stub, the parameters, cache flag and overwrite flag are stored but never read,
        // and parsing throws instead of downloading.
        throw new UnsupportedOperationException("native core not available");
    }
}
