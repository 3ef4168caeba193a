// Stand-in for the map SDK's Credential: the base of the credentials sent with service requests; written to and read from JSON.
package com.esri.arcgisruntime.security;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Credential {

    public abstract Credential copy();

    /** Writes the credential's plain values as JSON. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getClass().getSimpleName());
            writeJson(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    void writeJson(JSONObject json) throws JSONException {
    }

    /** Reads a credential written by toJson (user and OAuth token credentials). */
    public static Credential fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String type = object.optString("type");
            if ("UserCredential".equals(type)) {
                return new UserCredential(object.optString("username"), object.optString("password"),
                        object.has("referer") ? object.optString("referer") : null);
            }
            if ("OAuthTokenCredential".equals(type)) {
                return new OAuthTokenCredential(object.optString("username"), object.optString("accessToken"),
                        object.optString("refreshToken"), object.optLong("expiration"));
            }
            throw new IllegalArgumentException("Unsupported credential JSON: " + type);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid credential JSON", e);
        }
    }
}
