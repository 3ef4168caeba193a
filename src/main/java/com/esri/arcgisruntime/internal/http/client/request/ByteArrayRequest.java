/*
 * Sends a request to one fixed URL and returns the response body as a byte array. createRequest
 * turns the parameter map into a query string and passes it, with the request attachment, to
 * buildRequest. getUrl supplies baseUrl unchanged, and getResult and fetchBytes both end in
 * fetchResponse from AsyncRequest.
 */
package com.esri.arcgisruntime.internal.http.client.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.util.Map;

public final class ByteArrayRequest extends AsyncRequest<byte[]> {

    private final Map<String, String> mParams;
    private final CoreRequestAttachment mCoreRequestAttachment;

    public ByteArrayRequest(
            final RemoteResource remoteResource, final String baseUrl,
            final Map<String, String> params, final CoreRequestAttachment coreRequestAttachment) {

        super(remoteResource, baseUrl);

        // Only the attachment is checked; params is stored as given.
        ArgumentChecker.checkNotNull(coreRequestAttachment, "coreRequestAttachment");

        mCoreRequestAttachment = coreRequestAttachment;
        mParams = params;
    }

    @Override
    /** @hide */
    public final Object getResult() throws IOException {
        // Returns the same bytes as fetchBytes, typed as Object for the base contract.
        return fetchBytes();
    }

    public final byte[] fetchBytes() throws IOException {

        return fetchResponse();
    }

    @Override
    protected HttpRequestBuilder createRequest() throws IOException {

        final String query = buildQuery(mParams);
        return buildRequest(query, mCoreRequestAttachment);
    }

    @Override
    protected String getUrl() {

        return baseUrl;
    }
}
