/*
 * Builds one HTTP request for HttpClientManager.execute. A static factory picks GET, form POST or
 * POST with a caller-supplied entity, and each factory first passes the URL through
 * AuthenticationUtils.prepareUrl. Headers, form parameters and a per-request configuration can
 * then be added through chained calls. The request and configuration are read back through
 * getRequest and getRequestConfig.
 */
package com.esri.arcgisruntime.internal.http.client;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.internal.c.b.a.a;
import com.esri.arcgisruntime.internal.c.b.c.k;
import com.esri.arcgisruntime.internal.c.c_2;
import com.esri.arcgisruntime.internal.c.k_2;
import com.esri.arcgisruntime.internal.c.y;
import com.esri.arcgisruntime.internal.http.client.request.AuthenticationUtils;
import com.esri.arcgisruntime.io.RequestConfiguration;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HttpRequestBuilder {

  /**
   * Both POST factories use the same request class, and setParams accepts only that class.
   */
  private k mRequest;
  /**
   * Stays null until setConfiguration is called; execute then leaves the host context's
   * configuration as it is.
   */
  private a mRequestConfig;
  private Iterable<y> mParams;

  public static HttpRequestBuilder newGetRequest(String url) {
    HttpRequestBuilder builder = new HttpRequestBuilder();
    builder.mRequest = new com.esri.arcgisruntime.internal.c.b.c.f(AuthenticationUtils.prepareUrl(url));
    return builder;
  }

  public static HttpRequestBuilder newPostRequest(String url) {
    HttpRequestBuilder builder = new HttpRequestBuilder();
    builder.mRequest = new com.esri.arcgisruntime.internal.c.b.c.h(AuthenticationUtils.prepareUrl(url));
    return builder;
  }

  public static HttpRequestBuilder newEntityRequest(String url, k_2 entity) {
    HttpRequestBuilder builder = new HttpRequestBuilder();
    com.esri.arcgisruntime.internal.c.b.c.h request = new com.esri.arcgisruntime.internal.c.b.c.h(
        AuthenticationUtils.prepareUrl(url));
    request.a(entity);
    builder.mRequest = request;
    return builder;
  }

  public HttpRequestBuilder addHeader(String name, String value) {
    mRequest.a(name, value);
    return this;
  }

  public HttpRequestBuilder setParams(Iterable<y> params) {
    return setParams(params, null);
  }

  /**
   * A null charset falls back to c_2.c, and a GET builder throws IllegalStateException before any
   * state changes. The parameters are copied into a list, form-encoded, turned into bytes in the
   * charset and attached as an application/x-www-form-urlencoded entity whose content type names
   * that charset.
   */
  public HttpRequestBuilder setParams(Iterable<y> params, Charset charSet) {
    if (charSet == null) {
      charSet = c_2.c;
    }
    if (!(mRequest instanceof com.esri.arcgisruntime.internal.c.b.c.h)) {
      throw new IllegalStateException(
          "GET method does not support enclosing entities.");
    }
    mParams = params;
    List<y> iParams = new ArrayList<>();
    for (y param : params) {
      iParams.add(param);
    }
    String formattedParams = encodeParams(iParams, charSet.name());

    com.esri.arcgisruntime.internal.c.g.f contentType = com.esri.arcgisruntime.internal.c.g.f
        .a("application/x-www-form-urlencoded", charSet);
    byte[] content;
    try {
      content = formattedParams.getBytes(charSet.name());
    } catch (UnsupportedEncodingException e) {
      // If the charset name is not recognised, the platform default encoding is used instead.
      content = formattedParams.getBytes();
    }
    k_2 entity = createEntity(content, contentType);
    ((com.esri.arcgisruntime.internal.c.b.c.h) mRequest).a(entity);
    return this;
  }

  /**
   * A null config uses the shared default. Otherwise the default is copied with the config's
   * connection and socket timeouts, and its headers go onto the request, skipping Referer in any
   * letter case. Only the exact key "User-Agent" is set through b after appending its value to the
   * runtime user agent: "MyApp" gives the base plus " MyApp", and a null value gives the base
   * alone.
   */
  public HttpRequestBuilder setConfiguration(RequestConfiguration config) {
    a defaultConfig = DefaultRequestConfig.getDefaultRequestConfig();
    if (config == null) {
      mRequestConfig = defaultConfig;
    } else {
      mRequestConfig = a.a(defaultConfig)
          .c(config.getConnectionTimeout())
          .d(config.getSocketTimeout()).a();
      if (config.getHeaders() != null) {
        // clips out all the headers that need to be processed separately.
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
          if (!entry.getKey().equalsIgnoreCase("Referer")) {
            // setup the user-agent string
            if (entry.getKey().equals("User-Agent")) {
              String userAgent = ArcGISRuntimeEnvironment.getUserAgent()
                  + ((entry.getValue() != null) ? " " + entry.getValue() : "");
              mRequest.b("User-Agent", userAgent);
              continue;
            }
            mRequest.a(entry.getKey(), entry.getValue());
          }
        }
      }
    }
    return this;
  }

  private static k_2 createEntity(byte[] content, com.esri.arcgisruntime.internal.c.g.f contentType) {
    return new com.esri.arcgisruntime.internal.c.g.d(content, contentType);
  }

  private static String encodeParams(List<y> params, String charSet) {
    return com.esri.arcgisruntime.internal.c.b.f.e.a(params, charSet);
  }

  protected a getRequestConfig() {
    return mRequestConfig;
  }

  protected k getRequest() {
    return this.mRequest;
  }

  @Override
  public String toString() {
    return mRequest.g().toString();
  }
}
