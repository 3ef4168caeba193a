/*
 * Holds a token string together with an expiry value and an SSL flag, all set by the constructor;
 * only the token has a getter.
 */
package com.esri.arcgisruntime.internal.auth;

public class AuthToken {
  private String mToken;
  private long mExpires;
  private boolean mSsl;

  public AuthToken(String token, long expires, boolean ssl) {
    mToken = token;
    mExpires = expires;
    mSsl = ssl;
  }

  /**
   * Get the token string
   * @return token as a string
   */
  public String getToken() {
    return mToken;
  }

}
