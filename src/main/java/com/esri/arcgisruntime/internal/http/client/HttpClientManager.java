/*
 * Keeps one process-wide HTTP client, along with per-host credential providers and request
 * contexts, all in static state. Every setter that changes the proxy, key stores or user agent
 * ends by calling configureClient. That call rebuilds the SSL context, socket factory registry,
 * connection manager and client from the current static fields, so a change reaches the client
 * handed out next. execute finds or builds a context for the request's host, applies any
 * per-request configuration and runs the request on the lazily built client. setCredentials fills
 * the per-host cache, and setProxy goes through it to capture proxy credentials.
 */
package com.esri.arcgisruntime.internal.http.client;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.internal.c.a.k;
import com.esri.arcgisruntime.internal.c.a.n;
import com.esri.arcgisruntime.internal.c.b.h;
import com.esri.arcgisruntime.internal.c.b.i;
import com.esri.arcgisruntime.internal.c.e.b.a;
import com.esri.arcgisruntime.internal.c.i.b.l;
import com.esri.arcgisruntime.internal.c.i.c.j;
import com.esri.arcgisruntime.internal.c.i.c.p;
import com.esri.arcgisruntime.internal.c.i.c.r;
import com.esri.arcgisruntime.internal.c.n_2;
import com.esri.arcgisruntime.internal.c.s;
import com.esri.arcgisruntime.internal.m.StringUtils;
import com.esri.arcgisruntime.internal.auth.ClientCertificateCredential;
import com.esri.arcgisruntime.internal.http.CredentialWrapper;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.UserCredential;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ProxySelector;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

public class HttpClientManager {

  /**
   * Built lazily by getClient and replaced wholesale by each configureClient call; the static
   * fields below all feed into it.
   */
  private static com.esri.arcgisruntime.internal.c.i.b.e sClient;

  private static p sConnectionManager;
  private static com.esri.arcgisruntime.internal.c.e.c.f sSslConnectionSocketFactory;
  private static com.esri.arcgisruntime.internal.c.d.d<a> sSslSocketConnectionRegistry;
  /**
   * Uses the system ProxySelector until setProxy supplies a fixed proxy.
   */
  private static j sRoutePlanner = new r(ProxySelector.getDefault());
  /**
   * True only while setProxy is inside its setCredentials call; setCredentials reads it to decide
   * whether the provider it fills also becomes sProxyCredProvider.
   */
  private static boolean sIsProxySecured = false;
  /**
   * Stays null until a proxy with credentials is set, and is passed to the client builder on every
   * rebuild.
   */
  private static h sProxyCredProvider;

  /**
   * configureClient replaces a null client store with an empty PKCS12 store, while sTrustStore and
   * sClientPass may stay null.
   */
  private static KeyStore sClientStore;
  private static KeyStore sTrustStore;
  private static String sClientPass;

  /**
   * Keyed by host name alone, with no port or scheme, and built with initial capacity 4, load
   * factor 0.75 and concurrency level 4; its monitor also serialises context creation in
   * getContextForHost.
   */
  private static final ConcurrentHashMap<String, h> sHttpCredCache = new ConcurrentHashMap<>(
      4, 0.75F, 4);
  /**
   * One context per host, created on first use and replaced by a copy on later lookups.
   */
  private static final ConcurrentHashMap<String, com.esri.arcgisruntime.internal.c.b.e.a> sContextCache = new ConcurrentHashMap<>(
      4, 0.75F, 4);

  /**
   * Base user agent, possibly followed by a suffix added by setUserAgentSuffix.
   */
  private static String sUserAgent = ArcGISRuntimeEnvironment.getUserAgent();

  /**
   * Holds the same class monitor as configureClient, so it never returns a client from a rebuild
   * that is still running.
   */
  private static synchronized i getClient() throws IOException {
    if (sClient == null) {
      configureClient();
    }
    return sClient;
  }

