// Stand-in for the map SDK's internal undoable sketch action (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.m.g;

public interface a {

    void a();

    void b();
}
