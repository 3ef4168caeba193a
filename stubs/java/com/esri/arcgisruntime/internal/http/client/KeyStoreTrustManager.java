// Stand-in for the map SDK's internal key store trust manager: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http.client;

import com.esri.arcgisruntime.security.SelfSignedCertificateListener;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class KeyStoreTrustManager implements X509TrustManager {

    private static SelfSignedCertificateListener sSelfSignedCertificateListener;

    private static volatile boolean sSelfSignedCertificateAccepted;

    private final X509TrustManager mDelegate;

    public KeyStoreTrustManager(KeyStore trustStore) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trustStore);
        X509TrustManager delegate = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                delegate = (X509TrustManager) manager;
                break;
            }
        }
        mDelegate = delegate;
    }

    public static SelfSignedCertificateListener getSelfSignedCertificateListener() {
        return sSelfSignedCertificateListener;
    }

    public static void setSelfSignedCertificateListener(SelfSignedCertificateListener listener) {
        sSelfSignedCertificateListener = listener;
    }

    public static boolean isSelfSignedCertificateAccepted() {
        return sSelfSignedCertificateAccepted;
    }

    public static void setSelfSignedCertificateAccepted(boolean accepted) {
        sSelfSignedCertificateAccepted = accepted;
    }

    public static void resetSelfSignedCertificates() {
        sSelfSignedCertificateAccepted = false;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mDelegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // In this stub the check only goes to the platform trust manager. The self-signed listener
        // and the accepted flag stored above are never read here, so a chain the key store rejects
        // throws CertificateException whatever those hold.
        mDelegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDelegate.getAcceptedIssuers();
    }
}
