// Stand-in for the map SDK's JsonEmbeddedException: an error reported inside a JSON response, with the response body.
package com.esri.arcgisruntime.io;

import java.io.IOException;

public class JsonEmbeddedException extends IOException {

    private final byte[] mResponseData;

    public JsonEmbeddedException(int code, String message, byte[] responseData) {
        super(message);
        mResponseData = responseData;
    }

    public byte[] getResponseData() {
        return mResponseData;
    }
}
