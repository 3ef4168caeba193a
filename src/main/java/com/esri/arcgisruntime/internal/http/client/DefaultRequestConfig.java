/*
 * Builds one shared request configuration once, from a fixed chain of builder calls, and hands
 * every caller that same instance.
 */
package com.esri.arcgisruntime.internal.http.client;

import com.esri.arcgisruntime.internal.c.b.a.a;

public class DefaultRequestConfig {

  private final static a DEFAULT_REQUEST_CONFIG = com.esri.arcgisruntime.internal.c.b.a.a.s()
      .b(10000)
      .d(30000)
      .b(true)
      .c(false)
      .a();

  public static a getDefaultRequestConfig(){
    return DEFAULT_REQUEST_CONFIG;
  }

}
