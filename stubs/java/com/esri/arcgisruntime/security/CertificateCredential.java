// Stand-in for the map SDK's CertificateCredential: a client certificate chosen from the key chain, backed by the internal client-certificate credential.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.auth.ClientCertificateCredential;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public final class CertificateCredential extends Credential {

    private final ClientCertificateCredential mInternal;

    public CertificateCredential(String alias, PrivateKey privateKey, X509Certificate[] certificateChain) {
        this(new ClientCertificateCredential(alias, privateKey, certificateChain));
    }

    private CertificateCredential(ClientCertificateCredential internal) {
        mInternal = internal;
    }

    public String getAlias() {
        return mInternal.getAlias();
    }

    public ClientCertificateCredential getInternal() {
        return mInternal;
    }

    @Override
    public Credential copy() {
        return new CertificateCredential(mInternal.duplicate());
    }
}
