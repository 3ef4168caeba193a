package com.esri.arcgisruntime.internal.auth;

import com.esri.arcgisruntime.internal.http.client.HttpClientManager;
import com.esri.arcgisruntime.internal.http.client.KeyStoreTrustManager;
import com.esri.arcgisruntime.internal.http.client.request.AuthenticationUtils;
import com.esri.arcgisruntime.internal.m.StringUtils;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.SelfSignedCertificateListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper methods for common security operations.  Provides the ability
 * to add OAuthConfigurations and add client and CA certs.
 */
public final class SecurityManager {

  private static final Map<String, OAuthConfiguration> sOAuthConfigs = Collections
      .synchronizedMap(new HashMap<String, OAuthConfiguration>());

  private static AuthenticationChallengeHandler sHandler;

  /**
   * Sets the global authentication challenge handler. A null handler is ignored.
   *
   * @param handler The challenge handler.
   */
  public static void setChallengeHandler(AuthenticationChallengeHandler handler) {
    if (handler != null) {
      SecurityManager.sHandler = handler;
    }
  }

  /**
   * Returns the global authentication challenge handler if set.
   *
   * @return The challenge handler or null if not set.
   */
  public static AuthenticationChallengeHandler getChallengeHandler() {
    return sHandler;
  }

  /**
   * Add an OAuthConfiguration to the cache, keyed by the host of its portal URL.
   *
   * @param configuration the OAuthConfiguration to add.
   */
  public static void addOAuthConfiguration(OAuthConfiguration configuration) {
    String key = configuration.getPortalUrl();
    if (key != null) {
      try {
        key = AuthenticationUtils.getHost(new URL(StringUtils.normalizeUrl(key)));
      } catch (MalformedURLException e) {
        // keep the portal URL as given
      }
    }
    sOAuthConfigs.put(key, configuration);
  }

  /**
   * Removes an OAuthConfiguration from the cache.
   *
   * @param url The URL OAuthConfiguration host to remove.
   * @return true if the OAuthConfiguration matching the URL was removed from the cache.
   * @throws MalformedURLException if the URL is malformed.
   */
  public static boolean removeOAuthConfiguration(String url) throws MalformedURLException {
    String host = (url != null) ? AuthenticationUtils.getHost(new URL(StringUtils.normalizeUrl(url))) : url;
    return sOAuthConfigs.remove(host) != null;
  }

  /**
   * Returns an OAuthConfiguration for the associated URL from the
   * cache of added OAuthConfigurations made via addOAuthConfiguration.
   * A configuration stored without a portal URL takes precedence.
   *
   * @param forServerUrl The URL hostname to use when retrieving the OAuthConfiguration.
   * @return The OAuthConfiguration for the given URL from the cache of stored OAuthConfigurations.
   * @throws MalformedURLException if the URL is malformed.
   */
  public static OAuthConfiguration getOAuthConfiguration(String forServerUrl)
      throws MalformedURLException {
    OAuthConfiguration config = sOAuthConfigs.get(null);
    if (config == null && StringUtils.isNotEmpty(forServerUrl)) {
      String host = AuthenticationUtils.getHost(new URL(StringUtils.normalizeUrl(forServerUrl)));
      config = sOAuthConfigs.get(host);
    }
    return config;
  }

  /**
   * Clears all OAuth configurations previously added via addOAuthConfiguration.
   */
  public static void clearOAuthConfigurations() {
    sOAuthConfigs.clear();
  }

  /**
   * Sends the AuthenticationChallenge to the global challenge handler if one is set.
   *
   * @param challenge Challenge message to be delegated to the handler.
   * @return User response for the challenge or null if no challenge handler is set.
   */
  public static synchronized AuthenticationChallengeResponse dispatchChallenge(
      AuthenticationChallenge challenge) {
    AuthenticationChallengeResponse response = null;
    if (sHandler != null) {
      response = sHandler.handleChallenge(challenge);
    }
    return response;
  }

  /**
   * Returns the global SelfSignedCertificateListener if set.
   *
   * @return A SelfSignedCertificateListener if previously set.
   */
  public static SelfSignedCertificateListener getSelfSignedCertificateListener() {
    return KeyStoreTrustManager.getSelfSignedCertificateListener();
  }

  /**
   * Sets the global SelfSignedCertificateListener.
   *
   * @param selfSignedListener the listener.
   */
  public static void setSelfSignedCertificateListener(
      SelfSignedCertificateListener selfSignedListener) {
    KeyStoreTrustManager.setSelfSignedCertificateListener(selfSignedListener);
  }

  /**
   * Returns true if self-signed certificates are accepted.
   *
   * @return true if self-signed certificates are accepted.
   */
  public static boolean isSelfSignedCertificateAccepted() {
    return KeyStoreTrustManager.isSelfSignedCertificateAccepted();
  }

  /**
   * Configures whether self-signed SSL certificates are accepted (true) or rejected (false).
   *
   * @param acceptSelfSignedCertificate true to accept self-signed certificate, otherwise false.
   */
  public static void setSelfSignedCertificateAccepted(boolean acceptSelfSignedCertificate) {
    KeyStoreTrustManager.setSelfSignedCertificateAccepted(acceptSelfSignedCertificate);
  }

  /**
   * Clears all previously accepted self-signed certificates.
   */
  public static void resetSelfSignedCertificates() {
    KeyStoreTrustManager.resetSelfSignedCertificates();
  }

  /**
   * Sets the key stores used for client authentication and trusted certificate authorities.
   *
   * @param clientKeyStore the KeyStore which contains any private keys used in client authentication.
   * @param password       the password used to access the clientKeyStore.
   * @param trustKeyStore  the KeyStore which contains any trusted certificate authorities.
   * @throws IOException if there is an error loading the key stores.
   */
  public static void addKeyStore(KeyStore clientKeyStore, String password, KeyStore trustKeyStore)
      throws IOException {
    HttpClientManager.setKeyStores(clientKeyStore, password, trustKeyStore);
  }

  /**
   * Clears the current key stores that have been used to set certificate credentials.
   *
   * @throws IOException if the key stores cannot be reset.
   */
  public static void clearClientCertificates() throws IOException {
    HttpClientManager.resetKeyStores();
    AuthenticationUtils.clearAuthenticationCache(AuthenticationType.CERTIFICATE);
  }
}
