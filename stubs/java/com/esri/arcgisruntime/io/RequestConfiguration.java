// Stand-in for the map SDK's RequestConfiguration: timeouts and headers for service requests.
package com.esri.arcgisruntime.io;

import java.util.HashMap;
import java.util.Map;

/**
 * Timeouts default to 60000 ms; one shared instance serves as the global configuration.
 */
public final class RequestConfiguration {

    private static RequestConfiguration sGlobalConfiguration = new RequestConfiguration();

    private int mConnectionTimeout = 60000;

    private int mSocketTimeout = 60000;

    private Map<String, String> mHeaders = new HashMap<>();

    public static RequestConfiguration getGlobalRequestConfiguration() {
        return sGlobalConfiguration;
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

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