  static synchronized void configureClient() throws IOException {
    // Gives the SSL context key managers even when no client certificate has been added.
    if (sClientStore == null) {
      sClientStore = createEmptyKeyStore();
    }
    // create ssl context
    SSLContext sslContext = SslContextFactory.createSslContext(sClientStore, sClientPass, sTrustStore);
    sSslConnectionSocketFactory = new com.esri.arcgisruntime.internal.c.e.c.f(
        sslContext, new DefaultHostnameVerifier());
    // Plain http and https each map to their own socket factory, and the https one carries the SSL
    // context just built. A rebuild is therefore the only way new key or trust stores reach
    // connections.
    sSslSocketConnectionRegistry = com.esri.arcgisruntime.internal.c.d.e.<a>a()
        .a("http", com.esri.arcgisruntime.internal.c.e.b.c.a()).a("https", sSslConnectionSocketFactory)
        .b();
    // create connection manager
    sConnectionManager = new p(sSslSocketConnectionRegistry);
    // The connection manager is given 50 through both of these calls before it is passed to the
    // client builder.
    sConnectionManager.a(50);
    sConnectionManager.b(50);
    // The client builder reads every static setting again: the SSL socket factory, connection
    // manager, shared default configuration, current user agent, scheme registry, route planner
    // and proxy credential provider.
    sClient = l.a().a(sSslConnectionSocketFactory).b()
        .a(sConnectionManager).a(DefaultRequestConfig.getDefaultRequestConfig())
        .a(sUserAgent).a(createAuthSchemeRegistry()).a(sRoutePlanner).a(sProxyCredProvider).c();
  }

  /**
   * An empty protocol falls back to "http", and an empty proxyUrl drops any fixed proxy and
   * returns routing to the system ProxySelector. The method always ends with a rebuild so the new
   * route planner is used.
   */
  public static void setProxy(String proxyUrl, int port, String protocol,
      UserCredential userCredential) throws IOException {
    // configure protocol
    if (StringUtils.isEmpty(protocol)) {
      protocol = "http";
    }
    // configure proxy
    if (StringUtils.isEmpty(proxyUrl)) {
      sRoutePlanner = new r(ProxySelector.getDefault());
    } else {
      n_2 proxy = new n_2(proxyUrl, port, protocol);
      sRoutePlanner = new com.esri.arcgisruntime.internal.c.i.c.i(proxy);
    }
    // add proxy credentials to the credential cache
    if (userCredential != null) {
      // set proxy credentials
      sIsProxySecured = true;
      try {
        setCredentials(String.format("%s://%s:%d", protocol,proxyUrl,port),
            userCredential);
      } finally {
        sIsProxySecured = false;
      }
    }
    // configure connections
    configureClient();
  }

  /**
   * The host taken from the request selects the per-host context, which carries that host's
   * credentials; an optional configuration from the builder is applied, then the lazily built
   * client runs the request with that context.
   */
  public static s execute(HttpRequestBuilder requestBuilder) throws IOException {
    String host = requestBuilder.getRequest().i().getHost();
    // use host specific context for request
    com.esri.arcgisruntime.internal.c.b.e.a context = getContextForHost(host);
    // use custom request configuration if set
    com.esri.arcgisruntime.internal.c.b.a.a requestConfig = requestBuilder.getRequestConfig();
    // A builder whose setConfiguration was never called returns null here, and the context is left
    // as found.
    if (requestConfig != null) {
      context.a(requestConfig);
    }
    return getClient().a(requestBuilder.getRequest(), context);
  }

