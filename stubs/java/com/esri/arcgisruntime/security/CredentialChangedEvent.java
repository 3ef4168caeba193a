// Stand-in for the map SDK's CredentialChangedEvent: says a resource's credential changed.
package com.esri.arcgisruntime.security;

import java.util.EventObject;

public final class CredentialChangedEvent extends EventObject {

    public CredentialChangedEvent(Object source) {
        super(source);
    }
}
