// Stand-in for the map SDK's internal asynchronous HTTP request: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http.client.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class AsyncRequest<T> {

    protected final RemoteResource remoteResource;

    protected final String baseUrl;

    protected final String mBaseUrl;

    public AsyncRequest(RemoteResource remoteResource, String path) {
        this.remoteResource = remoteResource;
        String url = path != null ? path : (remoteResource != null ? remoteResource.getUri() : null);
        this.baseUrl = url;
        this.mBaseUrl = url;
    }

    /** The stand-in keeps no credential for requests. */
    public static Credential getCredential() {
        return null;
    }

    protected String buildUrl() {
        return baseUrl;
    }

    protected String getUrl() {
        return buildUrl();
    }

    protected String getToken() {
        return null;
    }

    protected RequestConfiguration getRequestConfig() {
        return remoteResource != null ? remoteResource.getRequestConfiguration() : null;
    }

    protected String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() != null ? entry.getValue() : "", "UTF-8"));
            }
        }
        return query.toString();
    }

    protected <P> List<P> createParams() {
        return new ArrayList<>();
    }

    protected HttpRequestBuilder buildRequest() throws IOException {
        return createRequest();
    }

    protected HttpRequestBuilder createRequest() throws IOException {
        return createRequest(createParams(), false);
    }

    protected HttpRequestBuilder createRequest(List<?> params, boolean forcePost) throws IOException {
        // In this stub, every request builder, response reader and parser throws
        // UnsupportedOperationException instead of performing the HTTP exchange the SDK runs
        // natively.
        throw new UnsupportedOperationException("native core not available");
    }

    protected HttpRequestBuilder buildRequest(String query, boolean forcePost) throws IOException {
        throw new UnsupportedOperationException("native core not available");
    }

    protected HttpRequestBuilder buildRequest(String query, CoreRequestAttachment attachment) throws IOException {
        throw new UnsupportedOperationException("native core not available");
    }

    protected byte[] getResponseBytes() throws IOException {
        throw new UnsupportedOperationException("native core not available");
    }

    protected String getResponseString() throws IOException {
        return new String(getResponseBytes(), "UTF-8");
    }

    protected String getResponseText() throws IOException {
        return getResponseString();
    }

    protected byte[] getBytes() throws IOException {
        return getResponseBytes();
    }

    protected InputStream getStream(ResponseCallback callback) throws IOException {
        return new ByteArrayInputStream(getResponseBytes());
    }

    protected DataResponse fetchData() throws IOException {
        throw new UnsupportedOperationException("native core not available");
    }

    protected T fetchResponse() throws IOException {
        return parseResponse();
    }

    public T parseResponse() throws IOException {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getResult() throws IOException {
        return parseResponse();
    }

    public Object execute() throws IOException {
        return getResult();
    }

    public ListenableFuture<T> getFuture() {
        // Because fetchResponse reaches parseResponse, which throws in this stub, the returned
        // future always completes with that exception rather than with a parsed result.
        return ListenableTask.submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return fetchResponse();
            }
        });
    }
}