  /**
   * Double-checked lookup: the first cache read takes no lock, and only a miss takes the
   * sHttpCredCache monitor and reads again before creating a context. A context found by either
   * read is copied into a fresh one, and that copy replaces the cache entry. A context built here
   * is cached and returned without copying. Either way, the object returned is the one now in the
   * cache.
   */
  private static com.esri.arcgisruntime.internal.c.b.e.a getContextForHost(String host) {
    com.esri.arcgisruntime.internal.c.b.e.a context = sContextCache.get(host);
    boolean isNewlyCreated = true;
    if (context == null) {
      synchronized (sHttpCredCache) {
        context = sContextCache.get(host);
        if (context == null) {
          isNewlyCreated = false;
          // A newly built context gets the host's provider only if one is already cached;
          // otherwise it has none until setCredentials attaches one.
          context = com.esri.arcgisruntime.internal.c.b.e.a.a();
          h credentialProvider = getCredentialsForHost(host);
          if (credentialProvider != null) {
            context.a(credentialProvider);
          }
        }
      }
    }
    // a cached context is copied so that each request gets its own instance
    if (isNewlyCreated) {
      // The three values read from the cached context carry over to the copy.
      com.esri.arcgisruntime.internal.c.b.e.a contextCopy = com.esri.arcgisruntime.internal.c.b.e.a.a();
      contextCopy.a(context.j());
      contextCopy.a(context.h());
      contextCopy.a(context.i());
      context = contextCopy;
    }
    sContextCache.put(host, context);
    return context;
  }

  /**
   * Returns null when no credentials were ever set for the host; a miss repeats the lookup while
   * holding the monitor getContextForHost uses.
   */
  public static h getCredentialsForHost(String host) {
    h provider = sHttpCredCache.get(host);
    if (provider == null) {
      synchronized (sHttpCredCache) {
        provider = sHttpCredCache.get(host);
      }
    }
    return provider;
  }

  /**
   * Null throws IllegalArgumentException. Credentials that are neither a UserCredential nor a
   * CredentialWrapper around one return false and change nothing. Otherwise the username and
   * password are registered under a basic scope and an "ntlm" scope for the URL's host and port,
   * and the provider is cached by host and attached to that host's context. A malformed url
   * surfaces as the IOException from new URL.
   */
  public static boolean setCredentials(String url, Credential credentials) throws IOException {
    if (credentials == null) {
      throw new IllegalArgumentException("Credentials cannot be null");
    }
    UserCredential userCredentials = null;
    if (credentials instanceof UserCredential) {
      userCredentials = (UserCredential) credentials;
    } else if (credentials instanceof CredentialWrapper) {
      Credential wrappedCred = ((CredentialWrapper) credentials).getCredential();
      if (wrappedCred instanceof UserCredential) {
        userCredentials = (UserCredential) wrappedCred;
      }
    }
    if (userCredentials == null) {
      return false;
    }

    URL u = new URL(url);
    String host = u.getHost();
    int port = u.getPort();
    // define scope, realm And scheme is set for basic And Digest authentication
    com.esri.arcgisruntime.internal.c.a.e basicScope = new com.esri.arcgisruntime.internal.c.a.e(
        host,
        port != -1 ? port : -1,
        com.esri.arcgisruntime.internal.c.a.e.b,
        com.esri.arcgisruntime.internal.c.a.e.c);
    // define scope,realm and scheme for NTLM authentication
    com.esri.arcgisruntime.internal.c.a.e ntlmScope = new com.esri.arcgisruntime.internal.c.a.e(
        host, port != -1 ? port : -1, com.esri.arcgisruntime.internal.c.a.e.b,
        "ntlm");
    // define Credentials
    com.esri.arcgisruntime.internal.c.a.p statefulCred = new com.esri.arcgisruntime.internal.c.a.p(
        userCredentials.getUsername(), userCredentials.getPassword());
    // define NTLM credential.
    n ntlmCred = new n(userCredentials.getUsername(),
        userCredentials.getPassword(), host, null);
    // If the host already has a provider whose basic-scope entry has equal a() and b() values, the
    // method returns true early, so repeating the same credentials leaves the provider, the proxy
    // provider and the context untouched.
    h provider = sHttpCredCache.get(host);
    if (provider != null) {
      // compare the credentials from the cache
      k stateful = provider.a(basicScope);
      if (stateful != null) {
        if (stateful.a().equals(statefulCred.a())
            && stateful.b().equals(statefulCred.b())) {
          return true;
        }
      }
    } else {
      provider = createCredentialsProvider();
    }
    // Runs before the two new entries are registered, on both a reused and a newly created
    // provider.
    provider.a();
    provider.a(basicScope, statefulCred);
    provider.a(ntlmScope, ntlmCred);
    // Only a call made from setProxy turns this host's provider into the proxy provider, and the
    // client picks it up in the rebuild that setProxy performs next.
    if (sIsProxySecured) {
      sProxyCredProvider = provider;
    }
    sHttpCredCache.put(host, provider);
    // The context returned is the one left in sContextCache, so later execute calls for this host
    // see the provider.
    com.esri.arcgisruntime.internal.c.b.e.a context = getContextForHost(host);
    context.a(provider);
    return true;
  }

