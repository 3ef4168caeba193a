// Stand-in for the map SDK's RequestConfiguration: timeouts, headers and retry settings for service requests.
package com.esri.arcgisruntime.io;

import java.util.HashMap;
import java.util.Map;

public final class RequestConfiguration {

    private static RequestConfiguration sGlobalConfiguration = new RequestConfiguration();

    private int mConnectionTimeout = 60000;

    private int mSocketTimeout = 60000;

    private int mMaxNumberOfAttempts = 5;

    private boolean mForcePost;

    private Map<String, String> mHeaders = new HashMap<>();

    public static RequestConfiguration getGlobalRequestConfiguration() {
        return sGlobalConfiguration;
    }

    public static void setGlobalRequestConfiguration(RequestConfiguration configuration) {
        sGlobalConfiguration = configuration != null ? configuration : new RequestConfiguration();
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        mConnectionTimeout = connectionTimeout;
    }

    public int getSocketTimeout() {
        return mSocketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        mSocketTimeout = socketTimeout;
    }

    public int getMaxNumberOfAttempts() {
        return mMaxNumberOfAttempts;
    }

    public void setMaxNumberOfAttempts(int maxNumberOfAttempts) {
        mMaxNumberOfAttempts = maxNumberOfAttempts;
    }

    public boolean isForcePost() {
        return mForcePost;
    }

    public void setForcePost(boolean forcePost) {
        mForcePost = forcePost;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers != null ? headers : new HashMap<String, String>();
    }
}
