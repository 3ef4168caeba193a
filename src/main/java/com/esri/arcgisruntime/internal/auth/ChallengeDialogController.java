/*
 * Shows authentication prompts on the activity's UI thread and hands the user's answer back to a
 * waiting caller thread. promptAuthentication posts a runnable that inflates the given layout and
 * fills the shared hostname and separator views. It then picks one of three builders by layout id:
 * username and password, self-signed certificate trust, or client certificate selection. Each
 * builder stores its answer in a one-element array and counts down a single-count latch, which the
 * caller awaits before returning that array slot. Text colors are read from the dialog theme once
 * in the constructor and applied to every dialog.
 */
package com.esri.arcgisruntime.internal.auth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.io.MismatchedHostnameException;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.CertificateCredential;
import com.esri.arcgisruntime.security.SelfSignedResponse;
import com.esri.arcgisruntime.security.UserCredential;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

public final class ChallengeDialogController {
  private final Activity mContext;
  private final ContextThemeWrapper mCTW;

  private final int mPrimaryColor;
  private final int mSecondaryColor;

  public ChallengeDialogController(Activity context) {
    mContext = context;
    mCTW = new ContextThemeWrapper(context, R.style.arcgisruntime_theme_auth_dialog);

    // Resolves the primary and secondary text colors from the auth dialog theme. Indexes 0 and 1
    // of the TypedArray follow the order of this attribute array, and the given fallback is used
    // if the theme lacks an attribute.
    TypedArray ta = mCTW.getTheme().obtainStyledAttributes(new int[] {
        android.R.attr.textColorPrimary,
        android.R.attr.textColorSecondary
    });

    mPrimaryColor = ta.getColor(0, 0xffffffff);
    mSecondaryColor = ta.getColor(1, 0xffffffff);
    ta.recycle();
  }

  protected Context getContext() {
    return mContext;
  }

  /**
   * Blocks the calling thread until the user answers. It then returns a UserCredential, a
   * SelfSignedResponse or a CertificateCredential, or null after a cancel, a negative answer on
   * the credential dialog, or a failed key lookup. layoutId must be one of the three dialog
   * layouts, because any other builds no dialog and nothing ever counts down the latch. Calling
   * this on the UI thread would block the very thread that must deliver the button clicks.
   */
  public Object promptAuthentication(final AuthenticationChallenge challenge, final int layoutId) {
    // The latch and the one-element array are shared with the UI-thread listeners. A countDown
    // that happens before await returns also makes the listener's write to results[0] visible to
    // this thread.
    final CountDownLatch latch = new CountDownLatch(1);
    final Object[] results = new Object[1];

    mContext.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCTW);

        Dialog dialog = null;
        View view = mContext.getLayoutInflater().inflate(layoutId, null);
        // Set the text and text color of the hostname in the dialog.
        TextView textView = view.findViewById(R.id.auth_hostname);
        textView.setText(challenge.getRemoteResource().getUri());
        textView.setTextColor(mPrimaryColor);
        // Set the color of the separator line
        View separator = view.findViewById(R.id.auth_separator);
        separator.setBackgroundColor(mSecondaryColor);

        if (layoutId == R.layout.cred_dialog) {
          dialog = buildCredentialDialog(builder, view, challenge, results, latch);
        } else if (layoutId == R.layout.selfsigned_dialog) {
          dialog = buildSelfSignedDialog(builder, view, challenge, results, latch);
        } else if (layoutId == R.layout.cert_dialog) {
          dialog = buildClientCertDialog(builder, view, challenge, results, latch);
        }

