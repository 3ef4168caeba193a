// Stand-in for the map SDK's internal response callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http.client.request;

public interface ResponseCallback {
}
