package com.esri.arcgisruntime.internal.auth;

import com.esri.arcgisruntime.internal.http.client.HttpClientManager;
import com.esri.arcgisruntime.internal.http.client.request.AuthenticationUtils;
import com.esri.arcgisruntime.internal.m.JsonUtils;
import com.esri.arcgisruntime.internal.m.StringUtils;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.CertificateCredential;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.TokenCredential;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Credential cache that can be used to map URLs to tokens.
 */
public final class CredentialCache {

  /**
   * The singleton instance of the credential cache.
   */
  private static CredentialCache sInstance;

  /**
   * Maps server URLs or IPs to tokens.
   */
  private final ConcurrentHashMap<String, CachedCredential> mCredentialCache;

  /**
   * A private constructor for the CredentialCache class.
   */
  private CredentialCache() {
    // initial capacity of 4 entries and a concurrency level of 4 threads
    mCredentialCache = new ConcurrentHashMap<String, CachedCredential>(4, 0.75f, 4);
  }

  /**
   * Used to retrieve a singleton reference to the credential cache.
   *
   * @return a singleton instance of the credential cache.
   */
  public static synchronized CredentialCache getInstance() {
    if (sInstance == null) {
      sInstance = new CredentialCache();
    }
    return sInstance;
  }

  /**
   * Adds the specified credential to this cache.
   *
   * @param serverContext the host name to store the credential under.
   * @param credential    the credential to store.
   */
  public void putCredential(String serverContext, Credential credential) {
    CachedCredential cachedCredential = new CachedCredential(credential, Validity.UNDETERMINED, true);
    mCredentialCache.put(serverContext, cachedCredential);
  }

  /**
   * @param serverContext the host name that the for which token credential to retrieve.
   * @return the cached credential used to store credentials into this cache.
   */
  public CachedCredential getCachedCredential(String serverContext) {
    CachedCredential cachedCredential = mCredentialCache.get(serverContext);
    if (cachedCredential == null) {
      // we may have stored it with "www." - check for server context with and without "www." prefix.
      if (serverContext.toLowerCase().startsWith("www.")) {
        cachedCredential = mCredentialCache.get(serverContext.substring(4));
      } else {
        cachedCredential = mCredentialCache.get("www." + serverContext);
      }
      if (cachedCredential == null && serverContext.toLowerCase().contains("www.arcgis.com")) {
        for (Map.Entry<String, CachedCredential> entry : mCredentialCache.entrySet()) {
          // Check for old token format for arcgis.com
          if (entry.getKey().toLowerCase().contains("maps.arcgis.com")) {
            cachedCredential = entry.getValue();
            break;
          }
        }
      }
    }
    return cachedCredential;
  }

  /**
   * Retrieves the token credential issued for the given hostname if exists.  Otherwise,
   * returns null.
   *
   * @param serverContext the host name which corresponds to a specific service and token credential
   * @param credential    The Credential associated to check.
   * @return the token credential associated with the given hostname or null if could not be found.
   */
  public Token getTokenFor(String serverContext, Credential credential) {
    Token token = null;
    CachedCredential cachedCredential = getCachedCredential(serverContext);
    if (cachedCredential != null) {
      Credential cachedCredential1 = cachedCredential.getCredential();
      if (cachedCredential1 instanceof TokenCredential) {
	      if (credential == null || credential.equals(cachedCredential1)) {
          token = ((TokenCredential) cachedCredential1).getToken();
        }
      }
    }
    return token;
  }

  /**
   * Removes the credential from the credential cache if it exists and from the HttpClientManager
   * client keystore if it is a certificate credential.
   *
   * @param serverContext server host used to store this credential.
   * @param credential    credential cached under the specified host.
   */
  public void removeCredential(String serverContext, Credential credential) {
    CachedCredential cachedCredential = getCachedCredential(serverContext);
	  if (cachedCredential != null) {
      if (cachedCredential.getCredential() != null &&
	        cachedCredential.getCredential().equals(credential)) {
      mCredentialCache.values().remove(cachedCredential);
      if (credential instanceof CertificateCredential) {
        // also remove the certificate from the client key store
        try {
          CertificateCredential certCredential = (CertificateCredential) credential;
          HttpClientManager.deleteKeyEntry(certCredential.getAlias());
          certCredential.getInternal().setSetOnClientKeyStore(false);
        } catch (IOException ignore) {
          // ignore this removal failure.
        }
      }
    }
    }
  }

  /**
   * Updates the validity of a stored Credential. If the validity has changed, any threads blocked by the Credential
   * loadable will be notified.
   *
   * @param serverContext The server context that will be cached.
   * @param credential    The Credential to be used for a particular server context.
   * @param validity      The validity of the Credential.
   */
  public void updateValidity(String serverContext, Credential credential, Validity validity) {
    final CachedCredential cachedCredential = getCachedCredential(serverContext);
	  if (cachedCredential != null && cachedCredential.getCredential() != null && cachedCredential.getCredential()
              .equals(credential) && cachedCredential.getValidity() != validity) {
	    if (validity == Validity.INVALID) {
        // remove from cache
        removeCredential(serverContext, credential);
      }
      cachedCredential.setValidity(validity);
    } else if (cachedCredential == null && validity == Validity.VALID && credential != null) {
      CachedCredential newCachedCred = new CachedCredential(credential, Validity.VALID, false);
      mCredentialCache.put(serverContext, newCachedCred);
    }
  }

