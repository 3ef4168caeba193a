// Stand-in for the map SDK's OAuthTokenCredential: a user's OAuth access and refresh tokens.
package com.esri.arcgisruntime.security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * copy passes all four values to a new object; writeJson stores them under keys fromJson reads.
 */
public final class OAuthTokenCredential extends Credential {

    private final String mUsername;

    private final String mAccessToken;

    private final String mRefreshToken;

    private final long mExpiration;

    public OAuthTokenCredential(String username, String accessToken, String refreshToken, long expiration) {
        mUsername = username;
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mExpiration = expiration;
    }

    @Override
    public Credential copy() {
        return new OAuthTokenCredential(mUsername, mAccessToken, mRefreshToken, mExpiration);
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        json.put("username", mUsername);
        json.put("accessToken", mAccessToken);
        json.put("refreshToken", mRefreshToken);
        json.put("expiration", mExpiration);
    }
}
