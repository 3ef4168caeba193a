// Stand-in for the map SDK's HttpResponseException: an HTTP error status with the response body.
package com.esri.arcgisruntime.io;

import java.io.IOException;

public class HttpResponseException extends IOException {

    private final byte[] mResponseData;

    public HttpResponseException(int statusCode, String message, byte[] responseData) {
        super(message);
        mResponseData = responseData;
    }

    public byte[] getResponseData() {
        return mResponseData;
    }
}
