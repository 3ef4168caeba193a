package com.esri.arcgisruntime.internal.auth;

import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.TokenCredential;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * This class can be used to represent a client certificate credential.
 */
public final class ClientCertificateCredential extends Credential implements TokenCredential {

    private final String mPath;
    private final String mPassword;

    private String mAlias;
    private PrivateKey mKey;
    private Certificate[] mCertificateChain;
    private boolean mIsCredentialSetOnClientKeyStore = false;
    private Token mToken;

    /**
     * Constructs a client certificate credential using the path to the certificate and the password.
     *
     * @param path path to the certificate
     * @param password password of the certificate
     */
    public ClientCertificateCredential(String path, String password) {
        ArgumentChecker.checkNotNull(path, "certificatePath");
        this.mPath = path;
        this.mPassword = password;
    }

    /**
     * Constructs a client certificate credential using the alias, private key and certificate chain.
     *
     * @param alias alias for the certificate.
     * @param privateKey private key for the certificate.
     * @param certificateChain certificate chain.
     */
    public ClientCertificateCredential(
			final String alias, PrivateKey privateKey, Certificate[] certificateChain) {
        this.mPath = null;
        this.mPassword = null;
        this.mAlias = alias;
        this.mKey = privateKey;
        this.mCertificateChain = certificateChain;
    }

	/**
	 * Returns true if no path, certificate chain or private key is set.
	 */
	public boolean isEmpty() {
		return mPath == null && mCertificateChain == null && mKey == null;
	}

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        this.mAlias = alias;
    }

    public String getPath() {
        return mPath;
    }

    public String getPassword() {
        return mPassword;
    }

    @Override
    public void setToken(Token token) {
        mToken = token;
    }

    @Override
    public Token getToken() {
        return mToken;
    }

    public PrivateKey getPrivateKey() {
        return mKey;
    }

    public Certificate[] getCertificateChain() {
        return mCertificateChain;
    }

    public void setPrivateKey(PrivateKey key) {
        this.mKey = key;
    }

    public void setCertificateChain(Certificate[] chain) {
        this.mCertificateChain = chain;
    }

    /**
     * Used to indicate that this credential did not have to be loaded by the HttpClientManager and
     * has already been set to the key store.
     * @return true if this credential instance was created from an instance already set on the HttpClientManager keyStore.
     */
    public boolean isSetOnClientKeyStore() {
        return mIsCredentialSetOnClientKeyStore;
    }

    /**
     * Sets whether this credential instance has already been loaded and setup by the HttpClientManager keyStore.
     * @param isOnClientKeyStore true to indicate this credential has been loaded.
     */
    public void setSetOnClientKeyStore(boolean isOnClientKeyStore) {
        this.mIsCredentialSetOnClientKeyStore = isOnClientKeyStore;
    }

    /**
     * Returns a copy of this Credential.
     *
     * @return A copy of the Credential.
     */
    @Override
    public Credential copy() {
        return duplicate();
    }

    /**
	 * Returns a new instance of this credential with the same values as this credential.
	 * 
	 * @return a new instance of this credential with the same values as this credential.
	 */
	public ClientCertificateCredential duplicate() {
		ClientCertificateCredential newCred = mPath != null
				? new ClientCertificateCredential(mPath, mPassword)
				: new ClientCertificateCredential(mAlias, mKey, mCertificateChain);
		newCred.setAlias(mAlias);
		newCred.setPrivateKey(mKey);
		newCred.setCertificateChain(mCertificateChain);
		newCred.setSetOnClientKeyStore(mIsCredentialSetOnClientKeyStore);
		return newCred;
	}

}
