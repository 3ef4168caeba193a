// Stand-in for the map SDK's internal authentication token: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.auth;

public class Token {
}
