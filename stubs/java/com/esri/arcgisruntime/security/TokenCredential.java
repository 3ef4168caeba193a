// Stand-in for the map SDK's TokenCredential: a credential that carries a token.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.auth.Token;

public interface TokenCredential {

    Token getToken();

    void setToken(Token token);
}
