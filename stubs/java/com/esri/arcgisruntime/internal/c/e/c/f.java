// Stand-in for the map SDK's internal shaded HTTP client library type (TLS socket factory): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.e.c;

import com.esri.arcgisruntime.internal.c.e.b.a;
import com.esri.arcgisruntime.internal.http.client.DefaultHostnameVerifier;

import javax.net.ssl.SSLContext;

public class f implements a {

    private final SSLContext mSslContext;

    private final DefaultHostnameVerifier mHostnameVerifier;

    public f(SSLContext sslContext, DefaultHostnameVerifier hostnameVerifier) {
        mSslContext = sslContext;
        mHostnameVerifier = hostnameVerifier;
    }
}