  /**
   * Drops every per-host provider and context, then rebuilds; sProxyCredProvider sits in neither
   * cache and is passed to the new client unchanged.
   */
  public static void clearCaches() throws IOException {
    // clear Credentials
    sHttpCredCache.clear();
    // clear Context
    sContextCache.clear();
    configureClient();
  }

  /**
   * Replaces all three SSL inputs together and rebuilds; a null clientStore becomes an empty
   * PKCS12 store in configureClient.
   */
  public static void setKeyStores(KeyStore clientStore, String clientPass, KeyStore trustStore)
      throws IOException {
    sClientStore = clientStore;
    sClientPass = clientPass;
    sTrustStore = trustStore;
    configureClient();
  }

  /**
   * Afterwards the client store is a fresh empty one and no trust store is passed on, so entries
   * added through addKeyEntry are gone.
   */
  public static void resetKeyStores() throws IOException {
    sClientStore = null;
    sClientPass = null;
    sTrustStore = null;
    configureClient();
  }

  /**
   * Discards every entry in the current client store but keeps sClientPass and sTrustStore.
   */
  public static void reloadClientStore() throws IOException {
    sClientStore = createEmptyKeyStore();
    configureClient();
  }

  public static void deleteKeyEntry(String alias) throws IOException {
    // A null alias is ignored, and a security exception is rethrown as an IOException with the
    // original as its cause.
    if (alias != null) {
      try {
        sClientStore.deleteEntry(alias);
      } catch (GeneralSecurityException ex) {
        IOException ioException = new IOException(ex.getMessage());
        ioException.initCause(ex);
        throw ioException;
      }
    }
  }

