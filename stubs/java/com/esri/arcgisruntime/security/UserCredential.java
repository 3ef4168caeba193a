// Stand-in for the map SDK's UserCredential: a user name and password for secured services.
package com.esri.arcgisruntime.security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equality compares user name, password and referer, nulls matching only nulls; hashCode mixes
 * only user name and password, so credentials differing by referer share a hash.
 */
public final class UserCredential extends Credential {

    private final String mUsername;

    private final String mPassword;

    private final String mReferer;

    public UserCredential(String username, String password) {
        this(username, password, null);
    }

    public UserCredential(String username, String password, String referer) {
        mUsername = username;
        mPassword = password;
        mReferer = referer;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    @Override
    public Credential copy() {
        return new UserCredential(mUsername, mPassword, mReferer);
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        json.put("username", mUsername);
        json.put("password", mPassword);
        if (mReferer != null) {
            json.put("referer", mReferer);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserCredential)) {
            return false;
        }
        UserCredential other = (UserCredential) o;
        return same(mUsername, other.mUsername) && same(mPassword, other.mPassword)
                && same(mReferer, other.mReferer);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (mUsername != null ? mUsername.hashCode() : 0) * 31 + (mPassword != null ? mPassword.hashCode() : 0);
    }
}