  /**
   * Invalidates the credential if there was authentication being done and it failed.
   * Removes the credential from the credential cache if it exists and from the HttpClientManager
   * client keystore if it is a certificate credential.
   *
   * @param serverContext server context for the stored credential.
   * @param credential Credential to invalidate.
   */
  public void invalidateIfValidating(String serverContext, Credential credential) {
    final CachedCredential cachedCredential = getCachedCredential(serverContext);
    if (cachedCredential != null && cachedCredential.isValidating()) {
      updateValidity(serverContext, credential, Validity.INVALID);
    }
  }

  /**
   * Clears the credential cache and all other authentication HttpClientManager caches.
   */
  public void clear() {
    mCredentialCache.clear();
    AuthenticationUtils.clearAuthenticationCache(AuthenticationType.TOKEN);
    clearHttpAuthentication();
    clearCertificateAuthentication();
  }

  /**
   * Clears all client and proxy caches such as user provided credentials.
   */
  private static void clearHttpAuthentication() {
    try {
      HttpClientManager.clearCaches();
    } catch (IOException e) {
      // ignore
    }
    AuthenticationUtils.clearAuthenticationCache(AuthenticationType.HTTP);
  }

  /**
   * Reloads the client certificate key store and clears certificate authentication.
   */
  private static void clearCertificateAuthentication() {
    try {
      HttpClientManager.reloadClientStore();
    } catch (IOException e) {
      // ignore
    }
    AuthenticationUtils.clearAuthenticationCache(AuthenticationType.CERTIFICATE);
  }

  /**
   * Returns a JSON representation of the CredentialCache.
   *
   * @return JSON representation of the CredentialCache.
   */
  public String toJson2() {
    final StringWriter stringWriter = new StringWriter();
    final JsonWriter jsonWriter = JsonUtils.createJsonWriter(stringWriter);
    String jsonString = null;
    try {
      jsonWriter.beginArray();
      for (Map.Entry<String, CachedCredential> entry : mCredentialCache.entrySet()) {
        if (entry.getValue().getValidity() != Validity.INVALID) {
          if (!(entry.getValue().getCredential() instanceof CertificateCredential)) {
            jsonWriter.beginObject()
                .name(JSON_SERVER_CONTEXT)
                .value(entry.getKey())
                .name(JSON_CREDENTIAL)
                .value(entry.getValue().getCredential().toJson())
                .endObject();
          }
        }
      }
      jsonWriter.endArray();
      jsonString = stringWriter.toString();
      jsonWriter.close();
    } catch (IOException ignore) {
      // ignore
    } finally {
      try {
        jsonWriter.close();
      } catch (IOException ignore) {
        // ignore
      }
    }
    return jsonString;
  }

  private static final String JSON_SERVER_CONTEXT = "serverContext";
  private static final String JSON_CREDENTIAL = "credential";

  /**
   * Loads the credential cache from a JSON string representation of the CredentialCache.
   *
   * @param json JSON string.
   */
  public void loadFromJson(final String json) {

    if (StringUtils.isNullOrEmpty(json)) {
      throw new IllegalArgumentException("CredentialCache json cannot be null or empty string.");
    }

    final Map<String, CachedCredential> loaded = new HashMap<String, CachedCredential>();

    final JsonReader jsonReader = new JsonReader(new StringReader(json));

    try {
      jsonReader.beginArray();
      while (jsonReader.hasNext()) {
        String serverContext = null;
        Credential credential = null;
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
          final String name = jsonReader.nextName();
          if (JSON_SERVER_CONTEXT.equals(name)) {
            serverContext = jsonReader.nextString();
          } else if (JSON_CREDENTIAL.equals(name)) {
            credential = Credential.fromJson(jsonReader.nextString());
          } else {
            jsonReader.skipValue();
          }
        }
        jsonReader.endObject();

        if (serverContext != null && credential != null) {
          loaded
              .put(serverContext, new CachedCredential(credential, Validity.UNDETERMINED, false));
        }
      }
      mCredentialCache.clear();
      mCredentialCache.putAll(loaded);
    } catch (IOException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    } finally {
      try {
        jsonReader.close();
      } catch (IOException ignore) {
        // ignore
      }
    }
  }

  /**
   * The validity enum is used to indicate when a Credential is valid, invalid, or undetermined.
   */
  public enum Validity {
    /**
     * Indicates that the Credential has failed.
     */
    INVALID,
    /**
     * Indicates that the Credential has not been tested yet.
     */
    UNDETERMINED,
    /**
     * Indicates that the Credential has received an authorized response.
     */
    VALID
  }

  /**
   * Stores a Credential along with its Validity used by the CredentialCache.
   */
  public final class CachedCredential {
    private final Credential mCredential;
    private volatile Validity mValidity;
    private volatile boolean mIsValidating;

    /**
     * Creates a new CachedCredential.
     *
     * @param credential   The Credential to store in the cache.
     * @param validity     The validity of the Credential.
     * @param isValidating whether the Credential is being validated.
     */
    public CachedCredential(final Credential credential, final Validity validity, final boolean isValidating) {
      mCredential = credential;
      mValidity = validity;
      mIsValidating = isValidating;
    }

    public Credential getCredential() {
      return mCredential;
    }

    public Validity getValidity() {
      return mValidity;
    }

    public synchronized void setValidity(final Validity validity) {
      mValidity = validity;
      mIsValidating = false;
      this.notifyAll();
    }

    public boolean isValidating() {
      return mIsValidating;
    }

    public void setValidating(boolean validating) {
      mIsValidating = validating;
    }
  }
}
