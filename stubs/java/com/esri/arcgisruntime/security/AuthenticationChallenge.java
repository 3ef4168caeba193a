// Stand-in for the map SDK's AuthenticationChallenge: what a secured resource asks of the challenge handler.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.io.RemoteResource;
import java.io.IOException;

/**
 * Holds the challenge's type, resource, exception and owning-system URL as given; federated means
 * that URL is neither null nor empty.
 */
public final class AuthenticationChallenge {

    public enum Type {
        USER_CREDENTIAL_CHALLENGE,
        OAUTH_CREDENTIAL_CHALLENGE,
        CERTIFICATE_CHALLENGE,
        SELF_SIGNED_CHALLENGE
    }

    private final Type mType;

    private final RemoteResource mRemoteResource;

    private final IOException mException;

    private final String mOwningSystemUrl;

    public AuthenticationChallenge(Type type, RemoteResource remoteResource, IOException exception,
            String owningSystemUrl) {
        mType = type;
        mRemoteResource = remoteResource;
        mException = exception;
        mOwningSystemUrl = owningSystemUrl;
    }

    public Type getType() {
        return mType;
    }

    public RemoteResource getRemoteResource() {
        return mRemoteResource;
    }

    public IOException getException() {
        return mException;
    }

    public String getRemoteResourceOwningSystemUrl() {
        return mOwningSystemUrl;
    }

    public boolean isRemoteResourceFederated() {
        return mOwningSystemUrl != null && !mOwningSystemUrl.isEmpty();
    }
}
