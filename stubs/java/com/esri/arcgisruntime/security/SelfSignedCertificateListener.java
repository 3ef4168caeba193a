// Stand-in for the map SDK's SelfSignedCertificateListener: asked whether to trust a self-signed certificate.
package com.esri.arcgisruntime.security;

import java.security.cert.X509Certificate;

public interface SelfSignedCertificateListener {

    SelfSignedResponse checkServerTrusted(X509Certificate[] chain, String authType);
}
