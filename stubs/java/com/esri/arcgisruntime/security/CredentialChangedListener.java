// Stand-in for the map SDK's CredentialChangedListener: told when a credential changes.
package com.esri.arcgisruntime.security;

public interface CredentialChangedListener {

    void credentialChanged(CredentialChangedEvent event);
}