        // A cancel releases the caller with results[0] still null. The client certificate builder
        // returns null, so no listener is attached here for it; it installs its own cancel
        // handling, which opens the certificate chooser instead.
        if (dialog != null) {
          dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              latch.countDown();
            }
          });
        }
      } 
    });

    try {
      latch.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }

    return results[0];
  }

  /**
   * Builds the username/password dialog; results[0] receives a UserCredential only when the
   * positive button is pressed.
   */
  private Dialog buildCredentialDialog(
      AlertDialog.Builder builder,
      View view,
      AuthenticationChallenge challenge,
      final Object[] results,
      final CountDownLatch latch) {

    // Set the color of the title.
    TextView textView = view.findViewById(R.id.auth_title);
    textView.setTextColor(mPrimaryColor);

    // Set the text color of the username and password text boxes.
    EditText userEdit = view.findViewById(R.id.auth_username);
    userEdit.setTextColor(mSecondaryColor);
    final EditText userFinal = userEdit;

    EditText pwdEdit = view.findViewById(R.id.auth_password);
    pwdEdit.setTextColor(mSecondaryColor);
    final EditText pwdFinal = pwdEdit;

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            switch (which) {
              // Any button other than positive falls through to the negative case and leaves
              // results[0] null.
              default:
              case AlertDialog.BUTTON_NEGATIVE:
                break;
              case AlertDialog.BUTTON_POSITIVE: {
                UserCredential uc = new UserCredential(
                    userFinal.getText().toString(),
                    pwdFinal.getText().toString()
                );
                results[0] = uc;
                break;
              }
            }
            latch.countDown();
          }
        };

    final AlertDialog dialog = builder
        .setPositiveButton(R.string.arcgisruntime_http_auth_request_dialog_button_positive, listener)
        .setNegativeButton(R.string.arcgisruntime_http_auth_request_dialog_button_negative, listener)
        .setView(view)
        .show();
    // Buttons exist only after show(), so the positive button is disabled here; both fields start
    // empty.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

    TextWatcher watcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) { }

      @Override
      public void afterTextChanged(Editable s) {
        // Enables the positive button only while both fields hold at least one character. For
        // example, user "a" with an empty password keeps it disabled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
              (userFinal.getText().length() > 0)
            && (pwdFinal.getText().length() > 0)
            );
      }
    };

    userFinal.addTextChangedListener(watcher);
    pwdFinal.addTextChangedListener(watcher);

    return dialog;
  }

  /**
   * Asks whether to trust a server certificate; the answer carries both the trust choice and
   * whether to remember it.
   */
  private Dialog buildSelfSignedDialog(
      AlertDialog.Builder builder,
      View view,
      AuthenticationChallenge challenge,
      final Object[] results,
      final CountDownLatch latch) {
    IOException exception = challenge.getException();

    final TextView messageText = view.findViewById(R.id.auth_message);
    final TextView titleText = view.findViewById(R.id.auth_title);
    // A hostname mismatch swaps in its own title and message; any other exception keeps the
    // layout's default text.
    if (exception instanceof MismatchedHostnameException) {
      titleText.setText(R.string.arcgisruntime_self_signed_dialog_mismatched_title);
      messageText.setText(R.string.arcgisruntime_self_signed_dialog_mismatched_host);
    }

    // Set the color of the title and message text.
    titleText.setTextColor(mPrimaryColor);
    messageText.setTextColor(mSecondaryColor);

    final CheckedTextView rememberCheckBox = view.findViewById(R.id.auth_remember);
    // CheckedTextView does not toggle itself on click, so this handler flips the check state.
    rememberCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rememberCheckBox.toggle();
      }
    });
    rememberCheckBox.setTextColor(mSecondaryColor);

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case AlertDialog.BUTTON_NEGATIVE:
            // Both buttons record the current remember state; only the trust flag differs between
            // them.
            results[0] = new SelfSignedResponse(false, rememberCheckBox.isChecked());
            break;
          case AlertDialog.BUTTON_POSITIVE:
            results[0] = new SelfSignedResponse(true, rememberCheckBox.isChecked());
            break;
          default:
            break;
        }
        latch.countDown();
      }
    };

    return builder
        .setPositiveButton(R.string.arcgisruntime_self_signed_dialog_button_positive, listener)
        .setNegativeButton(R.string.arcgisruntime_self_signed_dialog_button_negative, listener)
        .setView(view)
        .show();
  }

  /**
   * When the device has a secure lock screen, the system key chooser opens at once. Otherwise an
   * explanatory dialog is shown first, and either its button or cancelling it leads to the
   * chooser. The method always returns null, so promptAuthentication adds no cancel listener and
   * only the chooser callback counts down the latch.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private Dialog buildClientCertDialog(
      AlertDialog.Builder builder,
      View view,
      final AuthenticationChallenge challenge,
      final Object[] results,
      final CountDownLatch latch) {
    KeyguardManager km = (KeyguardManager)mContext.getSystemService(Context.KEYGUARD_SERVICE);
    if (km.isKeyguardSecure()) {
      chooseCertificate(results, challenge.getRemoteResource().getUri(), latch);
    } else {
      // Set the text color of the title and message in the dialog.
      TextView textView = view.findViewById(R.id.auth_title);
      textView.setTextColor(mPrimaryColor);
      textView = view.findViewById(R.id.auth_message);
      textView.setTextColor(mSecondaryColor);

      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          chooseCertificate(results, challenge.getRemoteResource().getUri(), latch);
        }
      };

      builder.setPositiveButton(R.string.arcgisruntime_client_cert_dialog_button_positive, listener)
          .setView(view)
          .show()
          .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              chooseCertificate(results, challenge.getRemoteResource().getUri(), latch);
            }
          });
    }
    return null;
  }

  /**
   * Opens the system private key chooser for the given URI. Its callback loads the chosen alias's
   * certificate chain and private key into a CertificateCredential.
   */
  private void chooseCertificate(final Object[] results, String uri, final CountDownLatch latch) {

    KeyChainAliasCallback callback = new KeyChainAliasCallback() {
      @Override
      public void alias(String alias) {
        try {
          X509Certificate[] chain = KeyChain.getCertificateChain(mContext, alias);
          PrivateKey key = KeyChain.getPrivateKey(mContext, alias);
          CertificateCredential cc = new CertificateCredential(alias, key, chain);
          results[0] = cc;
        } catch (Exception cause) {
          // No credential is returned if the key cannot be retrieved.
        } finally {
          // Counting down in finally releases the waiting caller whether or not a credential was
          // produced.
          latch.countDown();
        }
      }
    };

    // No key types, issuers or preselected alias are passed; the URI is given as the host, with
    // port -1.
    KeyChain.choosePrivateKeyAlias(mContext, callback, null, null, uri, -1, null);
  }
}
