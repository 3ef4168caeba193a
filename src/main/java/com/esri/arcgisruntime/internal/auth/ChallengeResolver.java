package com.esri.arcgisruntime.internal.auth;

import android.app.Activity;
import android.content.Intent;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.internal.http.client.request.AuthenticationUtils;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.OAuthLoginManager;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.SelfSignedResponse;
import com.esri.arcgisruntime.security.UserCredential;

import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;

/**
 * Default implementation of AuthenticationChallengeHandler.
 *
 */
public final class ChallengeResolver implements AuthenticationChallengeHandler {

  private final ChallengeDialogController mViewController;
  private static TokenLatch sOAuthCountDownLatch;
  private static OAuthLoginManager sOAuthLoginManager;

  /**
   * Creates a default ChallengeResolver instance for non-activity based authentication.
   */
  public ChallengeResolver() {
    mViewController = null;
  }

  /**
   * Creates a default ChallengeResolver instance for activity based authentication.
   *
   * @param activity the user interface component that will display authentication dialogs.
   */
  public ChallengeResolver(final Activity activity) {
    mViewController = new ChallengeDialogController(activity);
  }

  @Override
  public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge) {
    AuthenticationChallengeResponse answer = null;
    if (mViewController != null) {
      switch (challenge.getType()) {
        case SELF_SIGNED_CHALLENGE:
          SelfSignedResponse selfSignedResponse =
              (SelfSignedResponse) mViewController.promptAuthentication(challenge, R.layout.selfsigned_dialog);
          if (selfSignedResponse != null) {
            answer = new AuthenticationChallengeResponse(
                AuthenticationChallengeResponse.Action.CONTINUE_WITH_SELF_SIGNED_RESPONSE, selfSignedResponse);
          }
          break;
        case USER_CREDENTIAL_CHALLENGE:
          UserCredential userCredential = (UserCredential) mViewController.promptAuthentication(challenge, R.layout.cred_dialog);
          // answer a credential or null.
          if (userCredential != null) {
            answer = new AuthenticationChallengeResponse(
                AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, userCredential);
          }
          break;
        case CERTIFICATE_CHALLENGE:
          Object result = mViewController.promptAuthentication(challenge, R.layout.cert_dialog);
          // answer a credential or null.
          if (result != null) {
            answer = new AuthenticationChallengeResponse(
                AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT, result);
          }
          break;
        case OAUTH_CREDENTIAL_CHALLENGE:
          // create latch and use to wait on the OAuthTokenCredential returned from the login activity.
          sOAuthCountDownLatch = new TokenLatch(1);
          String hostName = AuthenticationUtils.getHostName(challenge.getRemoteResource().getUri());
          OAuthConfiguration oAuthConfiguration = null;
          try {
  	        oAuthConfiguration = AuthenticationManager.getOAuthConfiguration(hostName);
            if (oAuthConfiguration == null) {
              // check to see if we have federated server owning authentication
	            if (challenge.isRemoteResourceFederated()) {
                hostName = AuthenticationUtils.getHostName(challenge.getRemoteResourceOwningSystemUrl());
                oAuthConfiguration = AuthenticationManager.getOAuthConfiguration(hostName);
              }
            }
          } catch (MalformedURLException e) {
	          // ignore
          }
          if (oAuthConfiguration == null) {
            throw new IllegalStateException("Missing OAuthConfiguration for host name " + hostName
                + ". Unable to authenticate, make sure an OAuthConfiguration was added via " +
                "AuthenticationManager for the specified host name.");
          }
          // start the OAuth login activity
          sOAuthLoginManager = new OAuthLoginManager(hostName, oAuthConfiguration.getClientId(),
              oAuthConfiguration.getRedirectUri(), 0);
          Intent intent =
              new Intent(mViewController.getContext(), DefaultOAuthIntentReceiver.class);
          intent.putExtra("redirectUri", oAuthConfiguration.getRedirectUri());
          mViewController.getContext().startActivity(intent);
          try {
            // block until we get the OAuthCredential and then return the response
            // this latch is released in the completeOAuthChallenge() method.
            sOAuthCountDownLatch.await();
          } catch (InterruptedException ignore) {
            Thread.currentThread().interrupt();
          }
          // extract the token from the latch.
          final OAuthTokenCredential credential = sOAuthCountDownLatch.getCredential();
          if (credential == null) {
            answer = null;
          } else {
            answer = new AuthenticationChallengeResponse(
                AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, credential);
          }
          sOAuthCountDownLatch = null;
          break;
        default:
      }
    }
    return answer;
  }

  /**
   * Completes the OAuth challenge processing by setting the OAuthCredential and releasing the
   * countdown latch.
   *
   * @param credential OAuthTokenCredential completed from the OAuthLoginManager web authentication.
   */
  public static void completeOAuthChallenge(final OAuthTokenCredential credential) {
    if (sOAuthCountDownLatch != null) {
      sOAuthCountDownLatch.setCredential(credential);
      sOAuthCountDownLatch.countDown();
    }
  }

  public static OAuthLoginManager getOAuthLoginManager() {
    return sOAuthLoginManager;
  }

  private static final class TokenLatch extends CountDownLatch {

    private OAuthTokenCredential mCredential;

    public TokenLatch(int i) {
      super(i);
    }

    public void setCredential(OAuthTokenCredential credential) {
      mCredential = credential;
    }

    public OAuthTokenCredential getCredential() {
      return mCredential;
    }
  }
}