  /**
   * Does nothing for an empty credential or for one already marked as set on the client key store.
   * Given a file path and no private key, it loads the PKCS12 file, and the first alias holding a
   * private key entry supplies the alias, key and chain, which go onto the credential and into the
   * client store. Otherwise the credential's own alias, key and chain are added. A non-IO
   * exception is rethrown wrapped in an IOException.
   */
  public static void importPkcs12(ClientCertificateCredential clientProvider) throws IOException {
    try {
      if (!clientProvider.isEmpty()) {
        if (!clientProvider.isSetOnClientKeyStore()) {
          // import the pkcs12 identity from file
          if (clientProvider.getPath() != null && clientProvider.getPrivateKey() == null) {
            KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
            // Stays null for a credential without a password, and that null is passed both to load
            // and to getKey.
            char[] password = null;
            FileInputStream fIn = null;
            KeyStore.PasswordProtection passProtection;
            try {
              fIn = new FileInputStream(clientProvider.getPath());
              if (clientProvider.getPassword() != null) {
                password = clientProvider.getPassword().toCharArray();
              }
              passProtection = new KeyStore.PasswordProtection(password);
              pkcs12.load(fIn, passProtection.getPassword());
            } finally {
              // The file stream is closed even when load throws.
              if (fIn != null) {
                fIn.close();
              }
            }
            Enumeration<String> aliasesEnum = pkcs12.aliases();
            while (aliasesEnum.hasMoreElements()) {
              String alias = aliasesEnum.nextElement();
              if (pkcs12.getEntry(alias, passProtection) instanceof KeyStore.PrivateKeyEntry) {
                PrivateKey privateKey = (PrivateKey) pkcs12.getKey(alias, password);
                Certificate[] certs = pkcs12.getCertificateChain(alias);
                clientProvider.setAlias(alias);
                clientProvider.setPrivateKey(privateKey);
                clientProvider.setCertificateChain(certs);
                addKeyEntry(alias, privateKey, certs);
                clientProvider.setSetOnClientKeyStore(true);
                break;
              }
            }
            // Returns whether or not a private key entry was found, which skips the branch below
            // so the key is not added a second time.
            return;
          }
          // read from PrivateKey and certificates
          addKeyEntry(clientProvider.getAlias(), clientProvider.getPrivateKey(),
              clientProvider.getCertificateChain());
          clientProvider.setSetOnClientKeyStore(true);
        }
      }
    } catch (Exception ex) {
      if (ex instanceof IOException) {
        throw (IOException) ex;
      } else {
        IOException ioException = new IOException(ex.getMessage());
        ioException.initCause(ex);
        throw ioException;
      }
    }
  }

  /**
   * Creates the client store if needed, then stores the key under alias with a null password,
   * overriding any existing entry for that alias. It then rebuilds so the SSL context includes the
   * key.
   */
  public static void addKeyEntry(String alias, Key key, Certificate[] chain) throws IOException {
    try {
      if (sClientStore == null) {
        sClientStore = createEmptyKeyStore();
      }
      sClientStore.setKeyEntry(alias, key, null, chain);
      configureClient();
    } catch (Exception e) {
      if (e instanceof IOException) {
        throw (IOException) e;
      } else {
        IOException ioException = new IOException(e.getMessage());
        ioException.initCause(e);
        throw ioException;
      }
    }
  }

  private static KeyStore createEmptyKeyStore() throws IOException {
    try {
      KeyStore sClientStore = KeyStore.getInstance("PKCS12");
      // A KeyStore must be loaded before use; load(null, null) turns it into a new, empty store.
      sClientStore.load(null, null);
      return sClientStore;
    } catch (GeneralSecurityException ex) {
      IOException ioException = new IOException(ex.getMessage());
      ioException.initCause(ex);
      throw ioException;
    }
  }

  /**
   * Always starts again from the environment's base user agent, so repeated calls replace the
   * suffix rather than stacking it. Example: "MyApp" gives the base plus " MyApp", and null or
   * empty gives the base alone.
   */
  public static void setUserAgentSuffix(String userAgent) throws IOException {
    sUserAgent = ArcGISRuntimeEnvironment.getUserAgent();
    if (StringUtils.isNotEmpty(userAgent)) {
      sUserAgent += ' ' + userAgent;
    }
    configureClient();
  }

  private static com.esri.arcgisruntime.internal.c.d.d<com.esri.arcgisruntime.internal.c.a.d> createAuthSchemeRegistry() {
    // Registers the three schemes under the names "Basic", "Digest" and "NTLM" for the client's
    // auth scheme lookup.
    return com.esri.arcgisruntime.internal.c.d.e.<com.esri.arcgisruntime.internal.c.a.d>a()
        .a("Basic", new com.esri.arcgisruntime.internal.c.i.a.c())
        .a("Digest", new com.esri.arcgisruntime.internal.c.i.a.e())
        .a("NTLM", new com.esri.arcgisruntime.internal.c.i.a.l())
        .b();
  }

  /**
   * A fresh provider is made per host, so one host's credentials never sit in another host's
   * provider.
   */
  private static h createCredentialsProvider() {
    return new com.esri.arcgisruntime.internal.c.i.b.d();
  }
}
