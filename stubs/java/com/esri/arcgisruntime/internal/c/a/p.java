// Stand-in for the map SDK's internal shaded HTTP client library type (credentials): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.a;

public class p implements k {

    private final String mUser;

    private final String mPassword;

    public p(String user, String password) {
        mUser = user;
        mPassword = password;
    }

    @Override
    public Object a() {
        return mUser;
    }

    @Override
    public Object b() {
        return mPassword;
    }
}
