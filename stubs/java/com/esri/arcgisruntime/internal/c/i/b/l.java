// Stand-in for the map SDK's internal shaded HTTP client library type (client builder): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.i.b;

import com.esri.arcgisruntime.internal.c.b.h;
import com.esri.arcgisruntime.internal.c.d.d;
import com.esri.arcgisruntime.internal.c.e.c.f;
import com.esri.arcgisruntime.internal.c.i.c.j;
import com.esri.arcgisruntime.internal.c.i.c.p;

public class l {

    public static l a() {
        return new l();
    }

    public l a(f socketFactory) {
        return this;
    }

    public l b() {
        return this;
    }

    public l a(p connectionManager) {
        return this;
    }

    public l a(com.esri.arcgisruntime.internal.c.b.a.a requestConfiguration) {
        return this;
    }

    public l a(String userAgent) {
        return this;
    }

    public l a(d<com.esri.arcgisruntime.internal.c.a.d> authSchemes) {
        return this;
    }

    public l a(j routePlanner) {
        return this;
    }

    public l a(h credentialsProvider) {
        return this;
    }

    public e c() {
        return new e();
    }
}
