// Stand-in for the map SDK's internal credential wrapper: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http;

import com.esri.arcgisruntime.security.Credential;

public class CredentialWrapper extends Credential {

    private final Credential mCredential;

    public CredentialWrapper(Credential credential) {
        mCredential = credential;
    }

    public Credential getCredential() {
        return mCredential;
    }

    @Override
    public Credential copy() {
        return new CredentialWrapper(mCredential != null ? mCredential.copy() : null);
    }
}
