// Stand-in for the map SDK's SelfSignedCertificateListener: asked whether to trust a self-signed certificate.
package com.esri.arcgisruntime.security;

public interface SelfSignedCertificateListener {
}
