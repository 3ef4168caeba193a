// Stand-in for the map SDK's internal tile data response: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http.client.request;

public class DataResponse {
}
