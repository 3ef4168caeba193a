/*
 * Builds a TLS SSLContext whose key managers come from an optional client key store and whose only
 * trust manager is a KeyStoreTrustManager over the given trust store.
 */
package com.esri.arcgisruntime.internal.http.client;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SslContextFactory {

  public static SSLContext createSslContext(KeyStore clientStore, String clientPass,
      KeyStore trustStore) throws IOException {
    // A null clientStore passes no key managers to init, and the null third argument lets
    // SSLContext use its default random source. Any failure, checked or not, becomes an
    // IOException carrying only the original message.
    try {
      KeyManager[] certKeyManagers = null;
      if (clientStore != null) {
        certKeyManagers = createKeyManagers(clientStore, clientPass);
      }
      TrustManager[] trustKeyManagers = createTrustManagers(trustStore);
      final SSLContext sslContext = SSLContext.getInstance("TLS");
      sslContext.init(certKeyManagers, trustKeyManagers, null);
      return sslContext;
    } catch (Exception ex) {
      throw new IOException(ex.getMessage());
    }
  }

  private static KeyManager[] createKeyManagers(KeyStore trustStorePkcs12, String trustStorePass)
      throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    if (trustStorePkcs12 == null) {
      throw new IllegalArgumentException("Keystore may not be null");
    }
    String defaultAlgorithm = KeyManagerFactory.getDefaultAlgorithm();
    KeyManagerFactory factory = KeyManagerFactory.getInstance(defaultAlgorithm);
    // A null password is passed through as null rather than as an empty array.
    char[] pass = trustStorePass != null ? trustStorePass.toCharArray() : null;
    factory.init(trustStorePkcs12, pass);
    return factory.getKeyManagers();
  }

  private static TrustManager[] createTrustManagers(KeyStore keyStore)
      throws KeyStoreException, NoSuchAlgorithmException {
    KeyStoreTrustManager x509trustManger = new KeyStoreTrustManager(keyStore);
    return new TrustManager[] { x509trustManger };
  }
}
