// Stand-in for the map SDK's AuthenticationType: the kinds of authentication whose caches can be cleared.
package com.esri.arcgisruntime.security;

public enum AuthenticationType {
    CERTIFICATE,
    TOKEN,
    HTTP
}
