// Stand-in for the map SDK's internal default host name verifier: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http.client;

public class DefaultHostnameVerifier {
}
