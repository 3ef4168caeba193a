// Stand-in for the map SDK's AuthenticationChallengeResponse: a handler's answer to a challenge (an action and its parameter).
package com.esri.arcgisruntime.security;

public final class AuthenticationChallengeResponse {

    public enum Action {
        CONTINUE_WITH_CREDENTIAL,
        CONTINUE_WITH_SELF_SIGNED_RESPONSE,
        CONTINUE_AFTER_APPLYING_CLIENT_CERT
    }

    public AuthenticationChallengeResponse(Action action, Object parameter) {
    }
}
